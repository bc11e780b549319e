/*
 * Lists the user's devices whose type supports scene tasks and, once a device is picked, offers a
 * one-entry action dialog whose choice opens the cloud recipe screen for that device. onCreate
 * filters the device list before initView hands it to the adapter. onItemClick stores the tapped
 * device's name, id, product id and equipment code in fields, and onItemChoose copies those fields
 * into the intent extras, so they describe the last tapped device.
 */
package cn.aldevia.tianji3.ui.activity.devcontrol.myscene;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.module.device.Device;
import cn.aldevia.tianji3.module.device.DeviceManage;
import cn.aldevia.tianji3.protocol.yunguodevice.DeviceUtil;
import cn.aldevia.tianji3.ui.adapter.AddDeviceMissionAdapter;
import cn.aldevia.tianji3.ui.view.dialog.SelectActionDialog;
import cn.aldevia.tianji3.utils.CalculateEventUtils;
import cn.aldevia.tianji3.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class AddDeviceMissionActivity extends AppCompatActivity implements View.OnClickListener, AdapterView
        .OnItemClickListener, SelectActionDialog.OnItemChooseListener {
    public static final int REQ_CLOUD_MENU = 0x406;
    public static final int RES_MENU_SUC = 0x407;
    @Bind(R.id.iv_left)
    ImageView ivLeft;
    @Bind(R.id.tv_center)
    TextView tvCenter;
    @Bind(R.id.lv_device)
    ListView lvDevice;
    @Bind(R.id.tv_no_support_device)
    TextView tvNoSupportDevice;
    private AddDeviceMissionAdapter adapter;
    private List<Device> devices = new ArrayList<>();
    private SelectActionDialog selectActionDialog;
    private String deviceName;
    private int deviceId;
    private String productId;
    /**
     * Equipment code sent to the recipe screen. onItemClick sets it from the device type, and for
     * a type outside the switch it keeps its previous value, initially 0.
     */
    private int equipment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device_mission);
        ButterKnife.bind(this);

        //只保留支持添加任务的设备类型
        devices = DeviceManage.getInstance().getDevices();
        // Removing an item shifts the later items left, so i is stepped back to recheck the same
        // index; for types [48, 7, 9, 56], index 1 drops 7, index 1 then drops 9, and 56 is kept
        // at index 1.
        for (int i = 0; i < devices.size(); i++) {
            int type = devices.get(i).getDeviceType();
            LogUtil.i_test("" + devices.size() + devices.get(i).getDeviceName() + (type == 56));
            if (type != 48 && type != 56 && type != 49 && type != 50 && type != 51 && type != 57) {
                devices.remove(i);
                i--;
            }
        }
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        CalculateEventUtils.markAction(this, "006-04-08", 1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CalculateEventUtils.markAction(this, "006-04-08", 2);
    }

    private void initView() {
        tvCenter.setText(R.string.add_dev);
        ivLeft.setOnClickListener(this);
        adapter = new AddDeviceMissionAdapter(this);
        adapter.setData(devices);
        // When every device is filtered out, the list shows the no-supported-device text in its
        // place.
        lvDevice.setEmptyView(tvNoSupportDevice);
        lvDevice.setAdapter(adapter);
        lvDevice.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CalculateEventUtils.markClick(this, "006-04-09");
        // position maps straight into the filtered list, the same list that was given to the
        // adapter.
        Device device = devices.get(position);
        deviceName = device.getDeviceName();
        deviceId = device.getDeviceID();
        productId = device.getProductID();
        switch (device.getDeviceType()) {
            case DeviceUtil.DEVICETYPE_outwater:
                equipment = 5;
                break;
            case DeviceUtil.DEVICETYPE_cooker:
                equipment = 3;
                break;
            case DeviceUtil.DEVICETYPE_yunguo:
                equipment = 4;
                break;
            case DeviceUtil.DEVICETYPE_kettle:
                equipment = 2;
                break;
            case DeviceUtil.DEVICETYPE_outwaterv2:
                equipment = 6;
                break;
            case DeviceUtil.DEVICETYPE_cooking_pot:
                equipment = 1;
                break;
            default:
                break;
        }
        // The dialog is built once with its single option and reused for later taps.
        if (selectActionDialog == null) {
            List<String> list = new ArrayList<>();
            list.add("云菜谱");
            selectActionDialog = new SelectActionDialog(this, list);
            selectActionDialog.setOnItemChooseListener(this);
        }
        selectActionDialog.show();
    }

    @Override
    public void onItemChoose(AdapterView<?> parent, View view, int position) {
        CalculateEventUtils.markClick(this, "006-04-10");
        Intent intent = new Intent(this, CloudMenuActivity.class);
        //装备ID
        intent.putExtra("equipment", equipment);
        intent.putExtra("device_name", deviceName);
        intent.putExtra("product_id", productId);
        intent.putExtra("device_id", deviceId);
        startActivity(intent);
        // The dialog is dismissed after the recipe screen is started, so returning here shows the
        // device list without it.
        selectActionDialog.dismiss();
    }

}
