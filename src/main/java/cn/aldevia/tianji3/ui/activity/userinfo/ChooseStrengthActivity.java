/*
 * Lets the user pick one of four daily activity levels and, on confirmation, posts the profile
 * held in the User singleton to the server. onCreate binds the views, initData fills the list,
 * preselects the second row and stores its title in both mTitle and the User, and initListener
 * wires the back and OK buttons. Tapping a row moves the single selection and updates the same two
 * places. OK sends sex, birthday, height, weight, intensity and a derived age. A status of 1 opens
 * the main screen and closes this one.
 */
package cn.aldevia.tianji3.ui.activity.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.module.bean.SimpleListDataBean;
import cn.aldevia.tianji3.module.http.HttpCallback;
import cn.aldevia.tianji3.module.user.User;
import cn.aldevia.tianji3.ui.activity.main.MainActivity;
import cn.aldevia.tianji3.ui.adapter.ChooseCheckBoxAdapter;
import cn.aldevia.tianji3.utils.AgeUtils;
import cn.aldevia.tianji3.utils.HttpUtils;
import cn.aldevia.tianji3.utils.LogUtil;
import cn.aldevia.tianji3.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.HttpException;
import org.xutils.x;

/**
 * 选择日常活动量
 */

public class ChooseStrengthActivity extends AppCompatActivity implements View.OnClickListener {
    @Bind(R.id.iv_left)
    ImageView mIvLeft;
    @Bind(R.id.tv_center)
    TextView mTvCenter;
    @Bind(R.id.lv_choose)
    ListView mLvChoose;
    @Bind(R.id.btn_ok)
    Button mBtnOk;
    /**
     * The adapter is built on listData, and notifyDataSetChanged is called after row counts
     * change. In each row, count is 1 for the selected entry and 0 for the others.
     */
    private ChooseCheckBoxAdapter adapter;
    private List<SimpleListDataBean> listData = new ArrayList<>();
    private int mId;
    /**
     * Holds the first title of the selected row. okFinish refuses to submit while it is empty.
     */
    private String mTitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_strength);
        // Views must be bound before initData, because it uses mLvChoose and mTvCenter straight
        // away.
        ButterKnife.bind(this);
        initData();
        initListener();
    }

    private void initData() {
        mId = getIntent().getIntExtra("id", -1);
        // These are four fixed options. The last argument is the selection count, so the second
        // row starts selected, matching the default taken at the end of initData.
        listData.add(new SimpleListDataBean("http://static0.tuicool.com/images/upload/aliyun120.jpg", getString(R.string.relax_status),  getString(R.string.lie_in_bed), 0));
        listData.add(new SimpleListDataBean("http://static0.tuicool.com/images/upload/aliyun120.jpg", getString(R.string.light_labour), getString(R.string.office_teacher), 1));
        listData.add(new SimpleListDataBean("http://static0.tuicool.com/images/upload/aliyun120.jpg", getString(R.string.middle_labour), getString(R.string.student_driver), 0));
        listData.add(new SimpleListDataBean("http://static0.tuicool.com/images/upload/aliyun120.jpg", getString(R.string.weight_labour), getString(R.string.construction), 0));
        adapter=new ChooseCheckBoxAdapter(this,listData);
        mLvChoose.setAdapter(adapter);
        mLvChoose.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int visibleCurrentPos;
                // Turns the adapter position into an index among the ListView's current children,
                // since getChildAt counts only rows on screen. When the last visible position
                // reaches the child count, the index is measured back from the last child. With 4
                // children, last visible 5 and position 3, it is 4-1-(5-3)=1.
                if(mLvChoose.getLastVisiblePosition() >=  mLvChoose.getChildCount()){
                    visibleCurrentPos = mLvChoose.getChildCount() - 1 - (mLvChoose.getLastVisiblePosition() - position);
                }else{
                    visibleCurrentPos = position;
                }
                RelativeLayout touchView=null;
                if(parent!=null)
                    touchView= (RelativeLayout) parent.getChildAt(visibleCurrentPos);
                // If no child sits at that index, the selection and the User stay unchanged.
                if (touchView!=null) {
                    // Clears every other row so that exactly one keeps count 1. It then records
                    // the tapped row's title in mTitle and the User together.
                    for (int i = 0; i < listData.size(); i++) {
                        if (i==position){
                            listData.get(i).setCount(1);
                            mTitle = listData.get(position).getFirstTitle();
                            User.getInstance().setLabourStrength(mTitle);
                        }else {
                            listData.get(i).setCount(0);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });

        mTvCenter.setText("\u5b8c\u5584\u8d44\u6599");

        // This matches the preselected second row. mTitle is therefore non-empty, and OK submits
        // even if no row is tapped.
        mTitle = listData.get(1).getFirstTitle();
        User.getInstance().setLabourStrength(mTitle);
    }


    private void initListener(){
        mIvLeft.setOnClickListener(this);
        mBtnOk.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_left://关闭当前页面
                finish();
                break;
            case R.id.btn_ok:
                okFinish();
                break;
        }
    }

    private void okFinish() {
        // Shows a prompt instead of posting when no title is set.
        if (TextUtils.isEmpty(mTitle)){
            ToastUtils.showToast("\u8bf7\u9009\u62e9\u52b3\u52a8\u5f3a\u5ea6");
        }else {
            // Every value except doSubmit and age is read from the User singleton. This screen
            // sets only the labour strength, and the weight screen sets the weight.
            Map<String, String> paramsMap = new HashMap<>();

            paramsMap.put("sex", User.getInstance().getSex());

            paramsMap.put("birthday", User.getInstance().getBirthday());

            paramsMap.put("height", User.getInstance().getHight());

            paramsMap.put("weight",User.getInstance().getWeight());

            paramsMap.put("labour_intensity",User.getInstance().getLabourStrength());

            paramsMap.put("doSubmit","1");

            // Age is computed from the stored birthday and sent as a decimal string.
            paramsMap.put("age",AgeUtils.getAge(User.getInstance().getBirthday())+"");

            HttpUtils.postByMapPlus("http://api.example/webapp/User/setUserinfo", paramsMap, new HttpCallback<String>() {
                @Override
                public void onSuc(String jsonObject) {

                    try {
                        JSONObject j = new JSONObject(jsonObject);
                        int status = j.getInt("status");
                        // Any other status leaves the screen open with no message.
                        if (status == 1) {
                            // The main screen is started before this one finishes. The profile is
                            // marked complete and the cached user is reloaded in between.
                            startActivity(new Intent(ChooseStrengthActivity.this,MainActivity.class));
                            User.getInstance().setFinish(true);
                            try {
                                User.getInstance().refreshUser();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        LogUtil.e_test("MainFragment2.drawGlucoseScatterChart() is error!");
                    }
                }

                @Override
                public void onErr(Throwable ex, boolean isOnCallback) {
                    try {
                        // The user is reloaded on every failure, before the error is inspected.
                        User.getInstance().refreshUser();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (ex instanceof HttpException) { // 网络错误
                        HttpException httpEx = (HttpException) ex;

                        try {
                            // Only HTTP errors whose body is JSON with a message field produce a
                            // toast. Every other failure passes without a visible message.
                            String errorResult = httpEx.getResult();
                            JSONObject jsonObject = new JSONObject(errorResult);
                            if (jsonObject.has("message")) {
                                String errStr = jsonObject.getString("message");
                                ToastUtils.showToast(x.app(), errStr);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }


}
