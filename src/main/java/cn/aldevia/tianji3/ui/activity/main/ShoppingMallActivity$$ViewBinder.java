/*
 * Copies views from the activity's inflated layout into its annotated fields and clears those
 * fields again. bind runs once for each of the seven views: it looks the view up by its resource
 * id, casts it to the field's declared type and assigns it. The quoted field name is used in the
 * error raised when a required view is absent or of the wrong type. unbind nulls the same seven
 * fields, so the two methods must be kept in step whenever a bound field is added or removed.
 */
package cn.aldevia.tianji3.ui.activity.main;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;

/**
 * Butter Knife 的绑定类
 */
public class ShoppingMallActivity$$ViewBinder<T extends ShoppingMallActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * The fields are package-private in the activity, which is why this class, in the same
     * package, can assign them directly; each view is required, so a layout lacking any of these
     * ids fails here instead of leaving a null field.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.linear_search, "field 'mLinearSearch'");
        target.mLinearSearch = finder.castView(view, R.id.linear_search, "field 'mLinearSearch'");
        view = finder.findRequiredView(source, R.id.iv_shopping_cart, "field 'mIvShoppingCart'");
        target.mIvShoppingCart = finder.castView(view, R.id.iv_shopping_cart, "field 'mIvShoppingCart'");
        view = finder.findRequiredView(source, R.id.iv_more, "field 'mIvMore'");
        target.mIvMore = finder.castView(view, R.id.iv_more, "field 'mIvMore'");
        view = finder.findRequiredView(source, R.id.tab_essence, "field 'mTabEssence'");
        target.mTabEssence = finder.castView(view, R.id.tab_essence, "field 'mTabEssence'");
        view = finder.findRequiredView(source, R.id.vp_essence, "field 'mVpEssence'");
        target.mVpEssence = finder.castView(view, R.id.vp_essence, "field 'mVpEssence'");
        view = finder.findRequiredView(source, R.id.orange_rot_cart_num, "field 'mOrangeRotCartNum'");
        target.mOrangeRotCartNum = finder.castView(view, R.id.orange_rot_cart_num, "field 'mOrangeRotCartNum'");
        view = finder.findRequiredView(source, R.id.orange_rot_order_num, "field 'mOrangeRotOrderNum'");
        target.mOrangeRotOrderNum = finder.castView(view, R.id.orange_rot_order_num, "field 'mOrangeRotOrderNum'");
    }

    /**
     * Drops every view reference set by bind so the activity no longer holds views after
     * unbinding.
     */
    @Override
    public void unbind(T target) {
        target.mLinearSearch = null;
        target.mIvShoppingCart = null;
        target.mIvMore = null;
        target.mTabEssence = null;
        target.mVpEssence = null;
        target.mOrangeRotCartNum = null;
        target.mOrangeRotOrderNum = null;
    }
}
