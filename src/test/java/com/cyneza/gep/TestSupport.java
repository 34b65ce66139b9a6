package com.cyneza.gep;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;

import com.cyneza.gep.activity.PersonalActivity;
import com.cyneza.gep.http.RetrofitManager;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import backend.BackendStandIn;
import io.dcloud.feature.sdk.UniMPActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the app's tests share: waiting for the stand-in's answers to reach the main thread, a
 * student logged in the way LoginPresenterImpl stores one, and the steps a user takes between
 * screens.
 */
public final class TestSupport {

    public static BackendStandIn backend;

    /**
     * The stand-in, started once for all tests and put back to its seed. It takes a free port, so
     * that test runs side by side do not meet, and the app's Retrofit is pointed at it. Clicks are
     * let through again for the next test's screens.
     */
    public static BackendStandIn backend() throws Exception {
        if (backend == null) {
            backend = BackendStandIn.start(0);
        }
        // ButterKnife turns clicks back on through the main looper, which a test's end may drop.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        RetrofitManager.retrofit = RetrofitManager.getRetofitManager().newBuilder().baseUrl(backend.baseUrl()).build();
        backend.reset();
        return backend;
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    public static void logIn(BackendStandIn backend, String mobile) {
        String token = backend.login(mobile);
        App.getApplication().getSharedPreferences("token", Context.MODE_PRIVATE).edit()
                .putString("access_token", "Bearer " + token)
                .putString("user_id", backend.userId(mobile))
                .commit();
    }

    /** The access token the app keeps, "" when logged out. */
    public static String token() {
        return App.getApplication().getSharedPreferences("token", Context.MODE_PRIVATE).getString("access_token", "");
    }

    /** Clicks a bound view and lets ButterKnife's debouncing settle. */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row at {@code position}, after laying the list out on a phone-sized screen. */
    public static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Home with its data (and, when logged in, the user) loaded. */
    public static MainActivity home(boolean loggedIn) throws InterruptedException {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> home.data != null && (!loggedIn || home.userEntity != null));
        return home;
    }

    /** The next screen started from {@code from}, passing over home's permission request. */
    public static Intent started(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        return intent;
    }

    /** Builds the screen the last start from {@code from} asked for, after checking it is {@code type}. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = started(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The profile, as the loaded home's avatar opens it. */
    public static PersonalActivity profile(MainActivity home) {
        click(home.findViewById(R.id.iv_personal));
        return next(home, PersonalActivity.class);
    }

    /** The mini-program args of the last start from {@code from}, after checking it opened the mini-program. */
    public static JSONObject miniProgramArgs(Activity from) throws Exception {
        Intent intent = started(from);
        assertEquals(UniMPActivity.class.getName(), intent.getComponent().getClassName());
        return new JSONObject(intent.getStringExtra("args"));
    }
}
