/*
 * Shows the add-device failure screen and closes it on a button tap or when the application fires
 * its accept callback. The activity joins the application's add-device list in onCreate and leaves
 * it in onDestroy. The callback is registered on each resume and unregistered only in onDestroy,
 * so it stays registered while the activity sits paused in the background.
 */
package cn.aldevia.tianji.ui.activity.adddev;

import android.os.Bundle;
import android.view.View;

import cn.aldevia.tianji.R;
import cn.aldevia.tianji.TianjiApplication;
import cn.aldevia.tianji.ui.activity.base.BaseActivity;

public class AddFailActivity extends BaseActivity {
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
        setContentView(R.layout.activity_add_fail);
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
     * Every button, bt_wifi_cancel and any other id routed here, just finishes the activity.
     */
    public void onClick(View view){
        switch (view.getId()){
            case R.id.bt_wifi_cancel:
                finish();
                break;
            default:
                finish();
                break;
        }
    }
}
