/*
 * Stand-in for the unserved uni-app mini-program SDK (io.dcloud.feature.sdk), which is a host
 * program for mini-programs. This plain stand-in releases a wgt package (a zip) into
 * <filesDir>/unimp/<appid>/, reads its manifest.json, and "runs" a released mini-program in
 * UniMPActivity, which shows the registered splash and then the app's name, version and arguments.
 */
package io.dcloud.feature.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import io.dcloud.common.DHInterface.ICallBack;
import io.dcloud.feature.sdk.Interface.IDCUniMPAppSplashView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class DCUniMPSDK {

    private static final DCUniMPSDK INSTANCE = new DCUniMPSDK();

    private Context context;
    private Class<? extends IDCUniMPAppSplashView> splashViewClass;

    public static DCUniMPSDK getInstance() {
        return INSTANCE;
    }

    /** Called once where the app starts: the app context and the splash class (may be null). */
    public void initialize(Context context, Class<? extends IDCUniMPAppSplashView> splashViewClass) {
        this.context = context.getApplicationContext();
        this.splashViewClass = splashViewClass;
    }

    /**
     * Unzips the wgt at path into the run folder of its appid (the file name without ".wgt"),
     * replacing an earlier release. Answers code 1 on success, -1 when the file is missing, is no
     * zip or holds no manifest.json.
     */
    public void releaseWgtToRunPathFromePath(String path, ICallBack callBack) {
        File wgt = path == null ? null : new File(path);
        boolean ok = context != null && wgt != null && wgt.isFile();
        if (ok) {
            String appid = wgt.getName().replaceFirst("\\.wgt$", "");
            File dir = runDir(appid);
            try {
                deleteTree(dir);
                unzip(wgt, dir);
                ok = new File(dir, "manifest.json").isFile();
            } catch (IOException e) {
                ok = false;
            }
            if (!ok) {
                deleteTree(dir);
            }
        }
        callBack.onCallBack(ok ? 1 : -1, ok ? "success" : "release failed: " + path);
    }

    /** Opens the released mini-program appid with the given arguments. */
    public void startApp(Context context, String appid, JSONObject args) throws Exception {
        if (readManifest(appid) == null) {
            throw new Exception("mini-program not released: " + appid);
        }
        Intent intent = new Intent(context, UniMPActivity.class);
        intent.putExtra(UniMPActivity.EXTRA_APPID, appid);
        intent.putExtra(UniMPActivity.EXTRA_ARGS, String.valueOf(args));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** {"name": version name, "code": version code} from the released manifest, or null before release. */
    public JSONObject getAppVersionInfo(String appid) {
        JSONObject manifest = readManifest(appid);
        JSONObject version = manifest == null ? null : manifest.optJSONObject("version");
        if (version == null) {
            return null;
        }
        try {
            JSONObject info = new JSONObject();
            info.putOpt("name", version.opt("name"));
            info.putOpt("code", version.opt("code"));
            return info;
        } catch (JSONException e) {
            return null;
        }
    }

    Class<? extends IDCUniMPAppSplashView> getSplashViewClass() {
        return splashViewClass;
    }

    /** The released manifest.json of appid, or null when it is not released or unreadable. */
    JSONObject readManifest(String appid) {
        if (context == null || appid == null) {
            return null;
        }
        File file = new File(runDir(appid), "manifest.json");
        if (!file.isFile()) {
            return null;
        }
        try {
            InputStream in = new FileInputStream(file);
            try {
                return new JSONObject(new String(readAll(in), "UTF-8"));
            } finally {
                in.close();
            }
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    private File runDir(String appid) {
        return new File(new File(context.getFilesDir(), "unimp"), appid);
    }

    private static void unzip(File zip, File dir) throws IOException {
        String root = dir.getCanonicalPath() + File.separator;
        ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
        try {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(dir, entry.getName());
                if (!out.getCanonicalPath().startsWith(root)) {
                    throw new IOException("entry outside the run folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                OutputStream os = new FileOutputStream(out);
                try {
                    os.write(readAll(in));
                } finally {
                    os.close();
                }
            }
        } finally {
            in.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int len;
        while ((len = in.read(buf)) > 0) {
            bytes.write(buf, 0, len);
        }
        return bytes.toByteArray();
    }

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }
}
