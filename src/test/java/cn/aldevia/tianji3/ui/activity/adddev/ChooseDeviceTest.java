/*
 * Drives the add-device choosers under Robolectric and checks which screen each device button
 * starts. setUp resets the back-end and the user, turns Bluetooth on and grants camera and
 * location permissions before any screen is built, so taps go straight to a next step instead of a
 * permission prompt. tap clicks a button and takes the intent it started from the activity's
 * shadow; assertOpens compares that intent's target class. The CategoryActivity tests switch
 * Bluetooth off first, so a tap must ask to enable Bluetooth and start the scan only after the
 * result comes back.
 */
package cn.aldevia.tianji3.ui.activity.adddev;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import cn.aldevia.tianji3.BlePeer;
import cn.aldevia.tianji3.Constant;
import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.Screens;
import cn.aldevia.tianji3.TestSupport;
import cn.aldevia.tianji3.module.user.User;
import cn.aldevia.tianji3.share.zxing.activity.CaptureActivity;
import cn.aldevia.tianji3.ui.activity.devcontrol.nutritionmachine.NutritionMachineActivity;
import cn.aldevia.tianji3.ui.activity.devcontrol.tz.TZActivity;
import cn.aldevia.tianji3.ui.activity.login.RegisterActivity;

import com.kitnew.ble.QNUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The add-device screen offers each kind of device and opens its own next step. */
@RunWith(RobolectricTestRunner.class)
public class ChooseDeviceTest {

    @Before
    public void setUp() {
        TestSupport.backend();
        User.getInstance().clearUser();
        BlePeer.bluetoothOn();
        // Granting these up front means taps never stop at a runtime permission request;
        // ScaleScanTest takes the prompted path instead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private static Intent tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // getNextStartedActivity consumes the queued intent, so each tap sees only what its own
        // click started.
        Intent next = shadowOf(activity).getNextStartedActivity();
        // getResourceEntryName turns the id into its layout name, e.g. bt_kettle, so a failure
        // names the button that started nothing.
        assertNotNull("nothing started for " + activity.getResources().getResourceEntryName(id), next);
        return next;
    }

    private static void assertOpens(Class<?> screen, Intent next) {
        // Only the target class is compared; extras are left to the caller, as with the scale's
        // user below.
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    @Test
    public void eachKindOfDeviceOpensItsNextStep() {
        // The scale button needs a signed-in user; without one it opens RegisterActivity, as the
        // next test shows.
        BlePeer.signIn("小明");
        AddDev1Activity choose = Robolectric.buildActivity(AddDev1Activity.class).setup().get();

        // Wi-Fi appliances: the product is remembered and the Wi-Fi steps begin
        int[] wifi = {R.id.bt_kettle, R.id.bt_cooker, R.id.bt_yun, R.id.bt_outwater, R.id.bt_outwaterv2,
                R.id.bt_cooking_pot, R.id.bt_locker};
        // products[i] is the product id that button wifi[i] must leave behind, so both arrays must
        // keep the same order and length.
        String[] products = {Constant.Kettle_PRODUCTID, Constant.Cooker_PRODUCTID, Constant.Yun_PRODUCTID,
                Constant.OutWater_PRODUCTID, Constant.OutWaterV2_PRODUCTID, Constant.Cooking_POT_PRODUCTID,
                Constant.Locker_PRODUCTID};
        for (int i = 0; i < wifi.length; i++) {
            assertOpens(AddDev2Activity.class, tap(choose, wifi[i]));
            // Constant.PRODUCTID is shared static state, so it is checked right after each tap,
            // before the next button overwrites it; e.g. bt_cooker must leave Cooker_PRODUCTID.
            assertEquals(products[i], Constant.PRODUCTID);
        }

        // Bluetooth devices open their scan screens
        assertOpens(ThermometerBleDeviceListActivity.class, tap(choose, R.id.bt_thermometer));
        assertOpens(BluetoothDeviceListActivity.class, tap(choose, R.id.bt_turgoscope));
        assertOpens(NutritionMachineActivity.class, tap(choose, R.id.bt_nutrition_machine));
        // The scale's intent carries the signed-in profile as a QNUser parcelable under "user";
        // the test expects height 175 and gender 1 for this user.
        Intent scale = tap(choose, R.id.bt_tz);
        assertOpens(TZActivity.class, scale);
        QNUser user = scale.getParcelableExtra("user");
        assertEquals(175, user.getHeight());
        assertEquals(1, user.getGender());

        // and a code can be scanned
        assertOpens(CaptureActivity.class, tap(choose, R.id.bt_two_dimen_code));
    }

    @Test
    public void scaleAsksASignedOutUserToSignIn() {
        AddDev1Activity choose = Robolectric.buildActivity(AddDev1Activity.class).setup().get();

        // setUp cleared the user and nothing signs in here, so the scale tap goes to registration.
        assertOpens(RegisterActivity.class, tap(choose, R.id.bt_tz));
    }

    @Test
    public void olderChooserTurnsBluetoothOnBeforeScanningForTheScale() {
        // With Bluetooth off, the scale tap must first ask to enable it rather than start the
        // scan.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        CategoryActivity choose = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        // the last kind stands whole, as tall as the others, once scrolled to
        assertEquals(choose.findViewById(R.id.bt_tz).getHeight(), choose.findViewById(R.id.bt_thermometer).getHeight());
        assertTrue(Screens.scrollsIntoView(choose.findViewById(R.id.bt_thermometer)));

        choose.findViewById(R.id.bt_tz).performClick();
        // The enable request goes through startActivityForResult, so it is read from the
        // for-result queue.
        ShadowActivity.IntentForResult ask = shadowOf(choose).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.intent.getAction());

        // Handing RESULT_OK back runs the chooser's result handling, and only then is the scan
        // screen expected.
        shadowOf(choose).receiveResult(ask.intent, Activity.RESULT_OK, null);
        assertOpens(BluetoothDeviceScanActivity.class, shadowOf(choose).getNextStartedActivity());
    }

    @Test
    public void olderChooserTurnsBluetoothOnBeforeListingThermometers() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        CategoryActivity choose = Robolectric.buildActivity(CategoryActivity.class).setup().get();

        choose.findViewById(R.id.bt_thermometer).performClick();
        ShadowActivity.IntentForResult ask = shadowOf(choose).getNextStartedActivityForResult();
        shadowOf(choose).receiveResult(ask.intent, Activity.RESULT_OK, null);

        assertOpens(ThermometerBleDeviceListActivity.class, shadowOf(choose).getNextStartedActivity());
    }
}
