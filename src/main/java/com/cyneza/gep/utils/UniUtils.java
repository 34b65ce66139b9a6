/*
 * Starts a bundled uni-app mini program through DCUniMPSDK. On the first launch, which the
 * application tracks as a uniIndex of zero, the wgt package is copied from assets into the cache
 * directory and released to the SDK's run path. In that case the app is started only in the
 * release callback; later launches start it directly. uniIndex is set to one only after startApp
 * returns without throwing.
 */
package com.cyneza.gep.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.cyneza.gep.App;

import io.dcloud.common.DHInterface.ICallBack;
import io.dcloud.feature.sdk.DCUniMPSDK;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class UniUtils {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    public static volatile UniUtils uniUtils = null;

    public String filePath =  Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
    /**
     * Asset name of the packaged wgt that getAssetsCacheFile copies.
     */
    public String fileStationName="__UNI__510E16F.wgt";


    public static UniUtils getInstance() {
        if (uniUtils == null) {
            synchronized (UniUtils.class) {
                if (uniUtils == null) {
                    uniUtils = new UniUtils();
                }
            }
        }
        return uniUtils;
    }

    public void pushActivity(final Context context,final JSONObject data){
        if(App.getApplication().getUniIndex()==0){
            // 初始化方法初始化之后的第一次启动
            String path=getAssetsCacheFile(context,fileStationName);//获取本地wgt路径
            // 释放wgt资源到指定路径和应用的wgt信息
            DCUniMPSDK.getInstance().releaseWgtToRunPathFromePath(path, new ICallBack() {
                @Override
                public Object onCallBack(int code, Object args) {
                    // A code of 1 is treated as a successful release. Any other code shows a
                    // failure toast and leaves uniIndex at zero, so the next call tries the
                    // release again.
                    if(code==1){
                        try {
                            // 启动小程序 wgt内部的appid
                            DCUniMPSDK.getInstance().startApp(context,"__UNI__510E16F",data);
                            App.getApplication().setUniIndex(1);
                        }catch (Exception e){
                            Log.e("error",String.valueOf(e.getMessage()));
                        }
                    }else{
                        Toast.makeText(context, "资源释放失败", Toast.LENGTH_SHORT).show();
                    }
                    return null;
                }
            });
        }else{
            try {
                // 启动小程序 wgt内部的appid
                DCUniMPSDK.getInstance().startApp(context,"__UNI__510E16F",data);
                App.getApplication().setUniIndex(1);
            }catch (Exception e){
                Log.e("error",String.valueOf(e.getMessage()));
            }
        }
    }

    /**
     * Copies the asset in 1024-byte chunks to a file of the same name in the cache directory,
     * overwriting any existing file. The path is returned even when the copy fails, after a toast,
     * so the file may be missing or partial.
     */
    public static String getAssetsCacheFile(Context context, String fileName) {
        File cacheFile = new File(context.getCacheDir(), fileName);
        try {
            InputStream inputStream = context.getAssets().open(fileName);
            try {
                FileOutputStream outputStream = new FileOutputStream(cacheFile);
                try {
                    byte[] buf = new byte[1024];
                    int len;
                    while ((len = inputStream.read(buf)) > 0) {
                        outputStream.write(buf, 0, len);
                    }
                } finally {
                    outputStream.close();
                }
            } finally {
                inputStream.close();
            }
        } catch (IOException e) {
            Toast.makeText(context, "资源释放失败", Toast.LENGTH_SHORT).show();
        }
        return cacheFile.getAbsolutePath();
    }

}
