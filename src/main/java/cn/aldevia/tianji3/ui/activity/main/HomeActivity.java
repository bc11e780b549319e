/*
 * Drives the home screen: it binds views, registers for EventBus events and fetches one index
 * payload that fills the health-target label, a four-page meal pager, a banner carousel and a
 * tabbed article pager. loadDataFromServer(true) rebuilds all four parts, while
 * loadDataFromServer(false), used after changing the target or asking for another meal, rebuilds
 * only the target label and the meals. Login, sign-out and target-update events trigger a full
 * reload. Scrolling to the bottom asks the current article fragment for more, guarded by the
 * isLoading flag. A static activity reference and a static HTML5 callback are shared with the
 * application object.
 */
package cn.aldevia.tianji3.ui.activity.main;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.TianjiApplication;
import cn.aldevia.tianji3.bean.BannerBean;
import cn.aldevia.tianji3.bean.FirstEvent;
import cn.aldevia.tianji3.module.http.HttpCallback;
import cn.aldevia.tianji3.module.user.User;
import cn.aldevia.tianji3.protocol.DataReceiver;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.ui.activity.login.LoginActivity;
import cn.aldevia.tianji3.ui.fragment.EncyclopediaFragment;
import cn.aldevia.tianji3.ui.fragment.ThreeMealsFragment;
import cn.aldevia.tianji3.ui.view.EncyclopediaViewPager;
import cn.aldevia.tianji3.ui.view.NewHomeInsideScrollView;
import cn.aldevia.tianji3.ui.view.NewHomeScrollView;
import cn.aldevia.tianji3.ui.view.RefreshLayout;
import cn.aldevia.tianji3.ui.view.ThreeMealsViewPager;
import cn.aldevia.tianji3.ui.view.ViewPagerIndicator;
import cn.aldevia.tianji3.ui.view.dialog.EfficacyDialog;
import cn.aldevia.tianji3.ui.view.viewholder.GlideImageLoader;
import cn.aldevia.tianji3.utils.ActiveBoxUtils;
import cn.aldevia.tianji3.utils.ActivityUtils;
import cn.aldevia.tianji3.utils.CalculateEventUtils;
import cn.aldevia.tianji3.utils.HttpUtils;
import cn.aldevia.tianji3.utils.JsonUtil;
import cn.aldevia.tianji3.utils.LogUtil;
import cn.aldevia.tianji3.utils.PhoneUtils;
import cn.aldevia.tianji3.utils.ToastUtils;

import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.HttpException;
import org.xutils.x;

public class HomeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {
    @Bind(R.id.tv_food_database)
    TextView mTvFoodDatabase;
    @Bind(R.id.tv_daily_menus)
    TextView mTvDailyMenus;
    @Bind(R.id.tv_knowledge)
    TextView mTvKnowledge;
    @Bind(R.id.tv_health_test)
    TextView mTvHealthTest;
    @Bind(R.id.iv_left)
    ImageView mIvLeft;
    @Bind(R.id.tv_center)
    TextView mTvCenter;
    @Bind(R.id.refresh_layout)
    RefreshLayout mRefreshLayout;
    @Bind(R.id.banner)
    Banner mBanner;
    /**
     * The URL list and the bean list are filled in the same loop, so index i in both refers to the
     * same banner. The URLs feed the carousel and the beans feed click handling.
     */
    private List<String> imgLists = new ArrayList<>();//图片url
    private ArrayList<BannerBean.ResultBean> imgList = new ArrayList<>();
    /**
     * Holds the fallback banner drawable. onCreate adds it once, and the carousel shows it when
     * the server sends no banners.
     */
    private List<Integer> listDefault = new ArrayList<>();
    private List<Fragment> threeMealsFragments = new ArrayList<>();
    private List<Fragment> encyclopediaFragments = new ArrayList<>();
    private List<String> encyclopediaNames = new ArrayList<>();
    private Context mContext = this;
    /**
     * Holds the last selected article tab. It survives a reload, so loadEncyclopedia reopens the
     * same tab after fresh data arrives.
     */
    private int position = 0;

    @Bind(R.id.tv_recommend_food_type)
    TextView tvRecommendFoodType;
    @Bind(R.id.tv_efficacy_of_three_meals)
    TextView tvEfficacyOfThreeMeals;
    @Bind(R.id.vp_three_meals)
    ThreeMealsViewPager vpThreeMeals;
    @Bind(R.id.tab_three_meals)
    ViewPagerIndicator tabThreeMeals;
    @Bind(R.id.layout_search)
    LinearLayout layoutSearch;
    @Bind(R.id.tab_encyclopedia)
    TabLayout tabEncyclopedia;
    @Bind(R.id.layout_title)
    LinearLayout layoutTitle;
    @Bind(R.id.vp_encyclopedia)
    EncyclopediaViewPager vpEncyclopedia;
    @Bind(R.id.scrollview)
    NewHomeScrollView scrollview;
    @Bind(R.id.tv_change_another)
    TextView tvChangeAnother;

    private EfficacyDialog efficacyDialog;
    private NewHomeInsideScrollView mScrollViewChild;

    /**
     * The order fixes the meal pages: index 0 to 3 here must agree with getThreeMealsKey and
     * getTimeIndex.
     */
    private List<String> threeMealsList = Arrays.asList("早餐", "午餐", "晚餐", "加餐");

    /**
     * onCreate sets this to the newest instance. onDestroy clears it only while it still points at
     * that same instance.
     */
    private static Activity activity;

    public static Activity getActivity() {
        return activity;
    }

    public static Handler mHandler;
    public static String mTotalCalorie; //当天总热量
    /**
     * Becomes true when a bottom scroll requests more articles, and false again on the
     * "loadEncyclopediaFinish" event. This allows only one request at a time.
     */
    private boolean isLoading;
    public static final int UPDATEWEBVIEW = 0x01;

    /**
     * The application receives this callback in onResume. backToLastView finishes the stored
     * activity only when it is a CookbookActivity and the main pager is either null or not on page
     * 1; otherwise it does nothing. showOrderTimePicker has no effect.
     */
    public static TianjiApplication.Html5Callback html5Callback = new TianjiApplication.Html5Callback() {
        @Override
        public void backToLastView() {
            if (getActivity() instanceof CookbookActivity) {
                if (MainActivity.viewPager != null) {
                    if (MainActivity.viewPager.getCurrentItem() != 1) {
                        getActivity().finish();
                    }
                } else {
                    getActivity().finish();
                }
            }
        }

        @Override
        public void showOrderTimePicker() {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Binding must come first, because initData, loadDataFromServer and initListener all use
        // the bound views.
        ButterKnife.bind(this);
        // Registers so that onEventMainThread receives FirstEvent posts. onDestroy unregisters it.
        EventBus.getDefault().register(this);
        activity = this;
        // The fallback image is added before the first load, so an empty banner_list still has
        // something to show.
        listDefault.add(R.mipmap.banner_nor);
        initData();
        // Runs a full load: target, meals, banners and articles.
        loadDataFromServer(true);
        initListener();
    }

    //加载楚养百科
    private void loadEncyclopedia(JSONArray article_list_array) {
        // Both lists are cleared and refilled together, so entry i of article_list gives fragment
        // i and tab title i. Each fragment receives its classification id, its own index and the
        // pager.
        encyclopediaFragments.clear();
        encyclopediaNames.clear();
        for (int i = 0; i < article_list_array.length(); i++) {
            EncyclopediaFragment ef = new EncyclopediaFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("id", article_list_array.optJSONObject(i).optInt("article_classification_id"));
            bundle.putInt("position", i);
            ef.setArguments(bundle);
            ef.setInfoFragment(vpEncyclopedia);
            encyclopediaFragments.add(ef);
            encyclopediaNames.add(article_list_array.optJSONObject(i).optString("name"));
        }

        FragmentStatePagerAdapter adapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return encyclopediaFragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return encyclopediaFragments.get(position);
            }

            // Leaves out the superclass call, so the adapter never removes a page's fragment once
            // it has been created.
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return encyclopediaNames.get(position);
            }
        };

        vpEncyclopedia.setAdapter(adapter);
        // setupWithViewPager builds the tabs from getPageTitle, so the tab labels are the "name"
        // values in array order.
        tabEncyclopedia.setupWithViewPager(vpEncyclopedia);
        vpEncyclopedia.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Stores the index for the next reload and passes it to the pager's height reset
                // and to the outer scroll view.
                HomeActivity.this.position = position;
                vpEncyclopedia.resetHeight(position);
                scrollview.setPosition(position);
                scrollview.setScr(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Reopens the stored tab. For example, if the user is on tab 2 and pulls to refresh,
        // position is still 2, so the rebuilt pager opens tab 2.
        vpEncyclopedia.setCurrentItem(position);
        vpEncyclopedia.resetHeight(position);
    }

    /**
     * Maps a meal title from threeMealsList to its key in the recommend_diet object. A title
     * outside the four cases yields an empty key.
     */
    private String getThreeMealsKey(String mealsType) {
        String key = "";

        switch (mealsType) {
            case "早餐":
                key = "breakfast";
                break;
            case "午餐":
                key = "lunch";
                break;
            case "晚餐":
                key = "dinner";
                break;
            case "加餐":
                key = "supper";
                break;
        }

        return key;
    }

    //加载食单
    private void loadMeals(JSONObject recommend_diet_Object) {
        JSONArray array;
        threeMealsFragments.clear();
        // content is declared outside the loop, so if recommend_diet_Object is null, every page
        // receives an empty string.
        String content = "";
        for (String title : threeMealsList) {
            Fragment threeMealsFragment = new ThreeMealsFragment();
            if (recommend_diet_Object != null) {
                // For example, the title 晚餐 reads the "dinner" array, and JsonUtil turns it into
                // the "content" argument of the third fragment.
                array = recommend_diet_Object.optJSONArray(getThreeMealsKey(title));
                content = JsonUtil.toJson(array);
            }
            LogUtil.i_test("content-------" + content);
            Bundle bundle = new Bundle();
            bundle.putString("content", content);
            threeMealsFragment.setArguments(bundle);
            threeMealsFragments.add(threeMealsFragment);
        }

        FragmentStatePagerAdapter adapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return threeMealsFragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return threeMealsFragments.get(position);
            }
        };

        vpThreeMeals.setAdapter(adapter);

        // The tab titles come from the same list as the pages, so the tabs and fragments line up
        // by index.
        tabThreeMeals.setTabItemTitles(threeMealsList);
        vpThreeMeals.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The label changes only on a page change. Opening on the default page through
                // setViewPager may not trigger this callback.
                tvRecommendFoodType.setText(getString(R.string.recommend_food_type, threeMealsList.get(position)));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Opens on the page for the current hour. For example, at 12:30 getTimeIndex returns 1,
        // which opens the lunch page.
        tabThreeMeals.setViewPager(vpThreeMeals, getTimeIndex());

        scrollview.setTop();
    }

    //从服务器上取默认食单和健康目标
    private void loadDataFromServer(final boolean isRefresh) {
        // Both onSuc and onErr end by dismissing this progress indicator, including the early
        // return for partial reloads.
        showProgress(getString(R.string.loading));
        String uri = "http://api.health-app.example/webapp/index_v3_4/index";
        HttpUtils.getByMap(uri, new HashMap<String, String>(), new HttpCallback<String>() {
            @Override
            public void onSuc(String result) {
                try {
                    JSONObject resultObject = new JSONObject(result).optJSONObject("result");
                    final JSONObject health_target_object = resultObject.optJSONObject("health_target");
                    final JSONArray target_list = resultObject.optJSONArray("target_list");
                    // The target and the meals are rebuilt on every load, both full and partial.
                    initHealthTarget(health_target_object, target_list);

                    final JSONObject recommend_diet_Object = resultObject.optJSONObject("recommend_diet");
                    loadMeals(recommend_diet_Object);

                    // A partial load follows a target change or a "change another" tap. It closes
                    // any open target dialog and returns before banners and articles are touched.
                    if (!isRefresh) {
                        if (efficacyDialog != null) {
                            efficacyDialog.dismiss();
                        }
                        dismissProgress();
                        return;
                    }

                    // initBanner uses strict getters. A banner missing any field throws
                    // JSONException, and the catch then skips loadEncyclopedia, although the
                    // progress is still dismissed.
                    JSONArray jsonArray = resultObject.optJSONArray("banner_list");
                    initBanner(jsonArray);

                    JSONArray article_list_array = resultObject.optJSONArray("article_list");
                    loadEncyclopedia(article_list_array);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dismissProgress();
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                dismissProgress();
            }
        });
    }

    /**
     * 初始化健康目标
     */
    private void initHealthTarget(JSONObject health_target_object, final JSONArray target_list) {
        final String target_name = health_target_object.optString("target_name");
        // A logged-in user's target name and id are stored on the User singleton and shown. A
        // logged-out user sees a fixed label instead.
        if (!User.getInstance().isLogout()) {
            User.getInstance().setHealthGold(target_name);
            User.getInstance().setHealthId(health_target_object.optInt("target_id"));
            tvEfficacyOfThreeMeals.setText(target_name);
        } else {
            tvEfficacyOfThreeMeals.setText("通用");
        }

        // The listener captures this response's target name and list, and each load replaces it,
        // so the dialog always shows the latest targets. Logged-out users are sent to login
        // instead.
        tvEfficacyOfThreeMeals.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (User.getInstance().isLogout()) {
                    ActivityUtils.gotoLogin(HomeActivity.this);
                } else {
                    showEfficacyDialog(target_name, target_list);
                }
            }
        });

    }

    private void initBanner(JSONArray jsonArray) throws JSONException {
        imgList.clear();
        imgLists.clear();
        // Every field is read with the throwing getters, so one malformed entry stops the loop and
        // leaves the lists partly filled.
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject arrayObject = jsonArray.getJSONObject(i);
            String info = arrayObject.getString("info");
            String brief = arrayObject.getString("brief");
            String imgUrl = arrayObject.getString("image_url");
            String name = arrayObject.getString("name");
            int banner_id = arrayObject.getInt("banner_id");
            String type = arrayObject.getString("type");
            String is_collection = arrayObject.getString("is_collection");
            BannerBean.ResultBean bean = new BannerBean.ResultBean();
            bean.info = info;
            bean.brief = brief;
            bean.image_url = imgUrl;
            bean.name = name;
            bean.banner_id = banner_id;
            bean.type = type;
            bean.is_collection = is_collection;
            imgList.add(bean);
            imgLists.add(imgUrl);
        }
        //设置图片加载器
        mBanner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        if (imgLists.size() == 0) {
            mBanner.setImages(listDefault);
            mBanner.setBannerStyle(0);
        } else {
            mBanner.setImages(imgLists);
            mBanner.setBannerStyle(1);
        }
        //设置banner动画效果
        mBanner.setBannerAnimation(Transformer.Default);
        //设置自动轮播
        mBanner.isAutoPlay(true);
        //设置轮播时间
        mBanner.setDelayTime(3000);
        //设置指示器位置（当banner模式中有指示器时）
        mBanner.setIndicatorGravity(6);
        //banner设置方法全部调用完毕时最后调用
        mBanner.start();
        //设置监听
        mBanner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {
                Log.d("", "OnBannerClick: " + imgLists.size());
                // Clicks on the default image do nothing, because no bean exists for them.
                if (imgList.size() == 0) return;
                CalculateEventUtils.markClick(HomeActivity.this, "004-01-" + (position + 1));
                // The click position is treated as 1-based. For example, position 1 reads imgList
                // index 0, while the click event is recorded as "004-01-2".
                String type = imgList.get(position - 1).type;
                String info = imgList.get(position - 1).info;
                String name = imgList.get(position - 1).name;
                String imgUrl = imgList.get(position - 1).image_url;
                String is_collection = imgList.get(position - 1).is_collection;
                countAction(imgList.get(position - 1).banner_id + "", "1");
                //banner点击跳转
                Intent intent;
                // The banner type decides the action. "1" opens info as a URL, "2" opens an
                // article, "3" opens a food detail, "4" does nothing, and "5" or "50" calls
                // ActiveBoxUtils with the parent activity cast to MainActivity.
                switch (type) {
                    case "1":
                        intent = new Intent(mContext, ReadUrlActivity.class);
                        intent.putExtra("url", info);
                        intent.putExtra("name", imgList.get(position - 1).getName());
                        startActivity(intent);
                        break;
                    case "2":
                        intent = new Intent(mContext, ArticleDetailActivity.class);
                        try {
                            intent.putExtra("article_management_id", Integer.parseInt(info));
                            intent.putExtra("is_collection", is_collection);
                            intent.putExtra("title", name);
                            intent.putExtra("imgUrl", imgUrl);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            // If info is not an integer, the article screen receives -1 as its id.
                            intent.putExtra("article_management_id", -1);
                        }
                        startActivity(intent);
                        break;
                    case "3":
                        intent = new Intent(mContext, FoodDetailActivity.class);
                        try {
                            intent.putExtra("id", Integer.parseInt(info));
                            intent.putExtra("is_collection", is_collection);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            // If info is not an integer, the food screen receives id 1.
                            intent.putExtra("id", 1);
                        }
                        startActivity(intent);
                        break;
                    case "4":
                        break;
                    case "5":
                    case "50":
                        ActiveBoxUtils.logoTest((MainActivity) getParent(), User.getInstance().getNicename(), User.getInstance().getPhone());
                        break;
                }
            }
        });
    }

    /**
     * Posts a click-count record with doSubmit "1", the caller's type and the id. The banner click
     * passes type "1". If reading the device parameter throws, an empty string is sent. The
     * response is ignored on success and on failure.
     */
    private void countAction(String id, String type) {
        Map<String, String> params = new HashMap<>();
        params.put("doSubmit", "1");
        params.put("type", type);
        try {
            params.put("imsi", PhoneUtils.getAndroidDeviceParam(mContext, 2));
        } catch (Exception e) {
            params.put("imsi", "");
        }
        params.put("type_id", id);
        HttpUtils.postByMapPlus("https://api.health-app.example/webapp/Statisticsclickcountindex/add", params, new HttpCallback<String>() {
            @Override
            public void onSuc(String result) {
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
            }
        });
    }

    /**
     * Tells the outer scroll view which child is the title bar, hides the left icon, and makes
     * this activity the pull-to-refresh listener, so a pull runs onRefresh.
     */
    private void initData() {
        scrollview.setTopView(R.id.layout_title);

        mTvCenter.setText(R.string.home);
        mIvLeft.setVisibility(View.INVISIBLE);

        mRefreshLayout.setColorSchemeResources(R.color.orange, R.color.green, R.color.red, R.color.yellow);
        mRefreshLayout.setRefreshEnable(true);
        mRefreshLayout.setOnRefreshListener(this);
    }

    private void initListener() {
        mTvFoodDatabase.setOnClickListener(this);
        mTvKnowledge.setOnClickListener(this);
        mTvDailyMenus.setOnClickListener(this);
        mTvHealthTest.setOnClickListener(this);
        tvChangeAnother.setOnClickListener(this);
        layoutSearch.setOnClickListener(this);
    }

    /**
     * Builds three lists in parallel from target_list, so the index chosen in the dialog also
     * selects the id. The dialog is kept in a field so that a partial reload or a server error
     * message can close it.
     */
    private void showEfficacyDialog(String target_name, JSONArray target_list) {
        efficacyDialog = new EfficacyDialog(HomeActivity.this);
        Window window = efficacyDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle);
        final List<String> list = new ArrayList<>();
        final List<String> breifs = new ArrayList<>();
        final List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < target_list.length(); i++) {
            list.add(target_list.optJSONObject(i).optString("target_name"));
            breifs.add(target_list.optJSONObject(i).optString("brief"));
            ids.add(target_list.optJSONObject(i).optInt("target_id"));
        }
        efficacyDialog.setList(list);
        efficacyDialog.setBriefs(breifs);
        efficacyDialog.setEfficacy(target_name);
        efficacyDialog.showEfficacyDialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, choosing the third target gives index 2, and its target_id is sent
                // to the server.
                int index = efficacyDialog.getEfficacy();
                changeHealthTarget(ids.get(index) + "");
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                efficacyDialog.dismiss();
            }
        });
    }

    /**
     * 切换健康目标
     *
     * @param id
     */
    private void changeHealthTarget(String id) {
        // On success it starts a partial reload, and that reload's response closes the dialog.
        showProgress(getResources().getString(R.string.loading));
        Map<String, String> params = new HashMap<>();
        params.put("target_id", id);
        HttpUtils.postByMapPlus("http://api.health-app.example/webapp/health_target/setTarget", params, new HttpCallback<String>() {
            @Override
            public void onSuc(String result) {
                loadDataFromServer(false);
                dismissProgress();
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                dismissProgress();
                // The dialog closes only for an HttpException whose body is JSON with a "message"
                // key; that message is also shown as a toast. Any other failure leaves the dialog
                // open.
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    try {
                        String errorResult = httpEx.getResult();
                        JSONObject jsonObject = new JSONObject(errorResult);
                        if (jsonObject.has("message")) {
                            String errStr = jsonObject.getString("message");
                            ToastUtils.showToast(x.app(), errStr);
                            efficacyDialog.dismiss();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each shortcut records its click event and opens its screen. The health test also
        // requires login. The search bar and "change another" record nothing.
        switch (v.getId()) {
            case R.id.tv_food_database:
                CalculateEventUtils.markClick(this, "004-02");
                startActivity(new Intent(this, FoodDatabaseActivity.class));
                break;
            case R.id.tv_daily_menus:
                CalculateEventUtils.markClick(this, "004-03");
                startActivity(new Intent(this, VegetablesActivity.class));
                break;
            case R.id.tv_knowledge:
                CalculateEventUtils.markClick(this, "004-04");
                startActivity(new Intent(this, NutritionDiaryActivity.class));
                break;
            case R.id.tv_health_test:
                CalculateEventUtils.markClick(this, "004-05");
                if (User.getInstance().isLogout()) {//未登录
                    ActivityUtils.gotoLogin(this);
                } else {
                    startActivity(new Intent(this, HealthTestActivity.class));
                }
                break;
            case R.id.tv_change_another: //换一餐
                // A partial reload, so the banners and article tabs stay as they are.
                loadDataFromServer(false);
                break;
            case R.id.layout_search:
                startActivity(new Intent(this, SearchArticleActivity.class));
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(FirstEvent event) {
        // Login, sign-out and target changes all run a full reload, so the target label matches
        // the new user state.
        switch (event.getMsg()) {
            case "signOut": //登出
                loadDataFromServer(true);
                break;
            case "login": //登录
                loadDataFromServer(true);
                break;
            case "updateGold": //更新健康目标
                loadDataFromServer(true);
                break;
            case "success_load": //滚动加载动画
                // Expects the scroll view's first child to be a NewHomeInsideScrollView. The
                // listeners go on that inner view.
                mScrollViewChild = (NewHomeInsideScrollView) scrollview.getChildAt(0);
                mScrollViewChild.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {

                    @Override
                    public void onScrollChanged() {
                        //到顶了,允许下拉
                        mRefreshLayout.setEnabled(mScrollViewChild.getScrollY() == 0);
                    }
                });
                mScrollViewChild.setOnScrollListener(new NewHomeInsideScrollView.IScrollChangedListener() {
                    @Override
                    public void onScrolledToBottom() {
                        // Requests the next page only when no request is running and articles have
                        // loaded, and only from the fragment currently shown.
                        if (!isLoading && encyclopediaFragments.size() != 0) {
                            isLoading = true;
                            ((EncyclopediaFragment) encyclopediaFragments.get(vpEncyclopedia.getCurrentItem())).initData(false);
                        }
                    }
                });
                break;
            case "loadEncyclopediaFinish":
                isLoading = false;
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // This check keeps an older instance being destroyed from clearing a reference that a
        // newer instance has already set.
        if (activity == this) {
            activity = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with the mark in onPause: 1 on resume and 2 on pause. It also makes this screen
        // the application's current HTML5 callback and context.
        CalculateEventUtils.markAction(this, "004", 1);
        TianjiApplication.getInstance().setHtml5Callback(html5Callback);
        TianjiApplication.getInstance().setCurContext(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CalculateEventUtils.markAction(this, "004", 2);
    }

    @Override
    protected void onStop() {
        // Clears the cloud event on DataReceiver before the activity stops.
        DataReceiver.setCloundEvent(null);
        super.onStop();
    }

    /**
     * 连接两次返回键退出 点击一次返回键提示退出
     */
    long lastKeyTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtil.LogUeser("keyCode: " + keyCode);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Exits only on a second back press within 2000 ms. For example, a press at t produces
            // a toast; a press at t+1500 ms exits, while a press at t+2500 ms produces another
            // toast.
            if (System.currentTimeMillis() - lastKeyTime > 2000) {
                lastKeyTime = System.currentTimeMillis();
                Toast.makeText(TianjiApplication.getInstance(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            } else {
                finish();
                try {
                    if (LoginActivity.tokenServiceIntent != null) {
                        stopService(LoginActivity.tokenServiceIntent);
                        LoginActivity.tokenServiceIntent = null;
                    }
                    android.os.Process.killProcess(android.os.Process.myPid());
                    ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                    am.killBackgroundProcesses(getPackageName());
                    System.exit(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Returns true for back in both branches, so the system never handles back here on its
        // own. Other keys go to the superclass.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    public int getTimeIndex() {
        // Traced by hour: 8 gives 0, 9 or 10 gives 3, 12 gives 1, 15 gives 3, 18 gives 2 and 21
        // gives 3.
        int index = 3; //默认4号页 加餐页
        int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (currentHour >= 0 && currentHour < 9) { //0点到9点前是早餐
            index = 0;
        } else if (10 < currentHour && currentHour < 14) { //11点到14点前午餐
            index = 1;
        } else if (16 < currentHour && currentHour < 20) { //17点到20点前是晚饭
            index = 2;
        }
        return index;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the menu detail screen whatever item was clicked. The position and id are not
        // passed on.
        startActivity(new Intent(mContext, MenuDetailActivity.class));
    }

    @Override
    public void onRefresh() {
        // Runs a full reload and clears the swipe spinner at once. The progress indicator shown by
        // loadDataFromServer signals the loading instead.
        loadDataFromServer(true);
        mRefreshLayout.setRefreshing(false);
    }
}
