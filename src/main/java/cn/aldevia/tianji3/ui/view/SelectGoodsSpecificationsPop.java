/*
 * Shows a popup where the user picks one value per specification group and a quantity, then
 * confirms with one or two action buttons. setSpec fills the header (image, title, price,
 * struck-through market price) and adds one SelectSpecView row per group. Picking a value that has
 * a product id fetches that product's details, which refresh the header and overwrite the product
 * ids of all displayed values. The quantity lives in mCount, which follows the text of tvNum
 * through a watcher. setSpec and setButton1 or setButton2 are called after construction, and the
 * buttons' checks read the list that setSpec installed.
 */
package cn.aldevia.tianji3.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.aldevia.tianji3.Constant;
import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.GoodsSelectBean;
import cn.aldevia.tianji3.module.http.HttpCallBackWithTips;
import cn.aldevia.tianji3.module.user.User;
import cn.aldevia.tianji3.ui.view.dialog.ChangeNumDialog;
import cn.aldevia.tianji3.utils.DisplayUtil;
import cn.aldevia.tianji3.utils.HttpUtils;
import cn.aldevia.tianji3.utils.ToastUtils;

import com.bumptech.glide.Glide;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectGoodsSpecificationsPop extends PopupWindow {
    /**
     * Spec groups currently shown, replaced by setSpec. The button handlers scan it for a group
     * without a selection, so while it is empty that check passes.
     */
    private List<GoodsSelectBean.SpecBean> list = new ArrayList<>();
    private Activity mContext;
    /**
     * Quantity, kept equal to the parsed tvNum text by the watcher below; unparsable text gives 0.
     */
    private int mCount;
    /**
     * Product id of the last picked value that had a non-empty id; stays "-1" until then and is
     * passed to the button listeners.
     */
    private String newId = "-1";
    private TextView mTvName, mTvPrice, mTvMkPrice;
    private ImageView mIvIcon;
    private View content;
    private LinearLayout layout_Spec;
    private TextView tvBtn1, tvBtn2;
    private View mIvClose;
    private TextView tvNum;


    public SelectGoodsSpecificationsPop(Activity context, View view, int width, int height) {
        super(view, width, height);
        mContext = context;
        update();
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // A non-null background lets the PopupWindow react to outside touches and the back key.
        setBackgroundDrawable(new BitmapDrawable());
        // The root view covers the area around the content, so a tap there closes the popup
        // through the animated dismiss below.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        content = view.findViewById(R.id.layout_content);
        LinearLayout layoutInclude = (LinearLayout) view.findViewById(R.id.layout_include);
        mTvName = (TextView) layoutInclude.findViewById(R.id.tv_name);
        mTvPrice = (TextView) layoutInclude.findViewById(R.id.tv_price);
        mTvMkPrice = (TextView) layoutInclude.findViewById(R.id.tv_sale);
        mIvIcon = (ImageView) layoutInclude.findViewById(R.id.iv_icon);
        // setOnClickListener marks the view clickable even with a null listener, so taps inside
        // the content are consumed instead of reaching the root's dismiss handler.
        content.setOnClickListener(null);
        layout_Spec = (LinearLayout) view.findViewById(R.id.layout_specifications);
        mIvClose = view.findViewById(R.id.iv_close);
        mIvClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        final ImageView ivDown = (ImageView) view.findViewById(R.id.iv_down);
        final ImageView ivUp = (ImageView) view.findViewById(R.id.iv_up);
        tvNum = (TextView) view.findViewById(R.id.tv_num);
        tvNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change of tvNum passes through here (plus, minus, the dialog, setSpec),
                // which keeps mCount in step with the shown number; for example "abc" or "" yields
                // 0.
                try {
                    mCount = Integer.parseInt(s.toString());

                } catch (Exception e) {
                    mCount = 0;
                }
                // The minus icon is greyed out whenever another tap could not lower the count.
                if (mCount <= 1) {
                    ivDown.setImageResource(R.mipmap.pd_ic_num_minus_un2x);
                } else {
                    ivDown.setImageResource(R.mipmap.pd_ic_num_minus2x);
                }
            }
        });

        tvNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the dialog by either button also hides the soft keyboard opened for
                // typing the number.
                ChangeNumDialog changeNumDialog = new ChangeNumDialog(mContext) {
                    @Override
                    public void dismiss() {
                        super.dismiss();
                        closeKeyboard();
                    }
                };
                // Relies on tvNum holding digits, which holds for every text this class writes
                // into it.
                changeNumDialog.setMessage(Integer.parseInt(tvNum.getText().toString()));
                changeNumDialog.setNoOnclickListener(mContext.getString(R.string.cancel), new ChangeNumDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick(ChangeNumDialog dialog) {
                        dialog.dismiss();
                    }
                });
                changeNumDialog.setYesOnclickListener(mContext.getString(R.string.sure), new ChangeNumDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick(ChangeNumDialog dialog, int num) {
                        // Setting the text runs the watcher, which updates mCount.
                        tvNum.setText("" + num);
                        dialog.dismiss();
                    }
                });
                changeNumDialog.show();

            }
        });
        tvBtn1 = (TextView) view.findViewById(R.id.tv_btn1);
        tvBtn2 = (TextView) view.findViewById(R.id.tv_btn2);
        ivDown.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Never goes below 1: a count of 0 or 1 becomes 1, and 5 becomes 4.
                if (mCount <= 1) {
                    mCount = 1;
                } else {
                    mCount--;
                }
                tvNum.setText("" + mCount);
            }
        });
        ivUp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // No upper bound is applied here.
                mCount++;
                tvNum.setText("" + mCount);
            }
        });
    }

    /**
     * Uses the decor view's window token to hide the IME; if the window has no decor view yet,
     * nothing is done.
     */
    private void closeKeyboard() {
        View view = mContext.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
    public interface onButton1Listener {
        void onButton1(String newId, int num);
    }

    public interface onButton2Listener {
        void onButton2(String newId, int num);
    }

    /**
     * Shows only the first button. Text is replaced only when txt is non-empty. On click, the
     * first group without a selection shows its own empty tip and stops; otherwise a count below 1
     * is reset to 0 with a toast, and any other count is passed to the listener with newId.
     */
    public void setButton1(final int resId, String txt, final onButton1Listener listener) {
        tvBtn1.setVisibility(View.VISIBLE);
        tvBtn2.setVisibility(View.GONE);
        tvBtn1.setBackground(mContext.getResources().getDrawable(resId));
        if (!TextUtils.isEmpty(txt)) {
            tvBtn1.setText(txt);
        }
        tvBtn1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                for (GoodsSelectBean.SpecBean aList : list) {
                    if (TextUtils.isEmpty(aList.getSelectContent())) {
                        ToastUtils.showToast(aList.getEmptyTip());
                        return;
                    }
                }
                if (mCount < 1) {
                    ToastUtils.showToast("商品数量不能小于1");
                    mCount = 0;
                    tvNum.setText("0");
                } else {
                    listener.onButton1(newId, mCount);
                }
            }
        });
    }

    /**
     * Shows both buttons with the same group check as setButton1. On a count below 1 the first
     * button resets it to 0, while the second resets it to 1; either way the listener is not
     * called.
     */
    public void setButton2(int resId1, String txt1, int resId2, String txt2, final onButton1Listener listener1, final onButton2Listener listener2) {
        tvBtn2.setVisibility(View.VISIBLE);
        tvBtn1.setVisibility(View.VISIBLE);
        tvBtn1.setBackground(mContext.getResources().getDrawable(resId1));
        if (!TextUtils.isEmpty(txt1)) {
            tvBtn1.setText(txt1);
        }
        tvBtn1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                for (GoodsSelectBean.SpecBean aList : list) {
                    if (TextUtils.isEmpty(aList.getSelectContent())) {
                        ToastUtils.showToast(aList.getEmptyTip());
                        return;
                    }
                }
                if (mCount < 1) {
                    mCount = 0;
                    tvNum.setText("0");
                    ToastUtils.showToast("商品数量不能小于1");
                } else {
                    listener1.onButton1(newId, mCount);
                }
            }
        });
        tvBtn2.setBackground(mContext.getResources().getDrawable(resId2));
        if (!TextUtils.isEmpty(txt2)) {
            tvBtn2.setText(txt2);
        }
        tvBtn2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                for (GoodsSelectBean.SpecBean aList : list) {
                    if (TextUtils.isEmpty(aList.getSelectContent())) {
                        ToastUtils.showToast(aList.getEmptyTip());
                        return;
                    }
                }
                if (mCount < 1) {
                    ToastUtils.showToast("商品数量不能小于1");
                    mCount = 1;
                    tvNum.setText("1");
                } else {
                    listener2.onButton2(newId, mCount);
                }
            }
        });
    }

    /**
     * Rebuilds the spec rows from the bean and restores its stored count and selections.
     */
    public void setSpec(GoodsSelectBean goodsBean) {
        list = goodsBean.getList();
        mCount = goodsBean.getCount();
        tvNum.setText("" + mCount);
        setLayoutInclude(goodsBean.getImageUrl(), goodsBean.getTitle(), goodsBean.getPrice(), goodsBean.getMktprice());
        // Clearing first keeps repeated calls from stacking duplicate rows.
        layout_Spec.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            final GoodsSelectBean.SpecBean goodsSelectBean = list.get(i);
            View view = View.inflate(mContext, R.layout.item_layout_spec, null);
            ((TextView) view.findViewById(R.id.tv_name)).setText(goodsSelectBean.getName());
            SelectSpecView se = (SelectSpecView) view.findViewById(R.id.gv_spec);
            final List<GoodsSelectBean.SpecBean.ContentBean> content = goodsSelectBean.getContent();
            // The group's stored selection is pre-checked by matching value text.
            se.setContent(content, goodsSelectBean.getSelectContent());
            se.setOnTextSelectListener(new SelectSpecView.OnTextSelectListener() {

                @Override
                public void onTextSelect(String txt) {
                    // Deselecting reports an empty string, which makes the button check fail for
                    // this group again.
                    goodsSelectBean.setSelectContent(txt);
                }

                @Override
                public void onIdSelect(String product_id) {
                    // Values without a product id only update the selected text; newId and the
                    // header keep their earlier state.
                    if (!TextUtils.isEmpty(product_id)) {
                        newId = product_id;
                        Map<String, String> params = new HashMap<>();
                        params.put("product_id", product_id);
                        params.put("member_id", User.getInstance().getMemberMallId());
                        HttpUtils.postByMap_SP(Constant.MALL_GOODS_DETAIL, params, new HttpCallBackWithTips<String>() {
                            @Override
                            public void onSuc(String result) {
                                try {
                                    // Expects result.page_product_basic in the response and uses
                                    // the s_url of the first image as the icon, or an empty url
                                    // when there are no images.
                                    JSONObject page_product_basic = new JSONObject(result).optJSONObject("result").optJSONObject("page_product_basic");
                                    String iconUrl = "";
                                    JSONArray images = page_product_basic.optJSONArray("images");
                                    if (images != null && images.length() > 0) {
                                        iconUrl = images.optJSONObject(0).optString("s_url");
                                    }
                                    setLayoutInclude(iconUrl, page_product_basic.optString("title"), page_product_basic.optString("price"), page_product_basic.optString("mktprice"));
                                    JSONArray spec = page_product_basic.optJSONArray("spec");
                                    // Matches the response by position: spec i updates list.get(i)
                                    // and type_info j updates that group's content j, so both must
                                    // share order and length. The new ids are what later picks
                                    // report through onIdSelect.
                                    for (int i = 0; i < spec.length(); i++) {
                                        JSONObject jsonObject = spec.optJSONObject(i);
                                        JSONArray type_info = jsonObject.optJSONArray("type_info");
                                        List<GoodsSelectBean.SpecBean.ContentBean> contentBeanList = list.get(i).getContent();
                                        for (int j = 0; j < type_info.length(); j++) {
                                            JSONObject type_jsonObject = type_info.optJSONObject(j);
                                            GoodsSelectBean.SpecBean.ContentBean contentBean = contentBeanList.get(j);
                                            contentBean.setProduct_id(type_jsonObject.optString("product_id"));
                                        }
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onErr(Throwable throwable, boolean b) {

                            }
                        });
                    }
                }
            });
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layout_Spec.addView(view, layoutParams);
        }
        // A white 18dp spacer closes off the rows, added only when at least one group exists.
        if (list.size() != 0) {
            View view = new View(mContext);
            view.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(mContext, 18));
            layout_Spec.addView(view, layoutParams);
        }
    }

    /**
     * Loads the icon with a fallback drawable for loading and errors, then writes title and
     * prices.
     */
    private void setLayoutInclude(String iconUrl, String name, String price, String mkPrice) {
        Glide.with(mContext)
                .load(iconUrl)
                .error(R.mipmap.pd_img_lite_nor2x)
                .placeholder(R.mipmap.pd_img_lite_nor2x)
                .into(mIvIcon);
        mTvName.setText(name);
        // Prices are shown with two decimals, for example "12.5" becomes "¥12.50" and "3" becomes
        // "¥3.00"; "#0.00" keeps a leading zero, so 0.5 shows as "¥0.50".
        mTvPrice.setText("¥" + new DecimalFormat("#0.00").format(Double.parseDouble("" + price)));
        // An empty market price hides its view instead of showing a struck-through value.
        if (TextUtils.isEmpty(mkPrice)) {
            mTvMkPrice.setVisibility(View.GONE);
        } else {
            mTvMkPrice.setVisibility(View.VISIBLE);
            mTvMkPrice.setText("¥" + new DecimalFormat("#0.00").format(Double.parseDouble("" + mkPrice)));
            // Strike-through is added to the paint's existing flags.
            mTvMkPrice.getPaint().setFlags(mTvMkPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    /**
     * Starts the enter animations right after the window is shown: the root uses menushow, while
     * the content and close button use popshow.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        getContentView().setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.menushow));
        content.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.popshow));
        mIvClose.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.popshow));
    }

    /**
     * Every close path here (root tap, close button) goes through this override, which plays
     * popexit on the content and close button and only removes the window when the animation ends.
     */
    @Override
    public void dismiss() {
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.popexit);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Calls PopupWindow's own dismiss directly, because calling dismiss() would
                // re-enter this override and start the animation again.
                SelectGoodsSpecificationsPop.super.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mIvClose.startAnimation(animation);
        content.startAnimation(animation);
    }
}
