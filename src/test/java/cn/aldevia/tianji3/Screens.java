package cn.aldevia.tianji3;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.aldevia.tianji3.ui.activity.main.MainActivity;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Reads a screen as a person sees it: the texts of its visible views in layout order, the rows of
 * its lists, the page a web view shows, and only the page of a pager that is in front. Also waits,
 * as a person would, for the app to open its next screen.
 */
public final class Screens {
    private Screens() {
    }

    /** The lines a person sees on the activity's window. */
    public static List<String> read(Activity activity) {
        List<String> lines = new ArrayList<>();
        read(activity.getWindow().getDecorView(), lines, "");
        return lines;
    }

    /** The lines a person sees in this view. */
    public static List<String> read(View view) {
        List<String> lines = new ArrayList<>();
        read(view, lines, "");
        return lines;
    }

    /** Prints a screen: its name, then what it shows. */
    public static void print(String name, Activity activity) {
        print(name, read(activity));
    }

    public static void print(String name, List<String> lines) {
        System.out.println();
        System.out.println("=== " + name + " ===");
        if (lines.isEmpty()) {
            System.out.println("  (no text: a picture)");
        }
        for (String line : lines) {
            System.out.println("  " + line);
        }
    }

    /** True when some visible text on the screen contains the text. */
    public static boolean shows(Activity activity, String text) {
        for (String line : read(activity)) {
            if (line.contains(text)) {
                return true;
            }
        }
        return false;
    }

    private static void read(View v, List<String> out, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof WebView) {
            out.add(indent + "[web page " + shadowOf((WebView) v).getLastLoadedUrl() + "]");
        } else if (v instanceof ListView) {
            Adapter adapter = ((ListView) v).getAdapter();
            int count = adapter == null ? 0 : adapter.getCount();
            for (int i = 0; i < count; i++) {
                View row = adapter.getView(i, null, (ViewGroup) v);
                if (row == null) {
                    continue;
                }
                List<String> cells = new ArrayList<>();
                read(row, cells, "");
                out.add(indent + "- " + String.join(" | ", trimmed(cells)));
            }
        } else if (v instanceof ViewPager) {
            ViewPager pager = (ViewPager) v;
            for (int i = 0; i < pager.getChildCount(); i++) {
                View page = pager.getChildAt(i);
                if (pagePosition(page) == pager.getCurrentItem()) {
                    read(page, out, indent);
                }
            }
        } else if (v instanceof TextView) {
            TextView t = (TextView) v;
            String text = t.getText() == null ? "" : t.getText().toString().trim();
            if (v instanceof EditText) {
                out.add(indent + "<" + (text.isEmpty() && t.getHint() != null ? t.getHint() : text) + ">");
            } else if (v instanceof CompoundButton && !text.isEmpty()) {
                out.add(indent + (((CompoundButton) v).isChecked() ? "(*) " : "( ) ") + text);
            } else if (!text.isEmpty()) {
                out.add(indent + (v.isClickable() ? "[" + text + "]" : text));
            }
        } else if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                read(g.getChildAt(i), out, indent);
            }
        }
    }

    private static List<String> trimmed(List<String> cells) {
        List<String> list = new ArrayList<>();
        for (String c : cells) {
            list.add(c.trim());
        }
        return list;
    }


    /** The page a pager shows (for the main screen: the window of the tab's activity). */
    public static View currentPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (pagePosition(page) == pager.getCurrentItem()) {
                return page;
            }
        }
        throw new AssertionError("the pager shows no page " + pager.getCurrentItem());
    }

    /** The page index a ViewPager gave the child (kept in its layout params). */
    private static int pagePosition(View page) {
        try {
            Field f = ViewPager.LayoutParams.class.getDeclaredField("position");
            f.setAccessible(true);
            return f.getInt(page.getLayoutParams());
        } catch (ReflectiveOperationException | ClassCastException e) {
            return -1;
        }
    }

    /**
     * Lets the app run (its timers and the answers of the back-end) until it starts another
     * screen, and returns that start; fails after the given seconds of app time and 15 s of real
     * time.
     */
    public static Intent nextStarted(int seconds) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + 15000;
        int appMillis = 0;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            if (appMillis >= seconds * 1000 && System.currentTimeMillis() > end) {
                throw new AssertionError("no screen was started");
            }
            if (appMillis < seconds * 1000) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                appMillis += 100;
            }
            Thread.sleep(20);
        }
    }

    /**
     * Opens the screen a start asks for, as the platform does: a start of a singleTask screen that
     * runs comes to the running one, through onNewIntent after a pause or a restart, then a resume
     * (Robolectric's controller of it, whose newIntent alone plays neither); any other start opens a new screen.
     */
    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if (RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
            for (Stage stage : new Stage[]{Stage.RESUMED, Stage.PAUSED, Stage.STOPPED}) {
                for (Activity running : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(stage)) {
                    if (running.getClass() == type && !running.isFinishing()) {
                        ActivityController<?> controller = ReflectionHelpers.getField(shadowOf(running), "controller");
                        if (stage == Stage.RESUMED) {
                            controller.pause();
                        } else if (stage == Stage.STOPPED) {
                            controller.restart();
                        }
                        controller.newIntent(intent).resume();
                        return running;
                    }
                }
            }
        }
        Activity screen = Robolectric.buildActivity(type, intent).setup().get();
        if (screen instanceof MainActivity) {
            LocalActivities.adopt((MainActivity) screen);
        }
        return screen;
    }

    /** Scrolls the view onto the screen as a person's swipe brings it there; true when it is then shown whole. */
    public static boolean scrollsIntoView(View view) {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        return shownWhole(view);
    }

    /** Taps the screen at (x, y) of the view, as a finger does: the tap goes to whatever stands there on top. */
    public static void tap(View view, float x, float y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + x, at[1] + y, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** True when the view is shown whole where it stands, with no scrolling. */
    public static boolean shownWhole(View view) {
        Rect shown = new Rect();
        return view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight();
    }

    /** True when the views stand top to bottom on the screen in the order given. */
    public static boolean topToBottom(View... views) {
        int[] at = new int[2];
        int above = Integer.MIN_VALUE;
        for (View view : views) {
            view.getLocationOnScreen(at);
            if (at[1] <= above) {
                return false;
            }
            above = at[1];
        }
        return true;
    }

    /** Lets the app run for a while of app time (timers, back-end answers). */
    public static void settle(int millis) throws InterruptedException {
        for (int t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
