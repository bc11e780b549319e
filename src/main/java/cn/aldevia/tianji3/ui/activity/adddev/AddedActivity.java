/*
 * Tells the user the device has already been added, showing an image and an unsubscribe hint
 * chosen from Constant.PRODUCTID. It extends plain Activity and never joins the application's
 * add-device list. Even so, its OK button, title-bar image and back key each close every screen in
 * that list and then this one.
 */
package cn.aldevia.tianji3.ui.activity.adddev;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.aldevia.tianji3.Constant;
import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.TianjiApplication;

public class AddedActivity extends Activity implements View.OnClickListener {

    private TextView view_titlebar_centertext;
    private TextView tv_unsubscribe_tips;
    private ImageView iv_device_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_added);
        View view = findViewById(R.id.relative_topbar);
        view.setVisibility(View.VISIBLE);
        view_titlebar_centertext = (TextView) findViewById(R.id.view_titlebar_centertext);
        tv_unsubscribe_tips = (TextView) findViewById(R.id.tv_unsubscribe_tips);
        iv_device_type = (ImageView) findViewById(R.id.iv_device_type);

        // Button labels substituted into the unsubscribe_help2 string. The first is the default,
        // and some product ids replace it with another label.
        String btnText1 = "【功能/取消】";
        String btnText2 = "【功能/选择】";
        String btnText3 = "【开始/取消】";
        String btnText4 = "【开关】";
        String btnText5 = "【+】号";

        tv_unsubscribe_tips.setText(getString(R.string.unsubscribe_help2, btnText1));
        // Product ids that match no branch keep the default hint and the image set in the layout.
        if (Constant.PRODUCTID.equals("160fa2adcd1cb000160fa2adcd1cb001")) {
            iv_device_type.setImageResource(R.mipmap.devcontrol_kettle_image);
            tv_unsubscribe_tips.setText(getString(R.string.unsubscribe_help2, btnText3));
        } else if (Constant.PRODUCTID.equals("160fa2ad504e6000160fa2ad504e6001")) {
            tv_unsubscribe_tips.setText(getString(R.string.unsubscribe_help2, btnText2));
            iv_device_type.setImageResource(R.mipmap.devcontrol_cooker_image);
        } else if (Constant.PRODUCTID.equals("1607d2af9faabe001607d2af9faabe01")) {
            iv_device_type.setImageResource(R.mipmap.devcontrol_outwaterv2_image);
        } else if (Constant.PRODUCTID.equals("160fa2ad4bf73800160fa2ad4bf73801")) {
            iv_device_type.setImageResource(R.mipmap.devcontrol_outwater_image);
        } else if (Constant.PRODUCTID.equals("160fa2ad504ed800160fa2ad504ed801")) {
            iv_device_type.setImageResource(R.mipmap.devcontrol_yunguo_image);
        } else if (Constant.PRODUCTID.equals("1607d2b1941650001607d2b194165001")) {
            tv_unsubscribe_tips.setText(getString(R.string.unsubscribe_help2, btnText5));
            iv_device_type.setImageResource(R.mipmap.devcontrol_locker);
        } else if (Constant.PRODUCTID.equals("1607d2afae93fc001607d2afae93fc01")) {
            tv_unsubscribe_tips.setText(getString(R.string.unsubscribe_help2, btnText4));
            iv_device_type.setImageResource(R.mipmap.devcontrol_cooking_pot);
        }

        view_titlebar_centertext.setText("添加设备");
        Button btn = (Button) findViewById(R.id.bt_light_ok);
        btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_light_ok:
            // Both views close the add-device flow screens first and then finish this activity.
            case R.id.view_titlebar_leftimage:
                TianjiApplication.getInstance().exit_AddDevActivities();
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        /**点击返回键，关闭添加设备流程的所有界面*/
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            TianjiApplication.getInstance().exit_AddDevActivities();
            finish();
            return false;
        }
        return false;
    }
}
