/*
 * Shows the failure screen for the two-dimensional code flow, with its title set from a string
 * resource. Like the code screen, it registers an accept callback that finishes it and sets itself
 * as the application's current context on each resume. It unregisters the callback on destroy, but
 * it is never added to the application's add-device list.
 */
package cn.aldevia.tianji3.ui.activity.adddev;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.TianjiApplication;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;

public class TwoDimenFailActivity extends BaseActivity {
    private TextView view_titlebar_centertext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_two_dimen_fail);
        initData();
        initView();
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
        super.onDestroy();
    }

    private void initData(){

    }

    private void initView(){
        view_titlebar_centertext = (TextView) findViewById(R.id.view_titlebar_centertext);
        view_titlebar_centertext.setText(getString(R.string.teo_dimen_fail));
    }

    /**
     * Click handler that receives the tapped view; only the title bar's left image closes the
     * screen, and other ids are ignored.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_titlebar_leftimage:
                finish();
                break;
            default:
                break;
        }
    }


}
