/*
 * Shows charts for one device in a web view that loads a bundled local HTML page. The device is
 * looked up by the CUR_DeviceMAC extra, and if the extra or the device is missing the activity
 * finishes before any view setup. The device id and the quxian flag are placed in static fields on
 * XWebUtil before the page loads. onDestroy clears the flag again.
 */
package cn.aldevia.tianji.ui.activity.devcontrol.kettle;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.aldevia.tianji.R;
import cn.aldevia.tianji.TianjiApplication;
import cn.aldevia.tianji.module.device.Device;
import cn.aldevia.tianji.module.device.DeviceManage;
import cn.aldevia.tianji.ui.activity.base.BaseActivity;
import cn.aldevia.tianji.webview.XWebKit;
import cn.aldevia.tianji.webview.XWebUtil;

public class QuxianfenxiActivity extends BaseActivity {

    private TextView view_titlebar_centertext;
    private String mac;
    private Device device;
    private XWebKit web_quxian;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quxianfenxi);
        initData();
        // Without a device, initView would fail on getDeviceID, so the activity closes before
        // reaching it.
        if (device == null) {
            finish();
            return;
        }
        initView();
        TianjiApplication.getInstance().setCurContext(this);
    }

    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.view_titlebar_leftimage:
                finish();
                break;

            default:
                break;
        }
    }

    private void initData() {
        mac = this.getIntent().getStringExtra("CUR_DeviceMAC");
        if (mac != null) {
            device = DeviceManage.getInstance().getDevice(mac);
        }
    }

    private void initView() {
        view_titlebar_centertext = (TextView) findViewById(R.id.view_titlebar_centertext);
        view_titlebar_centertext.setText("图表分析");
        // Set before loadUrl so the statics already hold this device's id when the page loads.
        XWebUtil.quxian = true;
        XWebUtil.deviceid = device.getDeviceID();

        web_quxian = (XWebKit) findViewById(R.id.web_quxian);
        web_quxian.loadUrl("file:///android_asset/quxian/index.html");
    }

    @Override
    protected void onDestroy() {
        XWebUtil.quxian = false;
        super.onDestroy();
    }

}
