/*
 * Drives the pay screen against the test back-end with a signed-in member. An order is first
 * created through shop requests, the screen is opened on its id, and then two payment attempts are
 * made in turn. With nothing picked, paying goes to WeChat and fails on the device with a toast.
 * Choosing Alipay makes the app record the payment type with the shop before the Alipay answer
 * comes back. The assertions read the order back from the shop, so they check what the back-end
 * holds and not only what the screen shows.
 */
package cn.aldevia.tianji3.ui.activity.shoppingmall;

import android.content.Intent;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.TestSupport;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayOrderActivityTest {

    /**
     * Member id (open_id) of the account signed in before each test; the order list request is
     * keyed on it.
     */
    private String member;

    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
        member = ShopFixture.signIn();
    }

    /**
     * The order is sent to pay. WeChat Pay needs its app, which is not there; Alipay gets its
     * payment parameters from the shop and answers that nothing was paid: the order stays unpaid in
     * the order list and no success page opens.
     */
    @Test
    public void payingLeavesTheOrderUnpaid() throws Exception {
        final String orderId = order();
        final PayOrderActivity activity = Robolectric.buildActivity(PayOrderActivity.class,
                new Intent().putExtra("orderId", orderId)).setup().get();
        final TextView money = (TextView) activity.findViewById(R.id.tv_pay_money);
        // The amount arrives asynchronously, so the clicks wait for it; 399.00 is the price of the
        // one item that order() puts in the cart.
        TestSupport.waitUntil("amount", () -> money.getText().toString().contains("399.00"));

        // No method has been picked yet, so this first pay goes to WeChat and stops at once
        // because no WeChat app is present.
        ShopFixture.click(activity.findViewById(R.id.btn_save));
        assertEquals("未安装微信客户端", ShadowToast.getTextOfLatestToast());

        ShopFixture.click(activity.findViewById(R.id.linear_ali_pay));
        ShopFixture.click(activity.findViewById(R.id.btn_save));
        // Polling the shop's order detail shows that the app told the back-end the chosen payment
        // type before it asked Alipay.
        TestSupport.waitUntil("payment requested", () -> "支付宝".equals(orderInfo(orderId).get("payment_type").getAsString()));

        // The failure toast is the sign that Alipay has answered, so the status is read only after
        // it appears.
        TestSupport.waitUntil("alipay answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("unpayed", orderInfo(orderId).get("order_status").getAsString());
        // The list is filtered to unpaid orders, and index 0 is checked because this member holds
        // only this one order.
        JsonArray unpaid = ShopFixture.shop("/index.php/openapi/shop_user/get_order_list", "member_id", member,
                "order_status", "unpayed").getAsJsonObject("result").getAsJsonArray("orderData");
        assertEquals(orderId, unpaid.get(0).getAsJsonObject().get("order_id").getAsString());
        // Drains every activity the screen started: if any of them is the success page the test
        // fails, and an empty queue passes.
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            assertFalse(PaySuccesActivity.class.getName().equals(next.getComponent().getClassName()));
        }
    }

    /** An unpaid order of one stewer, sent as the order screen sends it. */
    private String order() throws Exception {
        // The address is saved first because the order is created with addr_id 1.
        ShopFixture.shop("/index.php/openapi/shop_user/save_address", "member_id", member, "ship_name", "张三",
                "ship_mobile", "13912345678", "ship_area", "mainland:广东/深圳市/南山区:440305",
                "ship_addr", "科技园1号", "is_default", "1");
        ShopFixture.shop("/index.php/openapi/shop_goods/add_cart", "member_id", member,
                "product_id", "258", "goods_id", "101", "num", "1");
        // With isfastbuy 0 the whole cart becomes one order, and its id is read from
        // result.order_id.
        return ShopFixture.shop("/openapi/shop_cart/create", "member_id", member, "memo", "", "addr_id", "1",
                "isfastbuy", "0").getAsJsonObject("result").get("order_id").getAsString();
    }

    /**
     * Static and package-visible so it can be called without an instance; it digs out
     * result.orderData.order_info, which holds payment_type and order_status.
     */
    static JsonObject orderInfo(String orderId) throws Exception {
        return ShopFixture.shop("/index.php/openapi/shop_order/get_order_detail", "order_id", orderId)
                .getAsJsonObject("result").getAsJsonObject("orderData").getAsJsonObject("order_info");
    }
}
