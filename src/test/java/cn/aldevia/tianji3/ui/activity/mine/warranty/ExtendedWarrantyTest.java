/*
 * Robolectric tests of the extended-warranty screens, checked against the warranties MineRoutes
 * stores for the signed-in account. The main test goes from the warranty list to the add form and
 * saves through the confirm dialog. It then opens the list again, the saved record and its QR
 * screen, building each next screen from the intent the previous one started. fill drives the
 * purchase-date and contact-area picker dialogs and the text fields, and each click on the form
 * goes through tap so the main looper runs after it.
 */
package cn.aldevia.tianji3.ui.activity.mine.warranty;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.Screens;
import cn.aldevia.tianji3.TestSupport;
import cn.aldevia.tianji3.share.zxing.activity.WarrantyShareTwoDimensionalActivity;
import cn.aldevia.tianji3.ui.activity.mine.MineFixture;
import cn.aldevia.tianji3.ui.activity.mine.ProductExtendedWarrantyActivity;

import com.bigkoo.pickerview.lib.WheelView;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.Accounts;
import standin.backend.MineRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Extended warranty: a warranty record is filled in and saved, listed, opened and shown
 * as a QR code; a record without its serial number is not saved.
 */
@RunWith(RobolectricTestRunner.class)
public class ExtendedWarrantyTest {

    @Test
    public void aWarrantyIsAddedListedAndShownAsAQrCode() throws Exception {
        Accounts.Account account = MineFixture.signIn();
        ProductExtendedWarrantyActivity list = Robolectric.buildActivity(ProductExtendedWarrantyActivity.class).setup().get();
        // The add button is tapped only once the first load's progress indicator is gone.
        TestSupport.waitUntil("the empty list", () -> !list.isshowProgress());
        list.findViewById(R.id.view_titlebar_rightimage).performClick();
        Intent toAdd = MineFixture.next(list, AddProductExtendedWarrantyActivity.class);

        AddProductExtendedWarrantyActivity add = Robolectric.buildActivity(AddProductExtendedWarrantyActivity.class, toAdd).setup().get();
        fill(add, "ZB-2024-0001");
        // Saving opens a two-button dialog; its right button confirms, after which the form
        // finishes.
        tap(add, R.id.view_titlebar_righttext);
        add.twoButton.findViewById(R.id.view_dialog_tips_button_right).performClick();
        TestSupport.waitUntil("the warranty saved", () -> add.isFinishing());
        // The backend's first warranty for this account must hold the serial typed into the form.
        assertEquals("ZB-2024-0001", MineRoutes.warranties(account.id).get(0).get("product_sn").getAsString());

        // A fresh list screen, so the row comes from a new load rather than from the screen used
        // before adding.
        ProductExtendedWarrantyActivity again = Robolectric.buildActivity(ProductExtendedWarrantyActivity.class).setup().get();
        ListView rows = (ListView) again.findViewById(R.id.warranty_list);
        // The adapter is null until the load sets it, so it is checked before the rows are
        // counted.
        TestSupport.waitUntil("the warranty listed", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        assertTrue(Screens.shows(again, "电压力锅"));
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        Intent toShow = MineFixture.next(again, ShowProductExtendedWarrantyActivity.class);

        ShowProductExtendedWarrantyActivity show = Robolectric.buildActivity(ShowProductExtendedWarrantyActivity.class, toShow).setup().get();
        assertTrue(Screens.shows(show, "ZB-2024-0001"));
        // The date field must be reachable by scrolling the record screen.
        assertTrue(Screens.scrollsIntoView(show.findViewById(R.id.tv_date_extended_warranty)));
        show.findViewById(R.id.title_add).performClick();
        Intent toQr = MineFixture.next(show, WarrantyShareTwoDimensionalActivity.class);
        WarrantyShareTwoDimensionalActivity qr = Robolectric.buildActivity(WarrantyShareTwoDimensionalActivity.class, toQr).setup().get();
        ImageView code = (ImageView) qr.findViewById(R.id.twoDimensionImg);
        // The QR image must be a BitmapDrawable holding a bitmap; any other drawable fails the
        // cast, and a null drawable fails with an exception.
        assertNotNull(((BitmapDrawable) code.getDrawable()).getBitmap());
    }

    @Test
    public void aWarrantyWithoutSerialNumberIsNotSaved() throws Exception {
        Accounts.Account account = MineFixture.signIn();
        AddProductExtendedWarrantyActivity add = Robolectric.buildActivity(AddProductExtendedWarrantyActivity.class).setup().get();
        // The contact number field's hint asks for a mobile number.
        assertEquals("手机号码", String.valueOf(((EditText) add.findViewById(R.id.et_contact_number)).getHint()));
        fill(add, "");

        tap(add, R.id.view_titlebar_righttext);

        // The tips dialog shown on the save tap says the product serial number cannot be empty;
        // the form stays open and nothing reaches the backend.
        assertEquals("产品序列号不能为空！", ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_tips1)).getText().toString());
        assertFalse(add.isFinishing());
        assertTrue(MineRoutes.warranties(account.id).isEmpty());
    }

    /** The purchase date's years end with this one. */
    @Test
    public void theLastPurchaseYearIsThisYear() throws Exception {
        MineFixture.signIn();
        AddProductExtendedWarrantyActivity add = Robolectric.buildActivity(AddProductExtendedWarrantyActivity.class).setup().get();
        tap(add, R.id.layout_purchase_date);
        ((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.wheelview_year)).setCurrentItem(Integer.MAX_VALUE);
        ShadowDialog.getLatestDialog().findViewById(R.id.diaglog_bt_sure).performClick();
        String date = ((TextView) add.findViewById(R.id.tv_purchase_date)).getText().toString();
        // The text must begin with the current calendar year followed by a hyphen.
        assertTrue(date, date.startsWith(Calendar.getInstance().get(Calendar.YEAR) + "-"));
    }

    /**
     * Fills every field of the form with fixed values except the serial, which the caller chooses;
     * an empty serial is how the refusal test leaves it blank.
     */
    private static void fill(AddProductExtendedWarrantyActivity add, String serial) {
        tap(add, R.id.layout_purchase_date);
        // The date picker is confirmed with whatever its wheels first show; the height check
        // proves the year wheel was laid out in the dialog.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.wheelview_year).getHeight() > 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.diaglog_bt_sure).performClick();
        tap(add, R.id.layout_contact_area);
        // Same check for the area picker's province wheel, which is also confirmed unchanged.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.wheelview_province).getHeight() > 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.diaglog_bt_sure).performClick();
        ((EditText) add.findViewById(R.id.et_product_name)).setText("电压力锅");
        ((EditText) add.findViewById(R.id.et_product_model)).setText("DYS-50");
        ((EditText) add.findViewById(R.id.et_product_id_number)).setText(serial);
        ((EditText) add.findViewById(R.id.et_contact_name)).setText("张三");
        ((EditText) add.findViewById(R.id.et_contact_number)).setText("13900000011");
        ((EditText) add.findViewById(R.id.et_contact_address)).setText("科技园1号");
    }

    /**
     * A tap on the form, then the main looper runs as it does between a person's taps (ButterKnife
     * ignores a click until the looper has run the post that re-enables clicks).
     */
    private static void tap(AddProductExtendedWarrantyActivity add, int view) {
        add.findViewById(view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
