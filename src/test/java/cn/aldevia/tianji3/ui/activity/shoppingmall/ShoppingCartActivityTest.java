/*
 * Fills the signed-in member's cart through shop requests, opens the cart screen and acts on the
 * rows of its RecyclerView. It then reads the cart back from the shop through
 * GoodInfoActivityTest.cart to check what the back-end now holds. Every change is asynchronous, so
 * each action is followed by a waitUntil on the screen or on the shop before anything is asserted.
 * Rows are found by adapter position after ShopFixture.recycler lays the list out, and they are
 * looked up again after each change.
 */
package cn.aldevia.tianji3.ui.activity.shoppingmall;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.TestSupport;

import com.google.gson.JsonArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ShoppingCartActivityTest {

    /**
     * Open_id of the member signed in by setUp; the cart requests in add and line are keyed on it.
     */
    private String member;

    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
        member = ShopFixture.signIn();
    }

    /** In the cart a quantity is raised, and the other (still checked) line is deleted. */
    @Test
    public void changeQuantityThenDeleteTheCheckedLine() throws Exception {
        add("258", "101", 1);
        add("177", "201", 1);
        final ShoppingCartActivity activity = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        final View list = activity.findViewById(R.id.rv_shopping_cart);
        TestSupport.waitUntil("cart lines", () -> ShopFixture.recycler(list).getAdapter().getItemCount() >= 2);

        // The right arrow raises the first line's quantity from 1 to 2, and the new quantity is
        // read back from the shop just below.
        row(list, 0).findViewById(R.id.iv_right).performClick();
        TestSupport.waitUntil("quantity 2 shown", () -> "2".equals(((TextView) row(list, 0).findViewById(R.id.tv_number)).getText().toString()));
        assertEquals("2", line(0).get("quantity").getAsString());

        // Uncheck the first line, so only the second one is deleted.
        row(list, 0).findViewById(R.id.cb_select).performClick();
        final TextView settlement = (TextView) activity.findViewById(R.id.tv_settlement);
        TestSupport.waitUntil("only the second line counted", () -> activity.getString(R.string.settlement, "1").equals(settlement.getText().toString()));
        // Unchecking is stored with the shop as select_status 0, not only on the screen.
        assertEquals(0, line(0).get("select_status").getAsInt());
        activity.findViewById(R.id.tv_right).performClick();
        activity.findViewById(R.id.tv_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.normal_dialog_yes).performClick();

        // Waits on the shop's cart and not on the screen, so the check holds only once the
        // deletion has reached the back-end.
        TestSupport.waitUntil("one line left", () -> GoodInfoActivityTest.cart(member).size() == 1);
        assertEquals("258", line(0).get("product_id").getAsString());
    }

    /** The shop refuses more than it holds: raising a line past the stock leaves it at the stock. */
    @Test
    public void quantityStopsAtTheStock() throws Exception {
        // The test expects 50 to be the stock for product 258, so one more goes past it.
        add("258", "101", 50);
        ShoppingCartActivity activity = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        final View list = activity.findViewById(R.id.rv_shopping_cart);
        TestSupport.waitUntil("cart line", () -> ShopFixture.recycler(list).getAdapter().getItemCount() >= 1);

        row(list, 0).findViewById(R.id.iv_right).performClick();
        // The shop's refusal reaches the user as a toast, and the quantity read back from the shop
        // stays at 50.
        TestSupport.waitUntil("refusal shown", () -> "商品库存不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("50", line(0).get("quantity").getAsString());
    }

    /**
     * Puts num units of a product straight into the member's cart at the shop, bypassing the
     * screens.
     */
    private void add(String productId, String goodsId, int num) throws Exception {
        ShopFixture.shop("/index.php/openapi/shop_goods/add_cart", "member_id", member,
                "product_id", productId, "goods_id", goodsId, "num", String.valueOf(num));
    }

    /**
     * Reads the cart fresh from the shop on each call, so it reflects the latest change; i indexes
     * the cart's goods array.
     */
    private com.google.gson.JsonObject line(int i) throws Exception {
        JsonArray goods = GoodInfoActivityTest.cart(member);
        return goods.get(i).getAsJsonObject();
    }

    /**
     * findViewHolderForAdapterPosition returns null when a position has no laid-out row, so
     * itemView then throws a NullPointerException.
     */
    private static View row(View list, int position) {
        RecyclerView rv = ShopFixture.recycler(list);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }
}
