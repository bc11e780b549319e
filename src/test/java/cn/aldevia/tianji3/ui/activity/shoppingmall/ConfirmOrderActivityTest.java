/*
 * Robolectric tests of the order confirmation screen against the shop backend. Each test fills the
 * cart through add_cart, and goodsOfTheCart turns the shop's cart info into the goods extra the
 * screen is started with. The main test changes the receiver through SelectAddressActivity, hands
 * the chooser's result back by hand, and submits. It then reads the new order and the emptied cart
 * back from the shop. The other test checks that with no address saved the submit is refused and
 * no order exists.
 */
package cn.aldevia.tianji3.ui.activity.shoppingmall;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.TestSupport;
import cn.aldevia.tianji3.bean.ShoppingCartBean;
import cn.aldevia.tianji3.utils.JsonUtil;

import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConfirmOrderActivityTest {

    private String member;

    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
        member = ShopFixture.signIn();
    }

    /** The order screen shows the default address, another one is chosen, and the order is sent. */
    @Test
    public void chooseAnAddressAndSubmitTheOrder() throws Exception {
        // The first address is saved as default and the second is not, so the screen should open
        // on the first receiver.
        address("张三", "1");
        address("李四", "0");
        // Two units of one product, which the order's goods fee must cover.
        ShopFixture.shop("/index.php/openapi/shop_goods/add_cart", "member_id", member,
                "product_id", "258", "goods_id", "101", "num", "2");
        final ConfirmOrderActivity activity = Robolectric.buildActivity(ConfirmOrderActivity.class, goodsOfTheCart()).setup().get();
        final TextView receiver = (TextView) activity.findViewById(R.id.tv_addr_rec_name);
        TestSupport.waitUntil("default address", () -> receiver.getText().toString().startsWith("张三"));

        ShopFixture.click(activity.findViewById(R.id.linear_address));
        Intent select = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectAddressActivity.class.getName(), select.getComponent().getClassName());
        final SelectAddressActivity chooser = Robolectric.buildActivity(SelectAddressActivity.class, select).setup().get();
        TestSupport.waitUntil("addresses", () -> ShopFixture.recycler(chooser.findViewById(R.id.recyclerview)).getAdapter().getItemCount() == 2);
        RecyclerView rows = ShopFixture.recycler(chooser.findViewById(R.id.recyclerview));
        // Taps the row at position 1, the receiver the later checks expect, not the default one.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The chooser closes 100 ms after the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(chooser.isFinishing());
        // Activities built on their own are not linked by Robolectric, so the chooser's result
        // code and intent are delivered to the order screen by hand.
        shadowOf(activity).receiveResult(select, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertTrue(receiver.getText().toString().startsWith("李四"));

        ShopFixture.click(activity.findViewById(R.id.btn_submit));
        // peek leaves the started intent in place; the next line takes it.
        TestSupport.waitUntil("pay screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayOrderActivity.class.getName(), pay.getComponent().getClassName());

        // The pay screen's orderId extra names the order to fetch from the shop.
        JsonObject order = ShopFixture.shop("/index.php/openapi/shop_order/get_order_detail", "order_id", pay.getStringExtra("orderId"))
                .getAsJsonObject("result").getAsJsonObject("orderData");
        assertEquals("unpayed", order.getAsJsonObject("order_info").get("order_status").getAsString());
        // 798.00 is the goods fee for the two units added above, and the receiver is the chosen
        // address, not the default.
        assertEquals("798.00", order.getAsJsonObject("order_info").get("total_goods_fee").getAsString());
        assertEquals("李四", order.getAsJsonObject("consignee").get("receiver_name").getAsString());
        // The ordered line has left the cart.
        assertEquals(0, GoodInfoActivityTest.cart(member).size());
    }

    /** An order needs a receiver: with no address the order is refused and nothing is sent. */
    @Test
    public void noAddressNoOrder() throws Exception {
        ShopFixture.shop("/index.php/openapi/shop_goods/add_cart", "member_id", member,
                "product_id", "258", "goods_id", "101", "num", "1");
        // Three more lines, each a product id and goods id pair, bring the cart to four lines.
        for (String[] line : new String[][]{{"191", "102"}, {"189", "103"}, {"186", "104"}}) {
            ShopFixture.shop("/index.php/openapi/shop_goods/add_cart", "member_id", member, "product_id", line[0], "goods_id", line[1], "num", "1");
        }
        final ConfirmOrderActivity activity = Robolectric.buildActivity(ConfirmOrderActivity.class, goodsOfTheCart()).setup().get();
        final TextView address = (TextView) activity.findViewById(R.id.tv_address);
        // With no address saved, the address field shows the prompt for receiver details.
        TestSupport.waitUntil("address asked for", () -> activity.getString(R.string.please_input_receiver_info).equals(address.getText().toString()));
        // the scrolling page lays out every goods line of the order
        assertEquals(4, ((ListView) activity.findViewById(R.id.list_goods)).getChildCount());

        ShopFixture.click(activity.findViewById(R.id.btn_submit));
        // A toast asking for the receiver stops the submit; no screen is started, and the shop
        // lists no order of any status.
        assertEquals("请先填写收货人信息", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(0, ShopFixture.shop("/index.php/openapi/shop_user/get_order_list", "member_id", member,
                "order_status", "all").getAsJsonObject("result").getAsJsonArray("orderData").size());
    }

    /**
     * Saves an address that differs from the others only by receiver name and by default flag,
     * given as 1 or 0.
     */
    private void address(String name, String isDefault) throws Exception {
        ShopFixture.shop("/index.php/openapi/shop_user/save_address", "member_id", member, "ship_name", name,
                "ship_mobile", "13912345678", "ship_area", "mainland:广东/深圳市/南山区:440305",
                "ship_addr", "科技园1号", "is_default", isDefault);
    }

    /** The intent the cart's check-out sends: the checked lines under "goods". */
    private Intent goodsOfTheCart() throws Exception {
        // The shop's cart info is parsed into ShoppingCartBean with the app's JsonUtil.
        String json = ShopFixture.shop("/index.php/openapi/shop_cart/get_cart_info", "member_id", member).toString();
        ShoppingCartBean bean = JsonUtil.parseJson(json, ShoppingCartBean.class);
        // Copying into an ArrayList gives putExtra a Serializable list, whatever list type
        // getGoods returns.
        return new Intent().putExtra("goods", new ArrayList<>(bean.getResult().getGoods()));
    }
}
