package com.lannovia.sharereader;

import com.lannovia.sharereader.server.ShareServer;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/**
 * Starts the replacement server (stubs/server) once per test JVM and points the app at it, through the
 * setting ServiceFactory reads; then lets a test idle the main looper until a network result lands.
 */
public final class TestServer {
    private TestServer() {
    }

    /** Must run before the first request, e.g. in a @BeforeClass method. */
    public static synchronized String start() {
        String url = System.getProperty("sharereader.baseUrl");
        if (url == null) {
            url = "http://127.0.0.1:" + ShareServer.start(0);
            System.setProperty("sharereader.baseUrl", url);
        }
        return url;
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    public static void idleUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
