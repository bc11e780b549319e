/*
 * Supplies the year tab page for the chart screen by inflating its layout; initView runs after the
 * host activity is created and currently sets nothing up.
 */
package cn.aldevia.tianji3.ui.activity.devcontrol.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.aldevia.tianji3.R;

public class YearAnalysisFragment extends Fragment {
	/**
	 * Matches slot 2 of ChartAnalysisActivity's fragments array and the ARG_POSITION it stores in
	 * this fragment's arguments.
	 */
	public static final int ARG_POSITION = 2;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent, so the root's XML layout params are not resolved against the
		// container.
		View v = inflater.inflate(R.layout.fragment_year_analysis, null, false);
		return v;
	}

	@Override
	@SuppressLint("InlinedApi")
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}

	private void initView() {

	}
}
