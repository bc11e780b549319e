package cn.aldevia.tianji3;

import android.os.Looper;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import standin.backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests: the back-end stand-in on this machine (the JVM's HTTP proxy setting, given in the pom,
 * sends the app's own host names to it), and a wait that lets the app's background requests come back to the
 * main thread.
 */
public final class TestSupport {
    private TestSupport() {
    }

    /**
     * Starts the back-end stand-in (once) and clears what it holds. Also lifts the click guards that
     * ButterKnife and xUtils keep in static fields: a test that ends right after a click leaves them
     * shut (their reopening is posted to a looper that the next test no longer runs).
     */
    public static Backend backend() {
        Backend backend = Backend.start(Integer.getInteger("backend.port", 18080));
        Backend.reset();
        try {
            Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
            Field last = Class.forName("org.xutils.view.EventListenerManager$DynamicHandler").getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return backend;
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }
}
