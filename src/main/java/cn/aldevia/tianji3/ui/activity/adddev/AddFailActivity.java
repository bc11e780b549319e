/*
 * Shows the add-device failure screen as part of the add-device flow. It joins the application's
 * list of flow screens on create, leaves it on destroy, and can be finished through the
 * application's accept callback. Any click routed to onClick closes it, the cancel button and
 * every other view alike.
 */
package cn.aldevia.tianji3.ui.activity.adddev;

import android.os.Bundle;
import android.view.View;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.TianjiApplication;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;

public class AddFailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 所有添加设备的activity都加入到一个界面集合中，用于在最后全部关闭
        TianjiApplication.getInstance().add_AddDevActivitytoList(AddFailActivity.this);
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
        /** 将这个界面从界面集合中移除  */
        TianjiApplication.getInstance().remove_AddDevActivitytoList(AddFailActivity.this);

        super.onDestroy();
    }

    /**
     * Registered on each resume and removed in onDestroy, so the application can finish this
     * screen by calling accept.
     */
    TianjiApplication.Accept_callback accept_callback = new TianjiApplication.Accept_callback() {

        @Override
        public void accept() {
            finish();
        }
    };

    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.bt_wifi_cancel:
                finish();
                break;
            default:
                finish();
                break;


        }
    }
}
