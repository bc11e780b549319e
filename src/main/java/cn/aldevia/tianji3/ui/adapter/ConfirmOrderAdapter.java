/*
 * Shows the goods of an order being confirmed, one row per item with image, name, spec, price and
 * quantity, and lets the user step each quantity down or up. Each minus or plus tap calls
 * changeNum. changeNum shows the activity's progress dialog and sends the new count to the buy-now
 * endpoint or to the cart endpoint, depending on isFastBuy. On a reply status of 1 the item's
 * quantity is updated, the rows are redrawn and the activity is told to refresh its price and
 * count, so the activity's totals follow the quantities held in goodsList.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.aldevia.tianji3.Constant;
import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.TianjiApplication;
import cn.aldevia.tianji3.bean.ShoppingCartBean;
import cn.aldevia.tianji3.module.http.HttpCallBackWithTips;
import cn.aldevia.tianji3.module.user.User;
import cn.aldevia.tianji3.ui.activity.shoppingmall.ConfirmOrderActivity;
import cn.aldevia.tianji3.utils.HttpUtils;
import cn.aldevia.tianji3.utils.ImageLoaderUtils;
import cn.aldevia.tianji3.utils.MathUtils;
import cn.aldevia.tianji3.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.HttpException;
import org.xutils.x;

public class ConfirmOrderAdapter extends BaseAdapter {

    /**
     * Holds the caller's list reference rather than a copy, and quantities are changed on its bean
     * objects in place, so any other holder of the same list sees the new counts.
     */
    private List<ShoppingCartBean.ResultBean.GoodsBean> goodsList;

    /**
     * Typed as ConfirmOrderActivity rather than Context because changeNum calls its showProgress,
     * dismissProgress and setPriceAndCount.
     */
    private ConfirmOrderActivity context;

    /**
     * 是立即购买还是从购物车进来的
     */
    private boolean isFastBuy;

    public ConfirmOrderAdapter(ConfirmOrderActivity context, List<ShoppingCartBean.ResultBean.GoodsBean> goodsList, boolean isFastBuy) {
        this.goodsList = goodsList;
        this.context = context;
        this.isFastBuy = isFastBuy;
    }

    @Override
    public int getCount() {
        return goodsList.size();
    }

    @Override
    public Object getItem(int position) {
        return goodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // Views are looked up only when a row is inflated, and recycled rows get their holder back
        // from the tag.
        if (convertView == null) {
            // Reuses the item_shopping_cart row. Its select box, edit icon and tv_price_mk are
            // hidden just below, only at inflation, and nothing here makes them visible again, so
            // recycled rows keep them hidden.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shopping_cart, null);

            viewHolder = new ViewHolder();
            viewHolder.cb_select = (CheckBox) convertView.findViewById(R.id.cb_select);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_describe = (TextView) convertView.findViewById(R.id.tv_describe);
            viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            viewHolder.tv_price_mk = (TextView) convertView.findViewById(R.id.tv_price_mk);
            viewHolder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
            viewHolder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            viewHolder.iv_edit = (ImageView) convertView.findViewById(R.id.iv_edit);
            viewHolder.iv_left = (ImageView) convertView.findViewById(R.id.iv_left);
            viewHolder.iv_right = (ImageView) convertView.findViewById(R.id.iv_right);

            convertView.setTag(viewHolder);

            //隐藏多余的布局
            viewHolder.cb_select.setVisibility(View.GONE);
            viewHolder.iv_edit.setVisibility(View.GONE);
            viewHolder.tv_price_mk.setVisibility(View.GONE);


        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The bean and position are captured as finals, so the listeners set below act on this
        // row's item. They are replaced on every bind, so a recycled view never keeps acting on
        // the row it showed before.
        final ShoppingCartBean.ResultBean.GoodsBean itemBean = goodsList.get(position);

        //加载图片
        ImageLoaderUtils.loadImg(context, viewHolder.iv_icon, itemBean.getUrl(), R.mipmap.pd_img_lite_nor2x);

        viewHolder.tv_name.setText(itemBean.getName());
        viewHolder.tv_describe.setText(itemBean.getSpec_info());
        // The float price goes through MathUtils.showFloatPoint with 2 as its decimal argument and
        // is then placed into the x_money string.
        viewHolder.tv_price.setText(TianjiApplication.getInstance().getString(R.string.x_money, MathUtils.showFloatPoint(itemBean.getPriceFloat(), 2)));
        viewHolder.tv_number.setText(itemBean.getQuantity());

        //是否启用
        if (Integer.parseInt(itemBean.getQuantity()) > 1) {
            // Minus is enabled only above 1, so quantity "3" enables it and "1" greys it out, and
            // a tap never asks for 0. changeNum also ignores anything below 1.
            viewHolder.iv_left.setEnabled(true);
            viewHolder.iv_left.setImageResource(R.mipmap.pd_ic_num_minus2x);
        } else {
            viewHolder.iv_left.setEnabled(false);
            viewHolder.iv_left.setImageResource(R.mipmap.pd_ic_num_minus_un2x);
        }


        viewHolder.iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A quantity that doesn't parse as an int is only logged, so the tap does nothing
                // and no progress dialog appears.
                try {
                    changeNum(itemBean, Integer.parseInt(itemBean.getQuantity()) - 1, position);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });

        viewHolder.iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Plus has no upper limit here: quantity "2" sends 3, and only a reply with
                    // status 1 applies it.
                    changeNum(itemBean, Integer.parseInt(itemBean.getQuantity()) + 1, position);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });


        return convertView;
    }


    /**
     * 修改合计数量
     *
     * @param data     数据
     * @param num      数目
     * @param position 位置
     */
    private void changeNum(final ShoppingCartBean.ResultBean.GoodsBean data, final int num, final int position) {
        // Counts below 1 return at once, without a request or a progress dialog.
        if (num >= 1) {
            // Shown before either request. The success, error and JSON-failure paths below each
            // call dismissProgress.
            context.showProgress();

            if (isFastBuy) {
                Map<String, String> map = new HashMap<>();
                // Buy-now identifies the member by the logged-in user's mall id, while the cart
                // path uses the member_id stored on the item. btype marks the request as a buy-now
                // change.
                map.put("member_id", User.getInstance().getMemberMallId());
                map.put("product_id", data.getProduct_id());
                map.put("goods_id", data.getGoods_id());
                map.put("num", "" + num);
                map.put("btype", "is_fastbuy");

                //修改立即购买的数据
                HttpUtils.postByMap_SP(Constant.MALL_BUY_NOW, map, new HttpCallBackWithTips<String>() {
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
                            JSONObject object = new JSONObject(result);
                            if (object.optInt("status") == 1) {
                                // The buy-now reply is not read for a quantity, so the requested
                                // num is written back directly, for example 2 becomes 3 after a
                                // plus tap.
                                data.setQuantity("" + num);
                                notifyDataSetChanged();
                                context.setPriceAndCount();
                                context.dismissProgress();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            context.dismissProgress();
                        }
                    }

                    @Override
                    public void onErr(Throwable ex, boolean isOnCallback) {
                        // For HTTP failures the error body is parsed as JSON, and its message
                        // field, if present, is shown as a toast. Other throwables only close the
                        // dialog.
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
                                context.dismissProgress();
                            }
                        }
                        // Closes the dialog in every error case, including after a toast; the
                        // catch above may already have closed it.
                        context.dismissProgress();
                    }
                });
            } else {
                Map<String, String> map = new HashMap<>();
                // Cart changes identify the member by the item's own member_id and mark the change
                // with type goods.
                map.put("member_id", data.getMember_id());
                map.put("product_id", data.getProduct_id());
                map.put("goods_id", data.getGoods_id());
                map.put("num", "" + num);
                map.put("type", "goods");

                //修改购物车数据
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
                            JSONObject object = new JSONObject(result);
                            if (object.optInt("status") == 1) {
                                // Uses the quantity the server returns in result.quantity instead
                                // of the requested num, so the row shows whatever count the server
                                // reports. A missing field gives an empty string through
                                // optString.
                                String quantity = object.getJSONObject("result").optString("quantity");
                                data.setQuantity(quantity);
                                notifyDataSetChanged();

                                context.setPriceAndCount();
                                context.dismissProgress();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            context.dismissProgress();
                        }
                    }

                    @Override
                    public void onErr(Throwable ex, boolean isOnCallback) {
                        // Cart errors only close the dialog here, with no toast of their own.
                        context.dismissProgress();
                    }
                });
            }
        }
    }


    /**
     * Caches the row's views so findViewById runs once per inflated row.
     */
    class ViewHolder {
        CheckBox cb_select;
        ImageView iv_icon;
        TextView tv_price_mk;
        TextView tv_price;
        TextView tv_name;
        TextView tv_describe;

        ImageView iv_left;
        ImageView iv_right;

        TextView tv_number;

        ImageView iv_edit;
    }
}
