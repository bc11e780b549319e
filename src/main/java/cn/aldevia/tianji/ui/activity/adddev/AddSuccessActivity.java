/*
 * Shows the add-device success screen and, through its getSubscribeList override, turns the
 * server's subscription list into local devices. Its lifecycle hooks match the other add-device
 * screens: it joins the application's add-device list and registers an accept callback that
 * finishes it. getSubscribeList runs asynchronously, builds an Xlink device for each entry from a
 * JSON descriptor and, for each MAC that DeviceManage does not yet hold, stores, initialises and
 * connects it.
 */
package cn.aldevia.tianji.ui.activity.adddev;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.aldevia.tianji.R;
import cn.aldevia.tianji.TianjiApplication;
import cn.aldevia.tianji.module.bean.SubscribeDevice;
import cn.aldevia.tianji.module.device.Device;
import cn.aldevia.tianji.module.device.DeviceManage;
import cn.aldevia.tianji.module.http.HttpManage;
import cn.aldevia.tianji.ui.activity.base.BaseControlActivity;
import cn.aldevia.tianji.ui.activity.main.MainActivity;
import cn.aldevia.tianji.ui.view.dialog.CustomDialog;
import cn.aldevia.tianji.utils.LogUtil;
import cn.aldevia.tianji.utils.SharedPreferencesUtil;

import io.xlink.wifi.sdk.XDevice;
import io.xlink.wifi.sdk.XlinkAgent;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class AddSuccessActivity extends BaseControlActivity {
    TianjiApplication.Accept_callback accept_callback = new TianjiApplication.Accept_callback() {
        @Override
        public void accept() {
            finish();
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TianjiApplication.getInstance().add_AddDevActivitytoList(this);
        setContentView(R.layout.activity_add_success);
    }



    @Override
    protected void onResume() {
        TianjiApplication.getInstance().registerAccept_callbacks(accept_callback);
        TianjiApplication.getInstance().setCurContext(this);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        TianjiApplication.getInstance().unregisterAccept_callbacks(accept_callback);
        TianjiApplication.getInstance().remove_AddDevActivitytoList(this);
        super.onDestroy();
    }


    /**
     * The return button only closes this screen. bt_add_finish first asks the application to end
     * the add-device activities and then starts MainActivity. Ids without a case are ignored.
     */
    public void onClick(View view){
        switch (view.getId()){
            case R.id.add_dev1_return:
                finish();
                break;
            case R.id.bt_add_finish:
                TianjiApplication.getInstance().exit_AddDevActivities();
                Intent intent = new Intent(this,MainActivity.class);
                startActivity(intent);
                break;
        }
    }
    @Override
    public void getSubscribeList() {
        // The progress dialog is kept in the inherited dialog field. Both the error and the
        // success callbacks hide it as their first step.
        dialog = CustomDialog.createProgressDialog(AddSuccessActivity.this,"正在获取用户的设备信息");
        // The app id comes from shared preferences under APP_ID, and the second argument is passed
        // as 0.
        HttpManage.getInstance().getSubscribeList(SharedPreferencesUtil.queryIntValue("APP_ID"),0, new HttpManage.ResultCallback<List<SubscribeDevice>>() {
            @Override
            public void onError(Header[] headers, HttpManage.Error error) {
                dialog.hide();
            }

            @Override
            public void onSuccess(int code, List<SubscribeDevice> response) {
                dialog.hide();
                LogUtil.LogXlink("response" + response);
                // Entries are handled one at a time. The try block below covers building and
                // registering each device, so an exception there is printed and the loop moves on
                // to the remaining entries.
                for (int i = 0; i < response.size(); i++) {
                    SubscribeDevice subscribedev = response.get(i);
                    boolean is_online = subscribedev.isIs_online();
                    int mcuhardversion = subscribedev.getMcu_version();
                    subscribedev.getFirmware_version();
                    int mcufirmwareversion = subscribedev.getFirmware_version();
                    String mac = subscribedev.getMac();
                    String pid = subscribedev.getProduct_id();
                    int deviceid = subscribedev.getId();
                    int accessKey = subscribedev.getAccess_key();
                    // Build the device descriptor expected by XlinkAgent.JsonToDevice
                    JSONObject jsonObject= new JSONObject();
                    try {
                        // The descriptor is nested: an outer object with protocol 1 holds a device
                        // object with the MAC, id, version 2, MCU hardware and firmware versions,
                        // product id and access key, e.g. {protocol:1, device:{macAddress:…,
                        // deviceID:…, version:2, …}}.
                        jsonObject.put("protocol",1);
                        JSONObject js= new JSONObject();
                        js.put("macAddress",mac);
                        js.put("deviceID",deviceid);
                        js.put("version",2);
                        js.put("mcuHardVersion",mcuhardversion);
                        js.put("mucSoftVersion",mcufirmwareversion);
                        js.put("productID",pid);
                        js.put("accesskey",accessKey);
                        jsonObject.put("device",js);
                        XDevice xdevice = XlinkAgent.JsonToDevice(jsonObject);
                        Device dev = new Device(xdevice);
                        // The server's product id and online flag are set on the wrapper after
                        // conversion. setDeviceNameAndDrawable is then called with the device
                        // itself as its argument.
                        dev.setProductID(pid);
                        dev.setOnline(is_online);
                        dev.setDeviceNameAndDrawable(dev);
                        // Only a MAC that DeviceManage does not yet return is added. An already
                        // known device is not updated, initialised or connected again by this
                        // loop.
                        if(DeviceManage.getInstance().getDevice(dev.getMacAddress())==null) {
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
