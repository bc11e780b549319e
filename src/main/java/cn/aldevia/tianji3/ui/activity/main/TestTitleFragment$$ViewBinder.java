/*
 * Connects the views of a TestTitleFragment layout to the fragment's fields through ButterKnife,
 * and releases them again. bind looks up each required view by resource id in the given source,
 * casts it to the field's declared type and assigns it. unbind sets the same eighteen fields back
 * to null. The fragment calls ButterKnife.bind in onCreateView and ButterKnife.unbind in
 * onDestroyView, so the fields are usable only between those two calls.
 */
package cn.aldevia.tianji3.ui.activity.main;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;

/**
 * Binder for TestTitleFragment. ButterKnife picks it out by the "$$ViewBinder" suffix, so the
 * class name has to stay in step with the fragment's name.
 */
public class TestTitleFragment$$ViewBinder<T extends TestTitleFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // One local is reused for every lookup, because each view is cast and stored before the
        // next lookup replaces it.
        View view;
        // findRequiredView fails with the quoted field description when the id is absent from the
        // inflated layout. Every id listed here therefore has to exist in the fragment's layout.
        view = finder.findRequiredView(source, R.id.relative_topbar, "field 'relativeLayout'");
        target.relativeLayout = finder.castView(view, R.id.relative_topbar, "field 'relativeLayout'");
        view = finder.findRequiredView(source, R.id.cb_one, "field 'cbOne'");
        target.cbOne = finder.castView(view, R.id.cb_one, "field 'cbOne'");
        view = finder.findRequiredView(source, R.id.cb_two, "field 'cbTwo'");
        target.cbTwo = finder.castView(view, R.id.cb_two, "field 'cbTwo'");
        view = finder.findRequiredView(source, R.id.cb_three, "field 'cbThree'");
        target.cbThree = finder.castView(view, R.id.cb_three, "field 'cbThree'");
        // viewThree is declared as a plain View, so it is stored without a cast.
        view = finder.findRequiredView(source, R.id.view_three, "field 'viewThree'");
        target.viewThree = view;
        view = finder.findRequiredView(source, R.id.cb_four, "field 'cbFour'");
        target.cbFour = finder.castView(view, R.id.cb_four, "field 'cbFour'");
        view = finder.findRequiredView(source, R.id.view_four, "field 'viewFour'");
        target.viewFour = view;
        view = finder.findRequiredView(source, R.id.rg, "field 'rg'");
        target.rg = finder.castView(view, R.id.rg, "field 'rg'");
        view = finder.findRequiredView(source, R.id.layout_test, "field 'layoutTest'");
        target.layoutTest = finder.castView(view, R.id.layout_test, "field 'layoutTest'");
        view = finder.findRequiredView(source, R.id.tv_result, "field 'tvResult'");
        target.tvResult = finder.castView(view, R.id.tv_result, "field 'tvResult'");
        view = finder.findRequiredView(source, R.id.layout_tip, "field 'layoutTip'");
        target.layoutTip = finder.castView(view, R.id.layout_tip, "field 'layoutTip'");
        view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
        target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
        view = finder.findRequiredView(source, R.id.layout_show, "field 'layoutShow'");
        target.layoutShow = finder.castView(view, R.id.layout_show, "field 'layoutShow'");
        view = finder.findRequiredView(source, R.id.btn_last_question, "field 'btnLastQuestion'");
        target.btnLastQuestion = finder.castView(view, R.id.btn_last_question, "field 'btnLastQuestion'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.tv_number, "field 'tvNumber'");
        target.tvNumber = finder.castView(view, R.id.tv_number, "field 'tvNumber'");
        view = finder.findRequiredView(source, R.id.layout_white, "field 'layoutWhite'");
        target.layoutWhite = finder.castView(view, R.id.layout_white, "field 'layoutWhite'");
        view = finder.findRequiredView(source, R.id.btn_test_again, "field 'btnTestAgain'");
        target.btnTestAgain = finder.castView(view, R.id.btn_test_again, "field 'btnTestAgain'");
    }

    /**
     * Nulls every field that bind set, so the fragment keeps no references to a destroyed view
     * hierarchy.
     */
    @Override
    public void unbind(T target) {
        target.relativeLayout = null;
        target.cbOne = null;
        target.cbTwo = null;
        target.cbThree = null;
        target.viewThree = null;
        target.cbFour = null;
        target.viewFour = null;
        target.rg = null;
        target.layoutTest = null;
        target.tvResult = null;
        target.layoutTip = null;
        target.tvTime = null;
        target.layoutShow = null;
        target.btnLastQuestion = null;
        target.tvTitle = null;
        target.tvNumber = null;
        target.layoutWhite = null;
        target.btnTestAgain = null;
    }
}
