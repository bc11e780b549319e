/*
 * Drives the nutrition-scale screen under Robolectric against a simulated BLE peer and a local
 * backend. setUp makes bindService return the scale service's binder, connectedScreen brings the
 * link up, and each test then feeds notification frames or taps views and checks the screen, the
 * bytes written back and what the backend kept. The first test covers the whole path: weight, food
 * choice from the food library, nutrients, the plate panel and saving. The second checks that a
 * chosen unit is written to the scale and the weight is converted, and the last two cover typing
 * ounces alone and the food library's sort after its kinds request fails. The main looper is idled
 * after each simulated event so that the screen's posted callbacks have run before anything is
 * asserted.
 */
package cn.aldevia.tianji3.ui.activity.devcontrol.nutritionmachine;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.UUID;

import org.json.JSONObject;

import cn.aldevia.tianji3.BlePeer;
import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.Screens;
import cn.aldevia.tianji3.TestSupport;
import cn.aldevia.tianji3.bean.FoodDataBean;
import cn.aldevia.tianji3.ui.activity.main.FoodDatabaseActivity;
import cn.aldevia.tianji3.utils.SharedPreferencesUtil;
import cn.net.zalvotia.pabulumlibrary.pabulum.PabulumService;
import standin.backend.Backend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The nutrition scale (pabulum library): PabulumService keeps the GATT link (service FFB0,
 * notifications on FFB2, commands on FFB1) and hands the scale's 8-byte frames to the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class NutritionMachineTest {
    /**
     * Address the simulated scale advertises and accepts on; notifications are sent and writes
     * read back by it.
     */
    private static final String MAC = "03:B3:EC:0E:C9:1B";
    private static final UUID FFB0 = UUID.fromString("0000ffb0-0000-1000-8000-00805f9b34fb");
    private static final UUID FFB1 = UUID.fromString("0000ffb1-0000-1000-8000-00805f9b34fb");
    private static final UUID FFB2 = UUID.fromString("0000ffb2-0000-1000-8000-00805f9b34fb");

    @Before
    public void setUp() {
        // A backend, Bluetooth on and a signed-in user must exist before any screen is built;
        // grams are preset so the weight lands in the single grams field.
        TestSupport.backend();
        BlePeer.bluetoothOn();
        BlePeer.signIn("小美");
        SharedPreferencesUtil.keepShared("unit", "g");
        // Robolectric runs no service on bind: hand the app the scale service's own binder.
        PabulumService service = Robolectric.setupService(PabulumService.class);
        // The binder is registered against PabulumService's component name, so only a bind to that
        // service is answered with it.
        IBinder binder = service.onBind(new Intent());
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), PabulumService.class), binder);
    }

    /**
     * Depth-first search of a view tree for the first ListView, returning null when there is none;
     * this finds a dialog's list from its decor view without knowing its id.
     */
    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = listIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The screen found the scale, bound its service and connected. */
    private NutritionMachineActivity connectedScreen() {
        // setup() takes the screen through create, start and resume; idling drains what it posted
        // while starting, before the peer advertises.
        NutritionMachineActivity activity = Robolectric.buildActivity(NutritionMachineActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        BlePeer.advertise(MAC);
        shadowOf(Looper.getMainLooper()).idle();
        // The peer offers FFB0 with FFB1 and FFB2. Both asserts below require the state label and
        // the tip to have switched to their connected text.
        BlePeer.accept(MAC, BlePeer.service(FFB0, FFB1, FFB2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.connected_str),
                ((TextView) activity.findViewById(R.id.connect_state)).getText().toString());
        assertEquals("营养秤已连接，请放上食物", ((TextView) activity.findViewById(R.id.tips_tv)).getText().toString());
        return activity;
    }

    @Test
    public void weighedFoodShowsItsNutrientsAndGoesToTheDietRecord() throws Exception {
        final NutritionMachineActivity activity = connectedScreen();
        // type-05 frame: 2500 in tenths of a gram (00 09 C4), flags 0x02 = grams, one decimal
        BlePeer.notify(MAC, FFB2, BlePeer.bytes(0xAC, 0x05, 0x00, 0x09, 0xC4, 0x02, 0xCA, 0x99));
        shadowOf(Looper.getMainLooper()).idle();
        // The 250.0 g carried by the frame shows as the whole number 250 in the grams field.
        assertEquals("250", ((EditText) activity.findViewById(R.id.food_other_weight)).getText().toString());

        // The food entry starts the food library for a result; that screen is built from the same
        // intent so its result can be handed back here.
        activity.findViewById(R.id.food).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // the food library: sorted by energy (热量), lowest first, then 米饭 is tapped
        FoodDatabaseActivity foods = Robolectric.buildActivity(FoodDatabaseActivity.class, pick.intent).setup().get();
        // More than one row is awaited because the library fills its list from the backend.
        TestSupport.waitUntil("the foods", () -> foods.findViewById(R.id.lv_ingredients) != null
                && ((ListView) foods.findViewById(R.id.lv_ingredients)).getAdapter().getCount() > 1);
        final ListView rows = (ListView) foods.findViewById(R.id.lv_ingredients);
        // ll_arrow opens the sort popup; grid item 1 is the energy order, which the wait below
        // confirms by 黄瓜 coming first.
        foods.findViewById(R.id.ll_arrow).performClick();
        GridView orders = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.gv_num);
        ((ViewGroup) orders.getAdapter().getView(1, null, orders)).getChildAt(0).performClick();
        TestSupport.waitUntil("the foods by energy", () -> "黄瓜".equals(((FoodDataBean.ResultBean) rows.getAdapter().getItem(0)).getName()));
        View first = rows.getAdapter().getView(0, null, rows);
        assertEquals("16千卡", ((TextView) first.findViewById(R.id.tv_num_kg)).getText().toString());
        // 米饭 is found by its id 101, not a fixed position, because the row order depends on the
        // sort just chosen.
        int rice = 0;
        while (((FoodDataBean.ResultBean) rows.getAdapter().getItem(rice)).getId() != 101) {
            rice++;
        }
        // Picking a row finishes the library with its result, which receiveResult then delivers to
        // the scale screen with the library's own code and intent.
        rows.performItemClick(null, rice, rice);
        assertTrue(foods.isFinishing());
        shadowOf(activity).receiveResult(pick.intent, shadowOf(foods).getResultCode(), shadowOf(foods).getResultIntent());
        // The latest dialog is the loading dialog shown while the chosen food's nutrients are
        // fetched; its closing marks them loaded.
        final Dialog loading = ShadowDialog.getLatestDialog();
        TestSupport.waitUntil("the nutrients", () -> !loading.isShowing());

        activity.findViewById(R.id.nutrition_btn).performClick();
        // The nutrients dialog's list is found by searching its window; idling lets it lay out
        // rows before they are counted.
        ListView nutrients = listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the nutrients laid out", nutrients.getChildCount() > 5);
        View energy = nutrients.getAdapter().getView(0, null, nutrients);
        // Row 0 is energy: 116 × 250 / 100 = 290, shown with two decimals.
        assertEquals("290.00千卡", ((TextView) energy.findViewById(R.id.tv_value)).getText().toString());

        activity.findViewById(R.id.add_plate_btn).performClick();
        // 116 kcal per 100 g, 250 g on the scale
        assertEquals("290", ((TextView) activity.findViewById(R.id.shopping_cart_total_tv)).getText().toString());
        // a second food: the plate panel lays out a row for each
        rows.performItemClick(null, 0, 0);
        // After the energy sort, row 0 is 黄瓜; the library's result is read again and delivered the
        // same way, giving the plate a second food.
        shadowOf(activity).receiveResult(pick.intent, shadowOf(foods).getResultCode(), shadowOf(foods).getResultIntent());
        TestSupport.waitUntil("the nutrients", () -> !ShadowDialog.getLatestDialog().isShowing());
        activity.findViewById(R.id.add_plate_btn).performClick();
        // The plate list stays hidden until the cart is tapped; after that it must hold one row
        // per added food, two here.
        assertFalse(activity.findViewById(R.id.lv_aready_food).isShown());
        activity.findViewById(R.id.shopping_cart).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((ListView) activity.findViewById(R.id.lv_aready_food)).getChildCount());
        // the panel opens on the screen: 清空 and the rows shown whole, with no swipe
        assertTrue(Screens.shownWhole(activity.findViewById(R.id.tv_right)) && Screens.shownWhole(activity.findViewById(R.id.lv_aready_food)));
        activity.findViewById(R.id.save_btn).performClick();

        final String lists = "http://api.diet-service.example/webapp/Dietrecordindex/lists";
        // The diet-record list is polled until it returns a result, because saving finishes after
        // the tap.
        TestSupport.waitUntil("the diet record", () -> BlePeer.ask(lists, new HashMap<String, String>()).has("result"));
        JSONObject item = BlePeer.ask(lists, new HashMap<String, String>()).getJSONObject("result")
                .getJSONArray("dietrecord").getJSONObject(0).getJSONArray("item").getJSONObject(0);
        // The first item of the first record must be 米饭 (id 101) with the scale's 250 g and its
        // 290 kcal, so weight and energy reach the record unchanged.
        assertEquals("101", item.getString("item_id"));
        assertEquals("250.0", item.getString("item_weight"));
        assertEquals("290", item.getString("item_calories"));
    }

    @Test
    public void chosenUnitIsSentToTheScaleAndTheWeightConverted() {
        NutritionMachineActivity scale = connectedScreen();
        // The same 250 g frame as the first test, so the conversion below starts from 250 g.
        BlePeer.notify(MAC, FFB2, BlePeer.bytes(0xAC, 0x05, 0x00, 0x09, 0xC4, 0x02, 0xCA, 0x99));
        shadowOf(Looper.getMainLooper()).idle();

        // The unit chooser is started for a result and then built from that same intent.
        NutritionMachineUnitAcitity.startActivity(scale);
        ShadowActivity.IntentForResult open = shadowOf(scale).getNextStartedActivityForResult();
        NutritionMachineUnitAcitity units = Robolectric.buildActivity(NutritionMachineUnitAcitity.class, open.intent).setup().get();
        ListView list = (ListView) units.findViewById(R.id.list_view);
        assertTrue(Screens.topToBottom(units.findViewById(R.id.tv_center), list));
        // each unit's tick stands beside its name, not above it
        assertEquals(0, list.getChildAt(0).findViewById(R.id.unit_tv).getTop());
        // Row 2 is lb: the choice is stored under "unit" and the chooser finishes with RESULT_OK.
        list.performItemClick(null, 2, 2);
        assertEquals("lb", SharedPreferencesUtil.queryValue("unit"));
        assertTrue(units.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(units).getResultCode());

        // No data comes back with RESULT_OK, so the written unit and the new fields must come from
        // what the chooser stored.
        shadowOf(scale).receiveResult(open.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        // set-unit command: AC 05 FE 06 <unit 2> 00 CC <sum>
        assertArrayEquals(BlePeer.bytes(0xAC, 0x05, 0xFE, 0x06, 0x02, 0x00, 0xCC, 0xD2), BlePeer.written(MAC));
        // 250 g = 8.82 oz = 0 lb 8.82 oz
        assertEquals("0", ((EditText) scale.findViewById(R.id.food_bl_weight1)).getText().toString());
        // One ounce is about 28.35 g, so 250 g is 8.818 oz, rounded to 8.82; that is under 16 oz,
        // so the lb field holds 0.
        assertEquals("8.82", ((EditText) scale.findViewById(R.id.food_bl_weight2)).getText().toString());
        // the grams field gives way to the lb and oz fields
        assertFalse(scale.findViewById(R.id.food_other_weight).isShown());
    }

    @Test
    public void ouncesTypedWithoutPoundsAreTaken() {
        // lb is stored before the screen is built, so it opens with the lb and oz fields.
        SharedPreferencesUtil.keepShared("unit", "lb");
        NutritionMachineActivity scale = Robolectric.buildActivity(NutritionMachineActivity.class).setup().get();
        // the lb field left empty, 0.5 typed in the oz field
        EditText ounces = (EditText) scale.findViewById(R.id.food_bl_weight2);
        // Characters are appended one by one so the field changes as with typing: "0", then "0.",
        // then "0.5".
        for (char key : "0.5".toCharArray()) {
            ounces.append(String.valueOf(key));
        }
        // A clickable return_zero shows that the typed ounces were taken as a weight while the lb
        // field stayed empty.
        assertTrue(scale.findViewById(R.id.return_zero).isClickable());
    }

    @Test
    public void anOrderPickedAfterTheFoodKindsFailedIsKept() throws Exception {
        // The food-kinds request is answered with HTTP 500, so the library opens without its
        // categories.
        Backend.get().on("/webapp/Foodmaterialindex/lists_ingredientcat", r -> Backend.reply(500, "busy"));
        final FoodDatabaseActivity foods = Robolectric.buildActivity(FoodDatabaseActivity.class).setup().get();
        // isshowProgress turning false marks the failed request as handled before the sort is
        // picked.
        TestSupport.waitUntil("the failed food kinds", () -> !foods.isshowProgress());
        foods.findViewById(R.id.ll_arrow).performClick();
        GridView orders = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.gv_num);
        ((ViewGroup) orders.getAdapter().getView(1, null, orders)).getChildAt(0).performClick();
        // tv_value shows the chosen order's name; 热量 means the pick took effect despite the failed
        // load.
        assertEquals("热量", ((TextView) foods.findViewById(R.id.tv_value)).getText().toString());
    }
}
