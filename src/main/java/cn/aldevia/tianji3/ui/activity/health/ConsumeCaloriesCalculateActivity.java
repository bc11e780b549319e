/*
 * Shows a list of eighteen sport rows, each with a figure derived from a calorie count passed in
 * by the caller, under a top bar whose left image closes the screen. onCreate inflates the layout
 * and binds the view fields. initView then reads the count from the intent into mCalories and
 * displays it, and only after that does initListView divide mCalories by a fixed rate per row and
 * hand the rows to RecommendSportAdapter. The list is computed from mCalories once, at creation;
 * nothing recomputes it later.
 */
package cn.aldevia.tianji3.ui.activity.health;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.module.bean.SimpleListDataBean;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.ui.adapter.RecommendSportAdapter;
import cn.aldevia.tianji3.ui.view.ListViewInScrollView;
import cn.aldevia.tianji3.ui.view.fastview.TopBarViewUtils;
import cn.aldevia.tianji3.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ConsumeCaloriesCalculateActivity extends BaseActivity implements View.OnClickListener{


    @Bind(R.id.iv_left)
    ImageView mIvLeft;
    @Bind(R.id.tv_left)
    TextView mTvLeft;
    @Bind(R.id.frame_left)
    FrameLayout mFrameLeft;
    @Bind(R.id.iv_right)
    ImageView mIvRight;
    @Bind(R.id.tv_right)
    TextView mTvRight;
    @Bind(R.id.frame_right)
    RelativeLayout mFrameRight;
    @Bind(R.id.tv_center)
    TextView mTvCenter;
    @Bind(R.id.tv_already_consume)
    TextView mTvAlreadyConsume;
    @Bind(R.id.lv_recommend_sport)
    ListViewInScrollView mLvRecommendSport;
    @Bind(R.id.relative_topbar)
    RelativeLayout relative_topbar;
    /**
     * Starts at 650, but initView always replaces it with the intent's "count" extra (0 when that
     * extra is absent) before the list is built. It is a double so the divisions below are
     * floating-point.
     */
    private double mCalories = 650;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consume_calories_calculate);
        // Binding must follow setContentView, because the binder looks the views up in the layout
        // that call inflated.
        ButterKnife.bind(this);

        initView();
        // Must run after initView, so that mCalories already holds the intent value rather than
        // the 650 default.
        initListView("");
    }

    private void initView() {
        TopBarViewUtils.initTopBarView_Img(relative_topbar, this, null, getString(R.string.consume_calories_calculate));
        // A missing extra yields 0, which makes every figure in the list 0 as well.
        mCalories = (double) getIntent().getIntExtra("count", 0);
        // The value came from an int, so the cast loses nothing; joining it with "" turns it into
        // the string that setText displays.
        mTvAlreadyConsume.setText((int) mCalories + "");
        mIvLeft.setVisibility(View.VISIBLE);
        mIvLeft.setOnClickListener(this);
    }

    private void initListView(String jsonData) {
        LogUtil.i_test("需要消耗的热量: " + mCalories);
        // Each figure is mCalories divided by a fixed per-row rate, truncated toward zero by the
        // int cast. For example, 650 / 1.45 = 448.27 is shown as 448, and 650 / 12.283333333333333
        // = 52.9 is shown as 52. Rows that share a rate always show equal figures.
        int walking = (int) (mCalories / 1.45);
        int slowRunning = (int) (mCalories / 6.7);
        int lowRope = (int) (mCalories / 7.8166666666666664);
        int quickRope = (int) (mCalories / 12.283333333333333);
        int cycling = (int) (mCalories / 7.8166666666666664);
        int backStroke = (int) (mCalories / 6.7);
        int freeStroke = (int) (mCalories / 5.583333333333333);
        int breastStroke = (int) (mCalories / 10.05);
        int pingPang = (int) (mCalories / 3.35);
        int badminton = (int) (mCalories / 3.9166666666666665);
        int climbHill = (int) (mCalories / 7.8166666666666664);
        int disco = (int) (mCalories / 3.9166666666666665);
        int aerobics = (int) (mCalories / 6.15);
        int yoga = (int) (mCalories / 1.6833333333333333);
        int stepper = (int) (mCalories / 6.15);
        int sports = (int) (mCalories / 7.8166666666666664);
        int health = (int) (mCalories / 3.35);
        int loseWeight = (int) (mCalories / 5.583333333333333);

        // 第一个参数为图片资源id的字符串形式
        List<SimpleListDataBean> list = new ArrayList<SimpleListDataBean>();
        // Rows appear in this order. Labels are passed as written, including the trailing spaces
        // some of them carry, and every row carries the same unit string; the two rope rows also
        // pass the same first argument.
        list.add(new SimpleListDataBean("2130903631", "散步", "克", walking));
        list.add(new SimpleListDataBean("2130903623", "慢跑 ", "克", slowRunning));
        list.add(new SimpleListDataBean("2130903619", "慢速跳绳", "克", lowRope));
        list.add(new SimpleListDataBean("2130903619", "快速跳绳", "克", quickRope));
        list.add(new SimpleListDataBean("2130903607", "骑自行车 ", "克", cycling));
        list.add(new SimpleListDataBean("2130903626", "慢速游泳", "克", backStroke));
        list.add(new SimpleListDataBean("2130903628", "游泳", "克", freeStroke));
        list.add(new SimpleListDataBean("2130903615", "蛙泳 ", "克", breastStroke));
        list.add(new SimpleListDataBean("2130903621", "乒乓球", "克", pingPang));
        list.add(new SimpleListDataBean("2130903606", "羽毛球", "克", badminton));
        list.add(new SimpleListDataBean("2130903608", "爬山 ", "克", climbHill));
        list.add(new SimpleListDataBean("2130903610", "跳舞", "克", disco));
        list.add(new SimpleListDataBean("2130903604", "有氧舞蹈", "克", aerobics));
        list.add(new SimpleListDataBean("2130903636", "瑜伽 ", "克", yoga));
        list.add(new SimpleListDataBean("2130903629", "踏板机", "克", stepper));
        list.add(new SimpleListDataBean("2130903616", "体操", "克", sports));
        list.add(new SimpleListDataBean("2130903603", "健美操 ", "克", health));
        list.add(new SimpleListDataBean("2130903634", "减肥操", "克", loseWeight));
        // The adapter is set once with this list, so the rows never change while the screen is
        // open.
        RecommendSportAdapter adapter = new RecommendSportAdapter(this, list);
        mLvRecommendSport.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // Only the left image registers this activity as its click listener, so iv_left is the
        // only id handled, and it closes the screen; any other id falls through and does nothing.
        switch (v.getId()){
            case R.id.iv_left:
                finish();
                break;
        }
    }
}
