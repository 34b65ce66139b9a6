package com.cyneza.gep;

import android.content.Context;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;

import com.cyneza.gep.http.RetrofitManager;

import backend.BackendStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the app's tests share: waiting for the stand-in's answers to reach the main thread, and a
 * student logged in the way LoginPresenterImpl stores one.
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
}
