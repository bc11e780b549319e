/*
 * Feeds an EasyRecyclerView list of MerchandiseBean items and picks the row holder from the type
 * given at construction. Type 1 creates an AddressManageViewHolder, and any other value creates a
 * SelectAddressViewHolder. Each holder gets the parent, this adapter, the beanList kept here apart
 * from the base class's items, and the context.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import cn.aldevia.tianji3.bean.MerchandiseBean;
import cn.aldevia.tianji3.listener.OnItemClickLis;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.List;

public class AddressAdapter extends RecyclerArrayAdapter<MerchandiseBean> {
    private Context mContext;
    private List<MerchandiseBean> beanList;
    private int type;

    OnItemClickLis<MerchandiseBean> viewOnclickLis;

    public void setViewOnclickLis(OnItemClickLis<MerchandiseBean> viewOnclickLis) {
        this.viewOnclickLis = viewOnclickLis;
    }

    public AddressAdapter(Context context, List<MerchandiseBean> beanList, int type) {
        super(context);
        this.beanList = beanList;
        this.type = type;
        mContext = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return type == 1 ? new AddressManageViewHolder(parent,this,beanList,mContext) : new SelectAddressViewHolder(parent,this,beanList,mContext);
    }


}
