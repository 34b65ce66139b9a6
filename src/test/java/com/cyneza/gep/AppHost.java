/*
 * Starts a BackendStandIn on a fixed port, applies the optional system properties, then builds the
 * launcher activity. It polls until the home data, the game rows and every visible picture are in.
 * The visible view tree, and any open dialog's tree, is then printed as indented text, and the
 * decor view is drawn into a bitmap saved as a PNG.
 */
package com.cyneza.gep;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

import backend.BackendStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of starting the app: the backend stand-in runs, the launcher activity starts in
 * Robolectric, and once the home data is in, what the screen shows is printed and drawn to a PNG.
 * -Dmobile=... starts it logged in as that student; -DappVersion=... puts a newer version on the
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppHost {

    @Test
    public void start() throws Exception {
        // Port 18080 is fixed here, unlike the free port that TestSupport.backend() takes.
        BackendStandIn backend = BackendStandIn.start(18080);
        String version = System.getProperty("appVersion", "");
        if (!version.isEmpty()) {
            backend.setAppVersion("cn.com.giraffe.giraffeenglishonline", version, "0");
        }
        String mobile = System.getProperty("mobile", "");
        if (!mobile.isEmpty()) {
            // The login is stored before the activity is built, so home starts with the token
            // already in place.
            TestSupport.logIn(backend, mobile);
        }
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // waitFor idles the main looper between checks and fails after 15 seconds.
        TestSupport.waitFor(() -> home.data != null && home.mRecyclerView_game.getChildCount() > 0);
        TestSupport.waitFor(() -> imagesIn(home));
        View root = home.getWindow().getDecorView();
        print(root, "");
        // The dialog is printed one level deeper so it is set apart from the screen's text.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog:");
            print(dialog.getWindow().getDecorView(), "  ");
        }
        // Drawing needs the native graphics mode set on the class, which gives the bitmap real
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String file = System.getProperty("png", "target/home.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen drawn to " + file);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the banner's picture and those of the rows laid out on both lists have come in. */
    private static boolean imagesIn(MainActivity home) {
        ImageView banner = home.mMZBanner.findViewById(R.id.item_image);
        // Each check is combined with &=, so one missing drawable, or a list with no rows, keeps
        // the result false.
        boolean in = banner != null && banner.getDrawable() != null;
        for (RecyclerView rows : new RecyclerView[]{home.mRecyclerView_book, home.mRecyclerView_game}) {
            in &= rows.getChildCount() > 0;
            for (int i = 0; i < rows.getChildCount(); i++) {
                in &= ((ImageView) rows.getChildAt(i).findViewById(R.id.iv_url)).getDrawable() != null;
            }
        }
        return in;
    }

    private static void print(View view, String indent) {
        // An invisible view is skipped together with its whole subtree. Each level of nesting adds
        // two spaces of indent.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
