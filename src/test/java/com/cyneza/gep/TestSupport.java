package com.cyneza.gep;

import android.content.Context;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import backend.BackendStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the app's tests share: waiting for the stand-in's answers to reach the main thread, and a
 * student logged in the way LoginPresenterImpl stores one.
 */
public final class TestSupport {

    public static BackendStandIn backend;

    /** The stand-in on the app's port, started once for all tests and put back to its seed. */
    public static BackendStandIn backend() throws Exception {
        if (backend == null) {
            backend = BackendStandIn.start(18080);
        }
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
