/*
 * Shows the add-device success screen, where the user can go back or end the whole add-device flow
 * and open MainActivity. The activity joins the application's add-device list in onCreate and
 * leaves it in onDestroy. While its accept callback is registered, the application can finish it.
 */
package cn.aldevia.tianji3.ui.activity.adddev;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.TianjiApplication;
import cn.aldevia.tianji3.ui.activity.base.BaseControlActivity;
import cn.aldevia.tianji3.ui.activity.main.MainActivity;

public class AddClinkBloodSuccessActivity extends BaseControlActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TianjiApplication.getInstance().add_AddDevActivitytoList(this);
        setContentView(R.layout.activity_add_tz_success);
    }

    @Override
    protected void onResume() {
        // Registered before super.onResume and removed only in onDestroy, so an accept from the
        // application can still finish this screen while it is paused.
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

    TianjiApplication.Accept_callback accept_callback = new TianjiApplication.Accept_callback() {
        @Override
        public void accept(){
            AddClinkBloodSuccessActivity.this.finish();
        }
    };


    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.add_dev1_return://返回
                finish();
                break;
            case R.id.bt_add_finish://完成
                // The add-device list handled here is the one each add-device screen joins in
                // onCreate and leaves in onDestroy, and it is handled before MainActivity is
                // started.
                TianjiApplication.getInstance().exit_AddDevActivities();
                intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
