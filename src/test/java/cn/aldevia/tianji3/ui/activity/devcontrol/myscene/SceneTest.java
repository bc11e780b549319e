package cn.aldevia.tianji3.ui.activity.devcontrol.myscene;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.aldevia.tianji3.Constant;
import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.Screens;
import cn.aldevia.tianji3.SignedInPhone;
import cn.aldevia.tianji3.TestSupport;
import cn.aldevia.tianji3.ui.activity.devcontrol.Appliance;
import cn.aldevia.tianji3.ui.activity.main.DeviceListActivity;
import cn.aldevia.tianji3.ui.view.wheelview.MyWheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.Backend;

import static cn.aldevia.tianji3.ui.activity.devcontrol.Appliance.click;
import static cn.aldevia.tianji3.ui.activity.devcontrol.Appliance.clickInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My scenes. The account has an IH rice cooker (a device that takes scene tasks, equipment 3
 * of the cloud recipes); a scene is made of a cloud-recipe task on it, a one-minute pause and a
 * second task on it.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneTest {

    private Appliance cooker;

    private void signedInWithCooker(String phone, String mac) throws Exception {
        cooker = Appliance.bound(phone, Constant.Cooker_PRODUCTID, mac);
        DeviceListActivity devices = cooker.startApp();
        // once the cloud has answered that the cooker has no name of its own, the list shows it
        // under its default name, which the app keeps as the device's name (the name its tasks carry)
        TestSupport.settle();
        assertTrue(Screens.shows(devices, "云智能IH电饭煲"));
        // the device list stays behind; its picture carousel stops once off screen
        devices.getWindowManager().removeViewImmediate(devices.getWindow().getDecorView());
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    private static void tapRow(ListView list, int row) throws Exception {
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        Screens.settle(100);
    }

    private static void nameScene(AddOrEditSceneActivity editor, String name) throws Exception {
        click(editor, R.id.layout_scene_name);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.view_dialog_edittext_view)).setText(name);
        clickInDialog(R.id.view_dialog_edittext_button_right);
    }

    /** The "+" under the tasks. */
    private static void tapAdd(AddOrEditSceneActivity editor) throws Exception {
        Screens.settle(100);
        View add = editor.findViewById(R.id.iv_add);
        assertTrue("no add button", add != null);
        add.performClick();
        Screens.settle(100);
    }

    /** Adds the cooker's tofu-soup cloud recipe: device list, its action, the recipe list. */
    private static void addCookerTask(AddOrEditSceneActivity editor) throws Exception {
        tapAdd(editor);
        clickInDialog(R.id.tv_add_device);
        AddDeviceMissionActivity devices = Appliance.next(AddDeviceMissionActivity.class);
        ListView list = (ListView) devices.findViewById(R.id.lv_device);
        assertEquals(1, list.getAdapter().getCount());
        tapRow(list, 0);
        ListView actions = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv);
        tapRow(actions, 0);
        CloudMenuActivity menu = Appliance.next(CloudMenuActivity.class);
        ListView recipes = (ListView) menu.findViewById(R.id.lv_menu);
        TestSupport.waitUntil("the cooker's cloud recipes", () -> Screens.shows(menu, "豆腐汤"));
        assertTrue(Screens.shows(menu, "豆腐汤 | 清淡鲜美的家常汤"));
        tapRow(recipes, 0);
        // the recipe goes to the editor, which the app brings back to the front
        Screens.nextStarted(1);
    }

    private static void addPause(AddOrEditSceneActivity editor, int minutes) throws Exception {
        tapAdd(editor);
        clickInDialog(R.id.tv_add_time_space);
        AddTimeMissionActivity pause = Appliance.next(AddTimeMissionActivity.class);
        ((MyWheelView) pause.findViewById(R.id.wheel_min)).setCurrentItem(minutes);
        click(pause, R.id.tv_save);
        assertTrue(pause.isFinishing());
        shadowOf(editor).receiveResult(pause.getIntent(), shadowOf(pause).getResultCode(), shadowOf(pause).getResultIntent());
        Screens.settle(100);
    }

    /** Makes the scene in the editor: its name, a cooker task, a one-minute pause, a cooker task; saves it. */
    private static void makeScene(AddOrEditSceneActivity editor, String name) throws Exception {
        nameScene(editor, name);
        addCookerTask(editor);
        addPause(editor, 1);
        addCookerTask(editor);
        assertTrue(Screens.shows(editor, "间隔0小时1分钟"));
        click(editor, R.id.tv_save);
        TestSupport.waitUntil("the scene saved", editor::isFinishing);
    }

    private static MySceneActivity openList() throws Exception {
        MySceneActivity list = start(MySceneActivity.class, intent(MySceneActivity.class));
        Screens.settle(500);
        return list;
    }

    /** Opens the scene in the list's first row. */
    private static MySceneDetailActivity openFirst(MySceneActivity list) throws Exception {
        ListView scenes = (ListView) list.findViewById(R.id.lv_my_scene);
        TestSupport.waitUntil("a scene listed", () -> scenes.getAdapter().getCount() > 0);
        tapRow(scenes, 0);
        MySceneDetailActivity detail = Appliance.next(MySceneDetailActivity.class);
        TestSupport.waitUntil("the scene's tasks", () -> Screens.shows(detail, "云菜谱:豆腐汤"));
        return detail;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Runs the scene until its first task has run; the second waits behind the pause. */
    private static void run(MySceneDetailActivity detail) throws Exception {
        assertEquals("执行场景", text(detail, R.id.tv_action_or_stop));
        click(detail, R.id.tv_action_or_stop);
        assertEquals("停止", text(detail, R.id.tv_action_or_stop));
        TestSupport.waitUntil("the first task run", () -> Screens.shows(detail, "已执行"));
    }

    private static void stop(MySceneDetailActivity detail) throws Exception {
        click(detail, R.id.tv_action_or_stop);
        clickInDialog(R.id.normal_dialog_yes);
        TestSupport.waitUntil("the run stopped", () -> "执行场景".equals(text(detail, R.id.tv_action_or_stop)));
    }

    /** The scenes are listed with their devices. */
    @Test
    public void scenesAreListed() throws Exception {
        signedInWithCooker("13800138591", "ACCF23B7C591");
        MySceneActivity list = openList();
        assertEquals(0, ((ListView) list.findViewById(R.id.lv_my_scene)).getAdapter().getCount());
        assertEquals(View.VISIBLE, list.findViewById(R.id.layout_no_scene).getVisibility());

        makeScene(start(AddOrEditSceneActivity.class, intent(AddOrEditSceneActivity.class)), "早餐粥");
        MySceneActivity again = openList();
        TestSupport.waitUntil("the scene listed", () -> Screens.shows(again, "早餐粥 | 1"));
        assertEquals(View.GONE, again.findViewById(R.id.layout_no_scene).getVisibility());
        assertFalse(Screens.read(openFirst(again)).contains("- "));
    }

    /** A scene runs task by task and stops; the detail shows each device task's state. */
    @Test
    public void sceneRunsAndStops() throws Exception {
        signedInWithCooker("13800138592", "ACCF23B7C592");
        makeScene(start(AddOrEditSceneActivity.class, intent(AddOrEditSceneActivity.class)), "晚饭");
        MySceneDetailActivity detail = openFirst(openList());
        assertTrue(Screens.shows(detail, "间隔0小时1分钟"));
        assertFalse(Screens.shows(detail, "已执行"));

        run(detail);
        // the second task is still a minute away
        assertTrue(Screens.shows(detail, "等待执行"));
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.tv_right).getVisibility());

        stop(detail);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_right).getVisibility());
    }

    /** A task on a device the cloud has offline fails. */
    @Test
    public void offlineDeviceTaskFails() throws Exception {
        signedInWithCooker("13800138593", "ACCF23B7C593");
        makeScene(start(AddOrEditSceneActivity.class, intent(AddOrEditSceneActivity.class)), "午饭");
        cooker.cloud.online = false;
        MySceneDetailActivity detail = openFirst(openList());
        click(detail, R.id.tv_action_or_stop);
        TestSupport.waitUntil("the task failed", () -> Screens.shows(detail, "设备离线"));
    }

    /** A scene with a device task and a pause is made from the list, edited, then deleted. */
    @Test
    public void sceneIsCreatedEditedAndDeleted() throws Exception {
        signedInWithCooker("13800138594", "ACCF23B7C594");
        MySceneActivity list = openList();
        click(list, R.id.tv_add_scene);
        AddOrEditSceneActivity editor = Appliance.next(AddOrEditSceneActivity.class);
        assertEquals("添加场景", text(editor, R.id.tv_center));
        makeScene(editor, "早餐粥");

        MySceneDetailActivity detail = openFirst(openList());
        assertEquals("早餐粥", text(detail, R.id.tv_center));
        click(detail, R.id.tv_right);
        AddOrEditSceneActivity edit = Appliance.next(AddOrEditSceneActivity.class);
        assertEquals("编辑场景", text(edit, R.id.tv_center));
        assertTrue(Screens.shows(edit, "间隔0小时1分钟"));
        nameScene(edit, "周末早餐");
        // drop the pause (the second task)
        Screens.settle(100);
        android.support.v7.widget.RecyclerView rv = (android.support.v7.widget.RecyclerView) edit.findViewById(R.id.rv);
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_delete).performClick();
        clickInDialog(R.id.normal_dialog_yes);
        click(edit, R.id.tv_save);
        TestSupport.waitUntil("the scene changed", () -> "周末早餐".equals(text(detail, R.id.tv_center)));
        assertFalse(Screens.shows(detail, "间隔"));

        click(detail, R.id.tv_right);
        AddOrEditSceneActivity delete = Appliance.next(AddOrEditSceneActivity.class);
        click(delete, R.id.iv_right);
        clickInDialog(R.id.normal_dialog_yes);
        MySceneActivity after = Appliance.next(MySceneActivity.class);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        TestSupport.waitUntil("no scene left", () -> after.findViewById(R.id.layout_no_scene).getVisibility() == View.VISIBLE);
    }

    /** A scene of pauses only is not saved. */
    @Test
    public void sceneWithoutDeviceTaskIsRefused() throws Exception {
        signedInWithCooker("13800138595", "ACCF23B7C595");
        AddOrEditSceneActivity editor = start(AddOrEditSceneActivity.class, intent(AddOrEditSceneActivity.class));
        nameScene(editor, "");
        click(editor, R.id.tv_save);
        assertEquals("请输入场景名称", ShadowToast.getTextOfLatestToast());
        nameScene(editor, "空场景");
        addPause(editor, 2);
        click(editor, R.id.tv_save);
        assertEquals("请添加设备任务", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
    }

    /** A device that takes no tasks is left out of the pick, and stays in the app's device list. */
    @Test
    public void lockerStaysListedAfterTheDevicePick() throws Exception {
        signedInWithCooker("13800138597", "ACCF23B7C597");
        SignedInPhone.bind(cooker.account, Constant.Locker_PRODUCTID, "ACCF23B7D597");
        cooker.app.get().getSubscribeList();
        ListView listed = (ListView) cooker.app.get().findViewById(R.id.dev_listview);
        TestSupport.waitUntil("the locker listed", () -> Screens.read(listed).toString().contains("智能厨物柜"));

        AddOrEditSceneActivity editor = start(AddOrEditSceneActivity.class, intent(AddOrEditSceneActivity.class));
        tapAdd(editor);
        clickInDialog(R.id.tv_add_device);
        AddDeviceMissionActivity pick = Appliance.next(AddDeviceMissionActivity.class);
        assertEquals(1, ((ListView) pick.findViewById(R.id.lv_device)).getAdapter().getCount());

        DeviceListActivity.mHandler.sendEmptyMessage(DeviceListActivity.UPDATE);
        Screens.settle(100);
        assertTrue(Screens.read(listed).toString().contains("智能厨物柜"));
    }

    /** A run shows in the action record, with what each device task did. */
    @Test
    public void runShowsInActionRecord() throws Exception {
        signedInWithCooker("13800138596", "ACCF23B7C596");
        makeScene(start(AddOrEditSceneActivity.class, intent(AddOrEditSceneActivity.class)), "早餐粥");
        MySceneActivity list = openList();
        MySceneDetailActivity detail = openFirst(list);
        run(detail);
        stop(detail);

        click(list, R.id.tv_right);
        ActionRecordActivity records = Appliance.next(ActionRecordActivity.class);
        TestSupport.waitUntil("the run listed", () -> Screens.shows(records, "早餐粥"));
        tapRow((ListView) records.findViewById(R.id.lv_action_record), 0);
        ActionRecordDetailActivity run = Appliance.next(ActionRecordDetailActivity.class);
        TestSupport.waitUntil("the run's tasks", () -> Screens.shows(run, "云菜谱:豆腐汤 | 已执行 | 云智能IH电饭煲")
                && Screens.shows(run, "云菜谱:豆腐汤 | 未执行 | 云智能IH电饭煲 | --:--"));
    }

    /** A cooking-pot cloud recipe that comes without its code still becomes a task. */
    @Test
    public void cookingPotRecipeWithoutCodeIsAdded() throws Exception {
        Appliance.bound("13800138598", Constant.Cooking_POT_PRODUCTID, "ACCF23B7C598");
        AddOrEditSceneActivity editor = start(AddOrEditSceneActivity.class, intent(AddOrEditSceneActivity.class));
        Backend.get().on("/webapp/cook/index", r -> "{\"status\":1,\"message\":\"成功\",\"total_num\":1,\"result\":[{"
                + "\"cook_id\":503,\"name\":\"红薯粥\",\"abstract\":\"香甜软糯的粗粮粥\",\"image_id_cover\":\"\","
                + "\"is_yun\":1,\"like_number\":10,\"reading_number\":100,\"tag_id\":\"3\"}]}");
        CloudMenuActivity menu = start(CloudMenuActivity.class, intent(CloudMenuActivity.class)
                .putExtra("equipment", 1).putExtra("device_name", "云炖锅")
                .putExtra("product_id", Constant.Cooking_POT_PRODUCTID));
        TestSupport.waitUntil("the cooking pot's cloud recipes", () -> Screens.shows(menu, "红薯粥"));
        tapRow((ListView) menu.findViewById(R.id.lv_menu), 0);
        assertTrue(Screens.shows(editor, "云菜谱:红薯粥"));
    }
}
