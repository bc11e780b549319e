/*
 * Bottom sheet listing devices through a SimpleAdapter backed by a list of maps. setDatas rebuilds
 * that list from Device objects and notifies the adapter. The caller's item-click listener
 * receives positions in the same order as the list passed in.
 */
package cn.aldevia.tianji3.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.module.device.Device;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DeviceBindDialog extends Dialog {

    private ListView lv_display;
    /**
     * Map keys shared with the adapter's from-array; KEY_WIFI_STATUS is private because only
     * setDatas fills it.
     */
    public static final String KEY_ICON = "KEY_ICON";
    public static final String KEY_TITLE = "KEY_TITLE";
    public static final String KEY_VALUE = "KEY_VALUE";
    public static final String KEY_PARAM_1 = "KEY_PARAM_1";
    private static final String KEY_WIFI_STATUS = "KEY_WIFI_STATUS";

    private SimpleAdapter listAdapter;

    /**
     * The same list object is handed to the adapter, so it is changed in place with clear and add;
     * reassigning it would leave the adapter showing the old list.
     */
    private ArrayList<Map<String, Object>> list_data = new ArrayList<Map<String, Object>>();
    private Context mContext;

    public DeviceBindDialog(Context context) {
        super(context, R.style.notitleDialogstyle);
        mContext = context;
        initDialog();

        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.BOTTOM;
        window.setAttributes(attributes);
        // The enter and exit animation comes from R.style.dialogstyle, applied on top of the
        // full-width, content-height, bottom-gravity window.
        window.setWindowAnimations(R.style.dialogstyle);
    }

    public DeviceBindDialog(Context context, int theme) {
        super(context, theme);
    }

    protected DeviceBindDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private void initDialog() {
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.view_dialog_devices, null);
        lv_display = (ListView) mView.findViewById(R.id.lv_display);
        list_data.clear();

        // The key array and the view-id array pair by position: icon, name, status text, param
        // text and the status icon go to the five item views in that order.
        listAdapter = new SimpleAdapter(mContext, list_data, R.layout.view_devices_item, new String[]{KEY_ICON, KEY_TITLE, KEY_VALUE, KEY_PARAM_1, KEY_WIFI_STATUS}, new int[]{R.id.view_devices_item_image,
                R.id.view_device_name, R.id.tv_device_workstate, R.id.view_device_state, R.id.view_devices_item_line});
        lv_display.setAdapter(listAdapter);
        super.setContentView(mView);
    }

    public void setDatas(ArrayList<Device> arrayList) {
        list_data.clear();

        // An empty list leaves the list view with no rows.
        for (Device device : arrayList) {
            Map<String, Object> map = new HashMap<>();
            map.put(KEY_ICON, device.getDrawableId());
            map.put(KEY_TITLE, device.getDeviceName());

            // Online devices show their status name, while offline ones get a fixed offline text
            // instead, plus the offline icon and offline param text on the next two lines.
            map.put(KEY_VALUE,device.isOnline()?device.getDeviceStatusName():"离线");
            map.put(KEY_WIFI_STATUS,device.isOnline()?R.mipmap.icon_device_online:R.mipmap.icon_device_offline);
            map.put(KEY_PARAM_1,device.isOnline()?"设备在线":"设备离线");
            list_data.add(map);
        }

        // Needed because list_data was changed directly; without it the ListView keeps showing the
        // old rows.
        listAdapter.notifyDataSetChanged();
    }

    public void setOnListItemClickLis(AdapterView.OnItemClickListener lisen) {
        // The position in the callback indexes the list last passed to setDatas.
        lv_display.setOnItemClickListener(lisen);
    }
}
