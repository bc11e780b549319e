/*
 * Shows a user's mall orders in a RecyclerView, one card per order, listing its goods, the total,
 * a status text and the action buttons that status allows. Each bind rebuilds the goods rows,
 * picks the buttons from the order status, and attaches click handlers. These either open another
 * screen with the order ID or, after a confirmation dialog, post a request to the server.
 * Successful cancel, delete and receipt requests call the fragment's refresh to reload the list.
 * One confirmation dialog is shared by all cards and actions, and each click rewrites its message
 * and confirm action before showing it.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.aldevia.tianji3.Constant;
import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.OrderManagerBean;
import cn.aldevia.tianji3.module.http.HttpCallBackWithTips;
import cn.aldevia.tianji3.module.user.User;
import cn.aldevia.tianji3.ui.activity.mine.CheckLogisticsActivity;
import cn.aldevia.tianji3.ui.activity.mine.OrderDetailActivity;
import cn.aldevia.tianji3.ui.activity.shoppingmall.PayOrderActivity;
import cn.aldevia.tianji3.ui.activity.shoppingmall.ShoppingCartActivity;
import cn.aldevia.tianji3.ui.fragment.OrderMangerFragment;
import cn.aldevia.tianji3.ui.view.dialog.NormalDialog;
import cn.aldevia.tianji3.utils.HttpUtils;
import cn.aldevia.tianji3.utils.ToastUtils;

import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单管理适配器
 */
public class OrderManagerAdapter extends RecyclerArrayAdapter<OrderManagerBean.ResultBean.OrderDataBean> {
    /**
     * Used to inflate goods rows, load images, read resources and start activities.
     */
    private Context mContext;
    /**
     * Created lazily by the first click that needs confirmation, then reused by every card; its
     * cancel action is set only at creation and just dismisses.
     */
    private NormalDialog deleteDialog;
    /**
     * Its refresh is called after a successful cancel, delete or receipt request, so the list
     * shows the new status.
     */
    private OrderMangerFragment fragment;
    public OrderManagerAdapter(Context context, OrderMangerFragment fragment) {
        super(context);
        mContext = context;
        this.fragment = fragment;
    }

    /**
     * Every view type gets the same order card holder.
     */
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new OrderManagerViewHolder(parent);
    }

    /**
     * Binds one order card. Its buttons and requests are inner members so they can reach the outer
     * adapter's shared dialog, context and fragment.
     */
    private class OrderManagerViewHolder extends BaseViewHolder<OrderManagerBean.ResultBean.OrderDataBean> {
        private TextView tvOrderNumber;
        private TextView tvOrderStatus;
        private LinearLayout layoutGoods;
        private TextView tvGoodsNumber;
        private TextView tvCancel;
        private TextView tvPay;
        private TextView tvCheckLogistics;
        private TextView tvConfirmReceipt;
        private TextView tvDeleteOrder;
        private TextView tvBuyAgain;

        /**
         * Looks up all views once; setData only changes their content, visibility and listeners.
         */
        private OrderManagerViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_order_manager);
            tvOrderNumber = $(R.id.tv_order_number);
            tvOrderStatus = $(R.id.tv_order_status);
            layoutGoods = $(R.id.layout_goods);
            tvGoodsNumber = $(R.id.tv_goods_number);
            tvCancel = $(R.id.tv_cancel);
            tvPay = $(R.id.tv_pay);
            tvCheckLogistics = $(R.id.tv_check_logistics);
            tvConfirmReceipt = $(R.id.tv_confirm_receipt);
            tvDeleteOrder = $(R.id.tv_delete_order);
            tvBuyAgain = $(R.id.tv_buy_again);
        }

        @Override
        public void setData(final OrderManagerBean.ResultBean.OrderDataBean data) {
            // Must run first so the base holder keeps the bound order.
            super.setData(data);

            // Clears goods rows left from the order this recycled card showed before; without it,
            // rows would pile up across binds.
            layoutGoods.removeAllViews();

            List<OrderManagerBean.ResultBean.OrderDataBean.ItemBean> item = data.getItem();

            // Inflates one row per item. Glide shows the default picture while loading and on
            // failure. Prices are formatted with "#0.00", so "12.5" shows as "¥12.50" and "3" as
            // "¥3.00". A price that is not a number throws NumberFormatException.
            for (int i = 0; i < item.size(); i++) {
                View view = View.inflate(mContext, R.layout.item_order_goods, null);
                Glide.with(mContext)
                        .load(item.get(i).getGoods_pic().getM_url())
                        .error(R.mipmap.pd_img_lite_nor2x)
                        .placeholder(R.mipmap.pd_img_lite_nor2x)
                        .into((ImageView) view.findViewById(R.id.iv_icon));
                ((TextView)view.findViewById(R.id.tv_name)).setText(item.get(i).getGoods_name());
                ((TextView)view.findViewById(R.id.tv_describe)).setText(item.get(i).getSpec_info());
                ((TextView)view.findViewById(R.id.tv_price)).setText("¥" + new DecimalFormat("#0.00").format(Double.parseDouble(item.get(i).getPrice())));
                ((TextView)view.findViewById(R.id.tv_number)).setText("x" + item.get(i).getQuantity());
                layoutGoods.addView(view);
            }

            tvOrderNumber.setText(data.getOrder_id());
            // Fills the goods_number string with the item count and the total to two decimals,
            // e.g. an amount of "99" becomes "99.00".
            tvGoodsNumber.setText(getContext().getString(R.string.goods_number,
                    data.getItemnum(), new DecimalFormat("#0.00").format(Double.parseDouble(data.getAmount()))));

            // unpayed shows cancel and pay; nodelivery shows logistics; noreceived shows logistics
            // and confirm receipt; finish shows buy again; dead shows delete and buy again. Each
            // case sets all six buttons because the card may be recycled. A status matching no
            // case leaves the visibilities and status text from the card's earlier bind.
            switch (data.getOrder_status()){
                case "unpayed":
                    tvCancel.setVisibility(View.VISIBLE);
                    tvPay.setVisibility(View.VISIBLE);
                    tvCheckLogistics.setVisibility(View.GONE);
                    tvConfirmReceipt.setVisibility(View.GONE);
                    tvDeleteOrder.setVisibility(View.GONE);
                    tvBuyAgain.setVisibility(View.GONE);
                    tvOrderStatus.setText("等待付款");
                    tvOrderStatus.setTextColor(mContext.getResources().getColor(R.color.orange_f39800));
                    break;
                case "nodelivery":
                    tvCancel.setVisibility(View.GONE);
                    tvPay.setVisibility(View.GONE);
                    tvCheckLogistics.setVisibility(View.VISIBLE);
                    tvConfirmReceipt.setVisibility(View.GONE);
                    tvDeleteOrder.setVisibility(View.GONE);
                    tvBuyAgain.setVisibility(View.GONE);
                    tvOrderStatus.setText("等待发货");
                    tvOrderStatus.setTextColor(mContext.getResources().getColor(R.color.gray_626262));
                    break;
                case "noreceived":
                    tvCancel.setVisibility(View.GONE);
                    tvPay.setVisibility(View.GONE);
                    tvCheckLogistics.setVisibility(View.VISIBLE);
                    tvConfirmReceipt.setVisibility(View.VISIBLE);
                    tvDeleteOrder.setVisibility(View.GONE);
                    tvBuyAgain.setVisibility(View.GONE);
                    tvOrderStatus.setText("等待收货");
                    tvOrderStatus.setTextColor(mContext.getResources().getColor(R.color.gray_626262));
                    break;
                case "finish":
                    tvCancel.setVisibility(View.GONE);
                    tvPay.setVisibility(View.GONE);
                    tvCheckLogistics.setVisibility(View.GONE);
                    tvConfirmReceipt.setVisibility(View.GONE);
                    tvDeleteOrder.setVisibility(View.GONE);
                    tvBuyAgain.setVisibility(View.VISIBLE);
                    // The same button reads 再次购买 for finished orders and 重新购买 for closed ones;
                    // both call buyAgain.
                    tvBuyAgain.setText("再次购买");
                    tvOrderStatus.setText("交易完成");
                    tvOrderStatus.setTextColor(mContext.getResources().getColor(R.color.gray_626262));
                    break;
                case "dead":
                    tvCancel.setVisibility(View.GONE);
                    tvPay.setVisibility(View.GONE);
                    tvCheckLogistics.setVisibility(View.GONE);
                    tvConfirmReceipt.setVisibility(View.GONE);
                    tvDeleteOrder.setVisibility(View.VISIBLE);
                    tvBuyAgain.setVisibility(View.VISIBLE);
                    tvBuyAgain.setText("重新购买");
                    tvOrderStatus.setText("交易关闭");
                    tvOrderStatus.setTextColor(mContext.getResources().getColor(R.color.gray_626262));
                    break;
            }

            // Opens payment with fromOrder set, the ID under orderId, and the amount as a
            // two-decimal string under payMoney.
            tvPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, PayOrderActivity.class)
                    .putExtra("fromOrder", true)
                    .putExtra("orderId", data.getOrder_id())
                    .putExtra("payMoney", new DecimalFormat("#0.00").format(Double.parseDouble(data.getAmount()))));
                }
            });

            // The logistics screen takes the ID under order_id, while the detail screen uses id
            // and payment uses orderId.
            tvCheckLogistics.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, CheckLogisticsActivity.class)
                    .putExtra("order_id", data.getOrder_id()));
                }
            });

            // Cancelling asks for confirmation first. Confirming calls changeStatus and dismisses
            // at once, and the request callbacks dismiss again.
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (deleteDialog == null) {
                        deleteDialog = new NormalDialog(mContext);
                        deleteDialog.setNoOnclickListener(mContext.getString(R.string.cancel), new NormalDialog.onNoOnclickListener() {
                            @Override
                            public void onNoClick() {
                                deleteDialog.dismiss();
                            }
                        });
                    }
                    // Message and confirm action are reset on every click because the dialog is
                    // shared, so confirm always acts on the order from the most recent click.
                    deleteDialog.setMessage(mContext.getString(R.string.make_sure_cancel_order));
                    deleteDialog.setYesOnclickListener(mContext.getString(R.string.sure), new NormalDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            changeStatus(data.getOrder_id());
                            deleteDialog.dismiss();
                        }
                    });
                    deleteDialog.show();
                }
            });

            // Here confirm does not dismiss the dialog; receive's callbacks close it once the
            // request ends.
            tvConfirmReceipt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (deleteDialog == null) {
                        deleteDialog = new NormalDialog(getContext());
                        deleteDialog.setNoOnclickListener(mContext.getString(R.string.cancel), new NormalDialog.onNoOnclickListener() {
                            @Override
                            public void onNoClick() {
                                deleteDialog.dismiss();
                            }
                        });
                    }
                    deleteDialog.setMessage("是否确认收货？");
                    deleteDialog.setYesOnclickListener(mContext.getString(R.string.sure), new NormalDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            receive(data.getOrder_id());
                        }
                    });
                    deleteDialog.show();
                }
            });

            // Buy again skips the dialog and posts straight away.
            tvBuyAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buyAgain(data.getOrder_id());
                }
            });

            // Same confirmation pattern as cancel, but it shows the delete message and calls
            // deleteOrder.
            tvDeleteOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (deleteDialog == null) {
                        deleteDialog = new NormalDialog(mContext);
                        deleteDialog.setNoOnclickListener(mContext.getString(R.string.cancel), new NormalDialog.onNoOnclickListener() {
                            @Override
                            public void onNoClick() {
                                deleteDialog.dismiss();
                            }
                        });
                    }
                    deleteDialog.setMessage(mContext.getString(R.string.make_sure_delete_order));
                    deleteDialog.setYesOnclickListener(mContext.getString(R.string.sure), new NormalDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            deleteOrder(data.getOrder_id());
                            deleteDialog.dismiss();
                        }
                    });
                    deleteDialog.show();
                }
            });

            // Tapping the card outside its buttons opens the order detail with the ID under id.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, OrderDetailActivity.class)
                    .putExtra("id", data.getOrder_id()));
                }
            });


        }

        /**
         * Posts the order ID and the user's mall member ID to RE_ADD_CART, then opens the shopping
         * cart. Success means only that the response parses as a JSONObject; its fields are not
         * read. A parse failure goes to onErr, whose body is empty, so the user stays on the order
         * list.
         */
        private void buyAgain(String order_id) {
            Map<String, String> map = new HashMap<>();
            map.put("order_id", order_id);
            map.put("member_id", User.getInstance().getMemberMallId());

            HttpUtils.postByMap_SP(Constant.RE_ADD_CART, map, new HttpCallBackWithTips<String>() {
                @Override
                public void onSuc(String result) {
                    try {
                        JSONObject json_result = new JSONObject(result);

                        mContext.startActivity(new Intent(mContext, ShoppingCartActivity.class));

                    } catch (JSONException e) {
                        onErr(null,false);
                    }
                }

                @Override
                public void onErr(Throwable ex, boolean isOnCallback) {

                }
            });


        }

        /**
         * Posts only the order ID to DEL_ORDER. If the response parses as JSON, it shows a toast,
         * reloads the list through the fragment and closes the dialog. Otherwise onErr just closes
         * the dialog.
         */
        private void deleteOrder(String order_id) {
            Map<String, String> map = new HashMap<>();
            map.put("order_id", order_id);

            HttpUtils.postByMap_SP(Constant.DEL_ORDER, map, new HttpCallBackWithTips<String>() {
                @Override
                public void onSuc(String result) {
                    try {
                        JSONObject json_result = new JSONObject(result);

                        ToastUtils.showCustomToastCenter("订单已删除");
                        fragment.refresh();
                        deleteDialog.dismiss();
                    } catch (JSONException e) {
                        onErr(null,false);
                    }
                }

                @Override
                public void onErr(Throwable ex, boolean isOnCallback) {
                    deleteDialog.dismiss();
                }
            });
        }

        /**
         * Cancelling is sent as a status update to dead, the status the card then shows as 交易关闭
         * with delete and buy again buttons.
         */
        private void changeStatus(String order_id) {
            Map<String, String> map = new HashMap<>();
            map.put("status", "dead");
            map.put("order_id", order_id);

            HttpUtils.postByMap_SP(Constant.STATUS_UPDATE, map, new HttpCallBackWithTips<String>() {
                @Override
                public void onSuc(String result) {
                    try {
                        JSONObject json_result = new JSONObject(result);

                        ToastUtils.showCustomToastCenter("订单已取消");
                        fragment.refresh();
                        deleteDialog.dismiss();
                    } catch (JSONException e) {
                        onErr(null, false);
                    }
                }

                @Override
                public void onErr(Throwable ex, boolean isOnCallback) {
                    deleteDialog.dismiss();
                }
            });
        }

        /**
         * Posts the order ID and member ID to RECEIVE, with the same success and failure handling
         * as deleteOrder. This is where the receipt dialog gets dismissed.
         */
        private void receive(String order_id) {
            Map<String, String> map = new HashMap<>();
            map.put("order_id", order_id);
            map.put("member_id", User.getInstance().getMemberMallId());

            HttpUtils.postByMap_SP(Constant.RECEIVE, map, new HttpCallBackWithTips<String>() {
                @Override
                public void onSuc(String result) {
                    try {
                        JSONObject json_result = new JSONObject(result);

                        ToastUtils.showCustomToastCenter("已确认收货");
                        fragment.refresh();
                        deleteDialog.dismiss();
                    } catch (JSONException e) {
                        onErr(null, false);
                    }
                }

                @Override
                public void onErr(Throwable ex, boolean isOnCallback) {
                   deleteDialog.dismiss();
                }
            });
        }

    }
}
