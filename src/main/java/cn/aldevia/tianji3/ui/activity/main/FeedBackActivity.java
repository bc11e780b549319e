/*
 * Collects free-text feedback and posts it to a server. onCreate binds the views, sets the title
 * and installs the listeners. The text field is capped at 200 characters, and the activity, acting
 * as its own TextWatcher, keeps a "length/200" counter current. Pressing submit logs a click event
 * and sends the text with a timestamp. Success shows a thank-you toast, broadcasts a FirstEvent
 * over EventBus and closes the screen, while failure shows the server's message when one can be
 * read. onResume and onPause record a paired visit event.
 */
package cn.aldevia.tianji3.ui.activity.main;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.FirstEvent;
import cn.aldevia.tianji3.module.http.HttpCallback;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.utils.CalculateEventUtils;
import cn.aldevia.tianji3.utils.HttpUtils;
import cn.aldevia.tianji3.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.HttpException;
import org.xutils.x;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    private Context mContext = this;
    private String feedback_content;
    @Bind(R.id.iv_left)
    ImageView mIvLeft;
    @Bind(R.id.iv_right)
    ImageView mIvRight;
    @Bind(R.id.tv_right)
    TextView mTvRight;
    @Bind(R.id.frame_right)
    FrameLayout mFrameRight;
    @Bind(R.id.tv_center)
    TextView mTvCenter;
    @Bind(R.id.et_feedback)
    EditText mEtFeedback;
    @Bind(R.id.tv_text_count)
    TextView mTvTextCount;
    @Bind(R.id.btn_submit)
    Button mBtnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        ButterKnife.bind(this);
        initData();
        initListener();
    }

    private void initData() {
        mTvCenter.setText(getString(R.string.feedback));
        // The text read here is whatever the field holds right after inflation, before the user
        // types.
        feedback_content = mEtFeedback.getText().toString();
        Log.d("", "initData: " + feedback_content);

    }

    private void initListener() {
        mIvLeft.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
        // The length filter is what actually stops input beyond 200 characters; the watcher below
        // only reports on it.
        mEtFeedback.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
        mEtFeedback.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.btn_submit:
                CalculateEventUtils.markClick(this, "003-05-05");
                submitToServer();
                break;
        }
    }

    private void submitToServer() {
        showProgress();
        // All values are strings. The time is milliseconds since the epoch turned into text, the
        // content is sent untrimmed, and doSubmit is fixed to "1".
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("feedback_time", "" + System.currentTimeMillis());
        paramsMap.put("feedback_content", mEtFeedback.getText().toString());
        paramsMap.put("doSubmit", "1");
        HttpUtils.postByMap("http://api.health-app.example/webapp/Feedbackindex/add", paramsMap, new HttpCallback<String>() {
            @Override
            public void onSuc(String jsonObject) {
                ToastUtils.showToast("感谢您的反馈意见");
                // Posting the event lets subscribers elsewhere react to a completed submission
                // before this screen finishes.
                EventBus.getDefault().post(new FirstEvent("feedback"));
                finish();
                dismissProgress();
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                // Only HTTP errors are inspected. Other errors, and error bodies that are not JSON
                // or lack a "message" key, end with the progress dismissed and no toast.
                if (ex instanceof HttpException) { // 网络错误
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
                    }
                }
                // Dismissal sits outside the if, so the progress indicator is hidden on every
                // failure path.
                dismissProgress();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same event id is marked with 1 on resume and 2 on pause, bracketing the time the
        // screen is in front.
        CalculateEventUtils.markAction(this, "003-05-04", 1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CalculateEventUtils.markAction(this, "003-05-04", 2);
    }

    private void feedback() {
        synchronized (this) {
            feedback_content = mEtFeedback.getText().toString().trim();
            if (TextUtils.isEmpty(feedback_content)) {
                return;
            }

        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() == 200) {//满200字限制  字数改变监听器无法阻止字符插入，只能提示到前台
            ToastUtils.showToast(this, getString(R.string.num_200));
        }
        // For example, after typing 37 characters the counter reads "37/200"; at 200 the toast
        // above also appears.
        int length = s.toString().length();
        mTvTextCount.setText(length + "/200");
    }
}
