/*
 * Lists family members with avatar and nickname, putting the user's own entry first. The
 * constructor reorders the given list in place before keeping it, and getView reuses rows through
 * the holder in the tag, leaving initializeViews to fill the name and picture from the bean and
 * stored bitmaps.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.module.bean.FamilyMemberBean;
import cn.aldevia.tianji3.module.user.User;
import cn.aldevia.tianji3.utils.BitmapSave;

import java.util.ArrayList;
import java.util.List;

public class FamilyMemberAdapter extends BaseAdapter {
    private List<FamilyMemberBean> members =new ArrayList<FamilyMemberBean>();
    private LayoutInflater layoutInflater;
    private Context context;


    public FamilyMemberAdapter(Context context, List<FamilyMemberBean> members) {
        this.context=context;
        layoutInflater=LayoutInflater.from(context);
        // Each own entry past index 0 is swapped into slot 0; with [A, B, C] and C marked mine, C
        // and A swap to give [C, B, A]. With two own entries the later one ends up first.
        for (int i=0;i<members.size();i++){
            if (members.get(i).isMine()&&i!=0){
                FamilyMemberBean temp_bean=members.get(0);
                members.set(0,members.get(i));
                members.set(i,temp_bean);
            }
        }
        // The caller's list object is kept, not copied, so the reordering is visible to the caller
        // too.
        this.members=members;
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public FamilyMemberBean getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_member, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        initializeViews(getItem(position), (ViewHolder) convertView.getTag());
        return convertView;
    }

    private void initializeViews(FamilyMemberBean member, ViewHolder holder) {
        if (member.isMine()){
            // The own entry gets the "(我)" (me) suffix after the nickname.
            holder.tvNicename.setText(member.getNickname() + "(我)");
        }else{
            holder.tvNicename.setText(member.getNickname());
        }

        // The own entry shows the user's avatar, if one is saved. Otherwise a bitmap stored under
        // the member id is shown. Without one, the default avatar is used.
        if (member.isMine() && User.getInstance().getTouxiang_bitmap() != null) {
            holder.ivIcon.setImageBitmap(User.getInstance().getTouxiang_bitmap());
        } else if (BitmapSave.readBitmap(member.getId()) != null) {
            holder.ivIcon.setImageBitmap(BitmapSave.readBitmap(member.getId()));
        } else {
            holder.ivIcon.setImageResource(R.mipmap.touxiang);
        }
    }

    static class ViewHolder {
        @Bind(R.id.iv_icon)
        ImageView ivIcon;
        @Bind(R.id.tv_nicename)
        TextView tvNicename;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
