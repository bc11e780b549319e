/*
 * Shows the add-device success screen and, in getSubscribeList, loads the user's subscribed
 * devices from the HTTP service and connects to those not yet known locally. Like the other flow
 * screens, it joins the application's add-device list on create, leaves it on destroy, and
 * finishes when the application calls the accept callback. The finish button closes the flow
 * screens, opens MainActivity and posts an EventBus event for subscribers.
 */
package cn.aldevia.tianji3.ui.activity.adddev;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.TianjiApplication;
import cn.aldevia.tianji3.bean.FirstEvent;
import cn.aldevia.tianji3.module.bean.SubscribeDevice;
import cn.aldevia.tianji3.module.device.Device;
import cn.aldevia.tianji3.module.device.DeviceManage;
import cn.aldevia.tianji3.module.http.HttpManage;
import cn.aldevia.tianji3.ui.activity.base.BaseControlActivity;
import cn.aldevia.tianji3.ui.activity.main.MainActivity;
import cn.aldevia.tianji3.ui.view.dialog.CustomDialog;
import cn.aldevia.tianji3.utils.CalculateEventUtils;
import cn.aldevia.tianji3.utils.LogUtil;
import cn.aldevia.tianji3.utils.SharedPreferencesUtil;

import io.xlink.wifi.sdk.XDevice;
import io.xlink.wifi.sdk.XlinkAgent;

import java.util.List;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class AddSuccessActivity extends BaseControlActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 所有添加设备的activity都加入到一个界面集合中，用于在最后全部关闭
        TianjiApplication.getInstance().add_AddDevActivitytoList(AddSuccessActivity.this);
        setContentView(R.layout.activity_add_success);
        // The return button is hidden, so the visible way forward is the finish button.
        findViewById(R.id.add_dev1_return).setVisibility(View.INVISIBLE);
    }


    @Override
    protected void onResume() {
        super.onResume();
        CalculateEventUtils.markAction(this, "006-03-11", 1);
        TianjiApplication.getInstance().registerAccept_callbacks(accept_callback);
        TianjiApplication.getInstance().setCurContext(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CalculateEventUtils.markAction(this, "006-03-11", 2);
    }

    @Override
    protected void onDestroy() {
        TianjiApplication.getInstance().unregisterAccept_callbacks(accept_callback);
        /** 将这个界面从界面集合中移除  */
        TianjiApplication.getInstance().remove_AddDevActivitytoList(AddSuccessActivity.this);

        super.onDestroy();
    }

    TianjiApplication.Accept_callback accept_callback = new TianjiApplication.Accept_callback() {

        @Override
        public void accept() {
            finish();
        }
    };

    public void onClick(View view){
        switch (view.getId()){
            case R.id.add_dev1_return:
                finish();
                break;
            case R.id.bt_add_finish:
                CalculateEventUtils.markClick(this, "006-03-12");
                // The flow screens are closed through the application's list before MainActivity
                // starts. The FirstEvent tagged "addDriver" is posted after the start request.
                TianjiApplication.getInstance().exit_AddDevActivities();
                Intent interlayer = new Intent(this, MainActivity.class);
                startActivity(interlayer);
                EventBus.getDefault().post(new FirstEvent("addDriver"));
                break;
            default:
                break;
        }
    }

    @Override
    public void getSubscribeList() {
        // A progress dialog covers the request and is hidden on both error and success; on error
        // nothing else happens.
        dialog = CustomDialog.createProgressDialog(this, "正在获取用户的设备信息");
        HttpManage.getInstance().getSubscribeList(SharedPreferencesUtil.queryIntValue("APP_ID"), 0, new HttpManage.ResultCallback<List<SubscribeDevice>>() {

            @Override
            public void onError(Header[] headers, HttpManage.Error e) {
                dialog.hide();

            }

            @Override
            public void onSuccess(int statusCode, List<SubscribeDevice> response) {
                dialog.hide();
                LogUtil.LogXlink("response" + response);
                // Each subscription is rebuilt into the JSON shape that XlinkAgent.JsonToDevice
                // reads. The top level holds protocol 1, and a device object carries the MAC, id,
                // version 2, MCU versions, product id and access key under the keys written below.
                for (int i = 0; i < response.size(); i++) {
                    SubscribeDevice subscribeDevice = response.get(i);
                    subscribeDevice.isIs_online();
                    int mcuhardversion = subscribeDevice.getMcu_version();
                    int mcufirmwareversion = subscribeDevice.getFirmware_version();
                    String mac = subscribeDevice.getMac();
                    String pid = subscribeDevice.getProduct_id();
                    int deviceid = subscribeDevice.getId();
                    int accessKey = subscribeDevice.getAccess_key();
                    JSONObject json = new JSONObject();
                    try {
                        json.put("protocol", 1);
                        JSONObject deviceJson = new JSONObject();
                        deviceJson.put("macAddress", mac);
                        deviceJson.put("deviceID", deviceid);
                        deviceJson.put("version", 2);
                        deviceJson.put("mcuHardVersion", mcuhardversion);
                        deviceJson.put("mucSoftVersion", mcufirmwareversion);
                        deviceJson.put("productID", pid);
                        deviceJson.put("accesskey", accessKey);
                        json.put("device", deviceJson);
                        // The version byte is set again on the XDevice. The Device wrapper then
                        // gets the product id, the access key, and its name and image.
                        XDevice xdevice = XlinkAgent.JsonToDevice(json);
                        xdevice.setVersion((byte) 2);
                        Device dev = new Device(xdevice);
                        dev.setProductID(pid);
                        dev.setAccessKey(accessKey);
                        dev.setDeviceNameAndDrawable(dev);
                        /**初始化这个设备*/
                        if (DeviceManage.getInstance().getDevice(dev.getMacAddress()) == null) {
                            DeviceManage.getInstance().updateDevice(dev);
                            XlinkAgent.getInstance().initDevice(dev.getXDevice());
                            connectDevice(dev);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
