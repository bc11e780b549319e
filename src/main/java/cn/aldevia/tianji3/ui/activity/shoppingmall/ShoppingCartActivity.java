/*
 * Shows the member's mall shopping cart: goods fetched from the server fill a list adapter, and
 * the total price and settlement count follow each row's select_status. initData loads the cart
 * and runs again after pull-to-refresh, a retry tap on the error view, moving goods to favorites
 * and deleting goods. setPriceAndCount recomputes the totals and rebuilds selectListGoods, which
 * settlement passes on to ConfirmOrderActivity. Before any setChecked call from code, the
 * select-all checkbox listener is detached, so only a user tap sends a select-all request. The
 * title-bar button switches edit mode, swapping the bottom layouts between settlement and the
 * favorite/delete actions.
 */
package cn.aldevia.tianji3.ui.activity.shoppingmall;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.aldevia.tianji3.Constant;
import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.FirstEvent;
import cn.aldevia.tianji3.bean.ShoppingCartBean;
import cn.aldevia.tianji3.module.http.HttpCallBackWithTips;
import cn.aldevia.tianji3.module.user.User;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.ui.adapter.ShoppingCartAdapter;
import cn.aldevia.tianji3.ui.view.dialog.NormalDialog;
import cn.aldevia.tianji3.utils.DisplayUtil;
import cn.aldevia.tianji3.utils.HttpUtils;
import cn.aldevia.tianji3.utils.JsonUtil;
import cn.aldevia.tianji3.utils.ToastUtils;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Implements the adapter's SelectListener so that its SelectAll callback can recompute totals and
 * set the select-all box without firing a server request.
 */
public class ShoppingCartActivity extends BaseActivity implements View.OnClickListener, ShoppingCartAdapter.SelectListener {
    @ViewInject(R.id.iv_left)
    private ImageView mIvLeft;
    @ViewInject(R.id.tv_center)
    private TextView mTvCenter;

    @ViewInject(R.id.tv_right)
    private TextView mTvRight; //右边编辑按钮

    @ViewInject(R.id.rv_shopping_cart)
    private EasyRecyclerView mRvShoppingCart;

    @ViewInject(R.id.layout_bottom)
    private LinearLayout mLayoutBottom; //底下的布局

    @ViewInject(R.id.cb_select_all)
    private CheckBox mCbSelectAll;
    @ViewInject(R.id.tv_total)
    private TextView mTvTotal;
    @ViewInject(R.id.tv_settlement)
    private TextView mTvSettlement;

    @ViewInject(R.id.layout_edit)
    private LinearLayout mLayoutEdit;
    @ViewInject(R.id.layout_complete)
    private LinearLayout mLayoutComplete;

    @ViewInject(R.id.tv_collection)
    private TextView mTvCollection;
    @ViewInject(R.id.tv_delete)
    private TextView mTvDelete;

    private ShoppingCartAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Set to true at the start of each load, then cleared by setPriceAndCount when any valid row
     * is unselected; an empty cart forces it to false.
     */
    private boolean isAll;
    /**
     * Rebuilt on every setPriceAndCount call so that it holds only the valid, selected rows;
     * settlement sends this list as the "goods" extra.
     */
    private ArrayList<ShoppingCartBean.ResultBean.GoodsBean> selectListGoods = new ArrayList<>();

    /**
     * Built on the first delete tap and reused afterwards; the yes handler is attached again
     * before each show.
     */
    private NormalDialog deleteDialog;
    /**
     * Handles select-all and deselect-all for the whole cart on the server (select "all", type 1
     * or 0) and mirrors the result on every local row.
     */
    private CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
            Map<String, String> map = new HashMap<>();
            map.put("member_id", User.getInstance().getMemberMallId());
            map.put("select", "all");
            map.put("obj_ident", "");
            map.put("type", isChecked ? "1" : "0");
            HttpUtils.postByMap_SP(Constant.OPTION, map, new HttpCallBackWithTips<String>() {
                @Override
                public void onSuc(String result) {
                    try {
                        JSONObject object = new JSONObject(result).optJSONObject("result");
                        // A response without a "result" object counts as a failure, so the
                        // checkbox goes back to its previous state.
                        if (object == null) {
                            onErr(null, false);
                            return;
                        }
                        // These server totals show only briefly, because setPriceAndCount below
                        // overwrites both views with the totals computed from local rows.
                        mTvTotal.setText(object.optString("total_goods_price"));
                        mTvSettlement.setText(object.optString("total_num"));
                        // Marks every row, invalid ones included; setPriceAndCount still ignores
                        // rows whose valid flag is not 1.
                        for (int i = 0; i < mAdapter.getAllData().size(); i++) {
                            mAdapter.getAllData().get(i).setSelect_status(isChecked ? 1 : 0);
                        }
                        // All rows are rebound, including cached off-screen ones.
                        mAdapter.notifyDataSetChanged();
                        setPriceAndCount();
                    } catch (JSONException e) {
                        onErr(null, false);
                    }
                }

                @Override
                public void onErr(Throwable ex, boolean isOnCallback) {
                    // The listener is detached while the box is reverted; otherwise
                    // setChecked(!isChecked) would fire this listener and send the opposite
                    // request.
                    mCbSelectAll.setOnCheckedChangeListener(null);
                    mCbSelectAll.setChecked(!isChecked);
                    mCbSelectAll.setOnCheckedChangeListener(listener);
                }
            });
            // Runs at once, before the server answers, so the rows redraw with their old state
            // until onSuc updates them.
            mAdapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_cart);
        // Injection must follow setContentView and come before initView, which uses the injected
        // fields.
        x.view().inject(this);
        initView();
        initRecycleView();
        initData();
    }

    private void initView() {
        mTvCenter.setText(getString(R.string.shopping_cart));
        mTvRight.setText(getString(R.string.edit));
        mIvLeft.setOnClickListener(this);
        mTvRight.setOnClickListener(this);
        mTvSettlement.setOnClickListener(this);
        mTvCollection.setOnClickListener(this);
        mTvDelete.setOnClickListener(this);
    }

    private void initRecycleView() {
        mAdapter = new ShoppingCartAdapter(this, this);
        mLayoutManager = new LinearLayoutManager(this);
        mRvShoppingCart.setLayoutManager(mLayoutManager);
        mRvShoppingCart.setEmptyView(R.layout.view_rv_shopping_empty);
        // The empty layout is shown until the first load fills the adapter.
        mRvShoppingCart.showEmpty();
        mRvShoppingCart.setAdapterWithProgress(mAdapter);
        mRvShoppingCart.setRefreshingColorResources(R.color.floor_tab_bg);
        DividerDecoration itemDecoration = new DividerDecoration(getResources().getColor(R.color.bg_color), 1, DisplayUtil.dip2px(this, 18), 0);
        mRvShoppingCart.addItemDecoration(itemDecoration);

        mRvShoppingCart.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
        // Tapping the error view loads the cart again.
        mAdapter.setError(R.layout.view_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {

            }

            @Override
            public void onErrorClick() {
                initData();
            }
        });
    }

    //初始化数据
    public void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("member_id", User.getInstance().getMemberMallId());
        HttpUtils.getByMap_SP(Constant.GET_CART_INFO, map, new HttpCallBackWithTips<String>() {
            @Override
            public void onSuc(String result) {
                // The adapter is cleared before adding, so a refresh replaces the rows and does
                // not append a second copy.
                mAdapter.clear();
                mRvShoppingCart.setRefreshing(false);
                ShoppingCartBean bean = JsonUtil.parseJson(result, ShoppingCartBean.class);
                // A failed parse or a missing result yields an empty list, which the checks below
                // treat as an empty cart.
                if (bean != null&&bean.getResult()!= null) {
                    mAdapter.addAll(bean.getResult().getGoods());
                }else {
                    mAdapter.addAll(new ArrayList<ShoppingCartBean.ResultBean.GoodsBean>());
                }
                // Only the first row's valid flag is checked: an empty cart, or one whose first
                // row has valid 0, hides the edit button and the bottom bar.
                if(mAdapter.getAllData().size()==0||(mAdapter.getAllData().get(0).getValid()==0)){
                    mTvRight.setVisibility(View.INVISIBLE);
                    mLayoutBottom.setVisibility(View.GONE);
                }else{
                    mTvRight.setVisibility(View.VISIBLE);
                    mLayoutBottom.setVisibility(View.VISIBLE);
                }
                // isAll starts true and setPriceAndCount clears it if any valid row is unselected;
                // for example, three valid rows with one unselected leave it false.
                isAll=true;
                setPriceAndCount();
                if(mAdapter.getAllData().size()==0){
                    isAll=false;
                }
                // The listener is detached so that setting the box from loaded data does not post
                // a select-all request.
                mCbSelectAll.setOnCheckedChangeListener(null);
                mCbSelectAll.setChecked(isAll);
                mCbSelectAll.setOnCheckedChangeListener(listener);
                dismissProgress();
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                mRvShoppingCart.setRefreshing(false);
                // On failure the refresh spinner stops and further loading is paused.
                mAdapter.pauseMore();
                dismissProgress();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                onBackPressed();
                break;
            case R.id.tv_right:
                // The mode is read from the button's current text: the "edit" text means the
                // screen enters edit mode, and any other text means it leaves it.
                if (getString(R.string.edit).equals(mTvRight.getText().toString())) {
                    mAdapter.setEdit(true);
                    mTvRight.setText(getString(R.string.text_sure));
                    mLayoutEdit.setVisibility(View.VISIBLE);
                    mLayoutComplete.setVisibility(View.GONE);
                    // The outgoing layout slides out to the right and the incoming one slides in
                    // from the right.
                    mLayoutComplete.startAnimation(AnimationUtils.loadAnimation(this, R.anim.ltr_out));
                    mLayoutEdit.startAnimation(AnimationUtils.loadAnimation(this, R.anim.rtl_in));
                } else {
                    mAdapter.setEdit(false);
                    mTvRight.setText(getString(R.string.edit));
                    mLayoutEdit.setVisibility(View.GONE);
                    mLayoutComplete.setVisibility(View.VISIBLE);
                    mLayoutEdit.startAnimation(AnimationUtils.loadAnimation(this, R.anim.ltr_out));
                    mLayoutComplete.startAnimation(AnimationUtils.loadAnimation(this, R.anim.rtl_in));
                }
                break;
            case R.id.tv_settlement:
                boolean choose = false;
                for (int i = 0; i < mAdapter.getAllData().size(); i++) {
                    final ShoppingCartBean.ResultBean.GoodsBean goodsBean = mAdapter.getAllData().get(i);
                    // Only valid, selected rows are checked; quantity and store are parsed as
                    // integers, and a row such as quantity 5 against store 3 shows a toast and
                    // stops settlement.
                    if (goodsBean.getSelect_status() == 1 && goodsBean.getValid() == 1) {
                        choose = true;
                        if(Integer.parseInt(goodsBean.getQuantity())>Integer.parseInt(goodsBean.getStore())){
                            ToastUtils.showToast(goodsBean.getName() + "库存不足");
                            return;
                        }
                    }
                }

                if (choose) {
                    Intent intent = new Intent(this, ConfirmOrderActivity.class);
                    // selectListGoods reflects the last setPriceAndCount run, which happens after
                    // every load, select-all result and adapter callback.
                    intent.putExtra("goods", selectListGoods);
                    startActivity(intent);
                } else {
                    ToastUtils.showToast("请选择商品");
                }
                break;
            case R.id.tv_collection:
                collection();
                break;
            case R.id.tv_delete:
                // The dialog and its cancel handler are built once and reused on later taps.
                if (deleteDialog == null) {
                    deleteDialog = new NormalDialog(this);
                    deleteDialog.setMessage("确定要删除所选商品吗？");
                    deleteDialog.setNoOnclickListener(getString(R.string.cancel), new NormalDialog.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {
                            deleteDialog.dismiss();
                        }
                    });
                }
                deleteDialog.setYesOnclickListener(getString(R.string.sure), new NormalDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        deleteDialog.dismiss();
                        delete();
                    }
                });
                deleteDialog.show();

                break;
        }
    }

    private void collection() {
        // The first pass only checks that at least one valid row is selected, so an empty
        // selection shows a toast and sends no request.
        boolean choose = false;
        for (int i = 0; i < mAdapter.getAllData().size(); i++) {
            final ShoppingCartBean.ResultBean.GoodsBean goodsBean = mAdapter.getAllData().get(i);
            if (goodsBean.getSelect_status() == 1 && goodsBean.getValid() == 1) {
                choose = true;
                break;
            }
        }
        if (choose) {
            showProgress();
            // Builds a JSON array by string concatenation; goods 7/product 9 and goods 8/product
            // 10 become [{"goods_id":7,"product_id":9},{"goods_id":8,"product_id":10}], with the
            // ids written unquoted.
            String goodsProduct_id = "[";
            for (int i = 0; i < mAdapter.getAllData().size(); i++) {
                ShoppingCartBean.ResultBean.GoodsBean goodsBean = mAdapter.getAllData().get(i);
                if (goodsBean.getSelect_status() == 1 && goodsBean.getValid() == 1) {
                    goodsProduct_id = goodsProduct_id + "{\"goods_id\":" + goodsBean.getGoods_id() + ",\"product_id\":" + goodsBean.getProduct_id() + "},";
                }
            }
            // Length 1 means only "[" was written; otherwise the trailing comma is cut before "]"
            // is added.
            if (goodsProduct_id.length() != 1) {
                goodsProduct_id = goodsProduct_id.substring(0, goodsProduct_id.length() - 1);
            }
            goodsProduct_id = goodsProduct_id + "]";
            Map<String, String> map = new HashMap<>();
            map.put("goodsProduct_id", goodsProduct_id);
            map.put("member_id", User.getInstance().getMemberMallId());
            HttpUtils.postByMap_SP(Constant.ADD_FAV, map, new HttpCallBackWithTips<String>() {
                @Override
                public void onSuc(String result) {
                    try {
                        // The body is only checked for being valid JSON; its fields are not read
                        // before the success toast.
                        JSONObject json = new JSONObject(result);
                        ToastUtils.showToast("商品成功移入收藏夹，可在我的收藏夹查看");
                        // The progress shown above is dismissed by initData's callbacks after the
                        // reload.
                        initData();
                    } catch (JSONException e) {
                        onErr(null, false);
                    }
                }

                @Override
                public void onErr(Throwable ex, boolean isOnCallback) {
                    dismissProgress();
                }
            });
        } else {
            ToastUtils.showToast("请选择商品");
        }

    }

    private void delete() {
        boolean choose = false;
        for (int i = 0; i < mAdapter.getAllData().size(); i++) {
            final ShoppingCartBean.ResultBean.GoodsBean goodsBean = mAdapter.getAllData().get(i);
            if (goodsBean.getSelect_status() == 1 && goodsBean.getValid() == 1) {
                choose = true;
                break;
            }
        }
        if (choose) {
            showProgress();
            // Builds a JSON array of quoted obj_ident strings, for example ["a","b"], using the
            // same trailing-comma trim as collection.
            String obj_ident = "[";
            for (int i = 0; i < mAdapter.getAllData().size(); i++) {
                ShoppingCartBean.ResultBean.GoodsBean goodsBean = mAdapter.getAllData().get(i);
                if (goodsBean.getSelect_status() == 1 && goodsBean.getValid() == 1) {
                    obj_ident = obj_ident + "\"" + goodsBean.getObj_ident() + "\",";
                }
            }
            if (obj_ident.length() != 1) {
                obj_ident = obj_ident.substring(0, obj_ident.length() - 1);
            }
            obj_ident = obj_ident + "]";
            Map<String, String> map = new HashMap<>();
            map.put("obj_ident", obj_ident);
            map.put("member_id", User.getInstance().getMemberMallId());
            HttpUtils.postByMap_SP(Constant.REMOVE_CART, map, new HttpCallBackWithTips<String>() {
                @Override
                public void onSuc(String result) {
                    try {
                        JSONObject json = new JSONObject(result);
                        ToastUtils.showToast("所选商品已删除");
                        // Reloading the cart removes the deleted rows and recomputes the totals
                        // and the select-all box.
                        initData();
                    } catch (JSONException e) {
                        onErr(null, false);
                    }
                }

                @Override
                public void onErr(Throwable ex, boolean isOnCallback) {
                    dismissProgress();
                }
            });
        } else {
            ToastUtils.showToast("请选择商品");
        }
    }

    //设置总价和总数量
    public void setPriceAndCount() {
        // For example, rows priced "12.50" with quantity 2 and "3.00" with quantity 1 give count 3
        // and price 28.0, shown as ¥28.00.
        int count = 0;
        float price = 0;
        selectListGoods.clear();
        for (int i = 0; i < mAdapter.getAllData().size(); i++) {
            ShoppingCartBean.ResultBean.GoodsBean bean = mAdapter.getAllData().get(i);
            // Rows with valid other than 1 add nothing to the totals and do not clear isAll.
            if(bean.getValid()==1){
                if (bean.getSelect_status() == 1 && bean.getValid() == 1) {
                    count = count + Integer.parseInt(bean.getQuantity());
                    price = price + (Float.parseFloat(bean.getPrice()) * Integer.parseInt(bean.getQuantity()));
                    selectListGoods.add(bean);
                } else {
                    isAll = false;
                }
            }
        }
        // The float is turned into a string and parsed as a double before formatting to two
        // decimals.
        mTvTotal.setText("¥" + new DecimalFormat("#0.00").format(Double.parseDouble(price + "")));
        mTvSettlement.setText(getString(R.string.settlement, count + ""));
    }

    @Override
    public void SelectAll(boolean selectAll) {
        setPriceAndCount();
        mCbSelectAll.setOnCheckedChangeListener(null);
        mCbSelectAll.setChecked(selectAll);
        mCbSelectAll.setOnCheckedChangeListener(listener);
    }

    @Override
    public void onBackPressed() {
        // An "update_cart_order_num" event is posted on the default EventBus before leaving, so
        // subscribers can refresh their cart counts.
        EventBus.getDefault().post(new FirstEvent("update_cart_order_num"));
        super.onBackPressed();
    }
}
