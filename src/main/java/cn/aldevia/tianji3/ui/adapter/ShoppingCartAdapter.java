/*
 * Shows shopping cart goods in a RecyclerView with two row kinds, picked by each item's valid
 * field. Valid rows let the user select the item, change its quantity and swap its spec. Invalid
 * rows are grouped under one header that can clear them all. Each row action posts a form map
 * through HttpUtils. On success it updates the bound GoodsBean in place, refreshes the row and
 * asks the hosting ShoppingCartActivity to recompute totals or reload. The BaseActivity context,
 * the edit flag set by setEdit and one lazily built spec popup are shared by all rows.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.aldevia.tianji3.Constant;
import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.GoodsSelectBean;
import cn.aldevia.tianji3.bean.ShoppingCartBean;
import cn.aldevia.tianji3.module.http.HttpCallBackWithTips;
import cn.aldevia.tianji3.module.user.User;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.ui.activity.shoppingmall.GoodInfoActivity;
import cn.aldevia.tianji3.ui.activity.shoppingmall.ShoppingCartActivity;
import cn.aldevia.tianji3.ui.view.SelectGoodsSpecificationsPop;
import cn.aldevia.tianji3.ui.view.dialog.ChangeNumDialog;
import cn.aldevia.tianji3.ui.view.dialog.NormalDialog;
import cn.aldevia.tianji3.utils.HttpUtils;
import cn.aldevia.tianji3.utils.ToastUtils;

import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.HttpException;

/**
 * The invalid rows index getAllData() with getAdapterPosition(), so they expect adapter positions
 * to equal data positions, with no header views in front of the goods.
 */
public class ShoppingCartAdapter extends RecyclerArrayAdapter<ShoppingCartBean.ResultBean.GoodsBean> {


    /**
     * Used for Glide, dialogs, string lookups, progress display and starting GoodInfoActivity.
     * Callbacks also cast it to ShoppingCartActivity, so the adapter must be hosted by that
     * activity.
     */
    private final BaseActivity context;
    /**
     * When true, valid rows show the edit icon that opens the spec popup. Only setEdit changes it.
     */
    private boolean isEdit;
    /**
     * Built on the first edit click and then reused by every valid row. Each successful detail
     * load replaces its spec data and button listener, so the popup acts on the item clicked last.
     */
    private SelectGoodsSpecificationsPop pop;
    /**
     * Receives the server's select-all state after a single item's selection is toggled.
     */
    private final SelectListener selectListener;

    /**
     * notifyDataSetChanged rebinds every visible row, so each edit icon picks up the new flag in
     * setData.
     */
    public void setEdit(boolean edit) {
        isEdit = edit;
        notifyDataSetChanged();
    }

    public ShoppingCartAdapter(BaseActivity context, SelectListener listener) {
        super(context);
        this.context = context;
        this.selectListener = listener;
    }

    /**
     * Forwards the select-all state computed by the server to the listener, so the screen can sync
     * its select-all control.
     */
    private void checkSelectAll(boolean isSelectAll) {
        selectListener.SelectAll(isSelectAll);
    }

    /**
     * The item's valid value doubles as the view type. OnCreateViewHolder maps 1 to a valid row
     * and any other value to an invalid row.
     */
    @Override
    public int getViewType(int position) {
        return getAllData().get(position).getValid();
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {

        BaseViewHolder holder;
        // Only 1 is matched explicitly, so an unexpected valid value such as 2 falls back to the
        // invalid layout.
        switch (viewType) {
            case 1 : holder = new ShoppingCartHolder(parent);
                break;
            default:holder = new InValidCartHolder(parent);
                break;
        }
        return holder;
    }

    /**
     * Row for a valid item. Every handler attached in setData captures the item being bound, so a
     * recycled holder always acts on its current item.
     */
    public class ShoppingCartHolder extends BaseViewHolder<ShoppingCartBean.ResultBean.GoodsBean> {

        private ImageView mIvEdit;
        private ImageView mIvIcon;
        private CheckBox mCbSelect;
        private TextView mTvDescribe;
        private TextView mTvName;
        private TextView mTvPrice;
        private TextView mTvPriceMk;
        private ImageView mIvLeft;
        private ImageView mIvRight;
        private TextView mTvNumber;

        {
            // Instance initializers run after BaseViewHolder's constructor has inflated
            // item_shopping_cart, so $ can already find these child views.
            mIvEdit = (ImageView) $(R.id.iv_edit);
            mIvIcon = (ImageView) $(R.id.iv_icon);
            mCbSelect = (CheckBox) $(R.id.cb_select);
            mTvDescribe = (TextView) $(R.id.tv_describe);
            mTvName = (TextView) $(R.id.tv_name);
            mTvPrice = (TextView) $(R.id.tv_price);
            mTvPriceMk = (TextView) $(R.id.tv_price_mk);
            mIvLeft = (ImageView) $(R.id.iv_left);
            mIvRight = (ImageView) $(R.id.iv_right);
            mTvNumber = (TextView) $(R.id.tv_number);
        }
        /**
         * Inflates the valid-item layout, which must contain every id looked up above.
         */
        public ShoppingCartHolder(ViewGroup parent) {
            super(parent, R.layout.item_shopping_cart);
        }

        /**
         * Runs on every bind, including rebinds triggered by notifyItemChanged after a quantity or
         * spec change. It resets all views and listeners from the GoodsBean.
         */
        @Override
        public void setData(ShoppingCartBean.ResultBean.GoodsBean data) {
            super.setData(data);


            // INVISIBLE keeps the icon's space, so row content does not shift when edit mode is
            // toggled.
            if(isEdit){
                mIvEdit.setVisibility(View.VISIBLE);
            }else{
                mIvEdit.setVisibility(View.INVISIBLE);
            }


            Glide.with(context).load(data.getUrl()).placeholder(R.mipmap.pd_img_lite_nor2x).error(R.mipmap.pd_img_lite_nor2x).into(mIvIcon);
            mTvName.setText(data.getName());
            // Quantity is kept as a decimal string. It is parsed with Integer.parseInt wherever
            // arithmetic or comparison needs a number.
            mTvNumber.setText(data.getQuantity());
            mTvDescribe.setText(data.getSpec_info());

            // Formats to two decimals: "12.5" becomes "¥12.50" and "3" becomes "¥3.00". A
            // non-numeric or null price makes parseDouble throw here.
            mTvPrice.setText("¥" + new DecimalFormat("#0.00").format(Double.parseDouble(data.getPrice())));
            // The market price view is always hidden on cart rows.
            mTvPriceMk.setVisibility(View.GONE);

            // The minus icon turns grey at quantity "1". Pressing it still computes 0, which
            // changeNum ignores, so the quantity cannot drop below one.
            if ("1".equals(data.getQuantity())) {
                mIvLeft.setImageResource(R.mipmap.pd_ic_num_minus_un2x);
            } else {
                mIvLeft.setImageResource(R.mipmap.pd_ic_num_minus2x);
            }

            // Tapping the number opens ChangeNumDialog preset to the current quantity, so the user
            // can type a new amount directly.
            mTvNumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final ChangeNumDialog dialog = new ChangeNumDialog(context);
                    dialog.setMessage(Integer.parseInt(data.getQuantity()));
                    dialog.setNoOnclickListener(context.getString(R.string.cancel), new ChangeNumDialog.onNoOnclickListener() {
                        @Override
                        public void onNoClick(ChangeNumDialog dialog) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setYesOnclickListener(context.getString(R.string.sure), new ChangeNumDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick(ChangeNumDialog dialog, int number) {
                            // No request is sent when the confirmed number equals the stored
                            // quantity.
                            if (number != Integer.parseInt(data.getQuantity())) {
                                // getAdapterPosition is read when Confirm is pressed, so the
                                // position is current even if rows moved while the dialog was
                                // open.
                                changeNum(data, number, getAdapterPosition());
                            }
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });

            // Requests one less than the stored quantity. A quantity that is not an integer is
            // caught and logged, and nothing is sent.
            mIvLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        changeNum(data, Integer.parseInt(data.getQuantity()) - 1, getAdapterPosition());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            });

            // Requests one more than the stored quantity. The server may refuse it for stock
            // reasons, which changeNum's error path handles.
            mIvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        changeNum(data, Integer.parseInt(data.getQuantity()) + 1, getAdapterPosition());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            });

            // Checked exactly when select_status is 1. The click toggles the box at once, and
            // clickSelect then confirms the change or puts the box back.
            mCbSelect.setChecked(data.getSelect_status() == 1);
            mCbSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickSelect(data);
                }
            });

            // The popup appears right away with a progress indicator. Its spec content arrives
            // only when clickEdit's detail request completes.
            mIvEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickEdit(data);
                    pop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                    context.showProgress();
                }
            });

            // The image, the name and the description all open GoodInfoActivity with the same
            // product_id and goods_id extras.
            mIvIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, GoodInfoActivity.class);
                    intent.putExtra("product_id",data.getProduct_id());
                    intent.putExtra("goods_id",data.getGoods_id());
                    context.startActivity(intent);
                }
            });
            mTvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, GoodInfoActivity.class);
                    intent.putExtra("product_id",data.getProduct_id());
                    intent.putExtra("goods_id",data.getGoods_id());
                    context.startActivity(intent);
                }
            });
            mTvDescribe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, GoodInfoActivity.class);
                    intent.putExtra("product_id",data.getProduct_id());
                    intent.putExtra("goods_id",data.getGoods_id());
                    context.startActivity(intent);
                }
            });

        }

        /**
         * Loads the goods detail for this item's product and turns it into a GoodsSelectBean:
         * count, first image, title, prices and spec options. It hands that bean to the shared
         * popup and installs a confirm handler bound to this item.
         */
        private void clickEdit(final ShoppingCartBean.ResultBean.GoodsBean data) {

            if (pop == null) {
                View parent = View.inflate(context, R.layout.popup_select_spec, null);
                pop = new SelectGoodsSpecificationsPop(context, parent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }


            // The detail is requested per member, using the logged-in user's mall member id.
            Map<String, String> map = new HashMap<>();
            map.put("product_id", data.getProduct_id());
            map.put("member_id", User.getInstance().getMemberMallId());

            HttpUtils.postByMap_SP(Constant.MALL_GOODS_DETAIL, map, new HttpCallBackWithTips<String>() {
                @Override
                public void onSuc(String result) {

                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // The fields are read from result.page_product_basic. If either object is
                        // absent, optJSONObject returns null and the next read fails.
                        JSONObject jsonObject1 = jsonObject.optJSONObject("result").optJSONObject("page_product_basic");
                        GoodsSelectBean goodsBean = new GoodsSelectBean();
                        // The popup's counter starts at the quantity already in the cart.
                        goodsBean.setCount(Integer.parseInt(data.getQuantity()));
                        JSONArray jsonArray;
                        jsonArray = jsonObject1.optJSONArray("images");
                        // A missing or empty images array gives an empty image URL. Otherwise the
                        // s_url of the first image is used.
                        if (jsonArray == null || jsonArray.length() == 0) {
                            goodsBean.setImageUrl("");
                        } else {
                            goodsBean.setImageUrl(jsonArray.optJSONObject(0).optString("s_url"));
                        }
                        goodsBean.setTitle(jsonObject1.optString("title"));
                        goodsBean.setPrice(jsonObject1.optString("price"));
                        goodsBean.setMktprice(jsonObject1.optString("mktprice"));
                        List<GoodsSelectBean.SpecBean> list = new ArrayList<>();
                        goodsBean.setList(list);

                        // Each spec entry becomes one SpecBean named by type_name. Its type_info
                        // entries become ContentBeans holding the spec_value options in server
                        // order.
                        JSONArray spec = jsonObject1.optJSONArray("spec");
                        for (int i = 0; i < spec.length(); i++) {
                            JSONObject o = spec.optJSONObject(i);
                            GoodsSelectBean.SpecBean specBean = new GoodsSelectBean.SpecBean();
                            specBean.setName(o.optString("type_name"));
                            JSONArray type_info = o.optJSONArray("type_info");
                            List<GoodsSelectBean.SpecBean.ContentBean> content = new ArrayList<>();
                            for (int j = 0; j < type_info.length(); j++) {
                                JSONObject o1 = type_info.optJSONObject(j);
                                GoodsSelectBean.SpecBean.ContentBean contentBean = new GoodsSelectBean.SpecBean.ContentBean();
                                // The bean is added before its fields are set. The list holds the
                                // same object, so the setters below still apply.
                                content.add(contentBean);

                                contentBean.setValue(o1.optString("spec_value"));
                                // A spec value without its own product id is the currently selected one
                                if (TextUtils.isEmpty(o1.optString("product_id"))) {
                                    specBean.setSelectContent(o1.optString("spec_value"));
                                } else {
                                    contentBean.setProduct_id(o1.optString("product_id"));
                                }
                            }
                            specBean.setContent(content);
                            // Every spec gets the same fixed hint text, which the popup can show
                            // when no value is chosen.
                            specBean.setEmptyTip("请选择商品规格");
                            list.add(specBean);

                        }
                        // The spec data is set before the button listener, so the confirm handler
                        // runs only once the popup has the current item's options.
                        pop.setSpec(goodsBean);
                        pop.setButton1(R.drawable.text_bg_buy, getContext().getString(R.string.sure), new SelectGoodsSpecificationsPop.onButton1Listener() {
                            @Override
                            public void onButton1(String product_id, final int number) {
                                // "-1" or the item's own product id means the spec is unchanged.
                                // Then only the quantity may change: with quantity "2", choosing 2
                                // just closes the popup, while choosing 3 calls changeNum(data, 3,
                                // ...).
                                if("-1".equals(product_id) || data.getProduct_id().equals(product_id)){
                                    if (!(number+"").equals(data.getQuantity())) {
                                        changeNum(data, number, getAdapterPosition());
                                        pop.dismiss();
                                    }else{
                                        pop.dismiss();
                                    }
                                    return;
                                }
                                // A different product id means the spec was swapped. One cart
                                // update sends the old and new ids together with the chosen
                                // number. The goods id is the same on both sides, because only the
                                // product variant changes.
                                context.showProgress();

                                Map<String,String> map = new HashMap<String, String>();
                                map.put("old_goods_id", data.getGoods_id());
                                map.put("old_product_id", data.getProduct_id());
                                map.put("num", number+"");
                                map.put("type", "goods");
                                map.put("member_id", User.getInstance().getMemberMallId());
                                map.put("new_goods_id", data.getGoods_id());
                                map.put("new_product_id", product_id);
                                // On success the item takes the server's spec_info and the chosen
                                // quantity and product id. Totals are recomputed before the row is
                                // rebound.
                                HttpUtils.postByMapPlus(Constant.UPDATE_CART, map, new HttpCallBackWithTips<String>() {
                                    @Override
                                    public void onSuc(String result) {
                                        try {
                                            JSONObject obj = new JSONObject(result);
                                            JSONObject o = obj.optJSONObject("result");
                                            data.setSpec_info(o.optString("spec_info"));
                                            data.setQuantity(number+"");
                                            data.setProduct_id(product_id);

                                            ((ShoppingCartActivity)context).setPriceAndCount();
                                            notifyItemChanged(getAdapterPosition());
                                            pop.dismiss();
                                            context.dismissProgress();
                                        } catch (JSONException e) {
                                            // A malformed response goes to onErr with null. That
                                            // is not an HttpException, so it only closes the
                                            // progress indicator and the popup.
                                            onErr(null,false);
                                        }
                                    }

                                    @Override
                                    public void onErr(Throwable ex, boolean isOnCallback) {
                                        // When the error body carries result.store, the quantity
                                        // is retried at that stock level. data still holds the old
                                        // product id here, so the retry applies to the product
                                        // already in the cart.
                                        if(ex instanceof HttpException){
                                            try {
                                                JSONObject jsonObject1 = new JSONObject(((HttpException) ex).getResult());
                                                if(jsonObject1.has("result")){
                                                    JSONObject result = jsonObject1.optJSONObject("result");
                                                    if(result.has("store")){
                                                        changeNum(data,result.optInt("store"),getDataPosition());
                                                    }
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        context.dismissProgress();
                                        pop.dismiss();
                                    }
                                });
                            }
                        });


                    } catch (JSONException e) {
                        // A malformed detail response closes the popup, which was already shown
                        // when the row was clicked.
                        pop.dismiss();
                    }
                    // Runs after both a parsed and an unparsed detail response, balancing the
                    // showProgress called by the edit click.
                    context.dismissProgress();
                }

                // A failed detail request closes both the progress indicator and the popup opened
                // by the click.
                @Override
                public void onErr(Throwable ex, boolean isOnCallback) {
                    context.dismissProgress();
                    pop.dismiss();
                }
            });



        }

        /**
         * Toggles the selection of one cart line, identified by obj_ident. The type sent is the
         * opposite of the current status: status 1 sends "0", and success then sets the status to
         * 0.
         */
        private void clickSelect(final ShoppingCartBean.ResultBean.GoodsBean data) {

            Map<String, String> map = new HashMap<>();
            map.put("member_id", User.getInstance().getMemberMallId());
            map.put("select", "one");
            map.put("obj_ident", data.getObj_ident());
            map.put("type", data.getSelect_status() == 0 ? "1" : "0");
            HttpUtils.postByMap_SP(Constant.OPTION, map, new HttpCallBackWithTips<String>() {
                @Override
                public void onSuc(String result) {

                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        JSONObject o = jsonObject.optJSONObject("result");
                        // A response without a result object counts as a failure, so the checkbox
                        // is put back to the stored status.
                        if (o == null) {
                            onErr(null, false);
                            return;
                        }
                        // The local status changes only after the server accepts the toggle, so a
                        // rebind before then still shows the old state.
                        data.setSelect_status(data.getSelect_status() == 1 ? 0 : 1);
                        checkSelectAll(o.optInt("select_all") == 1);
                    } catch (JSONException e) {
                        onErr(null,false);
                    }

                }

                @Override
                public void onErr(Throwable ex, boolean isOnCallback) {
                    // Restores the checkbox from the unchanged select_status, undoing the toggle
                    // the click made on screen.
                    mCbSelect.setChecked(data.getSelect_status() == 1);
                }
            });
        }

        /**
         * Values below 1 are ignored, with no request and no progress indicator. This is the only
         * thing keeping the minus button from going under one.
         */
        private void changeNum(final ShoppingCartBean.ResultBean.GoodsBean data, int newNamber, final int position) {
            if (newNamber >= 1) {
                context.showProgress();
                Map<String, String> map = new HashMap<>();
                // Unlike the other requests, the member id here comes from the item itself, not
                // from the logged-in user.
                map.put("member_id", data.getMember_id());
                map.put("product_id", data.getProduct_id());
                map.put("goods_id", data.getGoods_id());
                map.put("num", newNamber + "");
                map.put("type", "goods");
                HttpUtils.postByMap_SP(Constant.CHANGE_NUM, map, new HttpCallBackWithTips<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        // A status other than 1 never reaches onSuc: HttpCallBackWithTips shows the
                        // message, and the progress dialog is closed here.
                        context.dismissProgress();
                    }

                    @Override
                    public void onSuc(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // Only status 1 updates the item. The quantity shown is the one the
                            // server returns, not the number requested.
                            int code = jsonObject.optInt("status");
                            if (code == 1) {
                                // getJSONObject throws when result is missing. The catch then only
                                // logs, and the item stays unchanged.
                                JSONObject o = jsonObject.getJSONObject("result");
                                String quantity = o.optString("quantity");
                                data.setQuantity(quantity);
                                // The minus icon is set right away. The rebind from
                                // notifyItemChanged then sets it again from the same quantity.
                                if ("1".equals(quantity)) {
                                    mIvLeft.setImageResource(R.mipmap.pd_ic_num_minus_un2x);
                                } else {
                                    mIvLeft.setImageResource(R.mipmap.pd_ic_num_minus2x);
                                }
                                notifyItemChanged(position);

                                ((ShoppingCartActivity)context).setPriceAndCount();

                                context.dismissProgress();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onErr(Throwable ex, boolean isOnCallback) {
                        // When the stock is insufficient, retry with the quantity still in store
                        if(ex instanceof HttpException){
                            HttpException httpEx = (HttpException) ex;
                            try {
                                String result = httpEx.getResult();
                                JSONObject jsonObject = new JSONObject(result);
                                if (jsonObject.has("result")){
                                    JSONObject o = jsonObject.optJSONObject("result");
                                    if(o.has("store")){
                                        // The retry position comes from getDataPosition at error
                                        // time, not from the position passed to this call.
                                        changeNum(data,o.optInt("store"),getDataPosition());
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        context.dismissProgress();
                    }
                });
            }
        }


    }

    /**
     * Row for an invalid item. It shows the goods read-only, and the first invalid row carries the
     * section header with the clear action.
     */
    public class InValidCartHolder extends BaseViewHolder<ShoppingCartBean.ResultBean.GoodsBean> {

        private LinearLayout mLayoutInvalidHead;
        private TextView mTvClearInvalid;
        private TextView mTvInvalidCommodityNumber;
        private TextView mTvDescribe;
        private TextView mTvName;
        private TextView mTvPrice;
        private ImageView mIvIcon;
        private View mViewDiv;
        private View mViewDiv1;
        private LinearLayout mLayoutItem;
        private NormalDialog clearDialog;

        {
            // Runs after BaseViewHolder has inflated item_shopping_cart_invalid, so these ids
            // resolve inside the invalid layout.
            mLayoutItem = (LinearLayout) $(R.id.layout_item);
            mLayoutInvalidHead = (LinearLayout) $(R.id.layout_invalid_head);
            mTvClearInvalid = (TextView) $(R.id.tv_clear_invalid);
            mTvInvalidCommodityNumber = (TextView) $(R.id.tv_invalid_commodity_number);
            mTvDescribe = (TextView) $(R.id.tv_describe);
            mTvName = (TextView) $(R.id.tv_name);
            mTvPrice = (TextView) $(R.id.tv_price);
            mIvIcon = (ImageView) $(R.id.iv_icon);
            mViewDiv = $(R.id.view_div);
            mViewDiv1 = $(R.id.view_div1);
        }
        /**
         * Inflates the invalid-item layout. The header and the dividers sit inside each row and
         * are toggled per position.
         */
        public InValidCartHolder(ViewGroup parent) {
            super(parent, R.layout.item_shopping_cart_invalid);
        }

        @Override
        public void setData(ShoppingCartBean.ResultBean.GoodsBean data) {
            super.setData(data);
            // Only the first invalid item shows the header of the invalid section
            if(getAdapterPosition() == 0 || getAllData().get(getAdapterPosition() - 1).getValid() == 1){
                mLayoutInvalidHead.setVisibility(View.VISIBLE);
                mViewDiv1.setVisibility(View.VISIBLE);
                // The divider above the header appears only when valid rows come before it. A list
                // made only of invalid goods starts without it.
                if(getAdapterPosition() != 0 ){
                    mViewDiv.setVisibility(View.VISIBLE);
                } else {
                    mViewDiv.setVisibility(View.GONE);
                }
                // The count treats every item from here to the end as invalid, so invalid goods
                // must come after all valid ones. With 10 items and the first invalid at position
                // 7, it shows 3.
                mTvInvalidCommodityNumber.setText(getContext().getString(R.string.invalid_commodity_number , getAllData().size() - getAdapterPosition() ));
                // Only the header row gets this listener. Clearing starts from this row's
                // position.
                mTvClearInvalid.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearInvalid();
                    }
                });
            } else {
                // Rows after the first invalid one hide the header and both dividers, because
                // recycled holders may have shown them before.
                mViewDiv.setVisibility(View.GONE);
                mViewDiv1.setVisibility(View.GONE);
                mLayoutInvalidHead.setVisibility(View.GONE);
            }


            Glide.with(context).load(data.getUrl()).placeholder(R.mipmap.pd_img_lite_nor2x).error(R.mipmap.pd_img_lite_nor2x).into(mIvIcon);
            mTvName.setText(data.getName());
            mTvDescribe.setText(data.getSpec_info());
            // The same two-decimal price formatting as on valid rows: "7" is shown as "¥7.00".
            mTvPrice.setText("¥" + new DecimalFormat("#0.00").format(Double.parseDouble(data.getPrice())));

            // Tapping anywhere on an invalid row only shows a toast saying the goods are invalid.
            mLayoutItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.showToast(context.getString(R.string.the_goods_is_invalid));

                }
            });

        }

        /**
         * The dialog and its cancel handler are created once per holder. The confirm handler is
         * replaced on each call.
         */
        private void clearInvalid() {

            if(clearDialog == null) {
                clearDialog = new NormalDialog(context);
                clearDialog.setMessage(context.getString(R.string.sure_clear_valid_good));
                clearDialog.setNoOnclickListener(context.getString(R.string.cancel), new NormalDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        clearDialog.dismiss();
                    }
                });
            }

            // Confirming closes the dialog, shows progress and sends one removal request for all
            // invalid goods.
            clearDialog.setYesOnclickListener(context.getString(R.string.sure), new NormalDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    clearDialog.dismiss();
                    context.showProgress();

                    // Build a JSON array of the idents of all invalid items from this one to the end
                    String obj_ident = "[";
                    for(int i = getAdapterPosition() ; i < getAllData().size() ;i++){
                        ShoppingCartBean.ResultBean.GoodsBean goodsBean = getAllData().get(i);
                        obj_ident += "\"" + goodsBean.getObj_ident() + "\",";
                    }
                    // Example: idents a and b build "[\"a\",\"b\"," and the trailing comma is cut,
                    // giving ["a","b"]. With no items the string is only "[", which is kept,
                    // giving "[]".
                    obj_ident = obj_ident.length() !=1 ? obj_ident.substring(0,obj_ident.length() - 1) : obj_ident;
                    obj_ident += "]";

                    Map<String,String> map = new HashMap<>();
                    // The idents are sent as one JSON array string in a single form field, not as
                    // repeated parameters.
                    map.put("obj_ident",obj_ident);
                    map.put("member_id",User.getInstance().getMemberMallId());

                    // On success the activity's initData is called, so the cart is rebuilt instead
                    // of rows being removed one by one.
                    HttpUtils.postByMap_SP(Constant.REMOVE_CART, map, new HttpCallBackWithTips<String>() {
                        @Override
                        public void onSuc(String result) {
                            ((ShoppingCartActivity)context).initData();
                        }

                        @Override
                        public void onErr(Throwable ex, boolean isOnCallback) {
                            // A failed removal only closes the progress indicator, and the invalid
                            // rows stay as they are.
                            context.dismissProgress();
                        }
                    });

                }
            });
            clearDialog.show();

        }
    }

    /**
     * Implemented by the screen that owns the select-all control.
     */
    public interface SelectListener {
        /**
         * Called after each successful single-item toggle. It gets true when the server reports
         * select_all as 1.
         */
        void SelectAll(boolean b);
    }
}
