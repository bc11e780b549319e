/*
 * Walks through every device of the cover-flow adapter. For each one it opens DeviceDetailActivity
 * under that device's title, checks that the intro text is not empty, and taps the buy link. It
 * then builds the GoodInfoActivity that was started and waits until that goods page shows a name
 * equal to the title. The adapter count is asserted as 8 before the loop, so the loop covers each
 * device.
 */
package cn.aldevia.tianji3.ui.activity.main;

import android.content.Intent;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.TestSupport;
import cn.aldevia.tianji3.ui.activity.shoppingmall.GoodInfoActivity;
import cn.aldevia.tianji3.ui.adapter.FancyCoverFlowGalleryAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceDetailActivityTest {

    @Before
    public void setUp() {
        TestSupport.backend();
    }

    /** Each device of the cover flow has an intro page, whose buy link opens the goods of that name in the shop. */
    @Test
    public void eachDevicePageShowsItsIntroAndOpensItsGoods() throws Exception {
        FancyCoverFlowGalleryAdapter flow = new FancyCoverFlowGalleryAdapter(RuntimeEnvironment.getApplication());
        // Fixes the count at 8 so the loop below reaches every device.
        assertEquals(8, flow.getImageLength());
        for (int i = 0; i < 8; i++) {
            String title = flow.getItemTitle(i);
            DeviceDetailActivity activity = Robolectric.buildActivity(DeviceDetailActivity.class,
                    new Intent().putExtra("title", title)).setup().get();
            // The title is the failure message, naming the device whose intro is empty.
            assertFalse(title, ((TextView) activity.findViewById(R.id.tv)).getText().toString().isEmpty());

            activity.findViewById(R.id.tv_buy).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(GoodInfoActivity.class.getName(), next.getComponent().getClassName());
            final GoodInfoActivity goods = Robolectric.buildActivity(GoodInfoActivity.class, next).setup().get();
            // First waits for the goods pager to get its adapter, then for the name text, because
            // the name is filled in after the page's data arrives.
            TestSupport.waitUntil(title + " goods page", () -> goods.mVpContent.getAdapter() != null);
            final TextView name = (TextView) goods.findViewById(R.id.tv_goods_title);
            TestSupport.waitUntil(title + " goods", () -> name.getText().length() > 0);
            // The shop goods must have the same name as the device title.
            assertEquals(title, name.getText().toString());
        }
    }
}
