/*
 * Looks up eleven required views by id in the given source and stores each one, cast to the
 * field's type, in the matching field of a GoodInfoActivity. The unbind method clears those same
 * fields. The bind method has to run before any of these fields is read, and the fields can only
 * be used between bind and unbind.
 */
package cn.aldevia.tianji3.ui.activity.shoppingmall;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;

public class GoodInfoActivity$$ViewBinder<T extends cn.aldevia.tianji3.ui.activity.shoppingmall.GoodInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two calls: findRequiredView looks up the id inside source and raises an error
   * naming the quoted field if no view has that id, then castView turns the view into the field's
   * declared type.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, because each view is needed only until it is stored in
    // its field.
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack'");
    target.mIvBack = finder.castView(view, R.id.iv_back, "field 'mIvBack'");
    view = finder.findRequiredView(source, R.id.ll_back, "field 'mLlBack'");
    target.mLlBack = finder.castView(view, R.id.ll_back, "field 'mLlBack'");
    view = finder.findRequiredView(source, R.id.iv_collection, "field 'mIvCollection'");
    target.mIvCollection = finder.castView(view, R.id.iv_collection, "field 'mIvCollection'");
    view = finder.findRequiredView(source, R.id.ll_collection, "field 'mLlCollection'");
    target.mLlCollection = finder.castView(view, R.id.ll_collection, "field 'mLlCollection'");
    view = finder.findRequiredView(source, R.id.ll_title_root, "field 'mLlTitleRoot'");
    target.mLlTitleRoot = finder.castView(view, R.id.ll_title_root, "field 'mLlTitleRoot'");
    view = finder.findRequiredView(source, R.id.tv_service, "field 'mTvService'");
    target.mTvService = finder.castView(view, R.id.tv_service, "field 'mTvService'");
    view = finder.findRequiredView(source, R.id.tv_rot, "field 'mTvRot'");
    target.mTvRot = finder.castView(view, R.id.tv_rot, "field 'mTvRot'");
    view = finder.findRequiredView(source, R.id.rl_shopping_cart, "field 'mRlShoppingCart'");
    target.mRlShoppingCart = finder.castView(view, R.id.rl_shopping_cart, "field 'mRlShoppingCart'");
    view = finder.findRequiredView(source, R.id.tv_add_cart, "field 'mTvAddCart'");
    target.mTvAddCart = finder.castView(view, R.id.tv_add_cart, "field 'mTvAddCart'");
    view = finder.findRequiredView(source, R.id.tv_buy_now, "field 'mTvBuyNow'");
    target.mTvBuyNow = finder.castView(view, R.id.tv_buy_now, "field 'mTvBuyNow'");
    view = finder.findRequiredView(source, R.id.ll_layout, "field 'mLlLayout'");
    target.mLlLayout = finder.castView(view, R.id.ll_layout, "field 'mLlLayout'");
  }

  /**
   * Sets to null the same eleven fields that bind fills, so the target stops holding references to
   * views from its layout.
   */
  @Override
  public void unbind(T target) {
    target.mIvBack = null;
    target.mLlBack = null;
    target.mIvCollection = null;
    target.mLlCollection = null;
    target.mLlTitleRoot = null;
    target.mTvService = null;
    target.mTvRot = null;
    target.mRlShoppingCart = null;
    target.mTvAddCart = null;
    target.mTvBuyNow = null;
    target.mLlLayout = null;
  }
}
