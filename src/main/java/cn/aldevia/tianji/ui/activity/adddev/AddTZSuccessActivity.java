/*
 * Shows the success screen that BluetoothDeviceScanActivity opens after a device is bound, and
 * leads on to SetUserInfoActivity. Like the other add-device screens, it joins the application's
 * add-device list in onCreate and registers, on each resume, an accept callback that finishes it.
 * Both are undone in onDestroy.
 */
package cn.aldevia.tianji.ui.activity.adddev;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.aldevia.tianji.R;
import cn.aldevia.tianji.TianjiApplication;
import cn.aldevia.tianji.ui.activity.base.BaseControlActivity;

public class AddTZSuccessActivity extends BaseControlActivity {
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
        setContentView(R.layout.activity_add_tz_success);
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

    public void onClick(View view){
        switch (view.getId()){
            case R.id.add_dev1_return:
                finish();
                break;
            case R.id.bt_add_finish:
                // The finish button opens SetUserInfoActivity without finishing this screen, so
                // this screen stays on the back stack beneath it.
                Intent intent = new Intent(this,SetUserInfoActivity.class);
                startActivity(intent);
                break;
        }
    }
}
