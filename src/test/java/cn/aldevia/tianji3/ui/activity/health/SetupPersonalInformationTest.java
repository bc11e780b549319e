/*
 * Checks that the personal information screen's sex, height and age rows each show their title
 * string, read through the title helper.
 */
package cn.aldevia.tianji3.ui.activity.health;

import android.widget.TextView;

import cn.aldevia.tianji3.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * The (unfinished) personal information screen lists sex, height and age.
 */
@RunWith(RobolectricTestRunner.class)
public class SetupPersonalInformationTest {

    @Test
    public void itListsSexHeightAndAge() {
        HealthFixture.signIn();
        SetupPersonalInformation screen = Robolectric.buildActivity(SetupPersonalInformation.class).setup().get();
        assertEquals(screen.getString(R.string.sex), title(screen, R.id.relative_sex));
        assertEquals(screen.getString(R.string.heigh), title(screen, R.id.relative_height));
        assertEquals(screen.getString(R.string.age), title(screen, R.id.relative_age));
    }

    /**
     * Each row includes a layout whose title view has the id tv_item_title, so the search goes
     * first to the row and then inside it.
     */
    private static String title(SetupPersonalInformation screen, int row) {
        return ((TextView) screen.findViewById(row).findViewById(R.id.tv_item_title)).getText().toString();
    }
}
