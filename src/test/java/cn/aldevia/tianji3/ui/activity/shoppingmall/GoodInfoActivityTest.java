package cn.aldevia.tianji3.ui.activity.shoppingmall;

import android.content.Intent;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.TestSupport;
import cn.aldevia.tianji3.module.user.User;

import com.google.gson.JsonArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoodInfoActivityTest {

    @Before
    public void setUp() {
        TestSupport.backend();
        User.getInstance().clearUser();
    }

    /** O3: two goods pages each put their product into the cart, and the cart badge counts them. */
    @Test
    public void addToCartOnTwoGoodsPutsBothInTheCart() throws Exception {
        String member = ShopFixture.signIn();
        GoodInfoActivity stewer = open("258", "101");
        stewer.findViewById(R.id.tv_add_cart).performClick();
        final TextView badge = (TextView) stewer.findViewById(R.id.tv_rot);
        TestSupport.waitUntil("badge after adding", () -> "1".equals(badge.getText().toString()));

        GoodInfoActivity scale = open("177", "201");
        scale.findViewById(R.id.tv_add_cart).performClick();
        TestSupport.waitUntil("second goods in the cart", () -> cart(member).size() == 2);

        JsonArray goods = cart(member);
        assertEquals("258", goods.get(0).getAsJsonObject().get("product_id").getAsString());
        assertEquals("1", goods.get(0).getAsJsonObject().get("quantity").getAsString());
        assertEquals("177", goods.get(1).getAsJsonObject().get("product_id").getAsString());
    }

    /** Buying needs a signed-in member: signed out, add-to-cart leads to sign-in and adds nothing. */
    @Test
    public void signedOutAddToCartGoesToLogin() throws Exception {
        String member = ShopFixture.signIn();
        User.getInstance().clearUser();
        GoodInfoActivity page = open("258", "101");
        page.findViewById(R.id.tv_add_cart).performClick();

        Intent next = shadowOf(page).getNextStartedActivity();
        assertNotNull(next);
        assertTrue(next.getComponent().getClassName().endsWith("RegisterActivity"));
        assertEquals(0, cart(member).size());
    }

    private GoodInfoActivity open(String productId, String goodsId) throws Exception {
        Intent intent = new Intent().putExtra("product_id", productId).putExtra("goods_id", goodsId);
        final GoodInfoActivity activity = Robolectric.buildActivity(GoodInfoActivity.class, intent).setup().get();
        TestSupport.waitUntil("goods detail", () -> activity.mVpContent.getAdapter() != null);
        return activity;
    }

    static JsonArray cart(String member) throws Exception {
        return ShopFixture.shop("/index.php/openapi/shop_cart/get_cart_info", "member_id", member)
                .getAsJsonObject("result").getAsJsonArray("goods");
    }
}
