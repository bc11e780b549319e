/*
 * Connects the activity's layout views to its annotated fields and clears them again. bind finds
 * each required view by resource id in the source, casts it to the field's declared type and
 * stores it in the target. unbind sets the same eleven fields back to null. bind must run after
 * the layout is set and before any field is read.
 */
package cn.aldevia.tianji3.ui.activity.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.ui.view.MyColumnChartView;
import cn.aldevia.tianji3.ui.view.SelectAnalyzeDateView;
import cn.aldevia.tianji3.ui.view.spinner.MyNiceSpinner;

/**
 * The bound on T lets one binder fill the activity or a subclass. Because the fields are assigned
 * directly, they cannot be private.
 */
public class StatisticsSportActivity$$ViewBinder<T extends cn.aldevia.tianji3.ui.activity.main.StatisticsSportActivity>
		implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target,
			Object source) {
		View view;
		// ButterKnife's findRequiredView fails if the id is missing from the source, and the
		// quoted text names the field in that failure. castView then converts the view, so a
		// layout widget of the wrong class fails here rather than at first use.
		view = finder.findRequiredView(source, R.id.iv_left, "field 'mIvLeft'");
		target.mIvLeft = finder.castView(view, R.id.iv_left, "field 'mIvLeft'");
		view = finder.findRequiredView(source, R.id.nice_spinner,
				"field 'mNiceSpinner'");
		target.mNiceSpinner = finder.castView(view, R.id.nice_spinner,
				"field 'mNiceSpinner'");
		view = finder.findRequiredView(source, R.id.rb_sport_week,
				"field 'mRbSportWeek'");
		target.mRbSportWeek = finder.castView(view, R.id.rb_sport_week,
				"field 'mRbSportWeek'");
		view = finder.findRequiredView(source, R.id.rb_sport_month,
				"field 'mRbSportMonth'");
		target.mRbSportMonth = finder.castView(view, R.id.rb_sport_month,
				"field 'mRbSportMonth'");
		view = finder.findRequiredView(source, R.id.column_chart,
				"field 'mColumnChart'");
		target.mColumnChart = finder.castView(view, R.id.column_chart,
				"field 'mColumnChart'");
		view = finder.findRequiredView(source, R.id.tv_km, "field 'mTvKm'");
		target.mTvKm = finder.castView(view, R.id.tv_km, "field 'mTvKm'");
		view = finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
		target.mTvTime = finder.castView(view, R.id.tv_time, "field 'mTvTime'");
		view = finder
				.findRequiredView(source, R.id.tv_space, "field 'mTvSpace'");
		target.mTvSpace = finder.castView(view, R.id.tv_space, "field 'mTvSpace'");
		view = finder.findRequiredView(source, R.id.tv_value, "field 'mTvValue'");
		target.mTvValue = finder.castView(view, R.id.tv_value, "field 'mTvValue'");
		view = finder.findRequiredView(source, R.id.rg_statisticsSport,"field 'rgStatisticsSport'");
		target.rgStatisticsSport = finder.castView(view, R.id.rg_statisticsSport, "field 'rgStatisticsSport'");
		// The activity reads this selector's start and end times right after binding, so it must
		// exist in the layout.
		view = finder.findRequiredView(source, R.id.select_analyze_date_view, "field 'selectAnalyzeDateView'");
		target.selectAnalyzeDateView = finder.castView(view, R.id.select_analyze_date_view, "field 'selectAnalyzeDateView'");
	}

	@Override
	public void unbind(T target) {
		// Every field bound above is nulled here, so a new @Bind field needs a line in both
		// methods.
		target.mIvLeft = null;
		target.mNiceSpinner = null;
		target.mRbSportWeek = null;
		target.mRbSportMonth = null;
		target.mColumnChart = null;
		target.mTvKm = null;
		target.mTvTime = null;
		target.mTvSpace = null;
		target.mTvValue = null;
		target.rgStatisticsSport = null;
		target.selectAnalyzeDateView=null;
	}
}
