/*
 * Shows the activity_reset_dev screen, whose return and bt_reset_ok buttons both just finish it.
 * It follows the add-device lifecycle pattern: it joins the application's add-device list in
 * onCreate and registers, on each resume, an accept callback that finishes it. It leaves the list
 * and unregisters the callback in onDestroy.
 */
package cn.aldevia.tianji.ui.activity.adddev;

import android.os.Bundle;
import android.view.View;

import cn.aldevia.tianji.R;
import cn.aldevia.tianji.TianjiApplication;
import cn.aldevia.tianji.ui.activity.base.BaseActivity;

public class ResetDevActivity extends BaseActivity {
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
        setContentView(R.layout.activity_reset_dev);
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
     * Ids other than the two handled buttons do nothing here.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_dev1_return:
                finish();
                break;
            case R.id.bt_reset_ok:
                finish();
                break;
        }
    }
}
