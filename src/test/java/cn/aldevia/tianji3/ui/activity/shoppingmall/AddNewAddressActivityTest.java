/*
 * Robolectric tests of adding, editing and listing shop addresses, checked against what the shop
 * backend stores. setUp starts the backend and signs a member in before each test. The member id
 * it keeps is sent with every shop call, including the get_address query behind addresses(). One
 * test adds an address through the form and region picker, then edits it from the list. One leaves
 * the name empty, and one saves an address behind the list's back and then leaves the list with
 * Back.
 */
package cn.aldevia.tianji3.ui.activity.shoppingmall;

import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddNewAddressActivityTest {

    private String member;

    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
        member = ShopFixture.signIn();
    }

    /** An address is added (region from the picker), then edited; the shop keeps both changes. */
    @Test
    public void addThenEditAnAddress() throws Exception {
        final AddNewAddressActivity add = Robolectric.buildActivity(AddNewAddressActivity.class,
                new Intent().putExtra("type", 1).putExtra("size", 0)).setup().get();
        ((EditText) add.findViewById(R.id.et_name)).setText("张三");
        ((EditText) add.findViewById(R.id.et_phone)).setText("13912345678");
        ((EditText) add.findViewById(R.id.et_detail_address)).setText("科技园1号");
        // The picker opens once the shop's regions are in.
        TestSupport.waitUntil("region picker", () -> {
            // Each poll taps the area row again and looks at the newest popup, so opening the
            // picker is retried until the regions have arrived and the picker stays showing.
            ShopFixture.click(add.findViewById(R.id.ll_area));
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return p != null && p.isShowing();
        });
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Confirms the picker without changing it; the area field then shows province, city and
        // district run together with no separator.
        picker.getContentView().findViewById(R.id.tv_sure).performClick();
        assertEquals("广东深圳市南山区", ((TextView) add.findViewById(R.id.et_area)).getText().toString());
        ShopFixture.click(add.findViewById(R.id.btn_save));
        TestSupport.waitUntil("saved", add::isFinishing);

        JsonObject saved = addresses().get(0).getAsJsonObject();
        assertEquals("张三", saved.get("ship_name").getAsString());
        // The shop keeps the area as mainland:, then the three picked names joined by slashes,
        // then a colon and a numeric code.
        assertEquals("mainland:广东/深圳市/南山区:440305", saved.get("ship_area").getAsString());
        // The default flag is read back as the string true, not as a boolean.
        assertEquals("true", saved.get("is_default").getAsString());

        // Edited from the address list.
        final AddressManageActivity list = Robolectric.buildActivity(AddressManageActivity.class).setup().get();
        TestSupport.waitUntil("address list", () -> ShopFixture.recycler(list.findViewById(R.id.recyclerview)).getAdapter().getItemCount() == 1);
        ShopFixture.recycler(list.findViewById(R.id.recyclerview)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_edit).performClick();
        Intent edit = shadowOf(list).getNextStartedActivity();
        // The editor is built from the list's intent, so its save changes the stored address.
        final AddNewAddressActivity editor = Robolectric.buildActivity(AddNewAddressActivity.class, edit).setup().get();
        ((EditText) editor.findViewById(R.id.et_name)).setText("王五");
        ShopFixture.click(editor.findViewById(R.id.btn_save));
        TestSupport.waitUntil("edited", editor::isFinishing);

        // Still one address: the edit updated the saved record instead of adding a second.
        assertEquals(1, addresses().size());
        assertEquals("王五", addresses().get(0).getAsJsonObject().get("ship_name").getAsString());
        // It stays the default address.
        assertEquals("true", addresses().get(0).getAsJsonObject().get("is_default").getAsString());
    }

    /** An address with an empty field is refused before anything is sent. */
    @Test
    public void emptyNameIsRefused() throws Exception {
        AddNewAddressActivity add = Robolectric.buildActivity(AddNewAddressActivity.class,
                new Intent().putExtra("type", 1).putExtra("size", 0)).setup().get();
        ((EditText) add.findViewById(R.id.et_phone)).setText("13912345678");
        ((EditText) add.findViewById(R.id.et_detail_address)).setText("科技园1号");
        ShopFixture.click(add.findViewById(R.id.btn_save));

        // The toast asks for the name; the form stays open and the shop still has no address.
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertEquals(0, addresses().size());
    }

    /** The address list left with Back is not loaded again: an address added meanwhile does not show up in it. */
    @Test
    public void leavingTheAddressListDoesNotReloadIt() throws Exception {
        AddressManageActivity list = Robolectric.buildActivity(AddressManageActivity.class).setup().get();
        // Lets the list's first load finish while the shop has no address.
        TestSupport.settle();
        // The address is saved straight to the shop, not through any screen, so only a reload
        // could put it in the list.
        ShopFixture.shop("/index.php/openapi/shop_user/save_address", "member_id", member, "ship_name", "张三",
                "ship_mobile", "13912345678", "ship_area", "mainland:广东/深圳市/南山区:440305",
                "ship_addr", "科技园1号", "is_default", "1");
        list.onBackPressed();
        TestSupport.settle();

        // The adapter still has no rows; a reload after the save would have brought in one.
        assertEquals(0, ShopFixture.recycler(list.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
    }

    /**
     * Queries the shop anew on each call and returns result.addrList, so each use sees the current
     * stored addresses.
     */
    private JsonArray addresses() throws Exception {
        return ShopFixture.shop("/index.php/openapi/shop_user/get_address", "member_id", member)
                .getAsJsonObject("result").getAsJsonArray("addrList");
    }
}
