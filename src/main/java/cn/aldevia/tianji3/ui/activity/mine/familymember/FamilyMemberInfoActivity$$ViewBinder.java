/*
 * Connects the family-member screen's layout to its activity. bind looks up each view by resource
 * id in the source and stores a typed reference in the activity's field. It also attaches click
 * listeners that call the activity's handler methods, and unbind clears the stored references.
 * bind must run before any bound field is read; the activity calls it right after setting its
 * content view and unbinds in onDestroy.
 */
package cn.aldevia.tianji3.ui.activity.mine.familymember;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.aldevia.tianji3.R;

/**
 * Generic over T so it can bind the activity or a subclass; the bound gives direct access to the
 * activity's package-private fields and handlers.
 */
public class FamilyMemberInfoActivity$$ViewBinder<T extends FamilyMemberInfoActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each find replaces it before it is cast or given a
        // listener.
        View view;
        // findRequiredView fails with an error if the id is not in the inflated layout, so every
        // id here must exist; the quoted text is only used in that error message.
        view = finder.findRequiredView(source, R.id.view_titlebar_centertext, "field 'viewTitlebarCentertext'");
        // castView converts the found View to the field's declared type and reports the same
        // description if the type does not match.
        target.viewTitlebarCentertext = finder.castView(view, R.id.view_titlebar_centertext, "field 'viewTitlebarCentertext'");
        view = finder.findRequiredView(source, R.id.iv_header, "field 'ivHeader'");
        target.ivHeader = finder.castView(view, R.id.iv_header, "field 'ivHeader'");
        view = finder.findRequiredView(source, R.id.tv_nickname, "field 'tvNickname'");
        target.tvNickname = finder.castView(view, R.id.tv_nickname, "field 'tvNickname'");
        view = finder.findRequiredView(source, R.id.tv_sex, "field 'tvSex'");
        target.tvSex = finder.castView(view, R.id.tv_sex, "field 'tvSex'");
        view = finder.findRequiredView(source, R.id.tv_hight, "field 'tvHight'");
        target.tvHight = finder.castView(view, R.id.tv_hight, "field 'tvHight'");
        view = finder.findRequiredView(source, R.id.tv_age, "field 'tvAge'");
        target.tvAge = finder.castView(view, R.id.tv_age, "field 'tvAge'");
        view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
        target.tvPhone = finder.castView(view, R.id.tv_phone, "field 'tvPhone'");
        // This button is both stored and clickable, so the lookup description names the field and
        // the handler; the listener goes on the same view that was just found.
        view = finder.findRequiredView(source, R.id.bt_deleteorsure, "field 'btDeleteorsure' and method 'onBtDeleteorsureClick'");
        target.btDeleteorsure = finder.castView(view, R.id.bt_deleteorsure, "field 'btDeleteorsure'");
        // DebouncingOnClickListener filters rapid repeat clicks, so a quick double tap calls the
        // handler once; the clicked view argument is not used.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onBtDeleteorsureClick();
                    }
                });
        // The complete button is stored in a field and sends clicks to onUpdateMember.
        view = finder.findRequiredView(source, R.id.btn_complete, "field 'btn_complete' and method 'onUpdateMember'");
        target.btn_complete = finder.castView(view, R.id.btn_complete, "field 'btn_complete'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onUpdateMember();
                    }
                });
        // The row layouts from here down are bound for clicks only and keep no field, so unbind
        // has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.header_layout, "method 'onHeaderLayoutClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onHeaderLayoutClick();
                    }
                });
        view = finder.findRequiredView(source, R.id.report_layout, "method 'onReportLayoutClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onReportLayoutClick();
                    }
                });
        view = finder.findRequiredView(source, R.id.phone_layout, "method 'onNickphoneLayoutClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onNickphoneLayoutClick();
                    }
                });
        view = finder.findRequiredView(source, R.id.nickname_layout, "method 'onNicknameLayoutClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onNicknameLayoutClick();
                    }
                });
        view = finder.findRequiredView(source, R.id.sex_layout, "method 'onSexLayoutClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onSexLayoutClick();
                    }
                });
        view = finder.findRequiredView(source, R.id.hight_layout, "method 'onHightLayoutClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onHightLayoutClick();
                    }
                });
        view = finder.findRequiredView(source, R.id.age_layout, "method 'onAgeLayoutClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onAgeLayoutClick();
                    }
                });
        // The return button is click-only as well and just routes to onBtnReturnClick.
        view = finder.findRequiredView(source, R.id.btn_return, "method 'onBtnReturnClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onBtnReturnClick();
                    }
                });
    }

    @Override
    public void unbind(T target) {
        // Only the nine stored references are cleared; the click listeners stay attached to their
        // views.
        target.viewTitlebarCentertext = null;
        target.ivHeader = null;
        target.tvNickname = null;
        target.tvSex = null;
        target.tvHight = null;
        target.tvAge = null;
        target.tvPhone = null;
        target.btDeleteorsure = null;
        target.btn_complete = null;
    }
}
