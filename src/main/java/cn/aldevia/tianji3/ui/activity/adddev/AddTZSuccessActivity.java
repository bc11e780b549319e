/*
 * Shows a success screen in the add-device flow, whose finish button opens SetUserInfoActivity. It
 * joins the application's add-device list on create, leaves it on destroy, and finishes when the
 * application calls its accept callback.
 */
package cn.aldevia.tianji3.ui.activity.adddev;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.TianjiApplication;
import cn.aldevia.tianji3.ui.activity.base.BaseControlActivity;

public class AddTZSuccessActivity extends BaseControlActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 所有添加设备的activity都加入到一个界面集合中，用于在最后全部关闭
        TianjiApplication.getInstance().add_AddDevActivitytoList(AddTZSuccessActivity.this);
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
        /** 将这个界面从界面集合中移除  */
        TianjiApplication.getInstance().remove_AddDevActivitytoList(AddTZSuccessActivity.this);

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
                // Unlike AddSuccessActivity, this does not close the flow screens. It only starts
                // the next activity, and this screen stays in the list until it finishes.
                Intent interlayer = new Intent(this, SetUserInfoActivity.class);
                startActivity(interlayer);
                break;
            default:
                break;
        }
    }
}
