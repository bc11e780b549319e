/*
 * Runs a questionnaire screen: on creation it posts the assessment id from the launching intent,
 * and on success it stores the parsed result, shows its name as the title and builds one pager
 * page per question plus a closing page. Navigation goes through the public setPosition, which
 * first adjusts the answer lists and then, 200 ms later through the handler, moves the pager,
 * clears that page's choice and restores the previous answer on a step back. The question list and
 * both answer lists are static, so they outlive this instance, and initData clears the answer
 * lists before each load.
 */
package cn.aldevia.tianji3.ui.activity.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.HealthAssessmentBean;
import cn.aldevia.tianji3.module.http.HttpCallback;
import cn.aldevia.tianji3.module.user.User;
import cn.aldevia.tianji3.ui.activity.base.BaseAppCompatActivity;
import cn.aldevia.tianji3.ui.view.CannotMoveViewpager;
import cn.aldevia.tianji3.utils.CalculateEventUtils;
import cn.aldevia.tianji3.utils.HttpUtils;
import cn.aldevia.tianji3.utils.JsonUtil;
import cn.aldevia.tianji3.utils.LogUtil;
import cn.aldevia.tianji3.utils.SharedPreferencesUtil;
import cn.aldevia.tianji3.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.HttpException;
import org.xutils.x;

public class TestTitleActivity extends BaseAppCompatActivity implements View.OnClickListener {
    @Bind(R.id.iv_left)
    ImageView mIvLeft;
    @Bind(R.id.tv_center)
    TextView mTvCenter;
    @Bind(R.id.viewPager)
    CannotMoveViewpager viewPager;
    /**
     * Filled once by initView and read by the adapter, so the page count equals its size.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private FragmentPagerAdapter adapter;
    /**
     * Static and set in the success callback, so it holds the most recently loaded result across
     * instances.
     */
    public static HealthAssessmentBean.ResultBean bean;
    /**
     * Page asked for by the last setPosition call; it is compared with lastPosition to detect a
     * single step back.
     */
    private int currentPosition = 0;
    /**
     * Page the handler last moved to; it stays 0 until the first message is handled.
     */
    private int lastPosition = 0;
    /**
     * Handler() binds to the looper of the creating thread, which is the main thread for an
     * activity field, so the delayed pager changes run on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                int position = msg.arg1;
                viewPager.setCurrentItem(position);
                ((TestTitleFragment) adapter.getItem(position)).clearCheck();
                // moving back one page restores the previously chosen answer
                if (currentPosition == lastPosition - 1) {
                    LogUtil.i_test("position:" + position + "size" + resultIndex.size());
                    ((TestTitleFragment) adapter.getItem(position)).refresh(resultIndex.get(resultIndex.size() - 1));
                    resultIndex.remove(resultIndex.size() - 1);
                }
                // Recorded only after the move, so the next setPosition compares against the page
                // actually shown.
                lastPosition = position;
            }
        }
    };
    public static List<HealthAssessmentBean.ResultBean.QuestionBean> list = new ArrayList<>();
    public static List<Integer> result = new ArrayList<>();
    public static List<Integer> resultIndex = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_title);
        // Binding must come before the listener and initData, because both use the bound views.
        ButterKnife.bind(this);
        mIvLeft.setOnClickListener(this);
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the call in onPause, which uses the same code and a different last argument.
        CalculateEventUtils.markAction(this, "004-05-02", 1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CalculateEventUtils.markAction(this, "004-05-02", 2);
    }

    private void initData() {
        // These lists are static, so answers from an earlier questionnaire would otherwise carry
        // over.
        result.clear();
        resultIndex.clear();
        showProgress(getString(R.string.loading));
        Map<String, String> map = new HashMap<>();
        // A missing extra sends 0 as the id.
        map.put("assess_id", getIntent().getIntExtra("assess_id", 0) + "");
        HttpUtils.postByMapPlus("http://api.health-app.example/webapp/Assessindex/read", map, new HttpCallback<String>() {
            @Override
            public void onSuc(String result) {
                HealthAssessmentBean bean = JsonUtil.parseJson(result, HealthAssessmentBean.class);
                TestTitleActivity.this.bean = bean.getResult();
                // The title must be set before initView runs, because initView copies it into each
                // page's arguments and uses it in the saved-result key.
                mTvCenter.setText(bean.getResult().getName());
                list.clear();
                list = bean.getResult().getQuestion();
                LogUtil.i_test(bean.getResult().getQuestion().toString());
                initView();
                // Progress is dismissed on both the success path and the error path.
                dismissProgress();
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                // Only an HttpException carries a response body. Its "message" is shown if the
                // body is JSON with that key; if the body is not JSON, the exception's own
                // message is shown.
                if (ex instanceof HttpException) {
                    HttpException httpEx = (HttpException) ex;
                    try {
                        String errorResult = httpEx.getResult();
                        JSONObject jsonObject = new JSONObject(errorResult);
                        if (jsonObject.has("message")) {
                            String errStr = jsonObject.getString("message");
                            ToastUtils.showToast(x.app(), errStr);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.showToast(ex.getMessage());
                    }
                } else {
                    ToastUtils.showToast(ex.getMessage());
                }
                dismissProgress();
            }
        });
    }

    private void initView() {
        // one page per question plus a final result page
        for (int i = 0; i < list.size() + 1; i++) {
            TestTitleFragment fragment = new TestTitleFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("position", i);
            bundle.putString("title", mTvCenter.getText().toString());
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

        };
        viewPager.setAdapter(adapter);
        // A stored value under this user's phone plus the title means a saved result exists, so
        // the pager opens on the final page instead of the first question.
        if (!"none".equals(SharedPreferencesUtil.queryValue(User.getInstance().getPhone() + "saveTestResult" + mTvCenter.getText().toString(), "none"))) {
            viewPager.setCurrentItem(list.size());
        }
    }

    public void setPosition(int position) {
        currentPosition = position;
        // Returning to page 0 drops all recorded answers. Otherwise, a step of exactly one page
        // back, such as currentPosition 2 after lastPosition 3, drops only the newest entry.
        if (position == 0) {
            result.clear();
        } else if (currentPosition == lastPosition - 1) {
            result.remove(result.size() - 1);
        }
        Message msg = Message.obtain();
        msg.what = 0;
        msg.arg1 = position;
        // The pager moves 200 ms later, on the handler. Until then lastPosition still holds the
        // previous page, so the handler's step-back test sees the same values as the check above.
        handler.sendMessageDelayed(msg, 200);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The left icon closes the screen; other ids are ignored.
            case R.id.iv_left:
                finish();
                break;
        }
    }
}
