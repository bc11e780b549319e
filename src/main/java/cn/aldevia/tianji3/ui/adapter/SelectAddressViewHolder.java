/*
 * Holder for address rows in an EasyRecyclerView list driven by AddressAdapter. The constructor
 * inflates item_select_address and finds the edit icon, radio button and row container. setData
 * forwards clicks on the row, the radio button and the edit icon to the adapter's viewOnclickLis,
 * passing the clicked view, the current adapter position and the bound bean. Clicks on the row and
 * on the radio button also check the radio button after the callback.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.MerchandiseBean;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;

import java.util.List;

class SelectAddressViewHolder extends BaseViewHolder<MerchandiseBean> {

    AddressAdapter addressAdapter;
    ImageView ivEdit;
    Context mContext;
    RadioButton rb_address;
    RelativeLayout relative_address;

    public SelectAddressViewHolder(ViewGroup parent, AddressAdapter addressAdapter, List<MerchandiseBean>
            beanList, Context context) {

        super(parent, R.layout.item_select_address);
        mContext = context;
        this.addressAdapter = addressAdapter;

        ivEdit = $(R.id.iv_edit);
        rb_address = $(R.id.rb_address);
        relative_address = $(R.id.relative_address);
    }

    @Override
    public void setData(MerchandiseBean data) {
        super.setData(data);
        // The final copy lets the anonymous listeners capture the bean bound in this call.
        final MerchandiseBean dataFinal = data;
        // Listeners are attached only if the adapter's listener is already set at bind time. The
        // listener field is read again when each click happens.
        if (addressAdapter.viewOnclickLis != null) {
            relative_address.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addressAdapter.viewOnclickLis.onItemClick(relative_address, getAdapterPosition(), dataFinal);
                    rb_address.setChecked(true);
                }
            });
            rb_address.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addressAdapter.viewOnclickLis.onItemClick(rb_address, getAdapterPosition(), dataFinal);
                    rb_address.setChecked(true);
                }
            });

            ivEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An edit click only reports to the listener and leaves the radio button's
                    // checked state unchanged.
                    addressAdapter.viewOnclickLis.onItemClick(ivEdit, getAdapterPosition(), dataFinal);
                }
            });
        }
    }
}
