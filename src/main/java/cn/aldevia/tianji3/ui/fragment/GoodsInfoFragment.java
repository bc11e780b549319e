/*
 * Shows one product's detail page inside GoodInfoActivity and drives its spec-and-quantity popup.
 * onCreateView binds views, reads "product_id" and "goods_id" from the arguments and posts a
 * detail request. The parsed GoodsDetailBean fills the title, prices, brief, image banner and
 * selected-spec summary. Picking a spec value in the popup refetches the detail for the new
 * product id into a second bean, and the stock checks, add-to-cart and buy-now requests prefer
 * that bean once it exists. The per-spec selection array, the quantity mCount and the current
 * product id live in fields shared across calls, while EventBus FirstEvent messages link the page
 * to its host in both directions.
 */
package cn.aldevia.tianji3.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.aldevia.tianji3.Constant;
import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.FirstEvent;
import cn.aldevia.tianji3.bean.GoodsDetailBean;
import cn.aldevia.tianji3.bean.ShoppingCartBean;
import cn.aldevia.tianji3.listener.OnSelectedListener;
import cn.aldevia.tianji3.module.http.HttpCallback;
import cn.aldevia.tianji3.module.user.User;
import cn.aldevia.tianji3.ui.activity.shoppingmall.ConfirmOrderActivity;
import cn.aldevia.tianji3.ui.activity.shoppingmall.GoodInfoActivity;
import cn.aldevia.tianji3.ui.adapter.GoodParameterAdapter;
import cn.aldevia.tianji3.ui.view.ChooseSizePop;
import cn.aldevia.tianji3.ui.view.ListViewInScrollView;
import cn.aldevia.tianji3.ui.view.ShoppingSelectView;
import cn.aldevia.tianji3.ui.view.SlideDetailsLayout;
import cn.aldevia.tianji3.ui.view.dialog.ChangeNumDialog;
import cn.aldevia.tianji3.ui.view.viewholder.GlideImageLoaderNew;
import cn.aldevia.tianji3.utils.ActivityUtils;
import cn.aldevia.tianji3.utils.HttpUtils;
import cn.aldevia.tianji3.utils.JsonUtil;
import cn.aldevia.tianji3.utils.ToastUtils;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.gxz.PagerSlidingTabStrip;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;

import java.util.ArrayList;
import java.util.Arrays;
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
 * Acts as click listener for its own buttons and as slide listener, so opening the lower detail
 * panel switches the host's pager; onAttach must run first because several methods go through the
 * activity field.
 */
public class GoodsInfoFragment extends BaseFragment implements View.OnClickListener, SlideDetailsLayout.OnSlideDetailsListener {


    private PagerSlidingTabStrip psts_tabs;
    private List<Fragment> fragmentList = new ArrayList<>();

    private TranslateAnimation mShowAction;
    private TranslateAnimation mHiddenAction;
    private TranslateAnimation mShowActionTitle;
    private TranslateAnimation mHiddenActionTitle;
    public GoodsConfigFragment goodsConfigFragment;
    public GoodsInfoWebFragment goodsInfoWebFragment;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private Fragment nowFragment;
    private int nowIndex;
    private List<TextView> tabTextList;
    private View v_tab_cursor;
    private LayoutInflater inflater;
    private float fromX;
    public GoodInfoActivity activity;
    private FloatingActionButton fab_up_slide;
    private SlideDetailsLayout sv_switch;
    public LinearLayout ll_activity;
    private ScrollView sv_goods_info;
    public FrameLayout fl_content;
    public Banner vp_item_goods_img; //详情图片
    //商品信息
    public TextView tv_new_price;
    public TextView tv_old_price;
    public TextView tv_goods_title;
    public TextView tv_comment_count; //评价统计
    public TextView tv_current_goods;
    public LinearLayout ll_pull_up;

    public TextView tv_good_comment;
    private TextView tv_goods_detail;
    private TextView tv_goods_config;
    public Banner vp_recommend;
    public LinearLayout ll_recommend;
    /**
     * Product id used by every request; it starts from the arguments and is replaced by the id
     * reported when a spec value is picked, so add-to-cart and buy-now send the latest variant.
     */
    private String mProductId;
    private RelativeLayout mGoodParameter;
    private LinearLayout ll_goods_detail;
    private LinearLayout ll_goods_config;
    /**
     * Parameter list from the last parsed detail; an empty list hides the parameter row, so
     * seeParameter can only be opened when the list has entries.
     */
    private List<GoodsDetailBean.ResultBean.PageProductBasicBean.ParamsBean> mProps;
    /**
     * Detail parsed by getDataAgain after a spec change; it stays null until the first change, and
     * code that needs stock or the selector's data falls back to mGoodsDetailBean while it is
     * null.
     */
    private GoodsDetailBean mDetailBean;
    private TextView mTvChooseSize;
    /**
     * Detail parsed by getDataFromServer, from the initial load or an "update_info" event; the
     * popup header and the banner read from it.
     */
    private GoodsDetailBean mGoodsDetailBean;
    private String mGoodsId;
    private TextView mTvSize;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to any other activity, so
        // only GoodInfoActivity can host it.
        activity = (GoodInfoActivity) context;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner is bound in onCreateView, which runs before onResume, so it is non-null here;
        // autoplay runs only while the fragment is resumed, and onPause stops it.
        vp_item_goods_img.startAutoPlay();
    }

    @Override
    public void onPause() {
        super.onPause();
        vp_item_goods_img.stopAutoPlay();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with the unregister in onDestroy; the subscriber method below receives events
        // only between these two calls.
        EventBus.getDefault().register(this);
        // Runs in onCreate so the static screen size is set before setLoopView sizes the banner
        // from it.
        getConstantScreenPix();

    }

    //获取手机的分辨率
    public void getConstantScreenPix() {
        // Stores the display's pixel size in static fields on Constant; setLoopView later uses the
        // width for both sides of the banner.
        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        Constant.ScreenWidth = metric.widthPixels;     // 屏幕宽度（像素）
        Constant.ScreenHeight = metric.heightPixels;   // 屏幕高度（像素）
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        // Inflated without a parent, so layout_ attributes on the layout's root are not resolved
        // against the container.
        View rootView = inflater.inflate(R.layout.fragment_goods_info, null);
        // Order matters: initData's request callbacks and initListener both use views bound by
        // initView.
        initView(rootView);
        initData();
        initListener();
        return rootView;
    }

    private void initListener() {
        fab_up_slide.setOnClickListener(this);
        ll_activity.setOnClickListener(this);
        ll_pull_up.setOnClickListener(this);
        sv_switch.setOnSlideDetailsListener(this);
        mGoodParameter.setOnClickListener(this);
        mGoodSize.setOnClickListener(this);
        // Keeps the host pager and the slide panel in step: returning to page 0 scrolls the info
        // to the top and closes the panel, the reverse of onStatucChanged moving to page 1 when
        // the panel opens.
        activity.mVpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    sv_goods_info.smoothScrollTo(0, 0);
                    sv_switch.smoothClose(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private RelativeLayout mGoodSize;
    private LinearLayout mGoodIntroduction;
    private TextView mTvIntroduction;
    private LinearLayout mLlLayout;
    private FrameLayout mLayoutSale;
    private TextView mTvRight;
    private TextView mTv_up2see;
    private ImageView mIv_up2see;

    @RequiresApi(api = Build.VERSION_CODES.GINGERBREAD)
    @Override
    protected void initView(View rootView) {
        psts_tabs = (PagerSlidingTabStrip) rootView.findViewById(R.id.psts_tabs);
        fab_up_slide = (FloatingActionButton) rootView.findViewById(R.id.fab_up_slide);
        sv_switch = (SlideDetailsLayout) rootView.findViewById(R.id.sv_switch);
        sv_goods_info = (ScrollView) rootView.findViewById(R.id.sv_goods_info);
        vp_item_goods_img = (Banner) rootView.findViewById(R.id.banner);
        ll_activity = (LinearLayout) rootView.findViewById(R.id.ll_activity);
        ll_pull_up = (LinearLayout) rootView.findViewById(R.id.ll_pull_up);
        tv_goods_title = (TextView) rootView.findViewById(R.id.tv_goods_title);
        tv_new_price = (TextView) rootView.findViewById(R.id.tv_new_price);
        tv_old_price = (TextView) rootView.findViewById(R.id.tv_old_price);
        mGoodParameter = (RelativeLayout) rootView.findViewById(R.id.ll_goods_parameter);
        mGoodSize = (RelativeLayout) rootView.findViewById(R.id.ll_goods_size);
        mTvChooseSize = (TextView) rootView.findViewById(R.id.tv_goods_color);
        mTvRight = (TextView) rootView.findViewById(R.id.tv_right);
        mTvSize = (TextView) rootView.findViewById(R.id.tv_goods_size);
        mGoodIntroduction = (LinearLayout) rootView.findViewById(R.id.ll_goods_introduction);
        mTvIntroduction = (TextView) rootView.findViewById(R.id.tv_goods_introduction);
        mLlLayout = (LinearLayout) rootView.findViewById(R.id.ll_layout);
        mLayoutSale = (FrameLayout) rootView.findViewById(R.id.layout_sale);
        mTv_up2see = (TextView) rootView.findViewById(R.id.tv_up2see);
        // The scroll-to-top button starts hidden, and onStatucChanged hides it again whenever the
        // panel opens.
        fab_up_slide.hide();
    }

    @Override
    protected void onFragmentInvisible() {

    }

    @Override
    protected void onFragmentVisible() {

    }

    @Override
    protected int setContentView() {
        return 0;
    }

    @Subscribe
    public void onEventMainThread(FirstEvent event) {
        // Unknown messages fall through and are ignored. "update_info" reloads the page for the
        // product id carried in the event's value, replacing mGoodsDetailBean.
        switch (event.getMsg()) {
            case "update_info":
                getDataFromServer(event.getValue());
                break;
            // "up2top" and "close" do the same thing: scroll the info to the top and close the
            // detail panel.
            case "up2top":
                sv_goods_info.smoothScrollTo(0, 0);
                sv_switch.smoothClose(true);
                break;
            case "close":
                sv_goods_info.smoothScrollTo(0, 0);
                sv_switch.smoothClose(true);
                break;
        }
    }

    private void initData() {
        fragmentList = new ArrayList<>();
        tabTextList = new ArrayList<>();
        tabTextList.add(tv_goods_detail);
        tabTextList.add(tv_goods_config);

        // getArguments() must be non-null here; a missing key yields a null id, which is put into
        // the request maps as is.
        mProductId = getArguments().getString("product_id");
        mGoodsId = getArguments().getString("goods_id");

        getDataFromServer(mProductId);
        // Only creates the config fragment and stores it in the public field; nothing here adds it
        // to a container.
        setDetailData();
    }

    private void getDataFromServer(String productId) {
        // The progress indicator is dismissed in both callbacks, including after a parse failure
        // in onSuc.
        showProgress();
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("product_id", productId);
        paramsMap.put("member_id", User.getInstance().getMemberMallId());
        HttpUtils.postByMap_SP(Constant.MALL_GOODS_DETAIL, paramsMap, new HttpCallback<String>() {
            @Override
            public void onSuc(String result) {
                try {
                    // A body that fails to parse or lacks the nested objects read in setData2View
                    // can throw inside this try; the exception is only printed, and the views keep
                    // their previous content.
                    mGoodsDetailBean = (GoodsDetailBean) JsonUtil.parseJson(result, new TypeToken<GoodsDetailBean>() {
                    }.getType());
                    setData2View(mGoodsDetailBean);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismissProgress();
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                dismissProgress();
                // 网络错误
                if (ex instanceof HttpException) {
                    // Only HttpException errors are reported: the error body is read as JSON, and
                    // its "message" field, when present, is shown as a toast; other failures and
                    // non-JSON bodies show nothing.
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
     * Repeats the detail request for a newly selected variant, storing the result in mDetailBean
     * rather than mGoodsDetailBean. On success it refreshes the page, hands the new bean and the
     * given selection list back to the popup's selector, then runs mDetailAgainTask to refresh the
     * popup header. A failure only dismisses the progress indicator.
     */
    private void getDataAgain(String productId, final ShoppingSelectView selectView, final List<String> list) {
        showProgress();
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("product_id", productId);
        paramsMap.put("member_id", User.getInstance().getMemberMallId());
        HttpUtils.postByMap_SP(Constant.MALL_GOODS_DETAIL, paramsMap, new HttpCallback<String>() {
            @Override
            public void onSuc(String result) {
                Log.d("", "good_detail_2: " + result);
                try {
                    mDetailBean = (GoodsDetailBean) JsonUtil.parseJson(result, new TypeToken<GoodsDetailBean>() {
                    }.getType());
                    setData2View(mDetailBean);
                    selectView.setData(mDetailBean, list);
                    // mDetailAgainTask is assigned just before this request is sent from the
                    // selection listener, so it refers to the popup that made the request.
                    if (mDetailAgainTask != null) {
                        mDetailAgainTask.run();
                    }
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
     * One slot per spec group of the last parsed detail, holding the chosen value or null; each
     * setData2View rebuilds it, so a refetch resets it to the server's is_select flags.
     */
    private String[] mSelectArr;
    /**
     * Chosen values joined with "/", for example "Red/XL"; sent as spec info with buy-now, and
     * left unchanged when no value is marked selected.
     */
    private String mSelectText;

    private void setData2View(GoodsDetailBean bean) {
        // mBeanList and mSelectArr are resized together here, so chooseSize can index both with
        // the same loop bound.
        mBeanList = bean.getResult().getPage_product_basic().getSpec();
        mSelectArr = new String[mBeanList.size()];
        tv_goods_title.setText(bean.getResult().getPage_product_basic().getTitle());
        tv_new_price.setText(bean.getResult().getPage_product_basic().getPrice());
        // An empty or null market price hides the old-price block; otherwise the price is shown
        // with "￥" in front and the strike-through flag OR-ed into the paint.
        if (TextUtils.isEmpty(bean.getResult().getPage_product_basic().getMktprice())) {
            mLayoutSale.setVisibility(View.GONE);
        } else {
            mLayoutSale.setVisibility(View.VISIBLE);
            tv_old_price.setText("￥" + bean.getResult().getPage_product_basic().getMktprice());
            //添加中画线
            tv_old_price.getPaint().setFlags(tv_old_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        if (TextUtils.isEmpty(bean.getResult().getPage_product_basic().getBrief())) {
            mGoodIntroduction.setVisibility(View.GONE);
        } else {
            mGoodIntroduction.setVisibility(View.VISIBLE);
            mTvIntroduction.setText(bean.getResult().getPage_product_basic().getBrief());
        }

        mProps = bean.getResult().getPage_product_basic().getParams();
        if (mProps.size() == 0) {
            mGoodParameter.setVisibility(View.GONE);
        } else {
            mGoodParameter.setVisibility(View.VISIBLE);
        }

        // Spec row visibility follows the spec list, so chooseSize can only be opened when at
        // least one spec group exists.
        if (bean.getResult().getPage_product_basic().getSpec().size() == 0) {
            mGoodSize.setVisibility(View.GONE);
        } else {
            mGoodSize.setVisibility(View.VISIBLE);
        }

        // Banner images come from mGoodsDetailBean, not from the bean passed in.
        setLoopView();
        StringBuilder sb = new StringBuilder();
        List<GoodsDetailBean.ResultBean.PageProductBasicBean.SpecBean> spec = bean.getResult().getPage_product_basic().getSpec();
        // For each spec group i, each value with is_select == 1 is appended with a trailing "/"
        // and stored in slot i. A group with two flagged values appends both but the slot keeps
        // the last; a group with none leaves its slot null.
        for (int i = 0; i < spec.size(); i++) {
            for (GoodsDetailBean.ResultBean.PageProductBasicBean.SpecBean.TypeInfoBeanX typeInfoBean : spec.get(i).getType_info()) {
                if (typeInfoBean.getIs_select() == 1) {
                    sb.append(typeInfoBean.getSpec_value()).append("/");
                    mSelectArr[i] = typeInfoBean.getSpec_value();
                }
            }
        }

        // A trailing "/" means at least one value was selected; it is stripped, so "Red/XL/"
        // becomes "Red/XL". Over 20 characters the label shows the first 20 plus "...", so a
        // 25-character selection displays as 20 characters and an ellipsis while mSelectText keeps
        // all 25.
        if (sb.toString().endsWith("/")) {
            mSelectText = sb.substring(0, sb.length() - 1);
            if (mSelectText.length() > 20) {
                String text = mSelectText.substring(0, 20);
                mTvChooseSize.setText(text + "...");
            } else {
                mTvChooseSize.setText(mSelectText);
            }

        }
    }

    public void setDetailData() {
        goodsConfigFragment = new GoodsConfigFragment();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_goods_parameter:
                seeParameter();
                break;
            case R.id.ll_goods_size:
                chooseSize();
                break;
            // Returns to the top: scrolls the info to 0 and closes the panel, the same as the
            // "up2top" event.
            case R.id.fab_up_slide:
                sv_goods_info.smoothScrollTo(0, 0);
                sv_switch.smoothClose(true);
                break;


        }
    }

    /**
     * Shows the product parameters from mProps in a bottom popup and dims the window while it is
     * open.
     */
    private void seeParameter() {
        View weightView = View.inflate(getContext(), R.layout.popup_see_parameter, null);
        // Focusable popup spanning the full width, its height sized to the content.
        final PopupWindow popWeightView = new PopupWindow(weightView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ColorDrawable dw = new ColorDrawable(0);
        popWeightView.setBackgroundDrawable(dw);
        popWeightView.setAnimationStyle(R.style.pop_anim_style);
        // The no-argument dismiss listener only restores window alpha; it posts no selection
        // event.
        popWeightView.setOnDismissListener(new popupDismissListener());
        popWeightView.showAtLocation(mLlLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        backgroundAlpha(0.5f);


        ListViewInScrollView inScrollView = (ListViewInScrollView) weightView.findViewById(R.id.lv_parameter);
        TextView tvFinish = (TextView) weightView.findViewById(R.id.tv_finish);
        tvFinish.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popWeightView.dismiss();
            }
        });

        // The adapter receives the field's list, so it shows mProps as it stands when the popup
        // opens.
        GoodParameterAdapter goodParameterAdapter = new GoodParameterAdapter(mProps, getContext());
        inScrollView.setAdapter(goodParameterAdapter);
    }

    /**
     * Spec groups of the last parsed detail, always the same size as mSelectArr.
     */
    private List<GoodsDetailBean.ResultBean.PageProductBasicBean.SpecBean> mBeanList;
    /**
     * Purchase quantity shared by the popup's buttons, the quantity text watcher and the cart and
     * buy-now requests. It outlives the popup, so reopening shows the last count; only a
     * successful buy-now resets it to 1.
     */
    private int mCount = 1;
    private List<String> mSelectList = new ArrayList<>();
    /**
     * Header refresh for the open popup, assigned on each spec pick that carries an id and run by
     * getDataAgain after the new detail is parsed.
     */
    private Runnable mDetailAgainTask;

    /**
     * Opens the full-screen spec popup; it needs mGoodsDetailBean and mSelectArr from a successful
     * load. The header shows that bean's image, title and price, while the selector, stock checks
     * and requests use mDetailBean once a spec change has fetched it. The minus, plus, text and
     * dialog controls keep mCount equal to the shown number, and closing the popup reports the
     * selection through check.
     */
    private void chooseSize() {
        View weightView = View.inflate(getContext(), R.layout.popup_choose_size, null);
        final ChooseSizePop popWeightView = new ChooseSizePop(getContext(), weightView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        ColorDrawable dw = new ColorDrawable(0);
        popWeightView.setBackgroundDrawable(dw);
        popWeightView.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWeightView.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // mLlLayout serves only to reach its window: the popup is placed at the bottom centre, and
        // the window is dimmed to half alpha until the dismiss listener restores it.
        popWeightView.showAtLocation(mLlLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        backgroundAlpha(0.5f);

        weightView.findViewById(R.id.iv_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popWeightView.dismiss();
            }
        });
        final ImageView ivDown = (ImageView) weightView.findViewById(R.id.iv_down);
        ImageView ivUp = (ImageView) weightView.findViewById(R.id.iv_up);
        final TextView tvNum = (TextView) weightView.findViewById(R.id.tv_num);
        TextView tvAddCart = (TextView) weightView.findViewById(R.id.tv_add_cart);
        TextView tvBuyNow = (TextView) weightView.findViewById(R.id.tv_buy_now);
        TextView tvName = (TextView) weightView.findViewById(R.id.tv_name);
        TextView tvPrice = (TextView) weightView.findViewById(R.id.tv_price);
        FrameLayout layoutSale = (FrameLayout) weightView.findViewById(R.id.layout_sale);
        TextView tvOldPrice = (TextView) weightView.findViewById(R.id.tv_sale);
        ImageView ivIcon = (ImageView) weightView.findViewById(R.id.iv_icon);
        RelativeLayout layout = (RelativeLayout) weightView.findViewById(R.id.layout_content);

        // Glide shows a bundled image if the load fails.
        Glide.with(getContext()).load(mGoodsDetailBean.getResult().getPage_product_basic().getImage_default().getM_url()).error(R.mipmap.pd_img_lite_nor2x).into(ivIcon);
        tvName.setText(mGoodsDetailBean.getResult().getPage_product_basic().getTitle());
        tvPrice.setText("￥" + mGoodsDetailBean.getResult().getPage_product_basic().getPrice());
        // Unlike the page, an empty market price makes the block INVISIBLE here, so it keeps its
        // space in the header.
        if (TextUtils.isEmpty(mGoodsDetailBean.getResult().getPage_product_basic().getMktprice())) {
            layoutSale.setVisibility(View.INVISIBLE);
        } else {
            layoutSale.setVisibility(View.VISIBLE);
            tvOldPrice.setText("￥" + mGoodsDetailBean.getResult().getPage_product_basic().getMktprice());
            //添加中画线
            tvOldPrice.getPaint().setFlags(tvOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        // This listener holds tvNum, so dismissing posts "choose_size" or "no_choose_size" with
        // the final quantity.
        popWeightView.setOnDismissListener(new popupDismissListener(tvNum));

        final ShoppingSelectView selectView = (ShoppingSelectView) weightView.findViewById(R.id.shop_view);
        List<String> list = new ArrayList<>();
        // Builds the selector's preselection from mSelectArr; an empty slot becomes "" so the list
        // keeps one entry per spec group.
        for (int i = 0; i < mBeanList.size(); i++) {
            if (mSelectArr[i] != null) {
                list.add(mSelectArr[i]);
            } else {
                list.add("");
            }
        }
        selectView.setOnSelectedListener(new OnSelectedListener() {
            @Override
            public void onSelected(int position, String smallTitle, final String id) {
                // Records the picked value first, so check sees it even when the pick carries no
                // product id.
                mSelectArr[position] = smallTitle;

                // A non-empty id means the pick maps to another product variant: that id becomes
                // current, the host is told through "update_act_info", and the detail is
                // refetched.
                if (!TextUtils.isEmpty(id)) {
                    mProductId = id;
                    EventBus.getDefault().post(new FirstEvent("update_act_info", "", id));
                    // Captures this popup's header views; getDataAgain runs it after mDetailBean
                    // is replaced, so the header shows the new variant's title, price, market
                    // price and image.
                    mDetailAgainTask = new Runnable() {
                        @Override
                        public void run() {
                            tvName.setText(mDetailBean.getResult().getPage_product_basic().getTitle());
                            tvPrice.setText("￥" + mDetailBean.getResult().getPage_product_basic().getPrice());
                            if (TextUtils.isEmpty(mDetailBean.getResult().getPage_product_basic().getMktprice())) {
                                layoutSale.setVisibility(View.INVISIBLE);
                            } else {
                                layoutSale.setVisibility(View.VISIBLE);
                                tvOldPrice.setText("￥" + mDetailBean.getResult().getPage_product_basic().getMktprice());
                            }
                            Glide.with(getContext()).load(mDetailBean.getResult().getPage_product_basic().getImage_default().getM_url()).error(R.mipmap.pd_img_lite_nor2x).into(ivIcon);
                        }
                    };
                    getDataAgain(id, selectView, list);
                }
            }
        });
        // Initial selector data: the refetched bean if a spec change has happened, otherwise the
        // first load.
        selectView.setData(mDetailBean == null ? mGoodsDetailBean : mDetailBean, list);

        // The count starts from mCount, so a popup reopened after adding to the cart keeps the
        // earlier quantity.
        tvNum.setText(mCount + "");
        ivDown.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Minus never goes below 1: at 1 it only rewrites "1".
                if (mCount <= 1) {
                    mCount = 1;
                    tvNum.setText(mCount + "");
                } else {
                    mCount--;
                    tvNum.setText(mCount + "");
                }
            }
        });

        // Plus stops at stock: with store "5" and mCount 4, a tap sets 5, and a further tap
        // rewrites "5" without increasing it. A non-numeric stock string is caught, and the tap
        // changes nothing.
        ivUp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String store = (mDetailBean == null ? mGoodsDetailBean : mDetailBean).getResult().getPage_product_basic().getStore();
                    int storeNum = Integer.parseInt(store);
                    if (mCount >= storeNum) {
                        tvNum.setText(storeNum + "");
                    } else {
                        mCount++;
                        tvNum.setText(mCount + "");
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });

        tvNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                try {
                    // Every text change, including the setText calls from the buttons and the
                    // dialog, passes through here and copies the shown number into mCount.
                    String num = tvNum.getText().toString();
                    if (!TextUtils.isEmpty(num)) {
                        int cNum = Integer.parseInt(num);
                        mCount = cNum;
                    }
                    // The minus icon uses one drawable when the text is exactly "1" and another
                    // otherwise; the button itself stays enabled.
                    if ("1".equals(num)) {
                        ivDown.setBackground(getContext().getResources().getDrawable(R.mipmap.pd_ic_num_minus_un2x));
                    } else {
                        ivDown.setBackground(getContext().getResources().getDrawable(R.mipmap.pd_ic_num_minus2x));
                    }
                    // "0" or "" is rewritten to "1", which re-enters this watcher with "1" and
                    // sets mCount back to 1.
                    if ("0".equals(num) || "".equals(num)) {
                        tvNum.setText("1");
                    }

                    String store = (mDetailBean == null ? mGoodsDetailBean : mDetailBean).getResult().getPage_product_basic().getStore();
                    int storeNum = Integer.parseInt(store);
                    // At or above stock, the plus button is disabled and a stock toast shows. With
                    // store 5, the text "5" disables it and a minus tap to "4" enables it again.
                    // Any exception here, such as a non-numeric store, skips the remaining steps.
                    if (mCount >= storeNum) {
                        ToastUtils.showToast(getContext(), "商品库存不足");
                        ivUp.setBackground(getContext().getResources().getDrawable(R.mipmap.pd_ic_num_add_un_un2x));
                        ivUp.setEnabled(false);
                    } else {
                        ivUp.setEnabled(true);
                        ivUp.setBackground(getContext().getResources().getDrawable(R.mipmap.pd_ic_num_add2x));
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tvNum.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final ChangeNumDialog dialog = new ChangeNumDialog(context);
                // The dialog opens prefilled with the current count; parseInt throws if the text
                // is not a number.
                dialog.setMessage(Integer.parseInt(tvNum.getText().toString()));
                dialog.setNoOnclickListener(context.getString(R.string.cancel), new ChangeNumDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick(ChangeNumDialog dialog) {
                        dialog.dismiss();
                        closeKeyboard();
                    }
                });
                dialog.setYesOnclickListener(context.getString(R.string.sure), new ChangeNumDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick(ChangeNumDialog dialog, int count) {
                        // A count below 1 or above stock shows a toast and leaves the dialog open;
                        // an accepted count updates the text and mCount, then closes the dialog
                        // and the keyboard. With stock 10, entering 12 is refused and entering 7
                        // is applied.
                        if (count < 1) {
                            ToastUtils.showToast(getContext(), "商品数量不能小于1");
                        } else {
                            try {
                                String store = (mDetailBean == null ? mGoodsDetailBean : mDetailBean).getResult().getPage_product_basic().getStore();
                                int storeNum = Integer.parseInt(store);
                                if (count > storeNum) {
                                    ToastUtils.showToast(getContext(), "商品库存不足");
                                } else {
                                    tvNum.setText(count + "");
                                    mCount = count;
                                    dialog.dismiss();
                                    closeKeyboard();
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                dialog.show();
            }
        });



        tvAddCart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out user is sent to login and the popup closes; otherwise every spec
                // slot must be filled and the count must not be "0" or empty before the request is
                // sent.
                if (!User.getInstance().isLogout()) {
                    // Any null or empty slot, meaning a spec group with nothing chosen, stops here
                    // with a toast.
                    for (String s : mSelectArr) {
                        if (TextUtils.isEmpty(s)) {
                            ToastUtils.showToast(getContext(), getString(R.string.choose_goods_sizes));
                            return;
                        }
                    }
                    if("0".equals(tvNum.getText().toString()) || TextUtils.isEmpty(tvNum.getText().toString())){
                        ToastUtils.showToast(getContext(), "商品数量不能小于1");
                        return;
                    }

                    try {
                        String num = tvNum.getText().toString();
                        int aNum = Integer.parseInt(num);
                        String store = (mDetailBean == null ? mGoodsDetailBean : mDetailBean).getResult().getPage_product_basic().getStore();
                        int storeNum = Integer.parseInt(store);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    Map<String, String> paramsMap = new HashMap<>();
                    paramsMap.put("product_id", mProductId);
                    paramsMap.put("member_id", User.getInstance().getMemberMallId());
                    paramsMap.put("goods_id", mGoodsId);
                    // The request sends mCount rather than the text; the watcher keeps the two
                    // equal.
                    paramsMap.put("num", mCount + "");
                    HttpUtils.postByMap_SP(Constant.MALL_ADD_CART, paramsMap, new HttpCallback<String>() {
                        @Override
                        public void onSuc(String result) {
                            Log.d("", "add_cart: " + result);
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                String message = jsonObject.optString("message");
                                ToastUtils.showCustomToast(getContext(), getString(R.string.add_cart_success));
                                // Success posts "add_cart" with the quantity and closes the popup;
                                // mCount is not reset, unlike buy-now. The reply must still parse
                                // as a JSON object, or the JSONException skips the toast, the
                                // event and the dismiss.
                                EventBus.getDefault().post(new FirstEvent("add_cart", null, mCount));
                                popWeightView.dismiss();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onErr(Throwable ex, boolean isOnCallback) {
                            // 网络错误
                            if (ex instanceof HttpException) {
                                // Server errors follow the same rule as getDataFromServer: the
                                // "message" of a JSON error body is toasted.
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
                } else {
                    ActivityUtils.gotoLogin(getContext());
                    popWeightView.dismiss();
                }
            }
        });

        tvBuyNow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Applies the same login, spec and quantity checks as add-to-cart, then posts to
                // the buy-now endpoint with btype "is_fastbuy".
                if (!User.getInstance().isLogout()) {
                    for (String s : mSelectArr) {
                        if (TextUtils.isEmpty(s)) {
                            ToastUtils.showToast(getContext(), getString(R.string.choose_goods_sizes));
                            return;
                        }
                    }

                    if("0".equals(tvNum.getText().toString()) || TextUtils.isEmpty(tvNum.getText().toString())){
                        ToastUtils.showToast(getContext(), "商品数量不能小于1");
                        return;
                    }

                    try {
                        String num = tvNum.getText().toString();
                        int aNum = Integer.parseInt(num);
                        String store = (mDetailBean == null ? mGoodsDetailBean : mDetailBean).getResult().getPage_product_basic().getStore();
                        int storeNum = Integer.parseInt(store);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // The progress indicator stays up until one of the callbacks dismisses it.
                    showProgress();
                    Map<String, String> paramsMap = new HashMap<>();
                    paramsMap.put("product_id", mProductId);
                    paramsMap.put("member_id", User.getInstance().getMemberMallId());
                    paramsMap.put("goods_id", mGoodsId);
                    paramsMap.put("btype", "is_fastbuy");
                    paramsMap.put("num", mCount + "");
                    HttpUtils.postByMap_SP(Constant.MALL_BUY_NOW, paramsMap, new HttpCallback<String>() {
                        @Override
                        public void onSuc(String result) {
                            // The order screen receives a one-item list under the "goods" extra.
                            // Its image, name and price come from the chosen product.
                            GoodsDetailBean chosen = mDetailBean == null ? mGoodsDetailBean : mDetailBean;
                            ShoppingCartBean.ResultBean.GoodsBean goodsBean = new ShoppingCartBean.ResultBean.GoodsBean();
                            goodsBean.setUrl(chosen.getResult().getPage_product_basic().getImage_default().getM_url());
                            goodsBean.setName(chosen.getResult().getPage_product_basic().getTitle());
                            goodsBean.setPrice(chosen.getResult().getPage_product_basic().getPrice());
                            // The product id and spec text come from fields, so they describe the
                            // latest selected variant.
                            goodsBean.setProduct_id(mProductId);
                            goodsBean.setQuantity(mCount + "");
                            goodsBean.setSpec_info(mSelectText);

                            ArrayList<ShoppingCartBean.ResultBean.GoodsBean> list = new ArrayList<>();
                            list.add(goodsBean);

                            Intent intent = new Intent(getContext(), ConfirmOrderActivity.class);
                            intent.putExtra("goods", list);
                            intent.putExtra("isfastbuy", true);
                            startActivity(intent);
                            // Resetting mCount here makes the next popup start at 1 after an order
                            // is started.
                            mCount = 1;
                            popWeightView.dismiss();
                            dismissProgress();
                        }

                        @Override
                        public void onErr(Throwable ex, boolean isOnCallback) {
                            dismissProgress();
                            // 网络错误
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
                } else {
                    ActivityUtils.gotoLogin(getContext());
                    popWeightView.dismiss();
                }
            }
        });
    }

    /**
     * Rebuilds the banner from mGoodsDetailBean's images, so that bean must be set before this is
     * called.
     */
    public void setLoopView() {
        List<String> imgUrls = new ArrayList<>();
        List<Integer> listDefault = new ArrayList<>();
        List<GoodsDetailBean.ResultBean.PageProductBasicBean.ImagesBean> images = mGoodsDetailBean.getResult().getPage_product_basic().getImages();

        for (GoodsDetailBean.ResultBean.PageProductBasicBean.ImagesBean image : images) {
            imgUrls.add(image.getUrl());
        }
        listDefault.add(R.mipmap.pd_img_nor2x);
        // The banner is square with side ScreenWidth: 1080 x 1080 pixels on a screen 1080 pixels
        // wide.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(Constant.ScreenWidth, Constant.ScreenWidth);
        vp_item_goods_img.setLayoutParams(params);
        vp_item_goods_img.setImageLoader(new GlideImageLoaderNew());

        //没有图片时显示默认图
        if (imgUrls.size() == 0) {
            // With no image URLs, the banner shows one bundled default image and no indicator;
            // otherwise it shows the URLs with a number indicator.
            vp_item_goods_img.setImages(listDefault);
            vp_item_goods_img.setBannerStyle(BannerConfig.NOT_INDICATOR);
        } else {
            vp_item_goods_img.setImages(imgUrls);
            vp_item_goods_img.setBannerStyle(BannerConfig.NUM_INDICATOR);
        }

        //设置轮播动画效果
        vp_item_goods_img.setBannerAnimation(Transformer.Default);
        vp_item_goods_img.isAutoPlay(true);
        // Auto-advance every 4000 ms, that is, every 4 seconds.
        vp_item_goods_img.setDelayTime(4000);
        vp_item_goods_img.setIndicatorGravity(BannerConfig.CENTER);
        vp_item_goods_img.start();
    }

    /**
     * Only the OPEN status acts: it hides the scroll button, moves the host pager to page 1 with
     * animation and resets the info scroll.
     */
    @Override
    public void onStatucChanged(SlideDetailsLayout.Status status) {
        if (status == SlideDetailsLayout.Status.OPEN) {
            fab_up_slide.hide();
            activity.mVpContent.setCurrentItem(1, true);
            sv_goods_info.smoothScrollTo(0, 0);
        }
    }

    /**
     * Posts "no_choose_size" if any spec slot is empty, else "choose_size". Both events
     * carry the selection list and the quantity shown in tvNum. The list is a fixed-size view
     * backed by arr.
     */
    public void check(String[] arr, TextView tvNum) {
        mSelectList = Arrays.asList(arr);
        for (String s : arr) {
            if (TextUtils.isEmpty(s)) {
                // The quantity is parsed from tvNum's text; a non-numeric text throws
                // NumberFormatException from here.
                EventBus.getDefault().post(new FirstEvent("no_choose_size", mSelectList, Integer.parseInt(tvNum.getText().toString())));
                return;
            }
        }
        EventBus.getDefault().post(new FirstEvent("choose_size", mSelectList, Integer.parseInt(tvNum.getText().toString())));
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Dims the whole activity window through its alpha: both popups pass 0.5 when shown, and
        // the dismiss listener passes 1.
        WindowManager.LayoutParams lp = getActivity().getWindow()
                .getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * Dismiss handler for both popups: it always restores full window alpha and, when built with a
     * quantity view, also reports the selection through check.
     */
    private class popupDismissListener implements PopupWindow.OnDismissListener {

        /**
         * Null for the parameter popup, set for the spec popup.
         */
        TextView mTextView;

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
            if (mTextView != null) {
                check(mSelectArr, mTextView);
            }
        }

        private popupDismissListener() {
        }

        private popupDismissListener(TextView tvNum) {
            this.mTextView = tvNum;

        }
    }

    /**
     * Hides the soft keyboard after the quantity dialog closes; if the window has no decor view
     * yet, nothing happens.
     */
    private void closeKeyboard() {
        //隐藏软键盘
        View view = getActivity().getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

}
