/*
 * Binds RecommendFoodForClinkBloodActivity. The only binding is a debounced click listener on
 * title_return that calls the activity's title_return method, and no fields are bound, so unbind
 * has nothing to clear.
 */
package cn.aldevia.tianji3.ui.activity.devcontrol.clinkblood;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.aldevia.tianji3.R;

public class RecommendFoodForClinkBloodActivity$$ViewBinder<T extends RecommendFoodForClinkBloodActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_return, "method 'title_return'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.title_return();
      }
    });
  }

  @Override public void unbind(T target) {
  }
}
