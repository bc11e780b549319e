package cn.aldevia.tianji3.ui.activity.main;

import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;

import cn.aldevia.tianji3.Constant;
import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.TestSupport;
import cn.aldevia.tianji3.ui.activity.product.SingleProductActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProductActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
        // loading Constant sets the shop host (HttpManageSan.host), as the app has done by the time its main screen shows
        Class.forName(Constant.class.getName());
    }

    /** The catalogue shows a tab per product category and its products; a product opens its intro. */
    @Test
    public void categoriesListProductsAndOpenOne() throws Exception {
        ProductActivity activity = Robolectric.buildActivity(ProductActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.lv_display1);
        TestSupport.waitUntil("kitchen products", () -> list.getAdapter().getCount() == 6);
        // the list gets the room below the banner and the tabs
        assertTrue(list.getHeight() > 0 && list.getChildCount() > 0);
        assertEquals("健康设备", ((RadioButton) activity.findViewById(R.id.rb_2)).getText().toString());

        ((RadioButton) activity.findViewById(R.id.rb_2)).setChecked(true);
        TestSupport.waitUntil("health products", () -> list.getAdapter().getCount() == 3);

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SingleProductActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("201", next.getStringExtra("productId"));
        assertEquals("体质健康分析仪", next.getStringExtra("productName"));
    }
}
