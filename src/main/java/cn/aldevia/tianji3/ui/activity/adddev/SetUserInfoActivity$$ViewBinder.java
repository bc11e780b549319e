/*
 * Copies eight views from the inflated layout of SetUserInfoActivity into its fields and clears
 * them again. bind runs once per activity when ButterKnife.bind is called. unbind runs from
 * ButterKnife.unbind in the activity's onDestroy. After unbind, the activity can see that its
 * views are gone by checking a field for null.
 */
package cn.aldevia.tianji3.ui.activity.adddev;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;

public class SetUserInfoActivity$$ViewBinder<T extends SetUserInfoActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Looks up each view by id in source and casts it to the field's type. The quoted field name
     * labels the error ButterKnife raises if a required view is missing.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_sex, "field 'tvSex'");
        target.tvSex = finder.castView(view, R.id.tv_sex, "field 'tvSex'");
        view = finder.findRequiredView(source, R.id.tv_hight, "field 'tvHight'");
        target.tvHight = finder.castView(view, R.id.tv_hight, "field 'tvHight'");
        view = finder.findRequiredView(source, R.id.tv_age, "field 'tvAge'");
        target.tvAge = finder.castView(view, R.id.tv_age, "field 'tvAge'");
        view = finder.findRequiredView(source, R.id.btn_return, "field 'mBtnReturn'");
        target.mBtnReturn = finder.castView(view, R.id.btn_return, "field 'mBtnReturn'");
        view = finder.findRequiredView(source, R.id.sex_layout, "field 'mSexLayout'");
        target.mSexLayout = finder.castView(view, R.id.sex_layout, "field 'mSexLayout'");
        view = finder.findRequiredView(source, R.id.hight_layout, "field 'mHightLayout'");
        target.mHightLayout = finder.castView(view, R.id.hight_layout, "field 'mHightLayout'");
        view = finder.findRequiredView(source, R.id.age_layout, "field 'mAgeLayout'");
        target.mAgeLayout = finder.castView(view, R.id.age_layout, "field 'mAgeLayout'");
        view = finder.findRequiredView(source, R.id.bt_finish, "field 'mBtFinish'");
        target.mBtFinish = finder.castView(view, R.id.bt_finish, "field 'mBtFinish'");
    }

    /**
     * Nulls the same eight fields that bind set, so that no view reference outlives the activity.
     */
    @Override public void unbind(T target) {
        target.tvSex = null;
        target.tvHight = null;
        target.tvAge = null;
        target.mBtnReturn = null;
        target.mSexLayout = null;
        target.mHightLayout = null;
        target.mAgeLayout = null;
        target.mBtFinish = null;
    }
}
