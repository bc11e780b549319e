/*
 * Shows a tabbed screen of sport types to pick from. On creation it binds its views, sets up the
 * title bar with a back action that closes the screen, and posts one request for the motion types.
 * The response builds one tab title and one SportTypeFragment per type, plus a leading "常用" tab.
 * Both lists go to a SportsClassificationAdapter that drives the ViewPager and TabLayout. When a
 * fragment's item is tapped, the fragment sets this activity's result and finishes it.
 */
package cn.aldevia.tianji3.ui.activity.health;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.module.bean.SportTypeBean;
import cn.aldevia.tianji3.module.bean.SportsClassificationBean;
import cn.aldevia.tianji3.module.http.HttpCallBackWithTips;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.ui.adapter.SportsClassificationAdapter;
import cn.aldevia.tianji3.ui.view.fastview.TopBarViewUtils;
import cn.aldevia.tianji3.utils.HttpUtils;
import cn.aldevia.tianji3.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.HttpException;
import org.xutils.x;

/**
 * 运动类型页面
 */

public class SportTypeActivity extends BaseActivity {

    @Bind(R.id.iv_left)
    ImageView mIvLeft;
    @Bind(R.id.tv_left)
    TextView mTvLeft;
    @Bind(R.id.frame_left)
    FrameLayout mFrameLeft;
    @Bind(R.id.iv_right)
    ImageView mIvRight;
    @Bind(R.id.tv_right)
    TextView mTvRight;
    @Bind(R.id.frame_right)
    RelativeLayout mFrameRight;
    @Bind(R.id.tv_center)
    TextView mTvCenter;
    @Bind(R.id.tab_essence)
    TabLayout mTabEssence;
    @Bind(R.id.vp_essence)
    ViewPager mVpEssence;
    @Bind(R.id.relative_topbar)
    RelativeLayout relative_topbar;
    /**
     * Tab titles in tab order; index i here matches fragment i in mFragments, because both are
     * appended in the same loop pass.
     */
    ArrayList<SportsClassificationBean> mTypeBeanArrayList = new ArrayList<>();
    private SportsClassificationAdapter adapter;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Nothing in this class fills this list; it is only handed to the adapter.
     */
    private ArrayList<SportTypeBean> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_type);
        // Binding must follow setContentView because the views are looked up in the inflated
        // layout, and relative_topbar is needed on the next line.
        ButterKnife.bind(this);
        // 标题栏
        TopBarViewUtils.initTopBarView_Img(relative_topbar,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }, null, getString(R.string.sport_type));
        // The progress indicator shown at the start of initData is dismissed in both the success
        // and the error callback.
        initData();
    }


    private void initData() {
        this.showProgress();
        String url = "http://api.sportdemo.example/webapp/motionrecordindex/motionType";
        Map<String, String> paramsMap = new HashMap<>();
        HttpUtils.postByMapPlus(url, paramsMap, new HttpCallBackWithTips<String>(this) {
            @Override
            public void onSuc(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    JSONArray jsonArray = json.getJSONArray("result");
                    // The loop runs length + 1 times: pass 0 adds the "常用" tab with motion_type
                    // -1, and pass j reads array element j - 1. A result of three types gives four
                    // tabs, with the server's types at tabs 1 to 3 in response order.
                    for(int j = 0;j<=jsonArray.length();j++){
                        int motion_type;
                        String name;
                        if(j == 0){
                            // SportTypeFragment checks for -1 and then leaves motion_type out of
                            // its request, so this tab is not filtered by type.
                            motion_type = -1;
                            name = "常用";
                        }else {
                            JSONObject object = (JSONObject) jsonArray.get(j-1);
                            motion_type = object.getInt("motion_type");
                            name = object.getString("name");
                        }
                        SportsClassificationBean bean = new SportsClassificationBean(motion_type, name);
                        mTypeBeanArrayList.add(bean);
                        SportTypeFragment fragment = new SportTypeFragment(); //创建Fragment

                        // The record id this screen was started with (0 if the intent has none) is
                        // copied into every fragment's arguments.
                        int record_id = getIntent().getIntExtra("record_id",0);

                        Bundle bundle = new Bundle();          //创建Bundle对象
                        // Stored as a string because SportTypeFragment reads it with getString and
                        // compares it to "-1".
                        bundle.putString("motion_type", String.valueOf(motion_type));            //存入数据
                        bundle.putInt("record_id", record_id);            //存入数据
                        fragment.setArguments(bundle);         //把Bundle绑定到Fragment

                        mFragments.add(fragment);
                        bean.motion_type = motion_type;
                        bean.name = name;
                    }
                    // The adapter is created once, after all tabs are built, from the same list
                    // instances filled above.
                    adapter = new SportsClassificationAdapter(getSupportFragmentManager(), mTypeBeanArrayList, mFragments, mList);
                    mVpEssence.setAdapter(adapter);
                    // setupWithViewPager takes the tab titles from the pager's adapter, so the
                    // adapter must be set before this call.
                    mTabEssence.setupWithViewPager(mVpEssence);
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dismissProgress();
            }

            @Override
            public void onErr(Throwable e, boolean isOnCallback) {
                // Only an HttpException carries a response body. If that body is JSON with a
                // "message" field, the text is shown as a toast; other failures show nothing here.
                if (e instanceof HttpException) {
                    HttpException ex = (HttpException) e;
                    try {
                        String errorResult = ex.getResult();
                        JSONObject jsonObject = new JSONObject(errorResult);
                        if (jsonObject.has("message")) {
                            String errStr = jsonObject.getString("message");
                            ToastUtils.showToast(x.app(), errStr);
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
                // adapter is only created after a successful load
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                dismissProgress();
            }
        });
    }

}
