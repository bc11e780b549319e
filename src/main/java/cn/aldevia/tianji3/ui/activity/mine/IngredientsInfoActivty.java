/*
 * Displays one ingredient passed in the launch intent under "IngredientsInfo": a fixed title, the
 * first image loaded asynchronously, the name and the instructions text. onCreate binds the views,
 * then initData reads the bean before initView fills the views, an order initView depends on
 * because it reads the bean directly.
 */
package cn.aldevia.tianji3.ui.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.module.bean.Foods;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.utils.AsynImageLoader;

public class IngredientsInfoActivty extends BaseActivity {

  @Bind(R.id.ingredient_icon)
  ImageView ingredientIcon;
  @Bind(R.id.ingredient_name)
  TextView ingredientName;
  @Bind(R.id.ingredient_info)
  TextView ingredientInfo;
  @Bind(R.id.view_titlebar_centertext)
  TextView viewTitlebarCentertext;
  private Foods.FoodBean bean;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_ingredients_info_activty);
    ButterKnife.bind(this);
    initData();
    initView();
  }

  private void initData() {
    bean = (Foods.FoodBean) getIntent().getSerializableExtra("IngredientsInfo");
  }

  /**
   * Closes the screen when the title bar's left image is the clicked view; any other id is
   * ignored.
   */
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.view_titlebar_leftimage:
        finish();
        break;
    }
  }

  /**
   * Expects a non-null bean whose image list has at least one entry; only the first image is
   * shown.
   */
  private void initView() {
    viewTitlebarCentertext.setText("食材详情");
    AsynImageLoader loader = new AsynImageLoader();
    loader.showImageAsyn(ingredientIcon, bean.getImages().get(0), 0);
    ingredientName.setText(bean.getName());
    ingredientInfo.setText(bean.getInstructions());
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Drops the view references bound in onCreate.
    ButterKnife.unbind(this);
  }
}
