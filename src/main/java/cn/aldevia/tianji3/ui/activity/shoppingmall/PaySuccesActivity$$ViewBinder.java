/*
 * Binds the payment-success activity's views. It finds eight required views in the source by id,
 * casts each into the matching field of the target, and gives three of them a click listener that
 * calls the target's onViewClicked. The one local view variable is reused for every lookup, so
 * each listener must be attached before the next lookup replaces it. bind must run before the
 * target reads these fields, and unbind sets all eight fields back to null.
 */
package cn.aldevia.tianji3.ui.activity.shoppingmall;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.aldevia.tianji3.R;

public class PaySuccesActivity$$ViewBinder<T extends cn.aldevia.tianji3.ui.activity.shoppingmall.PaySuccesActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup fails at bind time if the layout has no view with this id, instead of
    // leaving the field null.
    view = finder.findRequiredView(source, R.id.tv_right, "field 'mTvRight' and method 'onViewClicked'");
    target.mTvRight = finder.castView(view, R.id.tv_right, "field 'mTvRight'");
    // DebouncingOnClickListener drops rapid repeat clicks and then passes the clicked view to
    // doClick, so the target can tell its buttons apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_center, "field 'mTvCenter'");
    target.mTvCenter = finder.castView(view, R.id.tv_center, "field 'mTvCenter'");
    view = finder.findRequiredView(source, R.id.pay_way, "field 'mPayWay'");
    target.mPayWay = finder.castView(view, R.id.pay_way, "field 'mPayWay'");
    view = finder.findRequiredView(source, R.id.tv_payway, "field 'mTvPayway'");
    target.mTvPayway = finder.castView(view, R.id.tv_payway, "field 'mTvPayway'");
    view = finder.findRequiredView(source, R.id.pay_money, "field 'mPayMoney'");
    target.mPayMoney = finder.castView(view, R.id.pay_money, "field 'mPayMoney'");
    view = finder.findRequiredView(source, R.id.tv_money, "field 'mTvMoney'");
    target.mTvMoney = finder.castView(view, R.id.tv_money, "field 'mTvMoney'");
    // Second of the three clickable views; it shares the same onViewClicked handler.
    view = finder.findRequiredView(source, R.id.look_order, "field 'mLookOrder' and method 'onViewClicked'");
    target.mLookOrder = finder.castView(view, R.id.look_order, "field 'mLookOrder'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    // Third clickable view; it uses the same handler, which switches on the view's id.
    view = finder.findRequiredView(source, R.id.tv_to_home, "field 'mTvToHome' and method 'onViewClicked'");
    target.mTvToHome = finder.castView(view, R.id.tv_to_home, "field 'mTvToHome'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears only the bound fields; the click listeners stay on the views.
   */
  @Override
  public void unbind(T target) {
    target.mTvRight = null;
    target.mTvCenter = null;
    target.mPayWay = null;
    target.mTvPayway = null;
    target.mPayMoney = null;
    target.mTvMoney = null;
    target.mLookOrder = null;
    target.mTvToHome = null;
  }
}
