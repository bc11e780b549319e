/*
 * Binds one address entry to a row of an address-picker list. The constructor inflates
 * item_select_address and looks up its views, and setData fills them from an AddrListBean. The id
 * of the currently chosen address is fixed at construction, and setData checks the radio button
 * only on the row whose ship id equals it. Tapping the edit area starts AddNewAddressActivity with
 * type 2 and the row's fields as extras.
 */
package cn.aldevia.tianji3.ui.view.viewholder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.AddressBean;
import cn.aldevia.tianji3.ui.activity.shoppingmall.AddNewAddressActivity;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class SelectAddressHolder extends BaseViewHolder<AddressBean.ResultBean.AddrListBean> {
    TextView tvName;
    TextView tvPhoneNumber;
    TextView tvAcquiescence;
    TextView tvAddress;
    ImageView ivEdit;
    RadioButton rbAddress;
    Context mContext;
    String addressId;
    RelativeLayout rlEdit;
    RelativeLayout relative_address;
    public SelectAddressHolder(ViewGroup parent, Context context,String mAddressId) {
        super(parent, R.layout.item_select_address);
        mContext = context;
        addressId = mAddressId;
        ivEdit = $(R.id.iv_edit);
        rlEdit = $(R.id.rl_edit);
        tvName = $(R.id.tv_name);
        tvPhoneNumber = $(R.id.tv_phone_number);
        tvAcquiescence = $(R.id.acquiescence);
        tvAddress = $(R.id.tv_address);
        rbAddress = $(R.id.rb_address);
        relative_address = $(R.id.relative_address);

    }

    @Override
    public void setData(AddressBean.ResultBean.AddrListBean bean) {
        super.setData(bean);
        final String ship_name = bean.getShip_name();
        final String ship_mobile = bean.getShip_mobile();
        // Masks characters 3 to 6 of the mobile number with four asterisks, so "13812345678"
        // becomes "138****5678"; a number shorter than 7 characters makes substring throw.
        String phone = ship_mobile.substring(0, 3) + "****" + ship_mobile.substring(7, ship_mobile.length());
      final String is_default = bean.getIs_default();
      final    String ship_addr = bean.getShip_addr();
      final   String ship_area = bean.getShip_area();
      final    String ship_zip = bean.getShip_zip();
     final  String  ship_id = bean.getShip_id();
        tvName.setText(ship_name);
        tvPhoneNumber.setText(phone);
      // The default tag is shown only when is_default is exactly "true"; any other value hides it.
      if(is_default.equals("true")){
          tvAcquiescence.setVisibility(View.VISIBLE);
      }else{
          tvAcquiescence.setVisibility(View.GONE);
      }
      // Every row sets the checked state explicitly, because RecyclerView reuses holders and a
      // reused row would otherwise keep its previous checked state.
      if(addressId.equals(bean.getShip_id())){
          rbAddress.setChecked(true);
      }else{
          rbAddress.setChecked(false);
      }
        // The area text is placed directly before the street address, with no separator.
        tvAddress.setText(bean.getAddressAreaString()+ship_addr);

        rlEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras carry the full mobile number rather than the masked copy shown in the
                // row; the locals are final so this anonymous listener can capture them.
                mContext.startActivity(new Intent(mContext, AddNewAddressActivity.class)
                        .putExtra("type", 2)
                        .putExtra("ship_name", ship_name)
                        .putExtra("ship_mobile", ship_mobile)
                        .putExtra("is_default", is_default)
                        .putExtra("ship_addr", ship_addr)
                        .putExtra("ship_area", ship_area)
                        .putExtra("ship_zip", ship_zip)
                        .putExtra("ship_id", ship_id));
            }
        });

    }
}
