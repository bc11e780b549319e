/*
 * Copies the views of a VegetablesActivity layout into that activity's fields. bind looks up each
 * view by resource id in the given source, casts it to the field's declared type and assigns it.
 * unbind sets the same fields back to null. Every lookup is required, so a layout that lacks any
 * of the ids makes binding fail rather than leave a field null. The quoted field names appear only
 * in the error message of a failed lookup or cast.
 */
package cn.aldevia.tianji3.ui.activity.main;

import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.ui.view.flowlayout.TagFlowLayout;

/**
 * The binder is typed on T extends VegetablesActivity, so the same binder also serves subclasses.
 * It writes each field directly, so those fields must not become private.
 */
public class VegetablesActivity$$ViewBinder<T extends VegetablesActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * The lookups run in field declaration order. The first missing id or wrong view type throws,
     * which leaves every later field unset. source is whatever ButterKnife.bind received; in
     * onCreate that is the activity itself.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_left, "field 'mIvLeft'");
        target.mIvLeft = finder.castView(view, R.id.iv_left, "field 'mIvLeft'");
        view = finder.findRequiredView(source, R.id.tv_left, "field 'mTvLeft'");
        target.mTvLeft = finder.castView(view, R.id.tv_left, "field 'mTvLeft'");
        view = finder.findRequiredView(source, R.id.frame_left, "field 'mFrameLeft'");
        target.mFrameLeft = finder.castView(view, R.id.frame_left, "field 'mFrameLeft'");
        view = finder.findRequiredView(source, R.id.tv_right, "field 'mTvRight'");
        target.mTvRight = finder.castView(view, R.id.tv_right, "field 'mTvRight'");
        view = finder.findRequiredView(source, R.id.frame_right, "field 'mFrameRight'");
        target.mFrameRight = finder.castView(view, R.id.frame_right, "field 'mFrameRight'");
        view = finder.findRequiredView(source, R.id.tv_center, "field 'mTvCenter'");
        target.mTvCenter = finder.castView(view, R.id.tv_center, "field 'mTvCenter'");
        view = finder.findRequiredView(source, R.id.recycler_view_menu, "field 'mRecyclerViewMenu'");
        target.mRecyclerViewMenu = finder.castView(view, R.id.recycler_view_menu, "field 'mRecyclerViewMenu'");
        view = finder.findRequiredView(source, R.id.iv_search, "field 'mIvSearch'");
        target.mIvSearch = finder.castView(view, R.id.iv_search, "field 'mIvSearch'");
        view = finder.findRequiredView(source, R.id.iv_right_dialog, "field 'mIvRightDialog'");
        target.mIvRightDialog = finder.castView(view, R.id.iv_right_dialog, "field 'mIvRightDialog'");
        view = finder.findRequiredView(source, R.id.tv_menu, "field 'mTvMenu'");
        target.mTvMenu = finder.castView(view, R.id.tv_menu, "field 'mTvMenu'");
        // mView and emptyView are declared as plain View, so the found view is assigned without a
        // cast.
        view = finder.findRequiredView(source, R.id.view, "field 'mView'");
        target.mView = view;
        view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
        target.mSwipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
        view = finder.findRequiredView(source, R.id.tl_menu, "field 'mTlMenuLayout'");
        target.mTlMenuLayout = finder.castView(view, R.id.tl_menu, "field 'mTlMenuLayout'");
        view = finder.findRequiredView(source, R.id.tl_device, "field 'mTLDeviceLayout'");
        target.mTLDeviceLayout = finder.castView(view, R.id.tl_device, "field 'mTLDeviceLayout'");
        view = finder.findRequiredView(source, R.id.tl_effect, "field 'mTlEffectLayout'");
        target.mTlEffectLayout = finder.castView(view, R.id.tl_effect, "field 'mTlEffectLayout'");
        view = finder.findRequiredView(source, R.id.top_bar, "field 'topBar'");
        target.topBar = finder.castView(view, R.id.top_bar, "field 'topBar'");
        view = finder.findRequiredView(source, R.id.tv_sort, "field 'sortTv'");
        target.sortTv = finder.castView(view, R.id.tv_sort, "field 'sortTv'");
        view = finder.findRequiredView(source, R.id.tv_selected, "field 'selectedTv'");
        target.selectedTv = finder.castView(view, R.id.tv_selected, "field 'selectedTv'");
        view = finder.findRequiredView(source, R.id.tv_device_tag, "field 'deviceTagTv'");
        target.deviceTagTv = finder.castView(view, R.id.tv_device_tag, "field 'deviceTagTv'");
        view = finder.findRequiredView(source, R.id.tv_ok, "field 'okTv'");
        target.okTv = finder.castView(view, R.id.tv_ok, "field 'okTv'");
        view = finder.findRequiredView(source, R.id.tv_effect_tag, "field 'effectTagTv'");
        target.effectTagTv = finder.castView(view, R.id.tv_effect_tag, "field 'effectTagTv'");
        view = finder.findRequiredView(source, R.id.tv_menu_tag, "field 'menuTagTv'");
        target.menuTagTv = finder.castView(view, R.id.tv_menu_tag, "field 'menuTagTv'");
        view = finder.findRequiredView(source, R.id.tv_reset, "field 'resetTv'");
        target.resetTv = finder.castView(view, R.id.tv_reset, "field 'resetTv'");
        view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawerLayout'");
        target.drawerLayout = finder.castView(view, R.id.drawer_layout, "field 'drawerLayout'");
        view = finder.findRequiredView(source, R.id.rl_empty_view, "field 'emptyView'");
        target.emptyView = view;
        view = finder.findRequiredView(source, R.id.layout_device, "field 'mLayoutDevice'");
        target.mLayoutDevice = finder.castView(view, R.id.layout_device, "field 'mLayoutDevice'");
    }

    /**
     * Clears all 26 fields that bind fills, so the activity stops holding references to its views.
     * Any field added to or removed from bind must be added to or removed from this method as
     * well.
     */
    @Override
    public void unbind(T target) {
        target.mIvLeft = null;
        target.mTvLeft = null;
        target.mFrameLeft = null;
        target.mTvRight = null;
        target.mFrameRight = null;
        target.mTvCenter = null;
        target.mRecyclerViewMenu = null;
        target.mIvSearch = null;
        target.mIvRightDialog = null;
        target.mTvMenu = null;
        target.mView = null;
        target.mSwipeRefreshLayout = null;
        target.mTlMenuLayout = null;
        target.mTLDeviceLayout = null;
        target.mTlEffectLayout = null;
        target.topBar = null;
        target.sortTv = null;
        target.selectedTv = null;
        target.deviceTagTv = null;
        target.okTv = null;
        target.effectTagTv = null;
        target.menuTagTv = null;
        target.resetTv = null;
        target.drawerLayout = null;
        target.emptyView = null;
        target.mLayoutDevice = null;
    }
}
