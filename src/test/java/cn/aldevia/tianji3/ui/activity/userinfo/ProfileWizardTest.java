/*
 * Walks the first-login profile wizard one screen at a time. Robolectric builds each screen from
 * the intent its predecessor started, a choice is made by a click or by dragging a ruler, and the
 * next button starts the following screen. next both waits for that started intent and consumes
 * it, so the screens have to be visited in order. The account is registered and the user
 * initialised as a login would leave them, and at the end the stored profile fields are read from
 * the account and compared with what the screens showed.
 */
package cn.aldevia.tianji3.ui.activity.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.Screens;
import cn.aldevia.tianji3.TestSupport;
import cn.aldevia.tianji3.module.user.User;
import cn.aldevia.tianji3.ui.activity.main.MainActivity;

import com.google.gson.Gson;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.backend.Accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The first-login profile wizard: sex, birthday, height, weight and activity level end up with the
 * back-end.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileWizardTest {

    @Test
    public void wizardStoresTheChosenProfileWithTheBackEnd() throws Exception {
        TestSupport.backend();
        // The account object is kept so its fields can be read after the wizard has sent the
        // profile to the back-end.
        Accounts.Account account = Accounts.register("13800000004", "");
        Accounts.newUserToken(account);
        User.getInstance().initUser(new Gson().toJson(Accounts.loginResult(account)));

        ChooseSexActivity sex = Robolectric.buildActivity(ChooseSexActivity.class).setup().get();
        assertTrue("each sex is named", Screens.shows(sex, "男") && Screens.shows(sex, "女"));
        sex.findViewById(R.id.sex_female).performClick();

        ChooseAgeActivity age = Robolectric.buildActivity(ChooseAgeActivity.class, next(sex, ChooseAgeActivity.class)).setup().get();
        // A positive height shows that setup laid out the year wheel; no year is picked, so the
        // default stays.
        assertTrue(age.findViewById(R.id.wv_year).getHeight() > 0);
        age.findViewById(R.id.btn_next).performClick();

        ChooseHeightActivity height = Robolectric.buildActivity(ChooseHeightActivity.class, next(age, ChooseHeightActivity.class)).setup().get();
        drag(height.findViewById(R.id.height_rule_wheel), 5);
        String shownHeight = ((TextView) height.findViewById(R.id.tv_height)).getText().toString();
        // The ruler starts at 160cm, so a different reading proves the drag moved it.
        assertNotEquals("160cm", shownHeight);
        height.findViewById(R.id.btn_next).performClick();

        ChooseWeightActivity weight = Robolectric.buildActivity(ChooseWeightActivity.class, next(height, ChooseWeightActivity.class)).setup().get();
        drag(weight.findViewById(R.id.weight_rule_wheel), 25);
        // The weight screen shows its reading under the id tv_height.
        String shownWeight = ((TextView) weight.findViewById(R.id.tv_height)).getText().toString();
        assertNotEquals("60.0", shownWeight);
        assertTrue("the weight reads in kg", Screens.shows(weight, "kg"));
        weight.findViewById(R.id.btn_next).performClick();

        ChooseStrengthActivity strength = Robolectric.buildActivity(ChooseStrengthActivity.class, next(weight, ChooseStrengthActivity.class)).setup().get();
        ListView list = (ListView) strength.findViewById(R.id.lv_choose);
        // Position 2 of the list is expected to be the middle labour intensity, and the final
        // assertion checks it against middle_labour.
        list.performItemClick(list.getChildAt(2), 2, 2);
        strength.findViewById(R.id.btn_ok).performClick();

        // The wizard has to end on the main screen before the account is read.
        next(strength, MainActivity.class);
        assertEquals("2", account.sex);
        // The saved birthday is January 1 of the year 27 years before the current one, because the
        // age wheel was left untouched: for a current year Y it reads (Y-27)-01-01.
        assertEquals((Calendar.getInstance().get(Calendar.YEAR) - 27) + "-01-01", account.birthday);
        // Height is stored as a bare number without its cm unit, while weight is stored exactly as
        // shown.
        assertEquals(shownHeight.replace("cm", ""), account.height);
        assertEquals(shownWeight, account.weight);
        assertEquals(strength.getString(R.string.middle_labour), account.labourIntensity);
    }

    /** Drags a ruler to the left by the given number of marks (10 dp each) and lets go. */
    private static void drag(View ruler, int marks) {
        // Converts 10 dp per mark to pixels with the screen density: at density 1.0, 5 marks are
        // 50 px, and at 2.0 they are 100 px.
        float distance = marks * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                ruler.getResources().getDisplayMetrics());
        long time = SystemClock.uptimeMillis();
        float x = 600;
        ruler.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 20, 0));
        // Down, a move halfway, a move the full distance and an up at the end point, 100 ms apart,
        // make one leftward drag at a fixed y.
        ruler.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_MOVE, x - distance / 2, 20, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(time, time + 200, MotionEvent.ACTION_MOVE, x - distance, 20, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(time, time + 300, MotionEvent.ACTION_UP, x - distance, 20, 0));
    }

    private static Intent next(final Activity from, Class<?> screen) throws Exception {
        // Peeking first keeps the wait from consuming the intent; get then removes it, so the next
        // call sees the following screen.
        TestSupport.waitUntil(screen.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
