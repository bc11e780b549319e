/*
 * Screen with a chart button that opens ChartAnalysisActivity. One onClick dispatches on view id
 * to three actions: finishing, showing a bottom options dialog, or opening the chart. Each time
 * the screen resumes, it registers itself as the application's current context.
 */
package cn.aldevia.tianji.ui.activity.devcontrol.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import cn.aldevia.tianji.R;
import cn.aldevia.tianji.TianjiApplication;
import cn.aldevia.tianji.ui.activity.base.BaseActivity;
import cn.aldevia.tianji.ui.activity.devcontrol.kettle.ChartAnalysisActivity;
import cn.aldevia.tianji.ui.view.dialog.MoreDialog;

public class AdiposeSteelyardActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adipose_steelyard);
        this.initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Done in onResume rather than onCreate, so the application's current context is set again
        // each time this screen returns to the front.
        TianjiApplication.getInstance().setCurContext(this);
    }

    private void initView() {
        // This activity is set as the click listener for the chartAna view here.
        findViewById(R.id.chartAna).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.devcontrol_return:
                finish();
                break;

            case R.id.devcontrol_more:
                showSelectedDialog();
                break;

            case R.id.chartAna:
                Intent intent = new Intent(this, ChartAnalysisActivity.class);
                startActivity(intent);
                break;

        }
    }

    public void showSelectedDialog() {
        // A new dialog is built on every call and stored in moreDialog, where the button listeners
        // reach it to hide it. Its window is placed at the bottom with the dialogstyle animation
        // before it is shown.
        moreDialog = new MoreDialog(this);
        Window mWindow = moreDialog.getWindow();
        mWindow.setGravity(Gravity.BOTTOM);
        mWindow.setWindowAnimations(R.style.dialogstyle);
        // The four labels match the four listeners in order. The first three hide the dialog, and
        // the fourth, for "删除", leaves it open.
        moreDialog.showSelectedDialog("个人资料", "访客模式", "固件升级", "删除", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreDialog.hide();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreDialog.hide();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreDialog.hide();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }
}
