package cn.aldevia.tianji3;

import android.os.Looper;
import android.view.View;

import cn.aldevia.tianji3.module.http.HttpManage;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.shadows.ShadowDialog;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.http.HttpTask;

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

    /**
     * Lets every request the app has sent through HttpManage (and HttpManageSan) and through xUtils
     * (HttpUtils) come back and be handled on the main thread, with the requests those answers send
     * in turn: the app is quiet when no request is on the way and the main looper has nothing due,
     * for 100 ms on end. A test
     * whose screens still wait for answers when it ends calls this last; otherwise the answers
     * arrive in the next test (the main looper outlives a test, only its queue is cleared) and run
     * the old screen's callbacks against that test's state.
     */
    public static void settle() throws Exception {
        Field field = HttpManage.class.getDeclaredField("EXECUTOR");
        field.setAccessible(true);
        final ThreadPoolExecutor http = (ThreadPoolExecutor) field.get(null);
        final ThreadPoolExecutor xHttp = xUtilsPool("HTTP_EXECUTOR");
        final ThreadPoolExecutor xCache = xUtilsPool("CACHE_EXECUTOR");
        final long[] quietSince = {0L};
        waitUntil("the app's requests answered", () -> {
            if (http.getActiveCount() > 0 || busy(xHttp) || busy(xCache) || !shadowOf(Looper.getMainLooper()).isIdle()) {
                quietSince[0] = 0L;
                return false;
            }
            long now = System.currentTimeMillis();
            if (quietSince[0] == 0L) {
                quietSince[0] = now;
            }
            return now - quietSince[0] >= 100;
        });
    }

    /** The thread pool behind one of the executors xUtils' HttpTask sends its requests on. */
    private static ThreadPoolExecutor xUtilsPool(String name) throws ReflectiveOperationException {
        Field field = HttpTask.class.getDeclaredField(name);
        field.setAccessible(true);
        return ((PriorityExecutor) field.get(null)).getThreadPoolExecutor();
    }

    private static boolean busy(ThreadPoolExecutor pool) {
        return pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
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

    /** Taps the entry of the latest dialog that shows the label, as a person picks a menu entry by its name. */
    public static void tapInDialog(String label) {
        ArrayList<View> entries = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(entries, label, View.FIND_VIEWS_WITH_TEXT);
        if (entries.isEmpty()) {
            throw new AssertionError("the dialog shows no " + label);
        }
        entries.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
