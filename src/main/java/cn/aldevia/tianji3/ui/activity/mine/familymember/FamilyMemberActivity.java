/*
 * Shows the user's family members in a list and routes taps on them. The list is rebuilt from the
 * UserProperty singleton on every onResume, so changes made in screens opened from here appear on
 * return. Tapping the entry whose isMine() is true opens the personal information screen. Any
 * other entry is passed as a "MEMBER" serializable extra to the member info screen. The add button
 * opens that same screen with no extra.
 */
package cn.aldevia.tianji3.ui.activity.mine.familymember;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.module.bean.FamilyMemberBean;
import cn.aldevia.tianji3.module.user.UserProperty;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.ui.activity.mine.PersonalInformationActivity;
import cn.aldevia.tianji3.ui.adapter.FamilyMemberAdapter;

import java.io.Serializable;
import java.util.List;

public class FamilyMemberActivity extends BaseActivity {

    @Bind(R.id.lv_family_member)
    ListView lvFamilyMember;

    /**
     * Reused for every navigation from this screen; only the latest intent is kept.
     */
    private Intent intent;
    private FamilyMemberAdapter familyMemberAdapter;
    //成员列表
    private List<FamilyMemberBean> members;

    @Bind(R.id.title_titletext)
    TextView titleTitletext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_member);
        ButterKnife.bind(this);
    }

    private void initView() {
        // With no member list, a new adapter is not set, so on first load the ListView stays
        // empty.
        if (members != null) {
            familyMemberAdapter = new FamilyMemberAdapter(FamilyMemberActivity.this, members);
            lvFamilyMember.setAdapter(familyMemberAdapter);
            lvFamilyMember.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Reads the members field at click time, so position indexes the list loaded
                    // by the most recent onResume.
                    if (members.get(position).isMine()) {
                        intent = new Intent(FamilyMemberActivity.this, PersonalInformationActivity.class);
                        startActivity(intent);
                    } else {
                        intent = new Intent(FamilyMemberActivity.this, FamilyMemberInfoActivity.class);
                        intent.putExtra("MEMBER", (Serializable) members.get(position));
                        startActivity(intent);
                    }
                }
            });
        }
    }

    private void initData() {
        members = UserProperty.getInstance().getMembers();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Must run before initView, which reads members.
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        // Clears the bound view fields before the activity is torn down.
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    @OnClick(R.id.title_return)
    void onTitleReturnClick() {
        finish();
    }

    @OnClick(R.id.title_add)
    void onTitleAddClick() {
        intent = new Intent(this, FamilyMemberInfoActivity.class);
        startActivity(intent);
    }
}
