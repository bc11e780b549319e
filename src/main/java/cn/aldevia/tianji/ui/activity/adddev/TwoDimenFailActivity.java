/*
 * Shows a screen whose title bar text comes from a string resource, and closes it when the title
 * bar's left image is clicked or when the application singleton calls the accept callback. The
 * callback is registered with the application on every resume and unregistered on destroy.
 */
package cn.aldevia.tianji.ui.activity.adddev;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.aldevia.tianji.R;
import cn.aldevia.tianji.TianjiApplication;
import cn.aldevia.tianji.ui.activity.base.BaseActivity;

public class TwoDimenFailActivity extends BaseActivity {
    private TextView view_titlebar_centertext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_two_dimen_fail);
        initData();
        initView();
    }
    @Override
    protected void onResume() {
        // The same callback object is passed to register here and to unregister in onDestroy, so
        // the removal matches what was added.
        TianjiApplication.getInstance().registerAccept_callbacks(accept_callback);
        TianjiApplication.getInstance().setCurContext(this);
        super.onResume();
    }
    @Override
    protected void onDestroy() {
        TianjiApplication.getInstance().unregisterAccept_callbacks(accept_callback);
        super.onDestroy();
    }
    private void initData() {

    }

    private void initView() {
        view_titlebar_centertext = (TextView)findViewById(R.id.view_titlebar_centertext);
        view_titlebar_centertext.setText(getString(R.string.teo_dimen_fail));

    }
    TianjiApplication.Accept_callback accept_callback = new TianjiApplication.Accept_callback(){
        @Override
        public void accept() {
            // Finishing from this callback lets the application close this screen from outside the
            // activity.
            finish();
        }
    };
    public void onClick(View view){
        switch(view.getId()){
            // Only the title bar's left image is handled; other views do nothing.
            case R.id.view_titlebar_leftimage:
                finish();
                break;
            default:

                break;
        }
    }

}
