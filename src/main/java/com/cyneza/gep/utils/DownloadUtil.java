/*
 * Runs an OkHttp GET asynchronously and streams the body into saveDir/fileName in 8 KB chunks. It
 * reports progress, success or failure through one listener. A lazily made singleton shares one
 * OkHttpClient across downloads.
 */
package com.cyneza.gep.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a file over HTTP into a folder. The listener is called on OkHttp's worker thread.
 */
public class DownloadUtil {
    private static DownloadUtil downloadUtil;
    public OkHttpClient okHttpClient = new OkHttpClient();

    /**
     * synchronized so that concurrent first calls get a single instance.
     */
    public static synchronized DownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    /**
     * Fetches url into saveDir/fileName (the folder is made when missing), reporting the percentage
     * done as it goes. An HTTP error or an I/O failure ends in onDownloadFailed.
     */
    public void download(Context context, String url, final String saveDir, final String fileName, final OnDownloadListener listener) {
        Request request = new Request.Builder().url(url).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network-level failures, such as no connection or a timeout, arrive here.
                listener.onDownloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                // A non-2xx response is closed before failure is reported, so its connection is
                // released.
                if (!response.isSuccessful() || body == null) {
                    response.close();
                    listener.onDownloadFailed();
                    return;
                }
                File dir = new File(saveDir);
                // mkdirs returns false when the folder already exists, and its result is ignored.
                // A folder that cannot be made shows up as an IOException from FileOutputStream.
                dir.mkdirs();
                // contentLength is -1 when the server sends no length. The file is still written
                // then, but no progress is reported.
                long total = body.contentLength();
                long sum = 0;
                byte[] buf = new byte[8192];
                try (InputStream is = body.byteStream(); FileOutputStream fos = new FileOutputStream(new File(dir, fileName))) {
                    int len;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        if (total > 0) {
                            // Multiplying before dividing keeps precision: 4194304 of 8388608
                            // bytes gives 4194304*100/8388608 = 50. The long math avoids int
                            // overflow on large files.
                            listener.onDownloading((int) (sum * 100 / total));
                        }
                    }
                    fos.flush();
                } catch (IOException e) {
                    // A read or write error reports failure and returns, so onDownloadSuccess
                    // never follows it.
                    listener.onDownloadFailed();
                    return;
                }
                listener.onDownloadSuccess();
            }
        });
    }

    public interface OnDownloadListener {
        void onDownloadSuccess();

        void onDownloading(int progress);

        void onDownloadFailed();
    }
}
