package cn.aldevia.tianji.ui.activity.adddev;

import android.os.Bundle;

import cn.aldevia.tianji.R;
import cn.aldevia.tianji.TianjiApplication;
import cn.aldevia.tianji.ui.activity.base.BaseActivity;

/**
 * 第三代设备添加指示
 */
public class TwoDimenCodeActivity extends BaseActivity {
    /**
     * Finishes this screen whenever the application invokes accept on the registered callback.
     */
    TianjiApplication.Accept_callback accept_callback = new TianjiApplication.Accept_callback() {
        @Override
        public void accept() {
            TwoDimenCodeActivity.this.finish();
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TianjiApplication.getInstance().add_AddDevActivitytoList(this);
        setContentView(R.layout.activity_two_dimen_code);

    }

    @Override
    protected void onResume() {
        // Registered in onResume but unregistered only in onDestroy, so the callback stays active
        // while the activity is paused.
        TianjiApplication.getInstance().registerAccept_callbacks(accept_callback);
        TianjiApplication.getInstance().setCurContext(this);
        super.onResume();
    }
    @Override
    protected void onDestroy() {
        TianjiApplication.getInstance().unregisterAccept_callbacks(accept_callback);
        // Leaves the add-device list it joined in onCreate.
        TianjiApplication.getInstance().remove_AddDevActivitytoList(this);
        super.onDestroy();
    }
}
