/*
 * Shows the screen for a device that was already configured, choosing the device picture from the
 * product picked earlier in CategoryActivity through the static Constant.PRODUCTID. Unlike the
 * other add-device screens, it extends Activity directly and neither joins the add-device list nor
 * registers an accept callback. Leaving it, by the title-bar left image or the back key, asks the
 * application to exit the add-device activities before this screen finishes.
 */
package cn.aldevia.tianji.ui.activity.adddev;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.aldevia.tianji.Constant;
import cn.aldevia.tianji.R;
import cn.aldevia.tianji.TianjiApplication;

public class AddedActivity extends Activity {
    private TextView view_titlebar_centertext;
    private ImageView iv_device_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_added);
        view_titlebar_centertext = (TextView) findViewById(R.id.view_titlebar_centertext);
        iv_device_type= (ImageView) findViewById(R.id.iv_device_type);
        // A product id that matches none of the four known ones leaves the image view at its
        // layout default.
        if(Constant.PRODUCTID.equals(Constant.Kettle_PRODUCTID)){
            iv_device_type.setImageResource(R.mipmap.devcontrol_kettle_image);
        }else if(Constant.PRODUCTID.equals(Constant.Cooker_PRODUCTID)){
            iv_device_type.setImageResource(R.mipmap.devcontrol_cooker_image);
        }else if(Constant.PRODUCTID.equals(Constant.OutWater_PRODUCTID)){
            iv_device_type.setImageResource(R.mipmap.devcontrol_outwater_image);
        }else if(Constant.PRODUCTID.equals(Constant.Yun_PRODUCTID)){
            iv_device_type.setImageResource(R.mipmap.devcontrol_yunguo_image);
        }
        view_titlebar_centertext.setText("重复配置");

    }
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_titlebar_leftimage:
                TianjiApplication.getInstance().exit_AddDevActivities();
                finish();
                break;
        }


    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key, including back after the screen has been finished, so no
        // key is reported as consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            TianjiApplication.getInstance().exit_AddDevActivities();
            finish();
        }
        return false;

    }
}
