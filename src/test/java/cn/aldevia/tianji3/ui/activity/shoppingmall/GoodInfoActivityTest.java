/*
 * Robolectric tests of the goods detail page: adding to the cart, the sign-in gate, and the spec
 * and quantity popup that feeds the bottom bar and the buy-now order. open starts a page for a
 * product and goods id and returns once its pager has an adapter and the looper has settled.
 * choose taps a value in the spec popup, ordered reads the item from the order screen's intent,
 * and cart reads the member's cart back from the shop. setUp clears the user so a test runs signed
 * out unless it signs in, and RealSleep applies only to tests that name it in their Config.
 */
package cn.aldevia.tianji3.ui.activity.shoppingmall;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.Screens;
import cn.aldevia.tianji3.TestSupport;
import cn.aldevia.tianji3.bean.ShoppingCartBean;
import cn.aldevia.tianji3.module.user.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoodInfoActivityTest {

    @Before
    public void setUp() {
        TestSupport.backend();
        // Clears any signed-in user, so a test that does not call signIn runs signed out.
        User.getInstance().clearUser();
    }

    /** Two goods pages each put their product into the cart, and the cart badge counts them. */
    @Test
    public void addToCartOnTwoGoodsPutsBothInTheCart() throws Exception {
        String member = ShopFixture.signIn();
        GoodInfoActivity stewer = open("258", "101");
        // the parameter popup scrolls, so 完成 below the stewer's parameters can be brought onto the screen
        Screens.currentPage(stewer.mVpContent).findViewById(R.id.ll_goods_parameter).performClick();
        // Runs the main looper so the parameter popup opened by the click is showing before its
        // views are read.
        shadowOf(Looper.getMainLooper()).idle();
        View done = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_finish);
        // Asks the popup's scrolling parents to bring the whole done view onto the screen at once;
        // the next line checks that part of it is visible.
        done.requestRectangleOnScreen(new Rect(0, 0, done.getWidth(), done.getHeight()), true);
        assertTrue(done.getGlobalVisibleRect(new Rect()));
        done.performClick();
        stewer.findViewById(R.id.tv_add_cart).performClick();
        final TextView badge = (TextView) stewer.findViewById(R.id.tv_rot);
        // The badge reads 1 once the first product is in the cart.
        TestSupport.waitUntil("badge after adding", () -> "1".equals(badge.getText().toString()));

        GoodInfoActivity scale = open("177", "201");
        scale.findViewById(R.id.tv_add_cart).performClick();
        TestSupport.waitUntil("second goods in the cart", () -> cart(member).size() == 2);

        JsonArray goods = cart(member);
        // Lines are expected in the order they were added, the first with quantity 1 since no
        // quantity was changed.
        assertEquals("258", goods.get(0).getAsJsonObject().get("product_id").getAsString());
        assertEquals("1", goods.get(0).getAsJsonObject().get("quantity").getAsString());
        assertEquals("177", goods.get(1).getAsJsonObject().get("product_id").getAsString());
    }

    /** Buying needs a signed-in member: signed out, add-to-cart leads to sign-in and adds nothing. */
    @Test
    public void signedOutAddToCartGoesToLogin() throws Exception {
        // signIn gives the member id that the cart check needs; clearing the user afterwards
        // leaves the page signed out.
        String member = ShopFixture.signIn();
        User.getInstance().clearUser();
        GoodInfoActivity page = open("258", "101");
        page.findViewById(R.id.tv_add_cart).performClick();

        Intent next = shadowOf(page).getNextStartedActivity();
        assertNotNull(next);
        // The started screen is matched only by the end of its class name.
        assertTrue(next.getComponent().getClassName().endsWith("RegisterActivity"));
        assertEquals(0, cart(member).size());
    }

    /** The spec chosen in the goods popup is what the bottom bar adds and buys, at its price. */
    @Test
    @Config(shadows = RealSleep.class)
    public void specChosenInThePopupIsAddedAndBought() throws Exception {
        String member = ShopFixture.signIn();
        GoodInfoActivity page = open("310", "301");
        // Picking 10kg switches the page from product 310 to 311, whose price the bottom bar then
        // shows as 168.00.
        choose(page, "10kg").dismiss();
        TestSupport.settle();
        assertEquals("168.00", ((TextView) page.findViewById(R.id.tv_new_price)).getText().toString());

        page.findViewById(R.id.tv_add_cart).performClick();
        TestSupport.waitUntil("added", () -> cart(member).size() == 1);
        assertEquals("311", cart(member).get(0).getAsJsonObject().get("product_id").getAsString());

        // Buy now from the bottom bar starts the order screen with the chosen product's id, price
        // and spec.
        page.findViewById(R.id.tv_buy_now).performClick();
        ShoppingCartBean.ResultBean.GoodsBean bought = ordered(page);
        assertEquals("311", bought.getProduct_id());
        assertEquals("168.00", bought.getPrice());
        assertEquals("10kg", bought.getSpec_info());
    }

    /** Picking a spec that is another product: once its detail arrives the popup shows that product's price. */
    @Test
    public void popupShowsTheProductAChosenSpecSwitchesTo() throws Exception {
        // Signed out here, as setUp left it; only the popup is checked.
        GoodInfoActivity page = open("310", "301");
        PopupWindow popup = choose(page, "10kg");
        // The popup shows the price with a ￥ sign, unlike the bottom bar's bare 168.00.
        assertEquals("￥168.00", ((TextView) popup.getContentView().findViewById(R.id.tv_price)).getText().toString());
    }

    /** A spec cleared in the popup blocks the bottom bar; chosen again, it is added. */
    @Test
    public void specClearedAndChosenAgainInThePopup() throws Exception {
        String member = ShopFixture.signIn();
        GoodInfoActivity page = open("310", "301");
        // Tapping 5kg, the spec already chosen on product 310, clears it, so add-to-cart is
        // refused with the choose-a-size toast.
        choose(page, "5kg").dismiss();
        page.findViewById(R.id.tv_add_cart).performClick();
        assertEquals(page.getString(R.string.choose_goods_sizes), ShadowToast.getTextOfLatestToast());

        // The second tap chooses 5kg again, and product 310 itself is added.
        choose(page, "5kg").dismiss();
        page.findViewById(R.id.tv_add_cart).performClick();
        TestSupport.waitUntil("added", () -> cart(member).size() == 1);
        assertEquals("310", cart(member).get(0).getAsJsonObject().get("product_id").getAsString());
    }

    /** The quantity raised in the goods popup is what the bottom bar adds to the cart. */
    @Test
    public void quantityChosenInThePopupIsAdded() throws Exception {
        String member = ShopFixture.signIn();
        GoodInfoActivity page = open("310", "301");
        Screens.currentPage(page.mVpContent).findViewById(R.id.ll_goods_size).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // One tap on the up button raises the quantity from 1 to 2, the value the cart line must
        // then hold.
        popup.getContentView().findViewById(R.id.iv_up).performClick();
        popup.dismiss();
        page.findViewById(R.id.tv_add_cart).performClick();
        TestSupport.waitUntil("added", () -> cart(member).size() == 1);
        assertEquals("2", cart(member).get(0).getAsJsonObject().get("quantity").getAsString());
    }

    /** The popup's buy-now orders just the chosen product, at its price, not the cart. */
    @Test
    @Config(shadows = RealSleep.class)
    public void buyNowInThePopupOrdersTheChosenProductOnly() throws Exception {
        String member = ShopFixture.signIn();
        // The cart already holds product 258 and a default address exists, so the order screen can
        // be submitted at once.
        ShopFixture.shop("/index.php/openapi/shop_goods/add_cart", "member_id", member, "product_id", "258", "goods_id", "101", "num", "1");
        ShopFixture.shop("/index.php/openapi/shop_user/save_address", "member_id", member, "ship_name", "张三",
                "ship_mobile", "13912345678", "ship_area", "mainland:广东/深圳市/南山区:440305", "ship_addr", "科技园1号", "is_default", "1");
        GoodInfoActivity page = open("310", "301");
        // Buy now inside the still-open popup, after 10kg is chosen.
        choose(page, "10kg").getContentView().findViewById(R.id.tv_buy_now).performClick();
        Intent confirm = Screens.nextStarted(1);
        assertEquals("168.00", ordered(confirm).getPrice());

        final ConfirmOrderActivity order = Robolectric.buildActivity(ConfirmOrderActivity.class, confirm).setup().get();
        TestSupport.waitUntil("default address", () -> ((TextView) order.findViewById(R.id.tv_addr_rec_name)).getText().toString().startsWith("张三"));
        ShopFixture.click(order.findViewById(R.id.btn_submit));
        TestSupport.waitUntil("pay screen", () -> shadowOf(order).peekNextStartedActivity() != null);
        JsonObject made = ShopFixture.shop("/index.php/openapi/shop_order/get_order_detail", "order_id",
                shadowOf(order).getNextStartedActivity().getStringExtra("orderId")).getAsJsonObject("result").getAsJsonObject("orderData");
        // The new order's fee is only the chosen product's 168.00, and the earlier cart line is
        // still there, so the cart was not ordered.
        assertEquals("168.00", made.getAsJsonObject("order_info").get("total_goods_fee").getAsString());
        assertEquals(1, cart(member).size());
    }

    /** SystemClock.sleep takes real time, as on a phone: the goods popup waits 300 ms for the chosen product. */
    @Implements(SystemClock.class)
    public static class RealSleep extends ShadowPausedSystemClock {
        @Implementation
        protected static void sleep(long millis) {
            try {
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that catching the exception cleared, so callers can
                // still see it; the sleep then ends early.
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Opens the goods page's spec popup and taps a value; returns the popup, still open. */
    private static PopupWindow choose(GoodInfoActivity page, String value) throws Exception {
        Screens.currentPage(page.mVpContent).findViewById(R.id.ll_goods_size).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches text views whose text contains the value, ignoring case, and
        // the first match is tapped; no match makes get(0) throw.
        popup.getContentView().findViewsWithText(found, value, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        // Lets the work started by the tap settle before the popup is handed back; callers dismiss
        // it when they need the bottom bar.
        TestSupport.settle();
        return popup;
    }

    /** The one item an order screen was started with. */
    @SuppressWarnings("unchecked")
    private static ShoppingCartBean.ResultBean.GoodsBean ordered(Intent confirm) {
        // Only a fast-buy intent is accepted; its goods extra is a serialized list whose first
        // item is returned.
        assertTrue(confirm.getBooleanExtra("isfastbuy", false));
        return ((List<ShoppingCartBean.ResultBean.GoodsBean>) confirm.getSerializableExtra("goods")).get(0);
    }

    private static ShoppingCartBean.ResultBean.GoodsBean ordered(GoodInfoActivity page) throws Exception {
        // peek waits for the order screen without taking the intent; getNextStartedActivity then
        // takes it.
        TestSupport.waitUntil("order screen", () -> shadowOf(page).peekNextStartedActivity() != null);
        return ordered(shadowOf(page).getNextStartedActivity());
    }

    private GoodInfoActivity open(String productId, String goodsId) throws Exception {
        Intent intent = new Intent().putExtra("product_id", productId).putExtra("goods_id", goodsId);
        final GoodInfoActivity activity = Robolectric.buildActivity(GoodInfoActivity.class, intent).setup().get();
        // The pager's adapter is set once the goods detail has arrived; settling afterwards lets
        // the rest of the page finish.
        TestSupport.waitUntil("goods detail", () -> activity.mVpContent.getAdapter() != null);
        TestSupport.settle();
        return activity;
    }

    /**
     * Package-visible so ConfirmOrderActivityTest can check the cart; each call queries the shop
     * again and returns result.goods.
     */
    static JsonArray cart(String member) throws Exception {
        return ShopFixture.shop("/index.php/openapi/shop_cart/get_cart_info", "member_id", member)
                .getAsJsonObject("result").getAsJsonArray("goods");
    }
}
