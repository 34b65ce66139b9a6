/*
 * Stand-in for the unserved CheckVersionLib library (com.allenliu.versionchecklib.v2): one update
 * mission. excuteMission shows the custom prompt; its versionchecklib_version_dialog_commit view
 * downloads the URL with OkHttp on a background thread into the app's external files (or cache)
 * dir, showing progress in a notification built from the NotificationBuilder values.
 * versionchecklib_version_dialog_cancel, when present, dismisses the prompt.
 */
package com.allenliu.versionchecklib.v2.builder;

import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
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

/**
 * Holds one update mission. The setters store the dialog listener and the notification settings.
 * excuteMission shows the listener's dialog and wires its commit view to a background download,
 * which reports progress under a single notification id.
 */
public class DownloadBuilder {

    private static final int NOTIFICATION_ID = 0x7e01;

    private final UIData uiData;
    private CustomVersionDialogListener customVersionDialogListener;
    private NotificationBuilder notificationBuilder = NotificationBuilder.create();

    public DownloadBuilder(UIData uiData) {
        this.uiData = uiData;
    }

    /** The app shows no downloading dialog; the notification shows the progress. */
    public DownloadBuilder setShowDownloadingDialog(boolean showDownloadingDialog) {
        // The argument is ignored in this stub, unlike the library, where it decides whether a
        // downloading progress dialog is shown.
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

    /** Every mission downloads the file again. */
    public DownloadBuilder setForceRedownload(boolean forceRedownload) {
        // The argument is ignored here, so every download starts fresh. In the library, false lets
        // an already downloaded file be reused.
        return this;
    }

    /** Shows the custom prompt. */
    public void excuteMission(final Context context) {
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
        final String url = uiData.getDownloadUrl();
        File dir = app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = app.getCacheDir();
        }
        String name = url == null ? null : Uri.parse(url).getLastPathSegment();
        final File file = new File(dir, name == null || name.isEmpty() ? "update.apk" : name);
        final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        final NotificationCompat.Builder notification = notification(app, manager);
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = fetch(url, file, manager, notification);
                // When the download ends, only the notification text changes. Unlike the library,
                // this stub never starts installing the downloaded APK.
                notification.setProgress(0, 0, false).setContentText(ok ? "下载完成" : "下载失败").setAutoCancel(true);
                manager.notify(NOTIFICATION_ID, notification.build());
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
    private boolean fetch(String url, File file, NotificationManager manager, NotificationCompat.Builder notification) {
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
                        int percent = total > 0 ? (int) (read * 100 / total) : -1;
                        if (percent != shown && percent >= 0) {
                            shown = percent;
                            manager.notify(NOTIFICATION_ID, notification.setProgress(100, percent, false).build());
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
}
