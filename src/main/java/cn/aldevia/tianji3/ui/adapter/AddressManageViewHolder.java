/*
 * Renders one address row in an EasyRecyclerView list and wires up its edit and delete buttons.
 * The constructor inflates item_address and looks up both buttons once. setData attaches the click
 * handlers again on each bind. Edit opens AddNewAddressActivity, and delete builds and shows a
 * confirmation dialog whose two buttons each close it.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.MerchandiseBean;
import cn.aldevia.tianji3.ui.activity.shoppingmall.AddNewAddressActivity;
import cn.aldevia.tianji3.ui.view.dialog.MyDialog;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;

import java.util.List;

class AddressManageViewHolder extends BaseViewHolder<MerchandiseBean> {
    /**
     * Starts the edit activity and supplies the dialog's strings.
     */
    Context mContext;

    TextView tvEdit;
    TextView tvDelete;

    private MyDialog mDialog;

    public AddressManageViewHolder(ViewGroup parent, AddressAdapter addressAdapter, List<MerchandiseBean> beanList, Context context) {
        super(parent, R.layout.item_address);
        this.mContext = context;

        tvEdit = $(R.id.tv_edit);
        tvDelete = $(R.id.tv_delete);
    }

    @Override
    public void setData(MerchandiseBean merchandiseBean) {
        // The base class stores the bean first. The listeners below are then replaced on every
        // bind, because holders are recycled between rows.
        super.setData(merchandiseBean);

        // 编辑
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // FLAG_ACTIVITY_NEW_TASK lets the start succeed even when mContext is not an
                // Activity.
                mContext.startActivity(new Intent(mContext, AddNewAddressActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("type", 2));
            }
        });
        // 删除
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeleteDialog();
            }
        });
    }

    private void showDeleteDialog() {
        // Each delete click creates a new dialog and stores it in mDialog. Both listeners read
        // that field, so they dismiss the dialog created last. The dialog is built on the holder's
        // getContext(), while its labels come from mContext.
        mDialog = new MyDialog(getContext());
        mDialog.setMessage(mContext.getString(R.string.delete_info));
        mDialog.setYesOnclickListener(mContext.getString(R.string.sure), new MyDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                mDialog.dismiss();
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

}
