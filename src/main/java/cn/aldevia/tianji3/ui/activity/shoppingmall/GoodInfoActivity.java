/*
 * Runs a product detail screen. It reads the product and goods ids from the launching intent,
 * fetches the detail from the server, builds the goods and detail tab pages once, and keeps the
 * chosen spec values, the quantity and the cart badge count in fields. Clicks, the popup spec
 * selectors and EventBus events from other screens change that shared state, and the add-to-cart,
 * buy-now and favorite requests read it. Most actions other than going back first check the login
 * and send a logged-out user to the login screen. onCreate has to bind views and register with
 * EventBus before the first request, because responses and events write to those views.
 */
package cn.aldevia.tianji3.ui.activity.shoppingmall;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.Constant;
import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.FirstEvent;
import cn.aldevia.tianji3.bean.GoodsDetailBean;
import cn.aldevia.tianji3.bean.ShoppingCartBean;
import cn.aldevia.tianji3.listener.OnSelectedListener;
import cn.aldevia.tianji3.module.http.HttpCallBackWithTips;
import cn.aldevia.tianji3.module.http.HttpCallback;
import cn.aldevia.tianji3.module.user.User;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.ui.activity.mine.OnlineCustomerServiceActivity;
import cn.aldevia.tianji3.ui.adapter.ItemTitlePagerAdapter;
import cn.aldevia.tianji3.ui.fragment.GoodsDetailFragment;
import cn.aldevia.tianji3.ui.fragment.GoodsInfoFragment;
import cn.aldevia.tianji3.ui.view.NoScrollViewPager;
import cn.aldevia.tianji3.ui.view.ShoppingSelectView;
import cn.aldevia.tianji3.utils.ActivityUtils;
import cn.aldevia.tianji3.utils.HttpUtils;
import cn.aldevia.tianji3.utils.JsonUtil;
import cn.aldevia.tianji3.utils.ToastUtils;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.gxz.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.util.TextUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.HttpException;
import org.xutils.x;

/**
 * One onClick implementation handles all six controls that initListener registers, telling them
 * apart by view id.
 */
public class GoodInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Found by findViewById in initView rather than by the binder, so it is set only after
     * initView has run.
     */
    public TextView mTvTitle;
    @Bind(R.id.iv_back)
    ImageView mIvBack;
    @Bind(R.id.ll_back)
    LinearLayout mLlBack;
    @Bind(R.id.iv_collection)
    ImageView mIvCollection;
    @Bind(R.id.ll_collection)
    LinearLayout mLlCollection;
    @Bind(R.id.ll_title_root)
    LinearLayout mLlTitleRoot;
    /**
     * Holds the goods and detail pages; setData2View attaches its adapter on the first successful
     * detail load.
     */
    public NoScrollViewPager mVpContent;
    @Bind(R.id.tv_service)
    TextView mTvService;
    @Bind(R.id.tv_rot)
    TextView mTvRot;
    @Bind(R.id.rl_shopping_cart)
    RelativeLayout mRlShoppingCart;
    @Bind(R.id.tv_add_cart)
    TextView mTvAddCart;
    @Bind(R.id.tv_buy_now)
    TextView mTvBuyNow;
    @Bind(R.id.ll_layout)
    LinearLayout mLlLayout;
    /**
     * Points to this activity; the request callbacks use it for toasts and intents.
     */
    private Context mContext = this;
    /**
     * Quantity sent as "num" by addCart, toBuy and the popup's add-to-cart button. The minus
     * button keeps it at 1 or more, the choose_size events overwrite it, and a successful toBuy
     * resets it to 1.
     */
    private int mCount = 1;
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * The most recently parsed detail. The popups and toBuy's success path read it, so it must be
     * set by a successful load before they run.
     */
    private GoodsDetailBean mGoodsDetailBean;
    public PagerSlidingTabStrip mPstsTabs;
    private String mProductId;
    private String mGoodsId;
    /**
     * Spec groups from the last detail that setData2View handled; its size sets how many entries
     * the popups pass to the selector.
     */
    private List<GoodsDetailBean.ResultBean.PageProductBasicBean.SpecBean> mBeanList;
    private boolean isFinish;
    /**
     * Cart badge count. It is loaded from the server's total_num and then raised locally by each
     * add_cart event or popup add-to-cart success.
     */
    private int mNum;
    //规格选择
    private String[] mSelectArr;
    private GoodsInfoFragment goodsInfoFragment;
    private GoodsDetailFragment goodsDetailFragment;
    /**
     * Starting value of the popup quantity field, copied from the choose_size and no_choose_size
     * events.
     */
    private int mGoodCount = 1;
    private List<String> mEventList;
    /**
     * Chosen spec values joined with "/", sent to the order screen as spec_info. It stays "" until
     * some spec value is flagged as selected.
     */
    private String mSelectText = "";

    /**
     * The order matters here. The layout must be set before ButterKnife.bind, and the bound fields
     * must be non-null before initListener. EventBus registration comes before the first request.
     * initView must run before initData because initData sends the product id that initView reads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_info);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mVpContent = (NoScrollViewPager) findViewById(R.id.vp_content);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mPstsTabs = (PagerSlidingTabStrip) findViewById(R.id.psts_tabs);
        // getStringExtra returns null when the launching intent lacks the extra, and that null is
        // then sent as product_id.
        mProductId = getIntent().getStringExtra("product_id");
        // This is only a starting value, since setData2View replaces it with the goods id from
        // each loaded detail.
        mGoodsId = getIntent().getStringExtra("goods_id");
    }

    private void initData() {
        getDataFromServer(mProductId);
    }

    /**
     * Refreshes the cart badge every time the screen returns to the foreground, so it picks up
     * changes made on other screens. It is skipped when logged out because the request needs the
     * member's mall id.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!User.getInstance().isLogout()) {
            getRedDot();
        }
    }

    /**
     * Asks the cart endpoint for this member's total item count and shows it on the badge.
     */
    private void getRedDot() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("member_id", User.getInstance().getMemberMallId());
        HttpUtils.postByMap_SP(Constant.GET_CART_INFO, paramsMap, new HttpCallback<String>() {

            @Override
            public void onSuc(String result) {
                Log.d("", "red_rot: " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optInt returns 0 when total_num is absent, which hides the badge just as an
                    // empty cart does.
                    mNum = jsonObject.optJSONObject("result").optInt("total_num");
                    // INVISIBLE hides the badge but keeps its space in the layout. For example, a
                    // count of 0 hides it, 7 shows "7", and 120 shows "99+".
                    if (mNum == 0) {
                        mTvRot.setVisibility(View.INVISIBLE);
                    } else {
                        mTvRot.setText(mNum > 99 ? "99+" : "" + mNum);
                        mTvRot.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                if (ex instanceof HttpException) {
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

    private void initListener() {
        // Only these six views get the click listener. The bound back, collection and title
        // containers are not registered here.
        mIvBack.setOnClickListener(this);
        mIvCollection.setOnClickListener(this);
        mTvService.setOnClickListener(this);
        mRlShoppingCart.setOnClickListener(this);
        mTvAddCart.setOnClickListener(this);
        mTvBuyNow.setOnClickListener(this);
    }

    /**
     * Loads the detail for productId behind a progress indicator. This is the path used both on
     * start and when an update_act_info event switches the product.
     */
    private void getDataFromServer(String productId) {
        showProgress();
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("product_id", productId);
        paramsMap.put("member_id", User.getInstance().getMemberMallId());
        HttpUtils.postByMap_SP(Constant.MALL_GOODS_DETAIL, paramsMap, new HttpCallBackWithTips<String>(this) {

            @Override
            public void onSuc(String result) {
                Log.d("", "good_detail: " + result);
                try {
                    // Any exception while parsing or while setData2View reads the nested result
                    // counts as failure. The user then sees the error toast and the screen closes.
                    mGoodsDetailBean = JsonUtil.parseJson(result, new TypeToken<GoodsDetailBean>() {
                    }.getType());
                    setData2View(mGoodsDetailBean);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast(mContext, getString(R.string.error_tips));
                    dismissProgress();
                    finish();
                }
                // On a failed parse, dismissProgress has already run in the catch block, so it
                // runs twice.
                dismissProgress();
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                dismissProgress();
                // A request failure shows the collection icon as not favorited.
                mIvCollection.setImageResource(R.mipmap.ic_top_collect_un2x);
                // Three null slots make addCart and toBuy stop at the choose-sizes toast instead
                // of sending a request.
                mSelectArr = new String[3];
                if (ex instanceof HttpException) {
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
     * Repeats the detail request for a spec picked in a popup. On success it updates the screen
     * and reloads the popup's selector with the new detail and the same preselection list.
     * Failures only dismiss the progress indicator, and the screen stays open.
     */
    private void getDataAgain(String productId, ShoppingSelectView selectView, List<String> list) {
        showProgress();
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("product_id", productId);
        paramsMap.put("member_id", User.getInstance().getMemberMallId());
        HttpUtils.postByMap_SP(Constant.MALL_GOODS_DETAIL, paramsMap, new HttpCallback<String>() {


            @Override
            public void onSuc(String result) {
                Log.d("", "good_detail_2: " + result);
                try {
                    GoodsDetailBean goodsDetailBean = JsonUtil.parseJson(result, new TypeToken<GoodsDetailBean>() {
                    }.getType());
                    setData2View(goodsDetailBean);
                    selectView.setData(goodsDetailBean, list);
                    // Assigned after setData2View and setData only succeed. If either throws, the
                    // earlier detail stays in mGoodsDetailBean.
                    mGoodsDetailBean = goodsDetailBean;
                } catch (Exception e) {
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
     * Copies the loaded detail into the screen state. That includes the goods id, the spec groups
     * and a fresh mSelectArr (so earlier choices are dropped), the favorite icon, the tab pages on
     * first use, and the preselected spec values.
     */
    private void setData2View(GoodsDetailBean goodsDetailBean) {
        mGoodsId = goodsDetailBean.getResult().getPage_product_basic().getGoods_id();
        mBeanList = goodsDetailBean.getResult().getPage_product_basic().getSpec();
        // The array starts with every slot null. With no spec groups it is empty, so the selection
        // checks in addCart and toBuy pass at once.
        mSelectArr = new String[mBeanList.size()];
        //判断是否收藏
        if (goodsDetailBean.getResult().getPage_product_basic().getIs_favorite() == 1) {
            mIvCollection.setImageResource(R.mipmap.ic_top_collect_on2x);
        } else {
            mIvCollection.setImageResource(R.mipmap.ic_top_collect_un2x);
        }
        String intro = goodsDetailBean.getResult().getPage_product_basic().getIntro();
        // The pages are made once; a later detail (another spec) keeps them.
        if (fragmentList.isEmpty()) {
            // The goods page gets the product id, goods id and intro url, while the detail page
            // gets only the url. Because of the isEmpty check, later loads do not change these
            // arguments.
            goodsInfoFragment = new GoodsInfoFragment();
            Bundle bundle = new Bundle();
            bundle.putString("product_id", mProductId);
            bundle.putString("goods_id", mGoodsId);
            bundle.putString("url", intro);
            goodsInfoFragment.setArguments(bundle);
            fragmentList.add(goodsInfoFragment);
            goodsDetailFragment = new GoodsDetailFragment();
            Bundle bundle1 = new Bundle();
            bundle1.putString("url", intro);
            goodsDetailFragment.setArguments(bundle1);
            fragmentList.add(goodsDetailFragment);

            // The titles array is matched to fragmentList by position: goods first, then detail.
            mVpContent.setAdapter(new ItemTitlePagerAdapter(getSupportFragmentManager(), fragmentList, new String[]{getString(R.string.goods), getString(R.string.detail)}));
            // A limit of 2 keeps both pages created while the user switches between the tabs.
            mVpContent.setOffscreenPageLimit(2);
            // The tab strip reads its tabs from the pager's adapter, so it is attached only after
            // setAdapter.
            mPstsTabs.setViewPager(mVpContent);
        }
        //规格选择
        StringBuilder sb = new StringBuilder();
        List<GoodsDetailBean.ResultBean.PageProductBasicBean.SpecBean> spec = goodsDetailBean.getResult().getPage_product_basic().getSpec();
        // Example: a Color group with "red" flagged and a Size group with "L" flagged give
        // mSelectArr {"red","L"} and sb "red/L/". If two values in one group are flagged, both are
        // appended, and the later one ends up in the slot.
        for (int i = 0; i < spec.size(); i++) {
            for (GoodsDetailBean.ResultBean.PageProductBasicBean.SpecBean.TypeInfoBeanX typeInfoBean : spec.get(i).getType_info()) {
                if (typeInfoBean.getIs_select() == 1) {
                    sb.append(typeInfoBean.getSpec_value()).append("/");
                    mSelectArr[i] = typeInfoBean.getSpec_value();
                }
            }
        }
        // Drops the trailing "/", so "red/L/" becomes "red/L". When nothing is flagged, sb is
        // empty and mSelectText keeps its earlier value.
        if (sb.toString().endsWith("/")) {
            mSelectText = sb.substring(0, sb.length() - 1);
        }
    }

    @Subscribe
    public void onEventMainThread(FirstEvent event) {
        switch (event.getMsg()) {
            case "up2top":
                // Scrolls back to the goods page with animation.
                mVpContent.setCurrentItem(0, true);
                break;
            case "choose_size":
                // Takes the count and per-group values chosen elsewhere. The event's list must be
                // no longer than mSelectArr, since values are copied into it by index.
                isFinish = true;
                mGoodCount = event.getCount();
                mCount = mGoodCount;
                mEventList = event.getList();
                for (int i = 0; i < mEventList.size(); i++) {
                    mSelectArr[i] = mEventList.get(i);
                }
                break;
            case "no_choose_size":
                // Same copy as choose_size, except that isFinish becomes false.
                isFinish = false;
                mGoodCount = event.getCount();
                mCount = mGoodCount;
                mEventList = event.getList();
                for (int i = 0; i < mEventList.size(); i++) {
                    mSelectArr[i] = mEventList.get(i);
                }
                break;
            case "update_act_info":
                // Switches this screen to the product id carried by the event (a spec chosen in the
                // goods page's popup) and reloads its detail.
                String id = event.getValue();
                mProductId = id;
                getDataFromServer(id);
                break;
            case "add_cart":
                // Raises the badge by the added quantity; addCart posts this event after a
                // successful request. For example, 98 plus 3 shows "101", because this path does
                // not apply the "99+" cap.
                int count = event.getCount();
                mNum += count;
                mTvRot.setVisibility(View.VISIBLE);
                mTvRot.setText("" + mNum);
                break;
            default:
                break;
        }
    }

    /**
     * Unregisters the subscriber that onCreate registered, so EventBus no longer holds a reference
     * to the destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The "updateGoodInfo" event is posted after super, which finishes the activity. Other
     * subscribers can react to it, and this activity, still registered until onDestroy, ignores it
     * through the default case.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        EventBus.getDefault().post(new FirstEvent("updateGoodInfo"));

    }

    /**
     * Every control except back checks the login first. A logged-out user is sent to the login
     * screen, and the action does not run.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_collection:
                if (User.getInstance().isLogout()) {
                    ActivityUtils.gotoLogin(this);
                } else {
                    collection();
                }
                break;
            case R.id.tv_service:
                if (User.getInstance().isLogout()) {
                    ActivityUtils.gotoLogin(this);
                } else {
                    Intent intent = new Intent(GoodInfoActivity.this, OnlineCustomerServiceActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rl_shopping_cart:
                if (User.getInstance().isLogout()) {
                    ActivityUtils.gotoLogin(this);
                } else {
                    Intent intentShop = new Intent(mContext, ShoppingCartActivity.class);
                    startActivity(intentShop);
                }
                break;
            case R.id.tv_add_cart:
                if (User.getInstance().isLogout()) {
                    ActivityUtils.gotoLogin(this);
                } else {
                    // Adds to the cart at once with the current selection and mCount, without
                    // opening the popup.
                    addCart();
                }
                break;
            case R.id.tv_buy_now:
                if (User.getInstance().isLogout()) {
                    ActivityUtils.gotoLogin(this);
                } else {
                    toBuy();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens a bottom popup for buying: product image, name, prices, a spec selector and a quantity
     * stepper. Its confirm button only checks that every spec group has a value, and then closes
     * the popup.
     */
    private void buyNow() {
        View weightView = View.inflate(mContext, R.layout.popup_add_cart, null);
        // The arguments -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height. The final true
        // makes the popup focusable, so it takes key and touch input while open.
        final PopupWindow popWeightView = new PopupWindow(weightView, -1, -2, true);
        // The literal is 0, so the background is a fully transparent color.
        ColorDrawable dw = new ColorDrawable(0000000000);
        popWeightView.setBackgroundDrawable(dw);
        popWeightView.setAnimationStyle(R.style.pop_anim_style);
        popWeightView.setOnDismissListener(new popupDismissListener());
        popWeightView.showAtLocation(mLlLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Dims the activity window to half opacity. popupDismissListener sets it back to 1 however
        // the popup closes.
        backgroundAlpha(0.5f);
        weightView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWeightView.dismiss();
            }
        });
        final ImageView ivDown = (ImageView) weightView.findViewById(R.id.iv_down);
        ImageView ivUp = (ImageView) weightView.findViewById(R.id.iv_up);
        final TextView tvNum = (TextView) weightView.findViewById(R.id.tv_num);

        final TextView tvBuyNow = (TextView) weightView.findViewById(R.id.tv_add_cart);
        final TextView tvName = (TextView) weightView.findViewById(R.id.tv_name);
        final TextView tvPrice = (TextView) weightView.findViewById(R.id.tv_price);
        final FrameLayout layoutSale = (FrameLayout) weightView.findViewById(R.id.layout_sale);
        final TextView tvOldPrice = (TextView) weightView.findViewById(R.id.tv_sale);
        final ImageView ivIcon = (ImageView) weightView.findViewById(R.id.iv_icon);
        Glide.with(mContext).load(mGoodsDetailBean.getResult().getPage_product_basic().getImage_default().getM_url()).error(R.mipmap.loading_img_default).into(ivIcon);
        tvName.setText(mGoodsDetailBean.getResult().getPage_product_basic().getTitle());
        tvPrice.setText(mGoodsDetailBean.getResult().getPage_product_basic().getPrice());
        // This TextUtils is the Apache one; it treats both null and "" as empty, and in that case
        // the old-price block is hidden.
        if (TextUtils.isEmpty(mGoodsDetailBean.getResult().getPage_product_basic().getMktprice())) {
            layoutSale.setVisibility(View.INVISIBLE);
        } else {
            layoutSale.setVisibility(View.VISIBLE);
            tvOldPrice.setText(mGoodsDetailBean.getResult().getPage_product_basic().getMktprice());
        }
        //规格选择
        final ShoppingSelectView selectView = (ShoppingSelectView) weightView.findViewById(R.id.shop_view);
        // Builds one entry per spec group for the selector's preselection, using "" where no value
        // is chosen yet. This assumes mSelectArr has at least as many slots as mBeanList has
        // groups, which setData2View ensures.
        final List<String> list = new ArrayList<>();
        for (int i = 0; i < mBeanList.size(); i++) {
            if (mSelectArr[i] != null) {
                list.add(mSelectArr[i]);
            } else {
                list.add("");
            }
        }
        selectView.setOnSelectedListener(new OnSelectedListener() {
            @Override
            public void onSelected(int position, String smallTitle, String id) {
                // A non-empty id means the pick points to another product. In that case the id is
                // posted as "update_info", reloaded by both detail requests, and made the current
                // product. The popup's text and image are then refreshed from mGoodsDetailBean.
                mSelectArr[position] = smallTitle;
                if (!android.text.TextUtils.isEmpty(id)) {
                    EventBus.getDefault().post(new FirstEvent("update_info", "", id));
                    getDataFromServer(id);
                    getDataAgain(id, selectView, list);
                    mProductId = id;
                    tvName.setText(mGoodsDetailBean.getResult().getPage_product_basic().getTitle());
                    tvPrice.setText(mGoodsDetailBean.getResult().getPage_product_basic().getPrice());
                    if (TextUtils.isEmpty(mGoodsDetailBean.getResult().getPage_product_basic().getMktprice())) {
                        layoutSale.setVisibility(View.INVISIBLE);
                    } else {
                        layoutSale.setVisibility(View.VISIBLE);
                        tvOldPrice.setText(mGoodsDetailBean.getResult().getPage_product_basic().getMktprice());
                    }
                    Glide.with(mContext).load(mGoodsDetailBean.getResult().getPage_product_basic().getImage_default().getM_url()).error(R.mipmap.loading_img_default).into(ivIcon);
                }
            }
        });
        selectView.setData(mGoodsDetailBean, list);
        tvBuyNow.setBackground(getResources().getDrawable(R.drawable.text_bg_buy));
        // The field starts at mGoodCount, while the stepper buttons change mCount. The choose_size
        // events set the two to the same value.
        tvNum.setText("" + mGoodCount);

        ivDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: at 3, one press gives 2; at 1, it stays at 1, so the quantity never
                // goes below one.
                if (mCount <= 1) {
                    mCount = 1;
                    tvNum.setText("" + mCount);
                } else {
                    mCount--;
                    tvNum.setText("" + mCount);
                }
            }
        });
        ivUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no upper bound here; any limit would come from the server when the
                // order is placed.
                mCount++;
                tvNum.setText("" + mCount);
            }
        });
        tvBuyNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If any group is still unchosen, a toast appears and the method returns, so the
                // popup stays open.
                for (String s : mSelectArr) {
                    if (android.text.TextUtils.isEmpty(s)) {
                        ToastUtils.showToast(mContext, getString(R.string.choose_goods_sizes));
                        return;
                    }
                }
                isFinish = true;
                popWeightView.dismiss();
            }
        });
    }

    /**
     * Requires a value in every spec group, then sends a fast-buy request for the current product,
     * goods id and quantity. On success it opens the order confirmation screen with one line item
     * built from local state.
     */
    private void toBuy() {
        for (String s : mSelectArr) {
            if (TextUtils.isEmpty(s)) {
                ToastUtils.showToast(mContext, getString(R.string.choose_goods_sizes));
                return;
            }
        }
        showProgress();
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("product_id", mProductId);
        paramsMap.put("member_id", User.getInstance().getMemberMallId());
        paramsMap.put("goods_id", mGoodsId);
        paramsMap.put("btype", "is_fastbuy");
        paramsMap.put("num", "" + mCount);
        HttpUtils.postByMap_SP(Constant.MALL_BUY_NOW, paramsMap, new HttpCallback<String>() {
            @Override
            public void onSuc(String result) {
                // The line item comes from the loaded detail and local fields rather than from the
                // response, which is not read. mSelectText fills the spec column.
                ShoppingCartBean.ResultBean.GoodsBean goodsBean = new ShoppingCartBean.ResultBean.GoodsBean();
                goodsBean.setUrl(mGoodsDetailBean.getResult().getPage_product_basic().getImage_default().getM_url());
                goodsBean.setName(mGoodsDetailBean.getResult().getPage_product_basic().getTitle());
                goodsBean.setPrice(mGoodsDetailBean.getResult().getPage_product_basic().getPrice());
                goodsBean.setProduct_id(mProductId);
                goodsBean.setGoods_id(mGoodsId);
                goodsBean.setQuantity("" + mCount);
                goodsBean.setSpec_info(mSelectText);
                ArrayList<ShoppingCartBean.ResultBean.GoodsBean> list = new ArrayList<>();
                list.add(goodsBean);
                Intent intent = new Intent(mContext, ConfirmOrderActivity.class);
                intent.putExtra("goods", list);
                // The isfastbuy extra tells ConfirmOrderActivity that this single item comes from
                // a direct purchase and not from the cart.
                intent.putExtra("isfastbuy", true);
                startActivity(intent);
                // The quantity goes back to 1 after a successful purchase, so the next action
                // starts fresh.
                mCount = 1;
                dismissProgress();
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                dismissProgress();
                if (ex instanceof HttpException) {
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
     * Opens the same popup layout as buyNow, but its button adds the item to the cart. It sends
     * the request directly, without the spec check, then closes the popup and raises the badge by
     * the chosen quantity.
     */
    private void add2Cart() {
        View contentView = View.inflate(mContext, R.layout.popup_add_cart, null);
        final PopupWindow popWeightView = new PopupWindow(contentView, -1, -2, true);
        ColorDrawable dw = new ColorDrawable(0000000000);
        popWeightView.setBackgroundDrawable(dw);
        popWeightView.setAnimationStyle(R.style.pop_anim_style);
        popWeightView.setOnDismissListener(new popupDismissListener());
        popWeightView.showAtLocation(mLlLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        backgroundAlpha(0.5f);
        contentView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWeightView.dismiss();
            }
        });
        final ImageView ivDown = (ImageView) contentView.findViewById(R.id.iv_down);
        ImageView ivUp = (ImageView) contentView.findViewById(R.id.iv_up);
        final TextView tvNum = (TextView) contentView.findViewById(R.id.tv_num);

        final TextView tvAddCart = (TextView) contentView.findViewById(R.id.tv_add_cart);
        final TextView tvName = (TextView) contentView.findViewById(R.id.tv_name);
        final TextView tvPrice = (TextView) contentView.findViewById(R.id.tv_price);
        final FrameLayout layoutSale = (FrameLayout) contentView.findViewById(R.id.layout_sale);
        final TextView tvOldPrice = (TextView) contentView.findViewById(R.id.tv_sale);
        final ImageView ivIcon = (ImageView) contentView.findViewById(R.id.iv_icon);
        Glide.with(mContext).load(mGoodsDetailBean.getResult().getPage_product_basic().getImage_default().getM_url()).error(R.mipmap.loading_img_default).into(ivIcon);
        tvName.setText(mGoodsDetailBean.getResult().getPage_product_basic().getTitle());
        tvPrice.setText(mGoodsDetailBean.getResult().getPage_product_basic().getPrice());
        if (TextUtils.isEmpty(mGoodsDetailBean.getResult().getPage_product_basic().getMktprice())) {
            layoutSale.setVisibility(View.INVISIBLE);
        } else {
            layoutSale.setVisibility(View.VISIBLE);
            tvOldPrice.setText(mGoodsDetailBean.getResult().getPage_product_basic().getMktprice());
        }
        //规格选择
        final ShoppingSelectView selectView = (ShoppingSelectView) contentView.findViewById(R.id.shop_view);
        final List<String> list = new ArrayList<>();
        for (int i = 0; i < mBeanList.size(); i++) {
            if (mSelectArr[i] != null) {
                list.add(mSelectArr[i]);
            } else {
                list.add("");
            }
        }
        selectView.setOnSelectedListener(new OnSelectedListener() {
            @Override
            public void onSelected(int position, String smallTitle, String id) {
                mSelectArr[position] = smallTitle;
                if (!android.text.TextUtils.isEmpty(id)) {
                    EventBus.getDefault().post(new FirstEvent("update_info", "", id));
                    getDataFromServer(id);
                    getDataAgain(id, selectView, list);
                    mProductId = id;
                    tvName.setText(mGoodsDetailBean.getResult().getPage_product_basic().getTitle());
                    tvPrice.setText(mGoodsDetailBean.getResult().getPage_product_basic().getPrice());
                    if (TextUtils.isEmpty(mGoodsDetailBean.getResult().getPage_product_basic().getMktprice())) {
                        layoutSale.setVisibility(View.INVISIBLE);
                    } else {
                        layoutSale.setVisibility(View.VISIBLE);
                        tvOldPrice.setText(mGoodsDetailBean.getResult().getPage_product_basic().getMktprice());
                    }
                    Glide.with(mContext).load(mGoodsDetailBean.getResult().getPage_product_basic().getImage_default().getM_url()).error(R.mipmap.loading_img_default).into(ivIcon);
                }
            }
        });
        selectView.setData(mGoodsDetailBean, list);
        // The shared layout is given the add-to-cart label here, while buyNow changes only the
        // button's background.
        tvAddCart.setText(R.string.add_to_cart);
        tvNum.setText("" + mGoodCount);

        ivDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCount <= 1) {
                    mCount = 1;
                    tvNum.setText("" + mCount);
                } else {
                    mCount--;
                    tvNum.setText("" + mCount);
                }
            }
        });
        ivUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCount++;
                tvNum.setText("" + mCount);
            }
        });
        tvAddCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("product_id", mProductId);
                paramsMap.put("member_id", User.getInstance().getMemberMallId());
                paramsMap.put("goods_id", mGoodsId);
                paramsMap.put("num", "" + mCount);
                HttpUtils.postByMap_SP(Constant.MALL_ADD_CART, paramsMap, new HttpCallback<String>() {
                    @Override
                    public void onSuc(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String message = jsonObject.optString("message");
                            ToastUtils.showCustomToast(mContext, message);
                            popWeightView.dismiss();
                            isFinish = true;
                            // Updates the badge here instead of posting add_cart, so the count is
                            // raised once per success. Like the event path, it does not cap at
                            // "99+".
                            mTvRot.setVisibility(View.VISIBLE);
                            mNum += mCount;
                            mTvRot.setText("" + mNum);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onErr(Throwable ex, boolean isOnCallback) {
                        if (ex instanceof HttpException) {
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
        });
    }

    /**
     * Checks that every spec group has a value, then posts the current product, goods id and
     * quantity to the cart endpoint. On success it shows a fixed success toast and posts add_cart,
     * and onEventMainThread then raises the badge by mCount.
     */
    private void addCart() {
        for (String s : mSelectArr) {
            if (TextUtils.isEmpty(s)) {
                ToastUtils.showToast(mContext, getString(R.string.choose_goods_sizes));
                return;
            }
        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("product_id", mProductId);
        paramsMap.put("member_id", User.getInstance().getMemberMallId());
        paramsMap.put("goods_id", mGoodsId);

        paramsMap.put("num", "" + mCount);
        HttpUtils.postByMap_SP(Constant.MALL_ADD_CART, paramsMap, new HttpCallback<String>() {
            @Override
            public void onSuc(String result) {
                Log.d("", "add_cart: " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String message = jsonObject.optString("message");
                    ToastUtils.showCustomToast(mContext, getString(R.string.add_cart_success));
                    EventBus.getDefault().post(new FirstEvent("add_cart", null, mCount));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                if (ex instanceof HttpException) {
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
     * Sends the goods id to the favorite endpoint and sets the icon from the is_favorite value in
     * the response. A response of 1 also posts a "collection" event so other screens can refresh.
     */
    private void collection() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("member_id", User.getInstance().getMemberMallId());
        paramsMap.put("goods_id", mGoodsId);
        HttpUtils.postByMap_SP(Constant.MALL_ADD_COLLECTION, paramsMap, new HttpCallback<String>() {

            @Override
            public void onSuc(String result) {
                try {
                    // optInt returns 0 for a missing key, so a response without is_favorite shows
                    // the not-favorited icon. Any parse failure is caught and leaves the icon
                    // unchanged.
                    int favorite = new JSONObject(result).optInt("is_favorite");
                    String message = new JSONObject(result).optString("message");
                    if (favorite == 1) {
                        mIvCollection.setImageResource(R.mipmap.ic_top_collect_on2x);
                        EventBus.getDefault().post(new FirstEvent("collection"));
                    } else {
                        mIvCollection.setImageResource(R.mipmap.ic_top_collect_un2x);
                    }
                    ToastUtils.showToast(mContext, message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                if (ex instanceof HttpException) {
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
     * 添加黑色半透明背景
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // The alpha applies to the whole activity window. The popups pass 0.5 to dim it behind
        // themselves, and popupDismissListener passes 1 to restore it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Used by both popups so that every way of closing one restores full window opacity: the close
     * button, confirm, back, or a touch outside.
     */
    class popupDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    /**
     * On each finger-down, hides the soft keyboard if an EditText has focus and the touch lands
     * outside it. The event is still passed to super in all cases, so the touched view receives it
     * as usual.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, event)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // getSystemService may return null, and the keyboard is then left as it is.
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Returns true only when v is a non-null EditText and the touch is outside its bounds in
     * window coordinates. For example, a field at (100,200) sized 300×80 spans x 100–400 and y
     * 200–280: a touch at (150,250) returns false and one at (50,250) returns true. The
     * comparisons are strict, so a touch exactly on an edge counts as outside.
     */
    public static boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        // A null focus or a focused view that is not an EditText never causes the keyboard to be
        // hidden.
        return false;
    }
}
