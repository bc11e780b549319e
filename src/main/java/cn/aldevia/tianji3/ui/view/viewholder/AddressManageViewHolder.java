/*
 * Binds one shipping-address row and sends its actions to the server. setData fills the name,
 * masked mobile, default badge and full address, then wires the edit, set-default and delete
 * clicks. Edit hands the unmasked fields to AddNewAddressActivity with type 2. Set-default and
 * delete both post through HttpUtils while the hosting activity shows progress. On success they
 * rewrite the adapter's shared list, so sibling rows change too: setting a default clears every
 * other row's flag, and deleting removes the matching row. Delete first asks for confirmation
 * through a MyDialog.
 */
package cn.aldevia.tianji3.ui.view.viewholder;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.aldevia.tianji3.Constant;
import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.AddressBean;
import cn.aldevia.tianji3.module.http.HttpCallBackWithTips;
import cn.aldevia.tianji3.module.user.User;
import cn.aldevia.tianji3.ui.activity.shoppingmall.AddNewAddressActivity;
import cn.aldevia.tianji3.ui.activity.shoppingmall.AddressManageActivity;
import cn.aldevia.tianji3.ui.view.dialog.MyDialog;
import cn.aldevia.tianji3.utils.HttpUtils;
import cn.aldevia.tianji3.utils.ToastUtils;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AddressManageViewHolder extends BaseViewHolder<AddressBean.ResultBean.AddrListBean> {
    TextView tvName;
    TextView tvAddress;
    RadioButton rbAddress;
    FrameLayout rlEdit;
    TextView tvPhoneNumber;
    TextView tvAcquiescence;
    FrameLayout rlDelete;
    /**
     * The hosting activity, used to show and hide progress, read string resources and start the
     * edit screen.
     */
    AddressManageActivity mContext;
    /**
     * The adapter whose full item list the network callbacks edit, so one row's action can change
     * its sibling rows.
     */
    RecyclerArrayAdapter<AddressBean.ResultBean.AddrListBean> adapter;
    /**
     * Kept in a field so the dialog's own button listeners can dismiss it; each delete click
     * creates a new dialog.
     */
    private MyDialog mDialog;

    public AddressManageViewHolder(ViewGroup parent, AddressManageActivity context, RecyclerArrayAdapter<AddressBean.ResultBean.AddrListBean> adapter) {
        super(parent, R.layout.item_address);
        mContext = context;
        tvName = $(R.id.tv_name);
        tvPhoneNumber = $(R.id.tv_phone_number);
        tvAcquiescence = $(R.id.acquiescence);
        tvAddress = $(R.id.tv_address);
        rbAddress = $(R.id.rb_address);
        rlEdit = $(R.id.rl_edit);
        rlDelete = $(R.id.rl_delete);
        this.adapter=adapter;
    }

    @Override
    public void setData(final AddressBean.ResultBean.AddrListBean data) {
        super.setData(data);
        final String ship_name = data.getShip_name();
        final String ship_mobile = data.getShip_mobile();
        // Keeps the first three characters and everything from index 7 on, e.g. 13812345678 ->
        // 138****5678. A mobile shorter than 7 characters throws StringIndexOutOfBoundsException.
        final String phone = ship_mobile.substring(0, 3) + "****" + ship_mobile.substring(7, ship_mobile.length());
        final String is_default = data.getIs_default();
        final String ship_addr = data.getShip_addr();
        final String ship_area = data.getShip_area();
        final String ship_id = data.getShip_id();

        tvName.setText(ship_name);
        tvPhoneNumber.setText(phone);
        // The flag counts as default only when it is the string "true", which matches what
        // changeAddress writes; a null flag throws here. Both branches set every view because
        // recycled rows keep the previous item's state.
        if (is_default.equals("true")){
            tvAcquiescence.setVisibility(View.VISIBLE);
            rbAddress.setChecked(true);
            rbAddress.setText("默认地址");
        }else {
            tvAcquiescence.setVisibility(View.GONE);
            rbAddress.setChecked(false);
            rbAddress.setText("设为默认");
        }
        tvAddress.setText(data.getAddressAreaString()+ship_addr);
        rlEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the unmasked mobile, not the displayed one, together with type 2 and
                // every field the edit form needs.
                mContext.startActivity(new Intent(mContext, AddNewAddressActivity.class).putExtra("type", 2)
                        .putExtra("ship_name", ship_name).putExtra("ship_mobile", ship_mobile)
                        .putExtra("is_default", is_default).putExtra("ship_addr", ship_addr)
                        .putExtra("ship_area", ship_area).putExtra("ship_id", ship_id));
            }
        });
        // Fires even when this row is already the default, sending the same save request again.
        rbAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeAddress(data);
            }
        });
        rlDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog(data);
            }
        });
    }

    /**
     * 修改默认地址
     *
     * @param data
     */
    private void changeAddress(final AddressBean.ResultBean.AddrListBean data){
        // Each callback below dismisses this progress, so any new exit path must do the same.
        mContext.showProgress();
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("is_default", "1");
        paramsMap.put("ship_name",""+data.getShip_name());
        paramsMap.put("ship_id",""+data.getShip_id());
        paramsMap.put("ship_mobile",""+data.getShip_mobile());
        paramsMap.put("ship_area",""+data.getShip_area());
        paramsMap.put("ship_addr",""+data.getShip_addr());
        // Integer division turns milliseconds into whole seconds, e.g. 1234567 ms -> "1234".
        paramsMap.put("timestamp", "" + new Date().getTime() / 1000);
        paramsMap.put("version", "01");
        paramsMap.put("sign", "");
        paramsMap.put("sign_type", "");
        paramsMap.put("member_id", ""+ User.getInstance().getMemberMallId());
        HttpUtils.postByMap_SP(Constant.SAVE_ADDRESS, paramsMap, new HttpCallBackWithTips<String>() {
            @Override
            public void onSuc(String result) {
                mContext.dismissProgress();
                data.setIs_default("true");
                int size = adapter.getAllData().size();
                for (int i=0;i<size;i++){
                    // Ids are compared as parsed ints, so a non-numeric ship_id throws
                    // NumberFormatException here.
                    int ship_id = Integer.parseInt(adapter.getAllData().get(i).getShip_id());
                    int shipId = Integer.parseInt(data.getShip_id());
                    // Every row with a different id loses its default flag, which leaves this row,
                    // already set to "true", as the default. Rows that share this id are left as
                    // they were.
                    if (ship_id!=shipId){
                        adapter.getAllData().get(i).setIs_default("false");
                    }
                }
                // Rebinds all rows so each radio button and badge is redrawn from the updated
                // flags.
                adapter.notifyDataSetChanged();
                ToastUtils.showToast("设置成功");
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                // Rebinding on failure resets this row's radio button from its unchanged flag,
                // which undoes the check the click applied.
                adapter.notifyDataSetChanged();
                mContext.dismissProgress();
            }
        });
    }

    /**
     * 显示删除弹框
     * @param data
     */
    private void showDeleteDialog(final AddressBean.ResultBean.AddrListBean data){
        mDialog = new MyDialog(getContext());
        mDialog.setMessage(mContext.getString(R.string.delete_info));
        mDialog.setYesOnclickListener(mContext.getString(R.string.sure), new MyDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                // The dialog closes before the request starts; cancel only closes it.
                mDialog.dismiss();
                deleteInfo(data);
            }
        });
        mDialog.setNoOnclickListener(mContext.getString(R.string.cancel), new MyDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    /**
     * 删除收货地址
     * @param data
     */
    private void deleteInfo(final AddressBean.ResultBean.AddrListBean data) {
        mContext.showProgress();
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("member_id", ""+ User.getInstance().getMemberMallId());
        paramsMap.put("addr_id",""+data.getShip_id());
        HttpUtils.postByMap_SP(Constant.DEL_ADDRESS, paramsMap, new HttpCallBackWithTips<String>() {
            @Override
            public void onSuc(String result) {
                mContext.dismissProgress();
                int size = adapter.getAllData().size();
                for (int i=0;i<size;i++){
                    int ship_id = Integer.parseInt(adapter.getAllData().get(i).getShip_id());
                    int shipId = Integer.parseInt(data.getShip_id());
                    // Only the first matching row is removed. The break also stops the loop before
                    // it reads past the list, because the list shrank after remove while size
                    // stayed fixed.
                    if (ship_id==shipId){
                        adapter.remove(i);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
                ToastUtils.showToast("收货人已删除");

            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                // On failure the list is left unchanged and only the progress is hidden.
                mContext.dismissProgress();
            }
        });
    }
}
