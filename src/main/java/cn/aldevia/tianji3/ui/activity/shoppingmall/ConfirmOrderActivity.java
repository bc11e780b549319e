/*
 * Confirms an order. It shows the goods passed in the intent and their total, chooses a shipping
 * address, submits the order, and opens payment with the returned order id. initData reads the
 * goods list and the isfastbuy flag, fills the list, totals the prices, then fetches the member's
 * addresses to pick one. The chosen address is held in recAddress together with the visibility of
 * the receiver line, and submit checks both. Picking another address goes through
 * SelectAddressActivity and returns in onActivityResult. Leaving by the back arrow or the back key
 * asks for confirmation first.
 */
package cn.aldevia.tianji3.ui.activity.shoppingmall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.aldevia.tianji3.Constant;
import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.AddressBean;
import cn.aldevia.tianji3.bean.ShoppingCartBean;
import cn.aldevia.tianji3.module.http.HttpCallBackWithTips;
import cn.aldevia.tianji3.module.user.User;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.ui.adapter.ConfirmOrderAdapter;
import cn.aldevia.tianji3.utils.HttpUtils;
import cn.aldevia.tianji3.utils.JsonUtil;
import cn.aldevia.tianji3.utils.LogUtil;
import cn.aldevia.tianji3.utils.MathUtils;
import cn.aldevia.tianji3.utils.SpannableTextUtils;
import cn.aldevia.tianji3.utils.ToastUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ConfirmOrderActivity  extends BaseActivity {
    /**
     * Intent key under which the caller passes the serialized list of goods being ordered.
     */
    public static final String IKEY_EXTRA_GOODS = "goods";
    /**
     * The result code SelectAddressActivity must return for the chosen address to be taken; it
     * happens to equal the request code.
     */
    public static final int RESP_SELCET_ADDRESS = 1;//选取地址返回


    public static final int REQ_SELCET_ADDRESS = 1;
    @ViewInject(R.id.tv_center)
    private TextView tv_center;
    @ViewInject(R.id.list_goods)
    private ListView list_goods;

    @ViewInject(R.id.iv_address_icon)
    private ImageView iv_address_icon;
    @ViewInject(R.id.tv_addr_rec_name)
    private TextView tv_addr_rec_name;
    @ViewInject(R.id.tv_address)
    private TextView tv_address;
    @ViewInject(R.id.tv_addr_rank)
    private TextView tv_addr_rank;



    @ViewInject(R.id.et_leave_message)
    private EditText et_leave_message;

    @ViewInject(R.id.tv_goods_total_price)
    private TextView tv_goods_total_price;//商品总价

    @ViewInject(R.id.tv_money_of_send)
    private TextView tv_money_of_send;//运费

    @ViewInject(R.id.tv_payway)
    private TextView tv_payway;//支付方式


    @ViewInject(R.id.tv_result_price)
    private TextView tv_result_price;//结算价

    private List<ShoppingCartBean.ResultBean.GoodsBean> goodsBeanList;


    private AddressBean.ResultBean.AddrListBean recAddress;
    /**
     * Starts at zero and is overwritten by setPriceAndCount with the sum of the goods prices; it
     * is not sent with the order.
     */
    private double finallyPayMoney=0.00f;
   /**
    * Read from the "isfastbuy" extra, given to the list adapter, and sent on submit as "1" or "0".
    */
   private boolean isfastbuy;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_confirm_order);
        x.view().inject(this);
        initView();
        initData();
    }

    private void initView() {
        tv_center.setText(R.string.confirm_order);
        iv_address_icon.setImageResource(R.mipmap.pd_ic_write);
        tv_addr_rec_name.setVisibility(View.GONE);
        tv_addr_rank.setVisibility(View.GONE);
    }

    private void initData() {
        // Shows the zero starting total before the goods are read; setPriceAndCount replaces the
        // text once the list is known.
        finallyPayMoney = MathUtils.get2Point2(finallyPayMoney, 2);


        tv_result_price.setText(getString(R.string.x_money, MathUtils.showFloatPoint(finallyPayMoney, 2)));
        goodsBeanList = (List<ShoppingCartBean.ResultBean.GoodsBean>)getIntent().getSerializableExtra(IKEY_EXTRA_GOODS);
        isfastbuy=getIntent().getBooleanExtra("isfastbuy",false);
        LogUtil.i_test(new Gson().toJson(goodsBeanList));
        list_goods.setAdapter(new ConfirmOrderAdapter(this, goodsBeanList,isfastbuy));

        // Must follow the assignment of goodsBeanList, since the totals loop over it.
        setPriceAndCount();

        getDefaultAddress();
    }

    @Event(type = View.OnClickListener.class, value = {R.id.iv_left, R.id.linear_address, R.id.btn_submit})
    private void onclickLis(View v) {
        switch (v.getId()) {
            case R.id.iv_left://返回
                onBackPressed();
                break;
            case R.id.btn_submit: {//提交订单
                // True when the receiver line is visible, meaning an address is displayed;
                // submission needs this and a non-null recAddress.
                boolean isempty = tv_addr_rec_name.getVisibility() == View.VISIBLE;
                if (recAddress == null || !isempty) {
                    ToastUtils.showToast("请先填写收货人信息");
                } else {// 校验是否有表情

                    // The memo is rejected when it contains emoji, before any request is made.
                    if (HttpUtils.isContainsEmoji(et_leave_message.getText().toString())) {
                        ToastUtils.showToast("提交失败，备注信息不能含有表情");

                    } else {
                        showProgress();
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("member_id", User.getInstance().getMemberMallId());
                        params.put("memo", "" +et_leave_message.getText().toString());
                        // The order is tied to the address by its ship id; goods are not sent in
                        // these parameters.
                        params.put("addr_id", recAddress.getShip_id());
                        params.put("isfastbuy", isfastbuy ? "1" : "0");
                        HttpUtils.postByMap_SP(Constant.MALL_SUBMIT_ORDER, params, new HttpCallBackWithTips<String>() {
                            @Override
                            public void onSuc(String result) {
                                try {

                                    JSONObject jsonObject = new JSONObject(result);
                                    // The order id is read from result.order_id. If it is missing
                                    // or the body is not JSON, the user is told to look in their
                                    // orders instead, and the progress indicator is hidden either
                                    // way.
                                    String orderId=jsonObject.getJSONObject("result").getString("order_id");
                                    Intent intent=new Intent(ConfirmOrderActivity.this,PayOrderActivity.class);
                                    intent.putExtra("orderId",orderId);
                                    // This screen stays open underneath the payment screen.
                                    startActivity(intent);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    ToastUtils.showToast("订单结果获取失败，请到我的订单中查看");
                                }
                                dismissProgress();
                            }

                            @Override
                            public void onErr(Throwable ex, boolean isOnCallback) {
                                dismissProgress();
                            }
                        });
                    }}
            }
            break;

            case R.id.linear_address://选择地址

                Intent intent=new Intent(this, SelectAddressActivity.class);
                // Sends the current ship id so the picker can mark it, or "0" when no address is
                // chosen.
                intent.putExtra("addressId",recAddress!=null? recAddress.getShip_id():"0");
                startActivityForResult(intent, REQ_SELCET_ADDRESS);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The first button only closes the dialog. The second closes it and finishes the screen,
        // so no back path leaves without confirmation.
        showDialogWithtwoButton(null, "确定要放弃该订单吗？", "我再想想", R.color.blue_5ac8fa, "去意已决", R.color.red_f33f00, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disDialogWithtwoButton();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disDialogWithtwoButton();
                ConfirmOrderActivity.this.finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Other result codes, such as a cancel, leave the current address untouched.
            if (requestCode == REQ_SELCET_ADDRESS && resultCode == RESP_SELCET_ADDRESS) {

                // If data is null, the exception is caught and printed below and the address is
                // left as it was.
                recAddress = (AddressBean.ResultBean.AddrListBean) data.getSerializableExtra("address");
                // A null address returned puts the view back into the "please enter receiver info"
                // state, which blocks submission.
                if (recAddress == null) {
                    recAddress = null;
                    iv_address_icon.setImageResource(R.mipmap.pd_ic_write);
                    tv_addr_rec_name.setVisibility(View.GONE);
                    tv_addr_rank.setVisibility(View.GONE);
                    tv_address.setText(R.string.please_input_receiver_info);
                } else {
                    // The name and mobile number are separated by four spaces.
                    tv_addr_rec_name.setText(recAddress.getShip_name() + "    " + recAddress.getShip_mobile());
                    tv_addr_rec_name.setVisibility(View.VISIBLE);

                    iv_address_icon.setImageResource(R.mipmap.ic_m_address);
                    // The default badge appears only when is_default is the string "true".
                    tv_addr_rank.setVisibility(recAddress.getIs_default().equals("true") ? View.VISIBLE : View.GONE);

                    tv_address.setText(recAddress.getAddressAreaString() + recAddress.getShip_addr());

                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Sums price × quantity over all goods. Each price is rounded half-up to two places before
     * multiplying, and the total is shown with two decimals. For example, price "12.5" with
     * quantity "3" gives 12.50 × 3 = 37.5, shown as "37.50". A non-numeric price or quantity
     * throws NumberFormatException.
     */
    public void setPriceAndCount(){
        double totalmoney=0.0f;
        for(ShoppingCartBean.ResultBean.GoodsBean itemBean:goodsBeanList){
            int count=Integer.parseInt(itemBean.getQuantity());

            totalmoney+=new BigDecimal(Double.parseDouble(itemBean.getPrice())).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()*count;
        }
        this.finallyPayMoney=totalmoney;
        tv_result_price.setText(getString(R.string.x_money, String.format("%.2f",totalmoney)));
        tv_goods_total_price.setText(getString(R.string.x_money, String.format("%.2f",totalmoney)));
            // Enlarges the numeric part of the result price to 1.5 times the surrounding text.
            SpannableTextUtils.setTextRelativeSize(tv_result_price, String.format("%.2f",totalmoney),1.5f);

    }
    /**
     * 获取默认地址
     */
    public void getDefaultAddress(){
        // Picks the first address marked as default, or else the first in the list. An empty or
        // unparseable response leaves the screen with no address, so submit asks the user to fill
        // one in.
        showProgress();
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("member_id", User.getInstance().getMemberMallId()+"");
        HttpUtils.postByMap_SP(Constant.GET_ADDRESS, paramsMap, new HttpCallBackWithTips<String>() {
            @Override
            public void onSuc(String result) {
                AddressBean bean = (AddressBean) JsonUtil.parseJson(result, new TypeToken<AddressBean>() {
                }.getType());
                if (bean != null && bean.getResult().getAddrList().size()>0) {
                        List<AddressBean.ResultBean.AddrListBean> addrList = bean.getResult().getAddrList();
                        // Reset before the search so an address from an earlier response is never
                        // kept.
                        recAddress=null;
                        for (AddressBean.ResultBean.AddrListBean itemBean : addrList) {
                            if (itemBean.getIs_default().equals("true")) {
                                recAddress = itemBean;
                                break;
                            }
                        }
                        if (bean.getResult().getAddrList().size()>0&& recAddress==null){
                            recAddress=bean.getResult().getAddrList().get(0);}

                        tv_addr_rec_name.setText(recAddress.getShip_name() + "    " + recAddress.getShip_mobile());
                        tv_addr_rec_name.setVisibility(View.VISIBLE);

                        iv_address_icon.setImageResource(R.mipmap.ic_m_address);
                        tv_addr_rank.setVisibility(recAddress.getIs_default().equals("true") ? View.VISIBLE : View.GONE);

                        tv_address.setText(recAddress.getAddressAreaString() + recAddress.getShip_addr());


                }else{

                        // Same no-address state as initView sets, which makes the submit check
                        // fail until an address is picked.
                        recAddress = null;
                        iv_address_icon.setImageResource(R.mipmap.pd_ic_write);
                        tv_addr_rec_name.setVisibility(View.GONE);
                        tv_addr_rank.setVisibility(View.GONE);
                        tv_address.setText(R.string.please_input_receiver_info);
                }
                dismissProgress();


            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                // On failure only the progress indicator is hidden, and the address area keeps
                // whatever state it already had.
                dismissProgress();

            }
        });
    }
}
