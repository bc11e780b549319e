/*
 * Binds the home screen's views into HomeActivity's fields and releases them again. bind looks up
 * each view by its layout id in the source object and assigns it to the matching field, and unbind
 * sets the same fields back to null. ButterKnife.bind(this) in HomeActivity.onCreate runs bind, so
 * every field here is set before the activity's own setup code reads it. Each lookup is required,
 * so a layout without one of these ids fails during bind instead of leaving a null field.
 */
package cn.aldevia.tianji3.ui.activity.main;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.ui.view.EncyclopediaViewPager;
import cn.aldevia.tianji3.ui.view.NewHomeScrollView;
import cn.aldevia.tianji3.ui.view.RefreshLayout;
import cn.aldevia.tianji3.ui.view.ThreeMealsViewPager;
import cn.aldevia.tianji3.ui.view.ViewPagerIndicator;

import com.youth.banner.Banner;

/**
 * The type parameter is bounded by HomeActivity, so the same binder also serves subclasses, and it
 * assigns the activity's package-private fields directly.
 */
public class HomeActivity$$ViewBinder<T extends HomeActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, because each view is only needed until it has been
        // cast and stored.
        View view;
        // Each field takes two steps: findRequiredView fails with the quoted field description if
        // the id is missing, and castView converts the view to the field's declared type, such as
        // TextView, RefreshLayout or Banner, reporting the same description if the type does not
        // match.
        view = finder.findRequiredView(source, R.id.tv_food_database, "field 'mTvFoodDatabase'");
        target.mTvFoodDatabase = finder.castView(view, R.id.tv_food_database, "field 'mTvFoodDatabase'");
        view = finder.findRequiredView(source, R.id.tv_daily_menus, "field 'mTvDailyMenus'");
        target.mTvDailyMenus = finder.castView(view, R.id.tv_daily_menus, "field 'mTvDailyMenus'");
        view = finder.findRequiredView(source, R.id.tv_knowledge, "field 'mTvKnowledge'");
        target.mTvKnowledge = finder.castView(view, R.id.tv_knowledge, "field 'mTvKnowledge'");
        view = finder.findRequiredView(source, R.id.tv_health_test, "field 'mTvHealthTest'");
        target.mTvHealthTest = finder.castView(view, R.id.tv_health_test, "field 'mTvHealthTest'");
        view = finder.findRequiredView(source, R.id.iv_left, "field 'mIvLeft'");
        target.mIvLeft = finder.castView(view, R.id.iv_left, "field 'mIvLeft'");
        view = finder.findRequiredView(source, R.id.tv_center, "field 'mTvCenter'");
        target.mTvCenter = finder.castView(view, R.id.tv_center, "field 'mTvCenter'");
        view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
        target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
        view = finder.findRequiredView(source, R.id.banner, "field 'mBanner'");
        target.mBanner = finder.castView(view, R.id.banner, "field 'mBanner'");
        view = finder.findRequiredView(source, R.id.tv_recommend_food_type, "field 'tvRecommendFoodType'");
        target.tvRecommendFoodType = finder.castView(view, R.id.tv_recommend_food_type, "field 'tvRecommendFoodType'");
        view = finder.findRequiredView(source, R.id.tv_efficacy_of_three_meals, "field 'tvEfficacyOfThreeMeals'");
        target.tvEfficacyOfThreeMeals = finder.castView(view, R.id.tv_efficacy_of_three_meals, "field 'tvEfficacyOfThreeMeals'");
        view = finder.findRequiredView(source, R.id.vp_three_meals, "field 'vpThreeMeals'");
        target.vpThreeMeals = finder.castView(view, R.id.vp_three_meals, "field 'vpThreeMeals'");
        view = finder.findRequiredView(source, R.id.tab_three_meals, "field 'tabThreeMeals'");
        target.tabThreeMeals = finder.castView(view, R.id.tab_three_meals, "field 'tabThreeMeals'");
        view = finder.findRequiredView(source, R.id.layout_search, "field 'layoutSearch'");
        target.layoutSearch = finder.castView(view, R.id.layout_search, "field 'layoutSearch'");
        view = finder.findRequiredView(source, R.id.tab_encyclopedia, "field 'tabEncyclopedia'");
        target.tabEncyclopedia = finder.castView(view, R.id.tab_encyclopedia, "field 'tabEncyclopedia'");
        view = finder.findRequiredView(source, R.id.layout_title, "field 'layoutTitle'");
        target.layoutTitle = finder.castView(view, R.id.layout_title, "field 'layoutTitle'");
        view = finder.findRequiredView(source, R.id.vp_encyclopedia, "field 'vpEncyclopedia'");
        target.vpEncyclopedia = finder.castView(view, R.id.vp_encyclopedia, "field 'vpEncyclopedia'");
        view = finder.findRequiredView(source, R.id.scrollview, "field 'scrollview'");
        target.scrollview = finder.castView(view, R.id.scrollview, "field 'scrollview'");
        view = finder.findRequiredView(source, R.id.tv_change_another, "field 'tvChangeAnother'");
        target.tvChangeAnother = finder.castView(view, R.id.tv_change_another, "field 'tvChangeAnother'");
    }

    @Override
    public void unbind(T target) {
        // Nulls exactly the eighteen fields that bind assigned, in the same order, so the activity
        // stops referencing its view hierarchy after unbinding.
        target.mTvFoodDatabase = null;
        target.mTvDailyMenus = null;
        target.mTvKnowledge = null;
        target.mTvHealthTest = null;
        target.mIvLeft = null;
        target.mTvCenter = null;
        target.mRefreshLayout = null;
        target.mBanner = null;
        target.tvRecommendFoodType = null;
        target.tvEfficacyOfThreeMeals = null;
        target.vpThreeMeals = null;
        target.tabThreeMeals = null;
        target.layoutSearch = null;
        target.tabEncyclopedia = null;
        target.layoutTitle = null;
        target.vpEncyclopedia = null;
        target.scrollview = null;
        target.tvChangeAnother = null;
    }
}
