/*
 * Signs in a member, creates an order through the shop, and checks the order manager's unpaid page
 * and the logistics screen against what the back-end holds. The order manager's pages are
 * fragments found by the position argument each carries, and their lists are counted through the
 * EasyRecyclerView adapter. The logistics test swaps in its own back-end answer for one path
 * before opening its screen, so that screen parses a parcel whose picture array is empty.
 */
package cn.aldevia.tianji3.ui.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.TestSupport;
import cn.aldevia.tianji3.ui.activity.mine.CheckLogisticsActivity;
import cn.aldevia.tianji3.ui.activity.mine.OrderManagerActivity;
import cn.aldevia.tianji3.ui.activity.shoppingmall.ShopFixture;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.Backend;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class OrderMangerFragmentTest {

    /**
     * Open_id of the member signed in by setUp; order() keys its address and cart requests on it.
     */
    private String member;

    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
        member = ShopFixture.signIn();
    }

    /** An unpaid order is listed under "unpaid"; cancelling it takes it off that list and closes it. */
    @Test
    public void cancelledOrderLeavesTheUnpaidList() throws Exception {
        String orderId = order();
        // The position extra picks the page shown first, and 1 is the unpaid page that is looked
        // up just below.
        OrderManagerActivity activity = Robolectric.buildActivity(OrderManagerActivity.class,
                new Intent().putExtra("position", 1)).setup().get();
        final View unpaid = page(activity, 1);
        // The list fills only after the shop answers, so the count is polled until the one order
        // shows.
        TestSupport.waitUntil("unpaid order listed", () -> count(unpaid) == 1);
        View row = ShopFixture.recycler(unpaid).findViewHolderForAdapterPosition(0).itemView;
        assertEquals(orderId, ((TextView) row.findViewById(R.id.tv_order_number)).getText().toString());
        assertEquals("等待付款", ((TextView) row.findViewById(R.id.tv_order_status)).getText().toString());

        row.findViewById(R.id.tv_cancel).performClick();
        // Cancel asks for confirmation, and pressing yes in the latest dialog sends the
        // cancellation.
        ShadowDialog.getLatestDialog().findViewById(R.id.normal_dialog_yes).performClick();
        // After the cancel the unpaid list reloads empty, and the shop is then expected to report
        // the order as dead.
        TestSupport.waitUntil("unpaid list empty", () -> count(unpaid) == 0);
        assertEquals("dead", ShopFixture.shop("/index.php/openapi/shop_order/get_order_detail", "order_id", orderId)
                .getAsJsonObject("result").getAsJsonObject("orderData").getAsJsonObject("order_info")
                .get("order_status").getAsString());
    }

    /** The parcel of goods that have no picture still shows its carrier and stage. */
    @Test
    public void logisticsOfGoodsWithoutAPictureShowTheCarrier() throws Exception {
        // Replaces the back-end's answer for that path with this fixed body whatever the request,
        // so goods_pic is an empty array.
        Backend.get().on("/index.php/openapi/shop_order/get_kdniao_logistics", r -> "{\"status\":1,\"message\":\"成功\",\"result\":{"
                + "\"goods\":{\"goods_num\":\"1\",\"goods_pic\":[]},\"delivery\":{\"logi_name\":\"顺丰速运\",\"State\":\"3\"}}}");
        // The screen is opened on a fresh order, and only the carrier text is checked.
        CheckLogisticsActivity screen = Robolectric.buildActivity(CheckLogisticsActivity.class,
                new Intent().putExtra("order_id", order())).setup().get();
        TextView company = (TextView) screen.findViewById(R.id.tv_company);
        TestSupport.waitUntil("the carrier", () -> "顺丰速运".equals(company.getText().toString()));
    }

    /**
     * Goes through the manager's fragments and returns the view of the one whose arguments hold
     * the wanted position. The default of -1 keeps fragments without that key from matching, and
     * if no fragment matches an AssertionError is thrown.
     */
    private static View page(OrderManagerActivity activity, int position) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getArguments().getInt("position", -1) == position) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + position);
    }

    /**
     * The adapter is cast to RecyclerArrayAdapter because its getCount counts the data items the
     * page holds.
     */
    private static int count(View page) {
        RecyclerView rv = ShopFixture.recycler(page);
        return ((RecyclerArrayAdapter) rv.getAdapter()).getCount();
    }

    /**
     * Same steps as the pay test's order, but for product 186, so this member's one unpaid order
     * holds that item.
     */
    private String order() throws Exception {
        ShopFixture.shop("/index.php/openapi/shop_user/save_address", "member_id", member, "ship_name", "张三",
                "ship_mobile", "13912345678", "ship_area", "mainland:广东/深圳市/南山区:440305",
                "ship_addr", "科技园1号", "is_default", "1");
        ShopFixture.shop("/index.php/openapi/shop_goods/add_cart", "member_id", member,
                "product_id", "186", "goods_id", "104", "num", "1");
        return ShopFixture.shop("/openapi/shop_cart/create", "member_id", member, "memo", "", "addr_id", "1",
                "isfastbuy", "0").getAsJsonObject("result").get("order_id").getAsString();
    }
}
