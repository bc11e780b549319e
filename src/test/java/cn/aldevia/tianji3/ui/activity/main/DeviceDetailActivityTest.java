package cn.aldevia.tianji3.ui.activity.main;

import android.content.Intent;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.TestSupport;
import cn.aldevia.tianji3.ui.activity.shoppingmall.GoodInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceDetailActivityTest {

    @Before
    public void setUp() {
        TestSupport.backend();
    }

    /** O9: a device's intro page links to that device in the shop, and the shop holds it. */
    @Test
    public void buyOpensTheDeviceInTheShop() throws Exception {
        String title = RuntimeEnvironment.getApplication().getString(R.string.activity_device_itemname1);
        DeviceDetailActivity activity = Robolectric.buildActivity(DeviceDetailActivity.class,
                new Intent().putExtra("title", title)).setup().get();
        assertEquals(activity.getString(R.string.introduce_1), ((TextView) activity.findViewById(R.id.tv)).getText().toString());

        activity.findViewById(R.id.tv_buy).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("258", next.getStringExtra("product_id"));

        final GoodInfoActivity goods = Robolectric.buildActivity(GoodInfoActivity.class, next).setup().get();
        TestSupport.waitUntil("goods page", () -> goods.mVpContent.getAdapter() != null);
        final TextView title2 = (TextView) goods.findViewById(R.id.tv_goods_title);
        TestSupport.waitUntil("goods title", () -> "云智能隔水炖".equals(title2.getText().toString()));
    }
}
