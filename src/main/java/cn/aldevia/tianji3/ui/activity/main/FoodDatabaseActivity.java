/*
 * Shows food entries as a tabbed pager: a fixed "all" tab plus one tab per category the server
 * returns, each page a FoodListFragment. The sort field, sort direction and effect filter live in
 * shared state (selectOrderBy, sort, selectEffect). The sort popup, the direction toggle, the
 * effect popup's buttons and page changes all read that state and call updateText, then refresh,
 * on one fragment. The category list arrives asynchronously, so most handlers return early while
 * mFragments is still empty.
 */
package cn.aldevia.tianji3.ui.activity.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.FirstEvent;
import cn.aldevia.tianji3.bean.FoodListBean;
import cn.aldevia.tianji3.module.bean.FoodBean;
import cn.aldevia.tianji3.module.http.HttpCallback;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.ui.adapter.FoodListFragmentAdapter;
import cn.aldevia.tianji3.ui.adapter.GridViewAdapter;
import cn.aldevia.tianji3.ui.adapter.GridViewVlaueAdapter;
import cn.aldevia.tianji3.ui.fragment.FoodListFragment;
import cn.aldevia.tianji3.ui.view.Solve7PopupWindow;
import cn.aldevia.tianji3.utils.CalculateEventUtils;
import cn.aldevia.tianji3.utils.HttpUtils;
import cn.aldevia.tianji3.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.HttpException;

/**
 * 食材百科页面
 */

public class FoodDatabaseActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ViewPager.OnPageChangeListener {

    /**
     * Built only after the category response parses; null until then.
     */
    private FoodListFragmentAdapter mFragmentAdapter;

    /**
     * These bound fields are filled by ButterKnife.bind in onCreate and must not be touched before
     * it.
     */
    @Bind(R.id.iv_left)
    ImageView mIvLeft;
    @Bind(R.id.tv_left)
    TextView mTvLeft;
    @Bind(R.id.frame_left)
    FrameLayout mFrameLeft;
    @Bind(R.id.tv_right)
    TextView mTvRight;
    @Bind(R.id.frame_right)
    FrameLayout mFrameRight;
    @Bind(R.id.tv_center)
    TextView mTvCenter;
    @Bind(R.id.tab_essence)
    TabLayout mTabEssence;
    @Bind(R.id.vp_essence)
    ViewPager mVpEssence;

    @Bind(R.id.iv_search)
    ImageView mIvSearch;
    @Bind(R.id.iv_right_dialog)
    ImageView mIvRightDialog;
    @Bind(R.id.tv_value)
    TextView mTvValue;
    @Bind(R.id.iv_arrow)
    ImageView mIvArrow;
    @Bind(R.id.high_to_low)
    TextView mHighToLow;
    @Bind(R.id.ll_guider)
    LinearLayout mLlGuider;
    @Bind(R.id.ll_arrow)
    LinearLayout mLlArrow;
    /**
     * Read from the intent in onCreate, -1 when absent; the value 140 switches the title and hides
     * the right frame in initView.
     */
    public int mRequestCode;
    /**
     * The top bar that anchors the effect popup.
     */
    private View mView;

    private Context mContext = this;

    /**
     * Tab entries in page order; index 0 is the "all" entry with an empty id, and each index lines
     * up with mFragments.
     */
    private List<FoodListBean> list = new ArrayList<>();
    private FoodListBean mBean;
    /**
     * One fragment per entry in list at the same index, so list.get(i).id is the category id of
     * mFragments.get(i).
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private ArrayList<FoodBean> listFoodData = new ArrayList<>();
    private FoodListFragment mFragment;
    /**
     * True when the intent asks for fat ordering; it presets fat with ascending order here and in
     * each fragment's arguments.
     */
    private boolean mIsFat;

    /*弹layout*/
    private String[] orderBy = {"默认排序", "热量", "碳水化合物", "脂肪", "蛋白质", "膳食纤维", "维生素A", "维生素C", "维生素E", "胆固醇"};
    /**
     * A fixed-size list view over orderBy, set in initData and read when the sort grid is built.
     */
    private List<String> orderList;
    /**
     * Effect-filter popup; it is reset to null by the reset button so the next open rebuilds it.
     */
    private PopupWindow popupWindowEffect;
    /**
     * Sort-field popup, created once and reused.
     */
    private PopupWindow popupWindowOrderBy;

    private GridViewAdapter mAdapter;
    private GridViewVlaueAdapter valueAdaptre;

    /***
     * 营养
     */
    private GridView mGridView;
    private SimpleAdapter mSimpleAdapter;
    GridView mGvNutrition;

    /***
     * 功效
     */
    GridView mGvPower;
    /**
     * Shown by mGvPower when its adapter has no items.
     */
    LinearLayout mTvNoRecord;
    Button mBtnAgain;
    Button mBtnSure;

    /**
     * Effect names and their ids, filled in step, so the same index maps a name to its id.
     */
    private List<String> effectList = new ArrayList<>();
    private List<String> effectId = new ArrayList<>();
    /**
     * "asc" or "desc" while a sort field is shown, "" for default order; passed as is to refresh.
     */
    private String sort = "asc";
    /**
     * Display name of the chosen effect, "" meaning no filter; it is turned into an id through
     * effectList and effectId.
     */
    private String selectEffect = "";
    /**
     * Display label of the sort field, looked up in orderByMap; while it is "" the lookup gives
     * null.
     */
    private String selectOrderBy = "";
    /**
     * Maps each sort label to the field name the fragments send on.
     */
    private Map<String, String> orderByMap = new HashMap<>();

    /**
     * Posts an empty form and, on success, builds effectList and effectId from result.effect and
     * one tab per entry of result.ingredientcat. For example, three categories give four tabs,
     * with the "all" tab at position 0.
     */
    private void getDataFromServer() {
        // The progress indicator is dismissed in both callbacks.
        showProgress(getResources().getString(R.string.loading));
        String url = "http://api.example/webapp/Foodmaterialindex/lists_ingredientcat";
        Map<String, String> map = new HashMap<>();
        HttpUtils.postByMapPlus(url, map, new HttpCallback<String>() {
            @Override
            public void onSuc(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The value is discarded; optString gives "" when "message" is absent, so tab
                    // setup still runs.
                    jsonObject.optString("message");
                    Log.d("", "id: " + result);

                    //解json拿到name
                    JSONObject resultObj = new JSONObject(result).getJSONObject("result");
                    JSONArray effect = resultObj.getJSONArray("effect");
                    for (int i = 0; i < effect.length(); i++) {
                        JSONObject effectObj = effect.getJSONObject(i);
                        // name is required and throws if absent, but a missing id becomes "".
                        String name = effectObj.getString("name");
                        String id = effectObj.optString("id");
                        effectList.add(name);
                        effectId.add(id);
                    }

                    JSONArray foodList = resultObj.getJSONArray("ingredientcat");
                    // The "all" entry carries an empty id.
                    mBean = new FoodListBean();
                    mBean.id = "";
                    mBean.name = "全部";
                    list.add(mBean);
                    FoodListFragment allFragment = new FoodListFragment();
                    Bundle allBundle = new Bundle();
                    allBundle.putString("id", "");
                    // The label is read when the response arrives; initView has already run by
                    // then, so in fat mode it is the fat label.
                    allBundle.putString("value", mTvValue.getText().toString());
                    // Fat mode tells each fragment to start with fat in ascending order.
                    if (mIsFat) {
                        allBundle.putString("fat", "fat");
                        allBundle.putString("sort", "asc");
                    }
                    allFragment.setArguments(allBundle);

                    mFragments.add(allFragment);
                    for (int i = 0; i < foodList.length(); i++) {
                        JSONObject nameObj = foodList.getJSONObject(i);
                        String name = nameObj.getString("name");
                        // Unlike in the effect loop, the id is required here; a missing one aborts
                        // the whole tab setup.
                        String id = nameObj.getString("id");
                        mBean = new FoodListBean();
                        mBean.id = id;
                        mBean.name = name;
                        list.add(mBean);
                        FoodListFragment fragment = new FoodListFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("id", id);
                        bundle.putString("value", mTvValue.getText().toString());
                        if (mIsFat) {
                            bundle.putString("fat", "fat");
                            bundle.putString("sort", "asc");
                        }
                        fragment.setArguments(bundle);
                        mFragments.add(fragment);
                    }
                    // list and mFragments are handed over together, so their order decides both
                    // the tab order and the page order.
                    mFragmentAdapter = new FoodListFragmentAdapter(getSupportFragmentManager(), list, mFragments, listFoodData);
                    mVpEssence.setAdapter(mFragmentAdapter);
                    // Tabs are taken from the pager's adapter, so this must follow setAdapter.
                    mTabEssence.setupWithViewPager(mVpEssence);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    ToastUtils.showToast("加载失败");
                }
                // Runs whether parsing succeeded or failed.
                dismissProgress();
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                dismissProgress();

                // The error body's message, when present, is shown to the user.
                String errMsg = "加载失败";
                // Only HTTP failures carry a body; any other error keeps the generic text.
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    try {
                        String errorResult = httpEx.getResult();
                        // A body that is not JSON throws here and is caught, so the generic text
                        // is shown.
                        JSONObject jsonObject = new JSONObject(errorResult);
                        if (jsonObject.has("message"))
                            errMsg = jsonObject.getString("message");
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
                ToastUtils.showToast(errMsg);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_database);
        ButterKnife.bind(this);

        // Registered for the activity's lifetime; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        mRequestCode = getIntent().getIntExtra("request_code", -1);
        mView = findViewById(R.id.relative_topbar);
        mFragment = new FoodListFragment();
        initView();
        getDataFromServer();
        initData();
        initListener();
    }

    /**
     * Sets the title by request code and derives the initial sort state from the intent's
     * low_to_high flag and the label's text.
     */
    private void initView() {
        mIvRightDialog.setVisibility(View.VISIBLE);
        mIvSearch.setImageResource(R.mipmap.icon_search);
        if (mRequestCode == 140) {
            mTvCenter.setText(R.string.select_food);
            mFrameRight.setVisibility(View.GONE);
        } else {
            mTvCenter.setText(R.string.food_classify);
            mFrameRight.setVisibility(View.VISIBLE);
        }

        mIsFat = getIntent().getBooleanExtra("low_to_high", false);

        // Fat mode presets the label, the toggle text and selectOrderBy together, so the first
        // refresh sends fat with asc.
        if (mIsFat) {
            sort = "asc";
            mTvValue.setText("脂肪");
            mHighToLow.setText("低--高");
            selectOrderBy = "脂肪";
        }

        // The label decides whether the direction toggle shows: the default-order label hides it
        // and clears sort, and any other label shows it with asc.
        if ("默认排序".equals(mTvValue.getText().toString())) {
            mHighToLow.setVisibility(View.GONE);
            sort = "";
        } else {
            mHighToLow.setVisibility(View.VISIBLE);
            sort = "asc";
        }
    }

    /**
     * Every label in orderBy has an entry here; a label missing from the map would send null as
     * the sort field.
     */
    private void initData() {
        orderList = Arrays.asList(orderBy);
        orderByMap.put("蛋白质", "protein");
        orderByMap.put("热量", "energykcal");
        orderByMap.put("碳水化合物", "carbohydrate");
        orderByMap.put("脂肪", "fat");
        orderByMap.put("膳食纤维", "insolublefiber");
        orderByMap.put("维生素A", "totalvitamin");
        orderByMap.put("维生素C", "vitaminC");
        orderByMap.put("维生素E", "vitaminE");
        orderByMap.put("默认排序", "id");
        orderByMap.put("胆固醇", "cholesterol");
    }

    /**
     * Page changes are handled by this activity too, through onPageSelected.
     */
    private void initListener() {
        mIvLeft.setOnClickListener(this);
        mIvSearch.setOnClickListener(this);
        mIvRightDialog.setOnClickListener(this);
        mHighToLow.setOnClickListener(this);
        mLlArrow.setOnClickListener(this);
        mVpEssence.addOnPageChangeListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.ll_arrow:
                showValueDialog();
                break;
            case R.id.high_to_low:
                high2Low();
                break;
            case R.id.iv_search:
                Intent intent = new Intent(this, SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_right_dialog:
                initPopupWindow();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onResume() {
        // Paired with onPause, which marks the same action with 2 instead of 1.
        super.onResume();
        //计算启动次数
        CalculateEventUtils.markAction(this, "004-02-01", 1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //计算启动次数
        CalculateEventUtils.markAction(this, "004-02-01", 2);
    }

    /**
     * Flips the direction toggle and refreshes the current page. For example, a label reading
     * "高--低" becomes "低--高" and sort becomes asc, and any other text becomes "高--低" with desc.
     */
    private void high2Low() {
        // No pages exist before the category response, so nothing can be refreshed.
        if (mFragments.isEmpty()) return;
        if ("高--低".equals(mHighToLow.getText().toString())) {
            mHighToLow.setText("低--高");
            sort = "asc";
        } else {
            mHighToLow.setText("高--低");
            sort = "desc";
        }
        String id;
        if (TextUtils.isEmpty(selectEffect)) {
            id = "";
        } else {
            // The chosen effect name becomes its id by the shared index; for example, a name at
            // effectList index 2 gives effectId.get(2).
            id = effectId.get(effectList.indexOf(selectEffect));
        }
        ((FoodListFragment) mFragments.get(mVpEssence.getCurrentItem())).updateText(mTvValue.getText().toString());
        ((FoodListFragment) mFragments.get(mVpEssence.getCurrentItem())).refresh(list.get(mVpEssence.getCurrentItem()).id, id, orderByMap.get(selectOrderBy), sort);
    }

    /**
     * Opens the sort-field grid under the guide bar; picking a label stores it, updates the toggle
     * and refreshes the current page.
     */
    private void showValueDialog() {
        View popupWindowView = getLayoutInflater().inflate(R.layout.value_pop, null);

        // The window is created only once and reused on later opens.
        if (popupWindowOrderBy == null) {
            popupWindowOrderBy = new Solve7PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        // 设置popWindow的背景为空
        // 使其响应返回事件
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindowOrderBy.setBackgroundDrawable(dw);
        // Restores full window opacity when the popup closes.
        popupWindowOrderBy.setOnDismissListener(new popupDismissListener());
        popupWindowView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves touches to the views inside the popup.
                return false;
            }
        });
        mGridView = (GridView) popupWindowView.findViewById(R.id.gv_num);
        View view = popupWindowView.findViewById(R.id.view);
        // The view with id view closes the popup when tapped.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != popupWindowOrderBy) {
                    popupWindowOrderBy.dismiss();
                }
            }
        });
        // Each label becomes one grid item under the key ItemText, in orderBy order.
        ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<>();
        for (int i = 0; i < orderBy.length; i++) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("ItemText", orderList.get(i));
            lstImageItem.add(map);
        }
        String text = mTvValue.getText().toString();
        // The current label is passed so the adapter knows the present choice.
        mAdapter = new GridViewAdapter(lstImageItem, mContext, text);
        mAdapter.setOnSelectTextListener(new GridViewAdapter.OnSelectTextListener() {
            @Override
            public void getTextString(String text) {
                selectOrderBy = text;
                mTvValue.setText(selectOrderBy);
                // The default label hides the toggle and clears sort; other labels keep whatever
                // sort already holds.
                if ("默认排序".equals(text)) {
                    mHighToLow.setVisibility(View.GONE);
                    sort = "";
                } else {
                    mHighToLow.setVisibility(View.VISIBLE);
                }
                // Closes the popup before the empty check, so it shuts even when no pages exist
                // yet.
                popupWindowOrderBy.dismiss();
                if (mFragments.isEmpty()) return;
                String id;
                if (TextUtils.isEmpty(selectEffect)) {
                    id = "";
                } else {
                    id = effectId.get(effectList.indexOf(selectEffect));
                }
                ((FoodListFragment) mFragments.get(mVpEssence.getCurrentItem())).updateText(text);
                ((FoodListFragment) mFragments.get(mVpEssence.getCurrentItem())).refresh(list.get(mVpEssence.getCurrentItem()).id, id, orderByMap.get(selectOrderBy), sort);
            }
        });
        mGridView.setAdapter(mAdapter);
        popupWindowOrderBy.showAsDropDown(mLlGuider);
    }

    public void initPopupWindow() {

        // A fresh view is inflated on every call but is only used when the window is rebuilt
        // below.
        View popupWindowView = getLayoutInflater().inflate(R.layout.pop, null);

        // The window, its views and the effect adapter are built on first open, and again while the
        // effect grid is empty. Later opens reuse them, so checkbox state carries over.
        if (popupWindowEffect == null || mGvPower.getCount() == 0) {
            popupWindowEffect = new Solve7PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // 设置popWindow的背景为空
            // 使其响应返回事件
            ColorDrawable dw = new ColorDrawable(0x00000000);
            popupWindowEffect.setBackgroundDrawable(dw);
            popupWindowEffect.setOnDismissListener(new popupDismissListener());
            popupWindowView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
            mTvNoRecord = (LinearLayout) popupWindowView.findViewById(R.id.tv_no_record);
            mGvPower = (GridView) popupWindowView.findViewById(R.id.gv_power);
            mBtnAgain = (Button) popupWindowView.findViewById(R.id.btn_again);
            mBtnSure = (Button) popupWindowView.findViewById(R.id.btn_sure);
            View view = popupWindowView.findViewById(R.id.view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != popupWindowEffect) {
                        popupWindowEffect.dismiss();
                    }
                }
            });

            // Applies the effect currently stored in selectEffect to the current page.
            mBtnSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindowEffect.dismiss();
                    if (mFragments.isEmpty()) return;
                    String id;
                    if (TextUtils.isEmpty(selectEffect)) {
                        id = "";
                    } else {
                        id = effectId.get(effectList.indexOf(selectEffect));
                    }
                    ((FoodListFragment) mFragments.get(mVpEssence.getCurrentItem())).updateText(mTvValue.getText().toString());
                    ((FoodListFragment) mFragments.get(mVpEssence.getCurrentItem())).refresh(list.get(mVpEssence.getCurrentItem()).id, id, orderByMap.get(selectOrderBy), sort);
                }
            });
            // Unchecks every box, clears the effect filter, then drops the window so the next open
            // rebuilds it, and refreshes the current page with no effect.
            mBtnAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Does nothing when the effect grid was never filled.
                    if (valueAdaptre != null) {
                        ArrayList<CheckBox> checkBoxes = valueAdaptre.mCheckBoxes;
                        for (int i = 0; i < checkBoxes.size(); i++) {
                            checkBoxes.get(i).setChecked(false);
                        }

                        selectEffect = "";
                        popupWindowEffect.dismiss();
                        popupWindowEffect = null;
                        if (mFragments.isEmpty()) return;
                        ((FoodListFragment) mFragments.get(mVpEssence.getCurrentItem())).updateText(mTvValue.getText().toString());
                        ((FoodListFragment) mFragments.get(mVpEssence.getCurrentItem())).refresh(list.get(mVpEssence.getCurrentItem()).id, selectEffect, orderByMap.get(selectOrderBy), sort);

                    }
                }
            });
            // Fills the effect grid; it must run after mGvPower and mTvNoRecord are looked up
            // above.
            initMap();
        }
        // Anchored under the top bar found in onCreate.
        popupWindowEffect.showAsDropDown(mView);
    }

    /**
     * Builds the effect grid from effectList; selecting an item only stores its name in
     * selectEffect, and nothing is applied until the confirm button.
     */
    private void initMap() {

        ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<>();
        // Happens when the popup opens before effects load; the grid then stays empty, so the next
        // open rebuilds the window.
        if (effectList.size() == 0) ToastUtils.showToast("暂无数据");
        for (int i = 0; i < effectList.size(); i++) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("ItemText", effectList.get(i));
            lstImageItem.add(map);
        }
        mGvPower.setEmptyView(mTvNoRecord);
        //自定义的gridviewadapter
        valueAdaptre = new GridViewVlaueAdapter(lstImageItem, mContext, "");
        valueAdaptre.setOnSelectTextListener(new GridViewVlaueAdapter.OnSelectTextListener() {
            @Override
            public void getTextString(String text) {
                Log.d("", "getTextString:  " + text);
                // Only the last name reported is kept.
                selectEffect = text;
            }
        });

        mGvPower.setAdapter(valueAdaptre);
    }

    /**
     * Sets the whole window's alpha, where 1f is fully opaque; the dismiss listener calls it with
     * 1f.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        CalculateEventUtils.markClick(this, "004-02-03-" + list.get(position).id);
        String id;
        if (TextUtils.isEmpty(selectEffect)) {
            id = "";
        } else {
            id = effectId.get(effectList.indexOf(selectEffect));
        }
        ((FoodListFragment) mFragments.get(position)).updateText(mTvValue.getText().toString());
        ((FoodListFragment) mFragments.get(position)).refresh(list.get(position).id, id, orderByMap.get(selectOrderBy), sort);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    // 当视图被销毁的时候反注册事件
    @Override
    protected void onDestroy() {
        // Matches the register call in onCreate.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //响应方法
    @Subscribe
    public void onEventMainThread(FirstEvent event) {
        if ("updateFoodData".equals(event.getMsg())) {
        }
    }

    //        可以继承 PopupWindow.OnDismissListener关闭窗口的时候设置背景是中不透明值
    class popupDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    /**
     * 启动方式
     */
    public static void startActivity(Activity context, int requestCode) {
        // Launches this activity for a result, so the caller gets the same requestCode back in
        // onActivityResult.
        Intent intent = new Intent();
        // onCreate reads this as mRequestCode, using -1 when it is absent.
        intent.putExtra("request_code", requestCode);
        intent.setClass(context, FoodDatabaseActivity.class);
        context.startActivityForResult(intent, requestCode);
    }
}
