/*
 * Shows the two-dimensional code screen and ties it to the application's add-device flow. onCreate
 * adds the activity to the application's add-device list, and onDestroy removes it. On each resume
 * it registers a callback that finishes the screen when the application calls accept, and marks
 * itself as the current context; the callback is unregistered on destroy.
 */
package cn.aldevia.tianji3.ui.activity.adddev;

import android.os.Bundle;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.TianjiApplication;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;

public class TwoDimenCodeActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TianjiApplication.getInstance().add_AddDevActivitytoList(this);
        setContentView(R.layout.activity_two_dimen_code);

    }



    TianjiApplication.Accept_callback accept_callback = new TianjiApplication.Accept_callback() {

        @Override
        public void accept() {
            finish();
        }
    };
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


}
