/*
 * Shows a recommended daily calorie intake and a table of suggested grams for each food category.
 * initData reads the "count" int extra and negates it to get the calorie target. It divides that
 * by 90, rounds, and clamps the result to 14..37 to get an exchange value, then writes the calorie
 * text. dataSet fills the shared mMFood map with nine category amounts for that exchange value and
 * files it in mListData, which initData reads to add one table row per category. When
 * onActivityResult gets result code 1, it swaps the empty layout for the filled one and runs
 * initData again, which first removes the rows it added before.
 */
package cn.aldevia.tianji3.ui.activity.health;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.ui.activity.main.HomeActivity;
import cn.aldevia.tianji3.ui.view.fastview.TopBarViewUtils;
import cn.aldevia.tianji3.utils.LogUtil;
import cn.aldevia.tianji3.utils.SpannableTextUtils;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * <h1><b>推荐摄入</b></h1>
 * 1.初始化topbarView<br>
 * 2.显示当前推荐摄入卡路里<br>
 * 3.显示推荐摄入食物<br>
 * <br>
 *
 */
public class RecommendIntakeActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.linear_empty) private LinearLayout linear_empty; // 空的时候
    @ViewInject(R.id.linear_not_empty) private LinearLayout linear_not_empty;// 非空
    @ViewInject(R.id.relative_topbar) private RelativeLayout relative_topbar; // 顶部bar
    /**
     * Holds whatever rows the layout defines, followed by the food rows that initData adds; only
     * rows from mFoodRowStart onward belong to initData.
     */
    @ViewInject(R.id.tab_food) private TableLayout tab_food;
    @ViewInject(R.id.tv_recommend_intake) private TextView tv_recommend_intake; // 每日推荐摄入卡路里
    private boolean isSettingTarget = true; // 是否需要根据目标设定进行计算，默认是

    // 数据源
    private double mExchanges[]; // 交换对照表
    /**
     * Set by initData to a whole number from 14 to 37 and read by dataSet to pick the branch; it
     * is also the key into mListData.
     */
    private double mExchange;// 交换分值
    /**
     * One map instance reused on every call, so each dataSet run overwrites the same nine keys
     * instead of building a new map.
     */
    private Map<String, Double> mMFood = new HashMap<String, Double>();// 食物推荐及其克数
    /**
     * Maps an exchange value to the mMFood instance itself, so a lookup returns whatever amounts
     * dataSet wrote last.
     */
    private Map<Double, Map<String, Double>> mListData = new HashMap<Double, Map<String, Double>>();
    private String dailyIntake = HomeActivity.mTotalCalorie; // 每日摄入总量
    /**
     * -1 means no food rows have been added yet; after the first fill it holds the child count
     * seen before those rows.
     */
    private int mFoodRowStart = -1; // tab_food 中食物行的起始位置

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_intake);

        // Binds the @ViewInject fields from the layout set above; until this runs those fields are
        // null, so initView and initData must come after it.
        x.view().inject(this);
        initView();
        initData();
    }


    @Override
    public void onClick(View v) {
    }

    /**
     * 初始化界面
     */
    public void initView() {
        // Gives the top bar a back image whose click closes this screen, plus the recommend_intake
        // title string.
        TopBarViewUtils.initTopBarView_Img(relative_topbar, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, null, getString(R.string.recommend_intake));
    }

    /**
     * Fills the calorie text and the food table from the "count" extra. Each call replaces the
     * rows it added before with one row per food category in tab_food.
     */
    public void initData() {
        // getIntExtra falls back to 0 when the extra is absent, and the int is widened to double
        // for the division below.
        double calorie = getIntent().getIntExtra("count", 0); // 测试的热量
        // The sign is flipped, so a count of -2000 becomes a 2000 calorie recommendation; a
        // positive count gives a negative value, which the clamp below raises to 14.
        double recommendCalorie = -(calorie);

        // 每90卡路里为一个交换分，限定在14到37之间
        double index = Math.round(recommendCalorie / 90);
        // Both bounds are inclusive. Examples: 2000/90 = 22.2 rounds to 22 and is kept; 1200/90 =
        // 13.3 rounds to 13 and becomes 14; 3400/90 = 37.8 rounds to 38 and becomes 37; 1305/90 =
        // 14.5 rounds up to 15.
        if (index <= 14){
            mExchange = 14;
        }else if (index >= 37){
            mExchange = 37;
        }else{
            mExchange = index;
        }

        LogUtil.i_test("交换分值: "+mExchange);

        // The (int) cast truncates rather than rounds, so 2000.7 would print as 2000. The same
        // number string is passed to the styling call on the next line.
        tv_recommend_intake.setText(getString(R.string.recommend_intake_food, (int)recommendCalorie));
        SpannableTextUtils.setTextStyle(tv_recommend_intake, "" + (int) recommendCalorie, R.style.TextAppearanceStep);

        // This has to run after mExchange is set, because dataSet picks its amounts by comparing
        // against it.
        dataSet();


        // dataSet always stores an entry under the current mExchange, so this check passes
        // whenever it has just run.
        if (mListData.containsKey(mExchange)){
            // These strings must match the keys dataSet writes character for character, or get
            // returns null. The array order sets the row order in the table.
            String[] type = new String[] {"蔬菜菌藻类", "水果类", "奶类", "主食类", "肉类", "蛋类", "大豆及制品"
                    , "油脂类", "坚果类"};

            // On the first call this records how many rows the layout already has. On later calls
            // it deletes everything after that point, so repeated calls do not stack duplicate
            // rows: with one static row, a refresh removes the nine rows at indices 1 to 9.
            if (mFoodRowStart < 0) {
                mFoodRowStart = tab_food.getChildCount();
            } else {
                tab_food.removeViews(mFoodRowStart, tab_food.getChildCount() - mFoodRowStart);
            }

            for (int i = 0; i < type.length; i++) {
                // Inflating with a null parent means the row is attached only by addView below,
                // with the table's default row parameters.
                View view = LayoutInflater.from(this).inflate(R.layout.view_table_2row, null);
                ((TextView)view.findViewById(R.id.tv_row_title)).setText(type[i]);

                // The value is a Double, so string concatenation shows it as "250.0" or "7.5".
                Double value = mListData.get(mExchange).get(type[i]);
                LogUtil.i_test("交换分值: "+mExchange);
                LogUtil.i_test("食物推荐克数: "+value);

                ((TextView)view.findViewById(R.id.tv_row_value)).setText(""+value);
                tab_food.addView(view);
            }

        }

    }

    /**
     * 回到先前界面后，初始化view
     * @param requestCode 请求标识
     * @param resultCode 返回标识
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 switches the screen to its filled state; any other code leaves both
        // containers as they are.
        if (resultCode == 1){
            linear_empty.setVisibility(View.GONE);
            linear_not_empty.setVisibility(View.VISIBLE);

            // initData reads getIntent(), not the returned data Intent, so the refresh uses the
            // same "count" extra the activity was started with.
            initData();
        }
    }


    /**
     * Writes the nine category amounts in grams for the current mExchange into mMFood, then stores
     * that map in mListData under mExchange.
     */
    private void dataSet() {
        // The 24 entries cover exactly the clamp range 14 to 37 that initData applies.
        mExchanges = new double[] { 14, 15, 16, 17, 18, 19, 20, 21,
                22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33,
                34, 35, 36, 37 };

        for (int i = 0; i < mExchanges.length; i++) {
            // Every branch writes all nine categories, so the map never keeps a value left over
            // from a different exchange. For exchange 22 the result is vegetables 500, fruit 200,
            // milk 240, staples 250, meat 200, eggs 50, soy 25, oil 20 and nuts 7.5.
            if (mExchange == 14) {
                mMFood.put("蔬菜菌藻类", 250d);
                mMFood.put("水果类", 100d);
                mMFood.put("奶类", 160d);
                mMFood.put("主食类", 200d);
                mMFood.put("肉类", 50d);
                mMFood.put("蛋类", 50d);
                mMFood.put("大豆及制品", 25d);
                mMFood.put("油脂类", 10d);
                mMFood.put("坚果类", 0d);
            }
            // Differs from 14 only in oil, which rises from 10 to 20.
            if (mExchange == 15) {
                mMFood.put("蔬菜菌藻类", 250d);
                mMFood.put("水果类", 100d);
                mMFood.put("奶类", 160d);
                mMFood.put("主食类", 200d);
                mMFood.put("肉类", 50d);
                mMFood.put("蛋类", 50d);
                mMFood.put("大豆及制品", 25d);
                mMFood.put("油脂类", 20d);
                mMFood.put("坚果类", 0d);
            }
            // Vegetables double from 250 to 500 here and stay at 500 until exchange 36.
            if (mExchange == 16) {
                mMFood.put("蔬菜菌藻类", 500d);
                mMFood.put("水果类", 100d);
                mMFood.put("奶类", 160d);
                mMFood.put("主食类", 200d);
                mMFood.put("肉类", 50d);
                mMFood.put("蛋类", 50d);
                mMFood.put("大豆及制品", 25d);
                mMFood.put("油脂类", 20d);
                mMFood.put("坚果类", 0d);
            }
            if (mExchange == 17) {
                mMFood.put("蔬菜菌藻类", 500d);
                mMFood.put("水果类", 100d);
                mMFood.put("奶类", 160d);
                mMFood.put("主食类", 200d);
                mMFood.put("肉类", 100d);
                mMFood.put("蛋类", 50d);
                mMFood.put("大豆及制品", 25d);
                mMFood.put("油脂类", 20d);
                mMFood.put("坚果类", 0d);
            }

            if (mExchange == 18) {
                mMFood.put("蔬菜菌藻类", 500d);
                mMFood.put("水果类", 100d);
                mMFood.put("奶类", 160d);
                mMFood.put("主食类", 225d);
                mMFood.put("肉类", 100d);
                mMFood.put("蛋类", 50d);
                mMFood.put("大豆及制品", 25d);
                mMFood.put("油脂类", 20d);
                mMFood.put("坚果类", 0d);
            }
            // At 19, milk rises to 240 and nuts first become nonzero at 7.5.
            if (mExchange == 19) {
                mMFood.put("蔬菜菌藻类", 500d);
                mMFood.put("水果类", 100d);
                mMFood.put("奶类", 240d);
                mMFood.put("主食类", 225d);
                mMFood.put("肉类", 100d);
                mMFood.put("蛋类", 50d);
                mMFood.put("大豆及制品", 25d);
                mMFood.put("油脂类", 20d);
                mMFood.put("坚果类", 7.5d);
            }

            if (mExchange == 20) {
                mMFood.put("蔬菜菌藻类", 500d);
                mMFood.put("水果类", 100d);
                mMFood.put("奶类", 240d);
                mMFood.put("主食类", 225d);
                mMFood.put("肉类", 100d);
                mMFood.put("蛋类", 50d);
                mMFood.put("大豆及制品", 25d);
                mMFood.put("油脂类", 20d);
                mMFood.put("坚果类", 7.5d);
            }
            // At 21, fruit rises to 200, staples to 250 and meat to 150 in a single step.
            if (mExchange == 21) {
                mMFood.put("蔬菜菌藻类", 500d);
                mMFood.put("水果类", 200d);
                mMFood.put("奶类", 240d);
                mMFood.put("主食类", 250d);
                mMFood.put("肉类", 150d);
                mMFood.put("蛋类", 50d);
                mMFood.put("大豆及制品", 25d);
                mMFood.put("油脂类", 20d);
                mMFood.put("坚果类", 7.5d);
            }

            if (mExchange == 22) {
                mMFood.put("蔬菜菌藻类", 500d);
                mMFood.put("水果类", 200d);
                mMFood.put("奶类", 240d);
                mMFood.put("主食类", 250d);
                mMFood.put("肉类", 200d);
                mMFood.put("蛋类", 50d);
                mMFood.put("大豆及制品", 25d);
                mMFood.put("油脂类", 20d);
                mMFood.put("坚果类", 7.5d);
            }
            if (mExchange == 23) {
                mMFood.put("蔬菜菌藻类", 500d);
                mMFood.put("水果类", 200d);
                mMFood.put("奶类", 240d);
                mMFood.put("主食类", 275d);
                mMFood.put("肉类", 200d);
                mMFood.put("蛋类", 50d);
                mMFood.put("大豆及制品", 25d);
                mMFood.put("油脂类", 20d);
                mMFood.put("坚果类", 7.5d);
            }

            if (mExchange == 24) {
                mMFood.put("蔬菜菌藻类", 500d);
                mMFood.put("水果类", 200d);
                mMFood.put("奶类", 240d);
                mMFood.put("主食类", 275d);
                mMFood.put("肉类", 250d);
                mMFood.put("蛋类", 50d);
                mMFood.put("大豆及制品", 25d);
                mMFood.put("油脂类", 20d);
                mMFood.put("坚果类", 7.5d);
            }
            if (mExchange == 25) {
                mMFood.put("蔬菜菌藻类", 500d);
                mMFood.put("水果类", 200d);
                mMFood.put("奶类", 240d);
                mMFood.put("主食类", 300d);
                mMFood.put("肉类", 250d);
                mMFood.put("蛋类", 50d);
                mMFood.put("大豆及制品", 25d);
                mMFood.put("油脂类", 20d);
                mMFood.put("坚果类", 7.5d);
            }

            if (mExchange == 26) {
                mMFood.put("蔬菜菌藻类", 500d);
                mMFood.put("水果类", 200d);
                mMFood.put("奶类", 240d);
                mMFood.put("主食类", 325d);
                mMFood.put("肉类", 250d);
                mMFood.put("蛋类", 50d);
                mMFood.put("大豆及制品", 25d);
                mMFood.put("油脂类", 20d);
                mMFood.put("坚果类", 7.5d);
            }
            if (mExchange == 27) {
                mMFood.put("蔬菜菌藻类", 500d);
                mMFood.put("水果类", 200d);
                mMFood.put("奶类", 240d);
                mMFood.put("主食类", 325d);
                mMFood.put("肉类", 300d);
                mMFood.put("蛋类", 50d);
                mMFood.put("大豆及制品", 25d);
                mMFood.put("油脂类", 20d);
                mMFood.put("坚果类", 7.5d);
            }

            if (mExchange == 28) {
                mMFood.put("蔬菜菌藻类", 500d);
                mMFood.put("水果类", 200d);
                mMFood.put("奶类", 240d);
                mMFood.put("主食类", 350d);
                mMFood.put("肉类", 300d);
                mMFood.put("蛋类", 50d);
                mMFood.put("大豆及制品", 25d);
                mMFood.put("油脂类", 20d);
                mMFood.put("坚果类", 7.5d);
            }
            if (mExchange == 29) {
                mMFood.put("蔬菜菌藻类", 500d);
                mMFood.put("水果类", 200d);
                mMFood.put("奶类", 240d);
                mMFood.put("主食类", 350d);
                mMFood.put("肉类", 350d);
                mMFood.put("蛋类", 50d);
                mMFood.put("大豆及制品", 25d);
                mMFood.put("油脂类", 20d);
                mMFood.put("坚果类", 7.5d);
            }

            if (mExchange == 30) {
                mMFood.put("蔬菜菌藻类", 500d);
                mMFood.put("水果类", 200d);
                mMFood.put("奶类", 240d);
                mMFood.put("主食类", 375d);
                mMFood.put("肉类", 350d);
                mMFood.put("蛋类", 50d);
                mMFood.put("大豆及制品", 25d);
                mMFood.put("油脂类", 20d);
                mMFood.put("坚果类", 7.5d);
            }
            if (mExchange == 31) {
                mMFood.put("蔬菜菌藻类", 500d);
                mMFood.put("水果类", 200d);
                mMFood.put("奶类", 240d);
                mMFood.put("主食类", 400d);
                mMFood.put("肉类", 350d);
                mMFood.put("蛋类", 50d);
                mMFood.put("大豆及制品", 25d);
                mMFood.put("油脂类", 20d);
                mMFood.put("坚果类", 7.5d);
            }

            // At 32, fruit goes to 300 and soy to 37.5, while staples hold at 400 as in exchange
            // 31.
            if (mExchange == 32) {
                mMFood.put("蔬菜菌藻类", 500d);
                mMFood.put("水果类", 300d);
                mMFood.put("奶类", 240d);
                mMFood.put("主食类", 400d);
                mMFood.put("肉类", 350d);
                mMFood.put("蛋类", 50d);
                mMFood.put("大豆及制品", 37.5d);
                mMFood.put("油脂类", 20d);
                mMFood.put("坚果类", 7.5d);
            }
            if (mExchange == 33) {
                mMFood.put("蔬菜菌藻类", 500d);
                mMFood.put("水果类", 300d);
                mMFood.put("奶类", 240d);
                mMFood.put("主食类", 425d);
                mMFood.put("肉类", 350d);
                mMFood.put("蛋类", 50d);
                mMFood.put("大豆及制品", 37.5d);
                mMFood.put("油脂类", 20d);
                mMFood.put("坚果类", 7.5d);
            }
            // At 34, milk rises to 320 and nuts double to 15; these stay fixed through 37.
            if (mExchange == 34) {
                mMFood.put("蔬菜菌藻类", 500d);
                mMFood.put("水果类", 300d);
                mMFood.put("奶类", 320d);
                mMFood.put("主食类", 425d);
                mMFood.put("肉类", 350d);
                mMFood.put("蛋类", 50d);
                mMFood.put("大豆及制品", 37.5d);
                mMFood.put("油脂类", 20d);
                mMFood.put("坚果类", 15d);
            }

            if (mExchange == 35) {
                mMFood.put("蔬菜菌藻类", 500d);
                mMFood.put("水果类", 300d);
                mMFood.put("奶类", 320d);
                mMFood.put("主食类", 450d);
                mMFood.put("肉类", 350d);
                mMFood.put("蛋类", 50d);
                mMFood.put("大豆及制品", 37.5d);
                mMFood.put("油脂类", 20d);
                mMFood.put("坚果类", 15d);
            }
            // At 36, vegetables reach 750 and soy reaches 50.
            if (mExchange == 36) {
                mMFood.put("蔬菜菌藻类", 750d);
                mMFood.put("水果类", 300d);
                mMFood.put("奶类", 320d);
                mMFood.put("主食类", 450d);
                mMFood.put("肉类", 350d);
                mMFood.put("蛋类", 50d);
                mMFood.put("大豆及制品", 50d);
                mMFood.put("油脂类", 20d);
                mMFood.put("坚果类", 15d);
            }
            // This is the largest set of amounts. Any calorie target that rounds above 37 is
            // clamped to 37 in initData and shows these values.
            if (mExchange == 37) {
                mMFood.put("蔬菜菌藻类", 750d);
                mMFood.put("水果类", 300d);
                mMFood.put("奶类", 320d);
                mMFood.put("主食类", 450d);
                mMFood.put("肉类", 400d);
                mMFood.put("蛋类", 50d);
                mMFood.put("大豆及制品", 50d);
                mMFood.put("油脂类", 20d);
                mMFood.put("坚果类", 15d);
            }

            // 导入到集合中
            mListData.put(mExchange, mMFood);
        }
    }
}
