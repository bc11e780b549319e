/*
 * Shows recommended exercises: a list of motions plus an advice text and an inadvisable-exercise
 * text, all read from one server response. onCreate binds the views, opens a loading dialog and
 * starts the first request. That request's callback builds the list adapter and closes the dialog.
 * The refresh icon repeats the same request through refreshData, which reuses the adapter when one
 * exists. The back icon closes the screen, and the run button opens either the login flow or the
 * sport screen depending on the user's login state.
 */
package cn.aldevia.tianji3.ui.activity.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.SportGuiderBean;
import cn.aldevia.tianji3.module.http.HttpCallback;
import cn.aldevia.tianji3.module.user.User;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.ui.adapter.SportGuiderAdapter;
import cn.aldevia.tianji3.utils.ActivityUtils;
import cn.aldevia.tianji3.utils.HttpUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.HttpException;

public class SportGuideActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Kept so the anonymous HTTP callbacks below can pass the activity as a Context for the
     * adapter and toasts.
     */
    private Context mContext = this;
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
    FrameLayout mFrameRight;
    @Bind(R.id.tv_center)
    TextView mTvCenter;
    @Bind(R.id.lv_sport_guide)
    ListView mLvSportGuide;
    @Bind(R.id.btn_run)
    Button mBtnRun;
    @Bind(R.id.iv_refresh)
    ImageView mIvRefresh;
    @Bind(R.id.tv_sport_advice)
    TextView tvSportAdvice;
    @Bind(R.id.tv_inadvisable_sport)
    TextView tvInadvisableSport;
    @Bind(R.id.tv_no_record)
    TextView tvNoRecord;

    /**
     * Stays null until a response has been parsed successfully; refreshData checks it to choose
     * between creating the adapter and calling setList.
     */
    SportGuiderAdapter mSportGuiderAdapter;
    private List<SportGuiderBean.ResultBean> listSport = new ArrayList<>();
    private ArrayList<String> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_guide);
        // Order matters here: binding must fill the view fields before initData uses them, and
        // initData opens the progress dialog before the request whose callbacks close it.
        ButterKnife.bind(this);
        initData();
        initSportGuider();
        initListener();
    }

    /**
     * 获得服务器数据
     */
    private void initSportGuider() {
        String url = "http://api.health-vendor.example/webapp/recommend_motion/recommendMotion";
        // The request carries no parameters, so an empty map is passed.
        Map<String, String> map = new HashMap<>();
        HttpUtils.getByMap(url, map, new HttpCallback<String>() {
            @Override
            public void onSuc(String result) {
                try {
                    // Building a JSONObject first makes a non-JSON body throw JSONException, which
                    // skips every view update below; the object is not read afterwards.
                    JSONObject jsonObject = new JSONObject(result);
                    Gson gson = new Gson();
                    // If the body has no result object, the getter chain below throws a
                    // RuntimeException that the catch also absorbs, leaving the list and both
                    // texts unchanged.
                    SportGuiderBean sportBean = gson.fromJson(result, new TypeToken<SportGuiderBean>(){}.getType());

                    // The adapter is created here on the first successful load, or in refreshData if
                    // this load failed. refreshData otherwise updates this same instance through setList.
                    mSportGuiderAdapter = new SportGuiderAdapter(mContext,sportBean.getResult().getRecommend_motion());
                    mLvSportGuide.setAdapter(mSportGuiderAdapter);
                    tvSportAdvice.setText( sportBean.getResult().getMotion_advice());
                    tvInadvisableSport.setText( sportBean.getResult().getMotion_inadvisable());

                } catch (JSONException | RuntimeException e) {
                    e.printStackTrace();
                }

                // Also reached after a parse failure, so the dialog closes whether or not parsing
                // succeeded.
                dismissProgress();
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                // Only an HttpException carries a response body; its JSON message field, when
                // present, is shown as a short toast. Other errors show nothing and just close the
                // dialog.
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;

                    try {
                        String errorResult = httpEx.getResult();
                        JSONObject jsonObject = new JSONObject(errorResult);
                        if (jsonObject.has("message")) {
                            String errStr = jsonObject.getString("message");
                            Toast.makeText(mContext, errStr, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                dismissProgress();
            }
        });
    }

    private void initData() {
        // Opened here and closed in either callback of initSportGuider, so every path through the
        // first request has to reach dismissProgress.
        showProgress(getString(R.string.loading));
        mTvCenter.setText(R.string.physical_therapy_recommended);
        // The ListView shows tvNoRecord while its adapter is absent or empty, for example before
        // the first load returns or after it fails.
        mLvSportGuide.setEmptyView(tvNoRecord);
    }

    private void initListener() {
        mIvLeft.setOnClickListener(this);
        mBtnRun.setOnClickListener(this);
        mIvRefresh.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the three views registered in initListener send clicks here; any other id falls
        // through with no effect.
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.iv_refresh:
                refreshData();
                break;
            case R.id.btn_run:
                // The login state is read at tap time. A logged-out user goes to login instead of
                // the sport screen.
                if (User.getInstance().isLogout()) {
                    ActivityUtils.gotoLogin(this);
                } else {
                    startActivity(new Intent(SportGuideActivity.this, GoSportActivity.class));
                }

                break;
        }
    }

    /**
     * Fetches the same endpoint again and updates the existing adapter in place, or creates it if
     * the first load failed. No progress dialog is shown or closed here.
     */
    private void refreshData() {
        Map<String, String> map = new HashMap<>();
        HttpUtils.getByMap("http://api.health-vendor.example/webapp/recommend_motion/recommendMotion", map, new HttpCallback<String>() {
            @Override
            public void onSuc(String result) {
                try {
                    // As in initSportGuider, this parse only rejects a non-JSON body before Gson
                    // runs.
                    JSONObject jsonObject = new JSONObject(result);
                    Gson gson = new Gson();
                    SportGuiderBean sportBean = gson.fromJson(result, new TypeToken<SportGuiderBean>(){}.getType());


                    // Creates mSportGuiderAdapter here if no earlier initSportGuider call succeeded.
                    if (mSportGuiderAdapter == null) {
                        mSportGuiderAdapter = new SportGuiderAdapter(mContext, sportBean.getResult().getRecommend_motion());
                        mLvSportGuide.setAdapter(mSportGuiderAdapter);
                    } else {
                        // setList keeps the adapter already attached to mLvSportGuide rather than
                        // setting a new one.
                        mSportGuiderAdapter.setList(sportBean.getResult().getRecommend_motion());
                    }
                    tvSportAdvice.setText( sportBean.getResult().getMotion_advice());
                    tvInadvisableSport.setText( sportBean.getResult().getMotion_inadvisable());

                } catch (JSONException | RuntimeException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                // Same message toast as the first load, but there is no dialog to close on this
                // path.
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;

                    try {
                        String errorResult = httpEx.getResult();
                        JSONObject jsonObject = new JSONObject(errorResult);
                        if (jsonObject.has("message")) {
                            String errStr = jsonObject.getString("message");
                            Toast.makeText(mContext, errStr, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

        });
    }
}
