/*
 * Stand-in for the unserved CheckVersionLib library (com.allenliu.versionchecklib.v2): one update
 * mission. excuteMission shows the custom prompt; its versionchecklib_version_dialog_commit view
 * downloads the URL with OkHttp on a background thread into the app's external files (or cache)
 * dir, showing progress in a notification built from the NotificationBuilder values, and then
 * opens the package installer (through the app's <package>.fileprovider on Android 7+).
 * versionchecklib_version_dialog_cancel, when present, dismisses the prompt.
 */
package com.allenliu.versionchecklib.v2.builder;

import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;

import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadBuilder {

    private static final int NOTIFICATION_ID = 0x7e01;

    private final UIData uiData;
    private boolean showDownloadingDialog = true;
    private CustomVersionDialogListener customVersionDialogListener;
    private NotificationBuilder notificationBuilder = NotificationBuilder.create();
    private boolean forceRedownload;

    public DownloadBuilder(UIData uiData) {
        this.uiData = uiData;
    }

    public DownloadBuilder setShowDownloadingDialog(boolean showDownloadingDialog) {
        this.showDownloadingDialog = showDownloadingDialog;
        return this;
    }

    public DownloadBuilder setCustomVersionDialogListener(CustomVersionDialogListener listener) {
        this.customVersionDialogListener = listener;
        return this;
    }

    public DownloadBuilder setNotificationBuilder(NotificationBuilder notificationBuilder) {
        this.notificationBuilder = notificationBuilder;
        return this;
    }

    /** true: download again even when the file is already there. */
    public DownloadBuilder setForceRedownload(boolean forceRedownload) {
        this.forceRedownload = forceRedownload;
        return this;
    }

    /** Shows the prompt (or, with no custom prompt, starts the download at once). */
    public void excuteMission(final Context context) {
        if (customVersionDialogListener == null) {
            download(context);
            return;
        }
        final Dialog dialog = customVersionDialogListener.getCustomVersionDialog(context, uiData);
        if (!dialog.isShowing()) {
            dialog.show();
        }
        View commit = findView(dialog, context, "versionchecklib_version_dialog_commit");
        View cancel = findView(dialog, context, "versionchecklib_version_dialog_cancel");
        if (commit != null) {
            commit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    download(context);
                }
            });
        }
        if (cancel != null) {
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }

    private static View findView(Dialog dialog, Context context, String name) {
        int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
        return id == 0 ? null : dialog.findViewById(id);
    }

    private void download(Context context) {
        final Context app = context.getApplicationContext();
        final Handler main = new Handler(Looper.getMainLooper());
        final String url = uiData.getDownloadUrl();
        File dir = app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = app.getCacheDir();
        }
        String name = url == null ? null : Uri.parse(url).getLastPathSegment();
        final File file = new File(dir, name == null || name.isEmpty() ? "update.apk" : name);
        final ProgressDialog progressDialog;
        if (showDownloadingDialog) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMax(100);
            progressDialog.setCancelable(false);
            progressDialog.show();
        } else {
            progressDialog = null;
        }
        final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        final NotificationCompat.Builder notification = notification(app, manager);
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = !forceRedownload && file.exists();
                if (!ok) {
                    ok = fetch(url, file, manager, notification, main, progressDialog);
                }
                final boolean done = ok;
                if (done) {
                    final Intent install = installIntent(app, file);
                    notification.setProgress(0, 0, false).setContentText("下载完成").setAutoCancel(true);
                    if (install != null) {
                        notification.setContentIntent(PendingIntent.getActivity(app, 0, install,
                                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                app.startActivity(install);
                            }
                        });
                    }
                } else {
                    notification.setProgress(0, 0, false).setContentText("下载失败").setAutoCancel(true);
                }
                manager.notify(NOTIFICATION_ID, notification.build());
                if (progressDialog != null) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                        }
                    });
                }
            }
        }).start();
    }

    private NotificationCompat.Builder notification(Context app, NotificationManager manager) {
        NotificationBuilder nb = notificationBuilder;
        String channel = nb.ringtone ? "versionchecklib_ring" : "versionchecklib";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(channel, "Update download",
                    nb.ringtone ? NotificationManager.IMPORTANCE_DEFAULT : NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(app, channel)
                .setSmallIcon(nb.icon != 0 ? nb.icon : android.R.drawable.stat_sys_download)
                .setTicker(nb.ticker)
                .setContentTitle(nb.contentTitle)
                .setContentText(nb.contentText)
                .setOnlyAlertOnce(true)
                .setProgress(100, 0, true);
        if (nb.ringtone) {
            builder.setDefaults(NotificationCompat.DEFAULT_SOUND);
        }
        return builder;
    }

    /** Downloads url into file, reporting whole percents; false on any failure. */
    private boolean fetch(String url, File file, NotificationManager manager, NotificationCompat.Builder notification,
                          Handler main, final ProgressDialog progressDialog) {
        File part = new File(file.getPath() + ".part");
        manager.notify(NOTIFICATION_ID, notification.build());
        try {
            Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
            try {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    return false;
                }
                long total = body.contentLength();
                long read = 0;
                int shown = -1;
                InputStream in = body.byteStream();
                OutputStream out = new FileOutputStream(part);
                try {
                    byte[] buf = new byte[8192];
                    int len;
                    while ((len = in.read(buf)) > 0) {
                        out.write(buf, 0, len);
                        read += len;
                        final int percent = total > 0 ? (int) (read * 100 / total) : -1;
                        if (percent != shown && percent >= 0) {
                            shown = percent;
                            manager.notify(NOTIFICATION_ID, notification.setProgress(100, percent, false).build());
                            if (progressDialog != null) {
                                main.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressDialog.setProgress(percent);
                                    }
                                });
                            }
                        }
                    }
                } finally {
                    out.close();
                }
            } finally {
                response.close();
            }
            return (!file.exists() || file.delete()) && part.renameTo(file);
        } catch (Exception e) {
            Log.e("versionchecklib", "download failed: " + url, e);
            part.delete();
            return false;
        }
    }

    /** An installer intent for the file, or null when the app offers no provider for it. */
    private static Intent installIntent(Context app, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? FileProvider.getUriForFile(app, app.getPackageName() + ".fileprovider", file)
                    : Uri.fromFile(file);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            return intent;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
