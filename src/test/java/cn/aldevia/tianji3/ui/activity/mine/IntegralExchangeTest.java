/*
 * The first test earns points through a task call, opens the points mall and waits for a balance
 * of 20 and the goods list. It opens goods 1's detail and fills in a consignee on the address
 * screen, including the region wheel. After saving, it waits until the backend holds the consignee
 * and passes the address screen's result back to the detail. It confirms the exchange, waits until
 * the backend balance is 5, and checks the history row and the exchange detail. The second test
 * stores a consignee directly and opens goods 3 with no points. It checks the detail's labels and
 * the disabled exchange button, and that the backend also refuses the order.
 */
package cn.aldevia.tianji3.ui.activity.mine;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.Screens;
import cn.aldevia.tianji3.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The points mall: with points earned, a goods is exchanged after the consignee is filled
 * in; the points go out and the exchange shows in the history and its detail.
 */
@RunWith(RobolectricTestRunner.class)
public class IntegralExchangeTest {

    @Test
    public void goodsAreExchangedForPointsAndTheExchangeIsListed() throws Exception {
        MineFixture.signIn();
        // This task call with action_type 10 is what brings the balance to the 20 awaited below.
        MineFixture.call("/webapp/task/task", "action_type", "10");
        IntegralActivity mall = Robolectric.buildActivity(IntegralActivity.class).setup().get();
        TextView balance = (TextView) mall.findViewById(R.id.tv_my_integral);
        TestSupport.waitUntil("the balance", () -> "20".equals(balance.getText().toString()));
        TestSupport.waitUntil("the goods", () -> Screens.shows(mall, "保温杯"));
        // every reward is laid out in the scrolling page
        assertEquals(5, ((RecyclerView) mall.findViewById(R.id.rv_integral_list)).getChildCount());

        // Built directly with the extras the mall supplies: good_id 1 and the balance as the
        // string "20".
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, new Intent()
                .putExtra("good_id", 1).putExtra("total", "20")).setup().get();
        TestSupport.waitUntil("the goods detail", () -> Screens.shows(detail, "保温杯") && !detail.isshowProgress());
        // With no consignee stored yet, the no-address block is shown and opens the address
        // screen.
        detail.findViewById(R.id.layout_no_address).performClick();
        Intent toAddress = shadowOf(detail).getNextStartedActivity();
        assertEquals(RecipientAddressActivity.class.getName(), toAddress.getComponent().getClassName());

        RecipientAddressActivity address = Robolectric.buildActivity(RecipientAddressActivity.class, toAddress).setup().get();
        assertEquals("收货人 手机号码 详细地址", ((EditText) address.findViewById(R.id.et_receiver_name)).getHint() + " "
                + ((EditText) address.findViewById(R.id.et_phone_number)).getHint() + " " + ((EditText) address.findViewById(R.id.et_detail_address)).getHint());
        // The four fields must appear top to bottom in this order.
        assertTrue(Screens.topToBottom(address.findViewById(R.id.et_receiver_name), address.findViewById(R.id.et_phone_number),
                address.findViewById(R.id.tv_address), address.findViewById(R.id.et_detail_address)));
        ((EditText) address.findViewById(R.id.et_receiver_name)).setText("张三");
        ((EditText) address.findViewById(R.id.et_phone_number)).setText("13900000011");
        ((EditText) address.findViewById(R.id.et_detail_address)).setText("科技园1号");
        address.findViewById(R.id.tv_address).performClick();
        PopupWindow wheel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Confirming the wheel without moving it must give the region checked below.
        wheel.getContentView().findViewById(R.id.tv_address_confirm).performClick();
        assertEquals("广东省 深圳市 南山区", ((TextView) address.findViewById(R.id.tv_address)).getText().toString());
        address.findViewById(R.id.tv_save).performClick();
        // Saving finishes the screen, but the consignee reaches the backend later, so the goods
        // read is polled.
        assertTrue(address.isFinishing());
        TestSupport.waitUntil("the consignee saved", () -> MineFixture.call("/webapp/Goodsindex/read", "good_id", "1")
                .getAsJsonObject().getAsJsonObject("result").getAsJsonObject("consignee").get("consignee_name").getAsString().equals("张三"));
        // Separately built activities are not linked, so the address screen's result code and
        // intent are handed to the detail by hand.
        shadowOf(detail).receiveResult(toAddress, shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());

        detail.findViewById(R.id.tv_exchange).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_yes).performClick();
        // A balance falling from 20 to 5 means the exchange took 15 points.
        TestSupport.waitUntil("the exchange", () -> MineFixture.call("/webapp/Goodsindex/lists")
                .getAsJsonObject().getAsJsonObject("result").get("point").getAsInt() == 5);

        IntegralHistoryActivity history = Robolectric.buildActivity(IntegralHistoryActivity.class).setup().get();
        ListView rows = (ListView) history.findViewById(R.id.lv_history);
        TestSupport.waitUntil("the exchange history", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        assertTrue(Screens.shows(history, "保温杯"));
        // Clicks position 0 with a freshly made row view and id 0.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        Intent toDetail = MineFixture.next(history, ExchangeDetialActivity.class);
        ExchangeDetialActivity exchange = Robolectric.buildActivity(ExchangeDetialActivity.class, toDetail).setup().get();
        TestSupport.waitUntil("the exchange detail", () -> Screens.shows(exchange, "张三"));
        assertTrue(Screens.shows(exchange, "未发货"));
        // The first text read inside the order number's parent must be its label.
        assertEquals("订单编号", Screens.read((android.view.View) exchange.findViewById(R.id.tv_order_number).getParent()).get(0));
        assertTrue(Screens.scrollsIntoView(exchange.findViewById(R.id.tv_status)));
    }

    @Test
    public void goodsCostingMorePointsThanHeldCannotBeExchanged() throws Exception {
        MineFixture.signIn();
        // The consignee is stored up front, so lack of points is the only thing blocking the
        // exchange.
        MineFixture.call("/webapp/Consigneeindex/add_consignee", "consignee_name", "张三", "consignee_phone", "13900000011",
                "consignee_pro", "广东省", "consignee_city", "深圳市", "consignee_area", "南山区", "consignee_addr", "科技园1号");
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, new Intent()
                .putExtra("good_id", 3).putExtra("total", "0")).setup().get();
        TestSupport.waitUntil("the goods detail", () -> Screens.shows(detail, "厨房电子秤") && !detail.isshowProgress());
        assertEquals("the title bar reads first", detail.getString(R.string.commodity_detail), Screens.read(detail).get(0));
        // The row reads as the label and the required 500 points.
        assertEquals("[所需积分, 500]", Screens.read((android.view.View) detail.findViewById(R.id.tv_integral).getParent()).toString());

        TextView exchange = (TextView) detail.findViewById(R.id.tv_exchange);
        assertEquals(detail.getString(R.string.integral_no_enough), exchange.getText().toString());
        assertFalse(exchange.isClickable());
        // A direct order call must also be refused with the not-enough-points message, so the
        // limit holds on the backend and not only in the disabled button.
        assertEquals("积分不足", MineFixture.call("/webapp/Orderindex/add", "good_id", "3")
                .getAsJsonObject().get("message").getAsString());
    }
}
