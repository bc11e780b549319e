/*
 * A device screen with a chart-analysis entry, a back action and a bottom menu. onCreate inflates
 * the layout and wires the chart entry. onResume registers this activity as the application's
 * current context each time the screen comes forward. onClick dispatches by view id: one id
 * finishes the screen, one opens the bottom menu, and one starts ChartAnalysisActivity.
 */
package cn.aldevia.tianji3.ui.activity.devcontrol.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.TianjiApplication;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.ui.activity.devcontrol.kettle.ChartAnalysisActivity;
import cn.aldevia.tianji3.ui.view.dialog.MoreDialog;

public class AdiposeSteelyardActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adipose_steelyard);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		/**
		 * 注册返回事件的当前acitivy
		 * */
		TianjiApplication.getInstance().setCurContext(this);
	}

	/**
	 * Only the chartAna view gets this activity as its click listener here.
	 */
	private void initView(){
		findViewById(R.id.chartAna).setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.devcontrol_return:
				finish ();
				break;

			case R.id.devcontrol_more:
				showSelectedDialog();
				break;

			case R.id.chartAna:
				Intent intent = new Intent(AdiposeSteelyardActivity.this, ChartAnalysisActivity.class);
				startActivity(intent);
				break;

			default:
				break;
		}
	}

	/**
	 * Builds a new MoreDialog on every call and pins its window to the bottom of the screen with
	 * the dialogstyle animation. It then passes four labels, each with its own listener; the first
	 * three listeners only hide the dialog.
	 */
	public void showSelectedDialog(){
		moreDialog = new MoreDialog (this);
		Window win = moreDialog.getWindow ();
		win.setGravity (Gravity.BOTTOM);
		win.setWindowAnimations (R.style.dialogstyle);
		moreDialog.showSelectedDialog ("个人资料", "访客模式", "固件升级", "删除" ,new View.OnClickListener () {
			@Override
			public void onClick(View v) {
				moreDialog.hide ();
			}
		}, new View.OnClickListener () {
			@Override
			public void onClick(View v) {
				moreDialog.hide ();
			}
		}, new View.OnClickListener () {
			@Override
			public void onClick(View v) {
				moreDialog.hide ();
			}
		}, new View.OnClickListener () {
			@Override
			public void onClick(View v) {
			}
		});
	}
}
