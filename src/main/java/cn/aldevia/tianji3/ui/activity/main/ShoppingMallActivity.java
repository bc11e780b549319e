/*
 * Shows the mall home screen: a tab strip over a pager of goods-list pages, one page per category
 * fetched from the server, plus badge counters for open orders and cart items and a drop-down
 * menu. onCreate binds the views, registers with EventBus, then loads categories and badges. An
 * "update_cart_order_num" event reloads the badges, and reloads the categories too if none are
 * loaded. Category titles and fragments live in two parallel lists that are rebuilt together on
 * each load and handed to a new adapter. Cart, order, service and address actions send a
 * logged-out user to login instead.
 */
package cn.aldevia.tianji3.ui.activity.main;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.Constant;
import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.FirstEvent;
import cn.aldevia.tianji3.bean.MallIndexBean;
import cn.aldevia.tianji3.module.http.HttpCallback;
import cn.aldevia.tianji3.module.user.User;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.ui.activity.mine.OnlineCustomerServiceActivity;
import cn.aldevia.tianji3.ui.activity.mine.OrderManagerActivity;
import cn.aldevia.tianji3.ui.activity.shoppingmall.AddressManageActivity;
import cn.aldevia.tianji3.ui.activity.shoppingmall.SearchGoodActivity;
import cn.aldevia.tianji3.ui.activity.shoppingmall.ShoppingCartActivity;
import cn.aldevia.tianji3.ui.adapter.GoodListFragmentAdapter;
import cn.aldevia.tianji3.ui.fragment.GoodListFragment;
import cn.aldevia.tianji3.ui.view.PopWindow;
import cn.aldevia.tianji3.utils.ActivityUtils;
import cn.aldevia.tianji3.utils.HttpUtils;
import cn.aldevia.tianji3.utils.JsonUtil;
import cn.aldevia.tianji3.utils.ToastUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.HttpException;
import org.xutils.x;

public class ShoppingMallActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Parallel to mTitle: pager page i shows fragment i under title i, so both lists must always
     * be cleared and filled together.
     */
    private List<Fragment> mFragmentList = new ArrayList<Fragment>();
    private List<String> mTitle = new ArrayList<>();
    private View mRootView;
    @Bind(R.id.linear_search)
    LinearLayout mLinearSearch;//搜索
    @Bind(R.id.iv_shopping_cart)
    ImageView mIvShoppingCart;//购物车
    @Bind(R.id.iv_more)
    ImageView mIvMore;//更多菜单
    @Bind(R.id.tab_essence)
    TabLayout mTabEssence;//一个tab
    @Bind(R.id.vp_essence)
    ViewPager mVpEssence;
    private GoodListFragmentAdapter mFragmentAdapter;
    /**
     * Last cart item total reported by the server; set only by the cart callback in getRedRotData.
     */
    private int mNum;
    /**
     * Activity reference used inside the anonymous menu listeners, where a plain this would refer
     * to the listener.
     */
    private Context mContext = ShoppingMallActivity.this;
    @Bind(R.id.orange_rot_cart_num)
    TextView mOrangeRotCartNum;  //购物车上面的提示信息
    @Bind(R.id.orange_rot_order_num)
    TextView mOrangeRotOrderNum;  //主页面右上角订单数量提示

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_mall);
        // Must follow setContentView so the bound views exist, and must precede initData and
        // initListener, which use those fields.
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy; without it the bus would keep delivering events
        // to, and holding, a destroyed activity.
        EventBus.getDefault().register(this);
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void initView() {

    }

    private void initData() {
        mRootView = findViewById(R.id.relative_topbar);
        getServerData();
        getRedRotData();
    }

    @Subscribe
    public void onEventMainThread(FirstEvent event) {

        // Only the cart/order update message is acted on; any other message does nothing.
        switch (event.getMsg()) {

            case "update_cart_order_num":
                getRedRotData();
                // An empty title list means categories were never loaded or the last load failed,
                // so this retries; tabs that already exist are kept as they are.
                if (mTitle.size() == 0) {
                    getServerData();
                }
            default:
                break;
        }
    }

    /**
     * Sends two independent requests, one for the order badge and one for the cart badge, each
     * only for a logged-in user; for a logged-out user neither badge is touched.
     */
    private void getRedRotData() {

        //判断是否登录
        if (!User.getInstance().isLogout()) {
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("member_id", User.getInstance().getMemberMallId());
            HttpUtils.postByMap_SP(Constant.MALL_ORDER_NUM, paramsMap, new HttpCallback<String>() {

                @Override
                public void onSuc(String result) {
                    Log.d("", "order_num_123:  " + result);
                    try {
                        // Reads result.order_count; if "result" is absent, optJSONObject returns
                        // null and the resulting exception is caught below, leaving the badge as
                        // it was.
                        int orderCount = new JSONObject(result).optJSONObject("result").optInt("order_count");
                        if (orderCount == 0) {
                            mOrangeRotOrderNum.setVisibility(View.GONE);
                        } else {
                            mOrangeRotOrderNum.setVisibility(View.VISIBLE);
                            // Counts above 99 are capped, so 150 shows "99+" and 7 shows "7".
                            mOrangeRotOrderNum.setText(orderCount > 99 ? "99+" : "" + orderCount);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onErr(Throwable ex, boolean isOnCallback) {
                    // Any request failure hides the order badge.
                    mOrangeRotOrderNum.setVisibility(View.GONE);
                }
            });
        }

        //判断是否登录
        if (!User.getInstance().isLogout()) {
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("member_id", User.getInstance().getMemberMallId());
            HttpUtils.postByMap_SP(Constant.GET_CART_INFO, paramsMap, new HttpCallback<String>() {

                @Override
                public void onSuc(String result) {
                    Log.d("", "order_num_123:  " + result);
                    try {
                        mNum = new JSONObject(result).optJSONObject("result").optInt("total_num");
                        if (mNum == 0) {
                            // INVISIBLE, unlike the GONE used for the order badge, keeps the
                            // badge's space in the layout.
                            mOrangeRotCartNum.setVisibility(View.INVISIBLE);
                        } else {
                            mOrangeRotCartNum.setText(mNum > 99 ? "99+" : "" + mNum);
                            mOrangeRotCartNum.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Unlike the order badge, a response that cannot be parsed also hides the
                        // cart badge.
                        mOrangeRotCartNum.setVisibility(View.INVISIBLE);
                    }

                }

                @Override
                public void onErr(Throwable ex, boolean isOnCallback) {

                    mOrangeRotCartNum.setVisibility(View.INVISIBLE);

                    // Only an HTTP error carries a response body; if that body is JSON with a
                    // "message" field, the server's text is shown as a toast, otherwise nothing is
                    // shown.
                    if (ex instanceof org.xutils.ex.HttpException) {
                        org.xutils.ex.HttpException httpEx = (org.xutils.ex.HttpException) ex;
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

    /**
     * Loads the category list and rebuilds the pager; the progress indicator shown first is
     * dismissed by either callback.
     */
    public void getServerData() {

        showProgress();

        // Cleared before the request so mTitle is empty while loading and after a failed load,
        // which onEventMainThread checks to decide whether to retry.
        mTitle.clear();
        mFragmentList.clear();
        Map<String, String> paramsMap = new HashMap<String, String>();
        HttpUtils.postByMap_SP(Constant.MALL_INDEX, paramsMap, new HttpCallback<String>() {

            @Override
            public void onSuc(String result) {
                MallIndexBean indexBean = (MallIndexBean) JsonUtil.parseJson(result, new TypeToken<MallIndexBean>() {
                }.getType());
                List<MallIndexBean.ResultBean> beanList = indexBean.getResult();

                // Cleared again so overlapping loads that both succeed cannot append duplicate
                // tabs.
                mTitle.clear();
                mFragmentList.clear();

                // Each category becomes one GoodListFragment whose arguments carry its cat_id,
                // with the category name as its tab title.
                for (MallIndexBean.ResultBean resultBean : beanList) {
                    mTitle.add(resultBean.getCat_name());
                    GoodListFragment goodListFragment = new GoodListFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("cat_id", resultBean.getCat_id());
                    goodListFragment.setArguments(bundle);
                    mFragmentList.add(goodListFragment);
                }

                // A strip with zero or one tab is hidden, since there is nothing to switch
                // between.
                if (mFragmentList.size() == 0 || mFragmentList.size() == 1) {
                    mTabEssence.setVisibility(View.GONE);
                } else {
                    mTabEssence.setVisibility(View.VISIBLE);
                }

                // Up to four tabs share the width; five or more scroll, e.g. 4 categories give
                // MODE_FIXED and 5 give MODE_SCROLLABLE.
                if (mFragmentList.size() > 4) {
                    mTabEssence.setTabMode(TabLayout.MODE_SCROLLABLE);
                } else {
                    mTabEssence.setTabMode(TabLayout.MODE_FIXED);
                }

                // A new adapter over the rebuilt lists replaces the old one; setupWithViewPager
                // then rebuilds the tabs from the adapter's titles.
                mFragmentAdapter = new GoodListFragmentAdapter(getSupportFragmentManager(), mTitle, mFragmentList);
                mVpEssence.setAdapter(mFragmentAdapter);
                mTabEssence.setupWithViewPager(mVpEssence);

                dismissProgress();
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {

                // Both lists were cleared before the request, so here they are normally empty: the
                // tab strip is hidden and the pager gets an empty adapter.
                if (mFragmentList.size() == 0 || mFragmentList.size() == 1) {
                    mTabEssence.setVisibility(View.GONE);
                }

                mFragmentAdapter = new GoodListFragmentAdapter(getSupportFragmentManager(), mTitle, mFragmentList);
                mVpEssence.setAdapter(mFragmentAdapter);
                mTabEssence.setupWithViewPager(mVpEssence);

                dismissProgress();

                if (ex instanceof org.xutils.ex.HttpException) {
                    org.xutils.ex.HttpException httpEx = (org.xutils.ex.HttpException) ex;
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
        // All three views share this activity's onClick, which dispatches on the view id.
        mLinearSearch.setOnClickListener(this);
        mIvShoppingCart.setOnClickListener(this);
        mIvMore.setOnClickListener(this);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_search:
                Intent intent_new = new Intent(this, SearchGoodActivity.class);
                startActivity(intent_new);
                break;

            case R.id.iv_shopping_cart:

                // Opening the cart needs a logged-in user; otherwise the login screen opens
                // instead.
                if (User.getInstance().isLogout()) {
                    ActivityUtils.gotoLogin(this);
                } else {
                    Intent intent = new Intent(this, ShoppingCartActivity.class);
                    startActivity(intent);
                }

                break;

            case R.id.iv_more:
                showPop();
                break;
            default:
                break;
        }
    }

    /**
     * 显示popwindow
     */
    private void showPop() {

        // A fresh popup is built on each tap of the more icon. Each of its three entries opens its
        // screen, or login if logged out, then dismisses the popup. While the popup is shown, the
        // window behind it is dimmed to 0.7 alpha.
        final PopWindow popupWindow = new PopWindow(this, R.layout.popup_window);

        /**
         * 在线客服
         */
        popupWindow.conentView.findViewById(R.id.my_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (User.getInstance().isLogout()) {
                    ActivityUtils.gotoLogin(mContext);
                } else {
                    Intent intent = new Intent(mContext, OnlineCustomerServiceActivity.class);
                    startActivity(intent);
                }
                popupWindow.dismiss();
            }
        });

        /**
         * 我的订单
         */
        popupWindow.conentView.findViewById(R.id.layout_my_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (User.getInstance().isLogout()) {
                    ActivityUtils.gotoLogin(mContext);
                } else {
                    Intent intent = new Intent(mContext, OrderManagerActivity.class);
                    startActivity(intent);
                }
                popupWindow.dismiss();
            }
        });

        /**
         * 地址管理
         */
        popupWindow.conentView.findViewById(R.id.address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (User.getInstance().isLogout()) {
                    ActivityUtils.gotoLogin(mContext);
                } else {
                    Intent intent = new Intent(mContext, AddressManageActivity.class);
                    startActivity(intent);
                }
                popupWindow.dismiss();
            }
        });

        // The popup's own order badge is refreshed by its own request each time the popup opens,
        // with the same 99+ cap as the page badge; for a logged-out user it keeps the layout's
        // default state.
        final TextView tvOrangeRot = (TextView) popupWindow.conentView.findViewById(R.id.orange_rot);
        //判断是否登录
        if (!User.getInstance().isLogout()) {

            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("member_id", User.getInstance().getMemberMallId());
            HttpUtils.postByMap_SP(Constant.MALL_ORDER_NUM, paramsMap, new HttpCallback<String>() {

                @Override
                public void onSuc(String result) {

                    Log.d("", "order_num:  " + result);
                    try {
                        int orderCount = new JSONObject(result).optJSONObject("result").optInt("order_count");
                        if (orderCount == 0) {
                            tvOrangeRot.setVisibility(View.GONE);
                        } else {
                            tvOrangeRot.setVisibility(View.VISIBLE);
                            tvOrangeRot.setText(orderCount > 99 ? "99+" : "" + orderCount);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onErr(Throwable ex, boolean isOnCallback) {
                    tvOrangeRot.setVisibility(View.GONE);
                }
            });

        }

        //显示
        popupWindow.showPopupWindow(mIvMore);
        //设置背景半透明
        backgroundAlpha(0.7f);
        //添加pop窗口关闭事件
        popupWindow.setOnDismissListener(new poponDismissListener());
    }

    // 设置背景透明度
    public void backgroundAlpha(float bgAlpha) {

        // Alters the parent activity's window, so getParent() must be non-null: this activity is
        // expected to run embedded inside another activity.
        WindowManager.LayoutParams lp = getParent().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getParent().getWindow().setAttributes(lp);
    }

    /**
     * Restores full opacity when the popup closes, undoing the 0.7 dimming set in showPop.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }
}
