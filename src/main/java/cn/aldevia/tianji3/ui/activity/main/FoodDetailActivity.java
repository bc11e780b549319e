/*
 * Shows one food ingredient, identified by the int extra "id" of the launching Intent. onCreate
 * binds the views, registers with EventBus and starts two POST requests. One fetches the food's
 * details and fills the title, energy, picture, suggestion, effects pager and nutrient table. The
 * other fetches related recipes, and tapping one opens MenuDetailActivity. The right icon toggles
 * the collection through a third request, or sends logged-out users to login. An "updateMenu"
 * event reruns both loads, and leaving through back or the left icon posts "updateFoodData".
 */
package cn.aldevia.tianji3.ui.activity.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.FirstEvent;
import cn.aldevia.tianji3.bean.FoodDetailBean;
import cn.aldevia.tianji3.bean.FoodNutrientContentBean;
import cn.aldevia.tianji3.bean.MenuAssociationBean;
import cn.aldevia.tianji3.module.http.HttpCallback;
import cn.aldevia.tianji3.module.user.User;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.ui.adapter.MenuAssociationAdapter;
import cn.aldevia.tianji3.ui.adapter.SamplePagerAdapter;
import cn.aldevia.tianji3.ui.adapter.ValueListAdapter;
import cn.aldevia.tianji3.ui.view.ListViewInScrollView;
import cn.aldevia.tianji3.utils.ActivityUtils;
import cn.aldevia.tianji3.utils.CalculateEventUtils;
import cn.aldevia.tianji3.utils.HttpUtils;
import cn.aldevia.tianji3.utils.ToastUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.relex.circleindicator.CircleIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.HttpException;
import org.xutils.x;

/**
 * 食物详情页
 */
public class FoodDetailActivity extends BaseActivity implements View.OnClickListener {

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
    @Bind(R.id.iv_picture)
    ImageView mIvPicture;
    @Bind(R.id.tv_title)
    TextView mTvTitle;
    @Bind(R.id.tv_title2)
    TextView mTvTitle2;
    @Bind(R.id.vp_effect)
    ViewPager mVpEffect;
    @Bind(R.id.ll_effect)
    LinearLayout mLlEffect;
    @Bind(R.id.lv_value)
    ListViewInScrollView mLvValue;
    @Bind(R.id.tv_more_nutrition)
    TextView mTvMoreNutrition;
    @Bind(R.id.ll_yinyang)
    LinearLayout mLlYinyang;
    @Bind(R.id.iv_icon)
    ImageView mIvIcon;
    @Bind(R.id.tv_name_nutritionist)
    TextView mTvNameNutritionist;
    @Bind(R.id.tv_position_nutritionist)
    TextView mTvPositionNutritionist;
    @Bind(R.id.tv_comments)
    TextView mTvComments;
    @Bind(R.id.rl_if_have)
    RelativeLayout mRlIfHave;
    @Bind(R.id.lv_related_recipes)
    ListViewInScrollView mLvRelatedRecipes;
    @Bind(R.id.indicator)
    CircleIndicator mIndicator;
    @Bind(R.id.ll_menu)
    LinearLayout mLlMenu;

    /**
     * -1 when the Intent has no "id" extra; sent as a string in every request and appended to the
     * analytics keys.
     */
    private int mId;
    /**
     * Null until the details request succeeds; setData2View reads it and assumes it is already
     * set.
     */
    private FoodDetailBean mBean;
    /**
     * Holds the activity so anonymous callbacks can pass it where a Context is needed, since
     * `this` inside them is the callback.
     */
    private Context mContext = this;
    /**
     * Paired with mDescription: both come from the same details result and go together into the
     * effects pager adapter.
     */
    private List<String> mEffectName;
    private List<String> mDescription;
    /**
     * Reused across loads; setData4UI clears it first so a reload does not append a second set of
     * rows.
     */
    private List<FoodNutrientContentBean> listData = new ArrayList<>();
    /**
     * Kept so a recipe tap can read the cook id by position from the same list given to the
     * adapter.
     */
    private MenuAssociationBean mMenuAssociationBean;

    /**
     * Order matters: views are bound before use, and initData sets mId before the two requests
     * read it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_detail);
        ButterKnife.bind(this);
        // Needed for onEventMainThread to receive events; paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        initView();
        initData();
        getData2Server();
        getMenuData();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Event 1 on resume and 2 on pause bracket the time this food is shown; for id 12 the key
        // is "004-02-05-12".
        CalculateEventUtils.markAction(this, "004-02-05-" + mId, 1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CalculateEventUtils.markAction(this, "004-02-05-" + mId, 2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only the "updateMenu" message triggers a reload; any other message falls through the switch
     * and is ignored.
     */
    @Subscribe
    public void onEventMainThread(FirstEvent event) {
        String msg = event.getMsg();

        switch (msg) {
            case "updateMenu":
                getMenuData();
                getData2Server();
                break;
        }
    }


    /**
     * Requests the first page of up to 20 recipes that use this ingredient and shows them in the
     * related-recipes list.
     */
    private void getMenuData() {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("ingredient", ""+mId);
        map.put("page_num", "1");
        map.put("page_size", "20");
        HttpUtils.postByMapPlus("http://api.foodapp.example/webapp/cook/index", map, new HttpCallback<String>() {
            @Override
            public void onSuc(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The message is read only as a check: a response without it throws
                    // JSONException, skipping the list update but still reaching dismissProgress.
                    String message = jsonObject.getString("message");
                    Gson gson = new Gson();
                    mMenuAssociationBean = gson.fromJson(result, new TypeToken<MenuAssociationBean>() {
                    }.getType());

                    List<MenuAssociationBean.ResultBean> resultData = mMenuAssociationBean.getResult();
                    // An empty result hides the whole recipe section rather than showing an empty
                    // list.
                    if (resultData.size() == 0) {
                        mLlMenu.setVisibility(View.GONE);
                    } else {
                        mLlMenu.setVisibility(View.VISIBLE);
                        mLvRelatedRecipes.setAdapter(new MenuAssociationAdapter(mContext, resultData));
                        mLvRelatedRecipes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                CalculateEventUtils.markClick(FoodDetailActivity.this, "004-02-09");
                                Intent intent = new Intent(mContext, MenuDetailActivity.class);
                                // Looks the item up by position in the stored bean, which is the
                                // same list the adapter displays.
                                intent.putExtra("id", mMenuAssociationBean.getResult().get(position).getCook_id());
                                startActivity(intent);
                            }
                        });
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Placed after the try/catch so the progress indicator closes whether parsing
                // succeeds or throws JSONException.
                dismissProgress();
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                dismissProgress();
                // Shows the throwable's own message first; for an HttpException a second toast
                // shows the server's "message" from the error body.
                ToastUtils.showToast(ex.getMessage());
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    try {
                        // The error body is parsed as JSON; a body that isn't JSON or has no
                        // "message" adds no toast.
                        String errorResult = httpEx.getResult();
                        JSONObject jsonObject = new JSONObject(errorResult);
                        if (jsonObject.has("message")) {
                            String errStr = jsonObject.getString("message");
                            ToastUtils.showToast(x.app(), errStr);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * 初始化网络数据
     */
    private void getData2Server() {
        // Each call shows progress, and both onSuc and onErr close it.
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("id", "" + mId);
        HttpUtils.postByMap("http://api.foodapp.example/webapp/Foodmaterialindex/read", map, new HttpCallback<String>() {
            @Override
            public void onSuc(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String message = jsonObject.getString("message");
                    // Logs the raw response under an empty tag.
                    Log.d("", "660066: " + result);
                    Gson gson = new Gson();
                    mBean = gson.fromJson(result, new TypeToken<FoodDetailBean>() {
                    }.getType());
                    // Effect names and their descriptions are kept as two lists that the pager
                    // pairs up.
                    mEffectName = mBean.getResult().getEffect_name();
                    mDescription = mBean.getResult().getEfficacy_description();

                    // setData2View works from the parsed bean, while setData4UI reparses the raw
                    // string because it looks nutrient values up by key name.
                    setData2View();
                    setData4UI(result);


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dismissProgress();
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                dismissProgress();
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    try {
                        String errorResult = httpEx.getResult();
                        JSONObject jsonObject = new JSONObject(errorResult);
                        if (jsonObject.has("message")) {
                            String errStr = jsonObject.getString("message");
                            ToastUtils.showToast(x.app(), errStr);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 设置数据展示
     */
    private void setData2View() {
        // Requires mBean, mEffectName and mDescription to be set by a successful details request.
        mTvTitle.setText(mBean.getResult().getName());
        mTvTitle2.setText("" + mBean.getResult().getEnergykcal());
        x.image().bind(mIvPicture, mBean.getResult().getImage_url());
        // Only an empty string hides the suggestion block; a null suggestion leaves it visible.
        if ("".equals(mBean.getResult().getFood_suggestion())) {
            mLlYinyang.setVisibility(View.GONE);
        } else {
            mLlYinyang.setVisibility(View.VISIBLE);
        }
        // The text is set even when the block is hidden.
        mTvNameNutritionist.setText(mBean.getResult().getFood_suggestion());

        // With no effects the section is hidden, but the pager still gets an adapter for the empty
        // lists.
        if (mEffectName.size() == 0) {
            mLlEffect.setVisibility(View.GONE);
        } else {
            mLlEffect.setVisibility(View.VISIBLE);
        }
        // 功效适配器
        mVpEffect.setAdapter(new SamplePagerAdapter(mContext, mEffectName, mDescription));
        // Dot sizes are given in dp and converted with dip2px, so they scale with screen density;
        // the last two arguments are the same drawable.
        mIndicator.configureIndicator(dip2px(6), dip2px(6), dip2px(5), R.animator.scale_with_alpha, 0, R.drawable.white_radius, R.drawable.white_radius);
        // The cast requires the indicator's parent to be a FrameLayout; the 60 dp top margin
        // becomes 120 px at density 2.0.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mIndicator.getLayoutParams();
        layoutParams.topMargin = dip2px(60);
        mIndicator.setLayoutParams(layoutParams);
        // Attached after the pager has its adapter so the indicator is built from the current
        // pages.
        mIndicator.setViewPager(mVpEffect);

        // "1" marks the food as already collected and overrides the default icon set in initData.
        if ("1".equals(mBean.getResult().getIs_collection())) { // 已收藏
            mIvRight.setImageResource(R.mipmap.ic_top_collect_on2x);
        } else { // 未收藏
            mIvRight.setImageResource(R.mipmap.ic_top_collect_un2x);
        }
    }

    /**
     * Builds 24 fixed nutrient rows whose fourth argument is the JSON key inside "result"; each
     * starts at count 0 and is filled from the response.
     */
    private void setData4UI(String str) {
        listData.clear();
        // 热量 脂肪 胆固醇 碳水化合物 纤维素 钠 钙 钾 镁 铁 锰 锌 铜 磷 硒 碘 维生素A 胡萝卜素 维生素B1、B2、B3 维生素C 维生素E
        listData.add(new FoodNutrientContentBean("", "热量", "千卡", "energykcal", 0));
        listData.add(new FoodNutrientContentBean("", "碳水化合物", "克", "carbohydrate", 0));
        listData.add(new FoodNutrientContentBean("", "脂肪", "克", "fat", 0));
        listData.add(new FoodNutrientContentBean("", "蛋白质", "克", "protein", 0));
        listData.add(new FoodNutrientContentBean("", "膳食纤维", "克", "insolublefiber", 0));
        listData.add(new FoodNutrientContentBean("", "维生素A", "微克", "totalvitamin", 0));
        listData.add(new FoodNutrientContentBean("", "维生素B1", "毫克", "thiamine", 0));
        listData.add(new FoodNutrientContentBean("", "维生素B2", "毫克", "riboflavin", 0));
        listData.add(new FoodNutrientContentBean("", "维生素B3", "毫克", "niacin", 0));
        listData.add(new FoodNutrientContentBean("", "维生素C", "毫克", "vitaminC", 0));
        listData.add(new FoodNutrientContentBean("", "维生素E", "毫克", "vitaminE", 0));
        listData.add(new FoodNutrientContentBean("", "胡萝卜素", "微克", "carotene", 0));
        listData.add(new FoodNutrientContentBean("", "胆固醇", "毫克", "cholesterol", 0));
        listData.add(new FoodNutrientContentBean("", "钠", "毫克", "sodium", 0));
        listData.add(new FoodNutrientContentBean("", "钙", "毫克", "calcium", 0));
        listData.add(new FoodNutrientContentBean("", "铁", "毫克", "iron", 0));
        listData.add(new FoodNutrientContentBean("", "钾", "毫克", "potassium", 0));
        listData.add(new FoodNutrientContentBean("", "锌", "毫克", "zinc", 0));
        listData.add(new FoodNutrientContentBean("", "镁", "毫克", "magnesium", 0));
        listData.add(new FoodNutrientContentBean("", "铜", "毫克", "copper", 0));
        listData.add(new FoodNutrientContentBean("", "锰", "毫克", "manganese", 0));
        listData.add(new FoodNutrientContentBean("", "磷", "毫克", "phosphorus", 0));
        listData.add(new FoodNutrientContentBean("", "碘", "毫克", "iodine", 0));
        listData.add(new FoodNutrientContentBean("", "硒", "微克", "selenium", 0));


        try {
            JSONObject jsonObject = new JSONObject(str);
            JSONObject subJsonObject = jsonObject.getJSONObject("result");
            // Rows are filled in the order they were added, which is the order the table shows.
            for (int i = 0; i < listData.size(); i++) {
                FoodNutrientContentBean contentBean = listData.get(i);
                String value = contentBean.getThridTitle();
                // A key missing from "result" throws here, which skips the remaining rows and the
                // adapter below; a JSON null comes back as the text "null", hence the check.
                String valueFromJson = subJsonObject.getString(value);
                if (valueFromJson != null && !valueFromJson.equals("") && !valueFromJson.equals("null")) {
                    // getInt truncates: a value of "12.9" is stored as 12, and non-numeric text
                    // throws JSONException.
                    contentBean.setCount(subJsonObject.getInt(value));
                }
            }

            // A new adapter is created on every load, built from the refilled list.
            mLvValue.setAdapter(new ValueListAdapter(mContext, listData));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        mIvLeft.setVisibility(View.VISIBLE);
        mIvRight.setVisibility(View.VISIBLE);
    }

    /**
     * Multiplies by the screen density and adds 0.5 before truncating, which rounds to the nearest
     * pixel: 5 dp at density 1.5 gives 7.5 + 0.5 = 8.
     */
    public int dip2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private void initData() {
        // -1 is used when no id was passed; the requests still run with it.
        mId = getIntent().getIntExtra("id", -1);
        mTvCenter.setText(R.string.food_detail);
        // Shows the not-collected icon until the details response says otherwise.
        mIvRight.setImageResource(R.mipmap.ic_top_collect_un2x);
    }

    private void initListener() {
        mTvMoreNutrition.setOnClickListener(this);
        mIvLeft.setOnClickListener(this);
        mIvRight.setOnClickListener(this);
    }

    /**
     * Posts "updateFoodData" on the way out so subscribers on earlier screens can reload.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        EventBus.getDefault().post(new FirstEvent("updateFoodData"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                // finish() does not stop this method, so the event is still posted, the same as
                // the back button.
                EventBus.getDefault().post(new FirstEvent("updateFoodData"));
                break;
            case R.id.iv_right:
                CalculateEventUtils.markClick(this, "004-02-06");
                // A logged-out user is sent to login and no collection request is made.
                if (User.getInstance().isLogout()) {
                    ActivityUtils.gotoLogin(this);
                } else {
                    collection();
                }
                break;
            case R.id.tv_more_nutrition:
                // 查看更多营养信息
                CalculateEventUtils.markClick(this, "004-02-07");
                Intent intent = new Intent(mContext, MoreValueActivity.class);
                // Passes the same id so the next screen shows this food's nutrition.
                intent.putExtra("id", mId);
                startActivity(intent);
                break;
        }
    }

    /**
     * 收藏
     */
    private void collection() {

        // The same request adds or removes the collection; which one happened is judged from the
        // returned message. No progress indicator is shown for it.
        Map<String, String> map = new HashMap<>();
        map.put("target_type", "ingredient");
        map.put("target_id", "" + mId);
        map.put("doSubmit", "1");
        HttpUtils.postByMapPlus("http://api.foodapp.example/webapp/Collectionlikeindex/adddel_collection", map, new HttpCallback<String>() {
            @Override
            public void onSuc(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String message = jsonObject.getString("message");
                    ToastUtils.showToast(mContext, message);
                    // Only the exact text "收藏成功" counts as now collected and posts "collection";
                    // any other message sets the not-collected icon.
                    if ("收藏成功".equals(message)) {
                        mIvRight.setImageResource(R.mipmap.ic_top_collect_on2x);
                        EventBus.getDefault().post(new FirstEvent("collection"));
                    } else {
                        mIvRight.setImageResource(R.mipmap.ic_top_collect_un2x);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                // Same two-toast error handling as the loads, with no progress to dismiss because
                // none was shown.
                ToastUtils.showToast(ex.getMessage());
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    try {
                        String errorResult = httpEx.getResult();
                        JSONObject jsonObject = new JSONObject(errorResult);
                        if (jsonObject.has("message")) {
                            String errStr = jsonObject.getString("message");
                            ToastUtils.showToast(x.app(), errStr);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }
}
