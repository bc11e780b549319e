/*
 * Shows the second add-device step for a Wi-Fi device. It displays an image for the product chosen
 * on the previous screen, offers a confirmation checkbox that gates the next button, and picks the
 * next screen from the current Wi-Fi state. The product comes from the global Constant.PRODUCTID,
 * which AddDev1Activity sets before starting this screen. Like the other add-device screens, it
 * joins the application's add-device list and finishes when its accept callback fires.
 */
package cn.aldevia.tianji3.ui.activity.adddev;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import cn.aldevia.tianji3.Constant;
import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.TianjiApplication;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.utils.CalculateEventUtils;

public class AddDev2Activity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    private Button next;
    private CheckBox checkBox;
    private ImageView iv_device_type;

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
        setContentView(R.layout.activity_add_dev2);

        checkBox = (CheckBox) findViewById(R.id.cb_arrow);
        iv_device_type= (ImageView) findViewById(R.id.iv_device_type);

        // Each fixed product id set by AddDev1Activity maps to one device image. An id that
        // matches none of them leaves the image from the layout in place.
        if ((Constant.PRODUCTID).equals("160fa2adcd1cb000160fa2adcd1cb001")){
            iv_device_type.setImageResource(R.mipmap.eq05_sixianghu);
        }else if ((Constant.PRODUCTID).equals("160fa2ad504e6000160fa2ad504e6001")){
            iv_device_type.setImageResource(R.mipmap.eq07_dianfangbao);
        }else if ((Constant.PRODUCTID).equals("1607d2af9faabe001607d2af9faabe01")){
            iv_device_type.setImageResource(R.mipmap.eq04_16a);
        }else if ((Constant.PRODUCTID).equals("160fa2ad4bf73800160fa2ad4bf73801")){
            iv_device_type.setImageResource(R.mipmap.eq03_geshuidun);
        }else if ((Constant.PRODUCTID).equals("160fa2ad504ed800160fa2ad504ed801")){
            iv_device_type.setImageResource(R.mipmap.eq02_yundunguo);
        }else if ((Constant.PRODUCTID).equals("1607d2afae93fc001607d2afae93fc01")){
            iv_device_type.setImageResource(R.mipmap.eq06_jiankangdachu);
        }else if ((Constant.PRODUCTID).equals("1607d2b1941650001607d2b194165001")){
            iv_device_type.setImageResource(R.mipmap.eq08_chuwugui);
        }

        // The next button becomes clickable only through this checkbox listener; until the box is
        // first toggled, the layout keeps it as an unticked box leaves it: not clickable.
        checkBox.setOnCheckedChangeListener(this);

        // Looked up after the listener is attached. Attaching does not fire the listener, so next
        // is assigned before onCheckedChanged can use it.
        next= (Button) findViewById(R.id.bt_light_ok);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TianjiApplication.getInstance().setCurContext(this);
        TianjiApplication.getInstance().registerAccept_callbacks(accept_callback);
        // Reports this screen's own event code with 1 here and with 2 in onPause.
        CalculateEventUtils.markAction(this, "006-03-05", 1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CalculateEventUtils.markAction(this, "006-03-05", 2);
    }

    @Override
    protected void onDestroy() {

        TianjiApplication.getInstance().unregisterAccept_callbacks(accept_callback);
        TianjiApplication.getInstance().remove_AddDevActivitytoList(this);
        super.onDestroy();
    }

    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.add_dev1_return://返回
                finish();
                break;
            case R.id.bt_reset:
                // Opens ResetDevActivity and leaves Constant.PRODUCTID unchanged, so the chosen
                // product carries over.
                intent = new Intent(this, ResetDevActivity.class);
                startActivity(intent);
                break;
            case R.id.bt_light_ok://亮灯
                CalculateEventUtils.markClick(this, "006-03-07");
                ConnectivityManager wifiManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                NetworkInfo.State state = wifiManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                        .getState();
                // Wi-Fi that is connected or still connecting leads to AddDev3Activity. Any other
                // state, such as disconnected, leads to AddFailActivity.
                if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {//Wifi连接上
                    intent = new Intent(this, AddDev3Activity.class);
                } else {
                    intent = new Intent(this, AddFailActivity.class);
                }
                startActivity(intent);
                break;
            default:
                break;
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Every toggle logs a click, then clickability and background are set together. Ticked
        // makes next clickable with login_button_bg, and unticked disables it with
        // cannot_login_button_bg.
        CalculateEventUtils.markClick(this,"006-03-06");
        if (isChecked){
            next.setClickable(isChecked);
            next.setBackgroundResource(R.drawable.login_button_bg);
        }else {
            next.setClickable(isChecked);
            next.setBackgroundResource(R.drawable.cannot_login_button_bg);
        }
    }

}
