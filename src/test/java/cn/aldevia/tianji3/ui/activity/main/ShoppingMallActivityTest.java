/*
 * Puts two of one product in the signed-in member's mall cart through the shop API, then opens the
 * mall. It waits until the pager has three category pages, with the expected first title, and the
 * cart badge shows 2. It then waits for the first page's recycler view to bind its first goods and
 * checks that goods' name. Tapping it must start the goods page with that goods' product and goods
 * ids. Two small helpers reach the pager's first fragment view and the user singleton's mall
 * member id.
 */
package cn.aldevia.tianji3.ui.activity.main;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.TestSupport;
import cn.aldevia.tianji3.module.user.User;
import cn.aldevia.tianji3.ui.activity.shoppingmall.GoodInfoActivity;
import cn.aldevia.tianji3.ui.activity.shoppingmall.ShopFixture;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShoppingMallActivityTest {

    /**
     * The user singleton outlives a test, so it is cleared along with starting the backend.
     */
    @Before
    public void setUp() {
        TestSupport.backend();
        User.getInstance().clearUser();
    }

    /** The mall shows one tab per shop category, the first category's goods, and opens one. */
    @Test
    public void categoryTabsListTheirGoodsAndOpenTheGoodsPage() throws Exception {
        ShopFixture.signIn();
        // The cart is filled before the mall opens, so the badge can count it on first load.
        ShopFixture.shop("/index.php/openapi/shop_goods/add_cart", "member_id", signedInMember(),
                "product_id", "177", "goods_id", "201", "num", "2");
        final ShoppingMallActivity activity = Robolectric.buildActivity(ShoppingMallActivity.class).setup().get();
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_essence);
        TestSupport.waitUntil("categories", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        assertEquals("智能厨电", pager.getAdapter().getPageTitle(0));
        final TextView cartBadge = (TextView) activity.findViewById(R.id.orange_rot_cart_num);
        TestSupport.waitUntil("cart badge", () -> "2".equals(cartBadge.getText().toString()));

        // The fragment's view and the recycler's first view holder exist only after layout, so
        // each poll checks both for null.
        TestSupport.waitUntil("goods of the first category", () -> {
            if (firstPage(pager) == null) {
                return false;
            }
            RecyclerView rv = ShopFixture.recycler(firstPage(pager));
            return rv != null && rv.findViewHolderForAdapterPosition(0) != null;
        });
        RecyclerView rv = ShopFixture.recycler(firstPage(pager));
        TextView name = (TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name);
        assertEquals("云智能隔水炖", name.getText().toString());
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodInfoActivity.class.getName(), next.getComponent().getClassName());
        // The ids passed on come from the listed goods (product 258, goods 101), not from the cart
        // entry added above.
        assertEquals("258", next.getStringExtra("product_id"));
        assertEquals("101", next.getStringExtra("goods_id"));
    }

    private static android.view.View firstPage(ViewPager pager) {
        // Casts the adapter to FragmentPagerAdapter and returns item 0's fragment view, which is
        // null until that fragment has created its view.
        return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
    }

    private static String signedInMember() {
        // The add-to-cart call sends this value as member_id.
        return User.getInstance().getMemberMallId();
    }
}
