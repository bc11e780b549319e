/*
 * Screen where the user types the code sent by SMS to a phone number, then moves on to
 * NewpasswordLoginActivity to change a password or to reset a forgotten one. The phone number
 * arrives in the intent extra 'phone' and the flow name in 'from'; the flow name decides which
 * server call the resend and code checks use. A 60-second CountDownTimer shows the seconds left in
 * the time label. When it finishes it enables the label and writes the resend text into it;
 * onClick and a TextWatcher compare the label against that exact string. When the code view
 * reports completion, the code is sent to the check for the current flow. On success the data is
 * forwarded and this screen finishes; on failure a dialog appears that clears the input.
 */
package cn.aldevia.tianji3.ui.activity.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.module.http.HttpCallBackWithTips;
import cn.aldevia.tianji3.module.http.HttpCallback;
import cn.aldevia.tianji3.ui.view.VerificationCodeView;
import cn.aldevia.tianji3.ui.view.dialog.NormalDialog;
import cn.aldevia.tianji3.utils.HttpUtils;
import cn.aldevia.tianji3.utils.LogUtil;
import cn.aldevia.tianji3.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.HttpException;
import org.xutils.x;

public class VerificationActivity extends AppCompatActivity implements View.OnClickListener, VerificationCodeView.InputCompleteListener {

    /**
     * Held so anonymous callbacks and dialogs can use the activity as their Context.
     */
    private Context mContext = this;
    @Bind(R.id.iv_left)
    ImageView mIvLeft;
    @Bind(R.id.tv_center)
    TextView mTvCenter;
    @Bind(R.id.tv_phone)
    TextView mTvPhone;
    @Bind(R.id.icv)
    VerificationCodeView mIcv;
    @Bind(R.id.tv_time)
    TextView mTvTime;
    /**
     * Shared by the first countdown and by each successful resend; onDestroy cancels the one most
     * recently assigned.
     */
    private CountDownTimer countDownTimer;
    /**
     * Sent as 'mobile' in every request this screen makes.
     */
    private String mPhone;
    private String mMsg;
    /**
     * Set in inputComplete and read later by the request callbacks that forward it.
     */
    private String mVerification;
    /**
     * 'updatePassword' or 'forgetPassword' selects the flow; any other string makes resend and
     * completion do nothing.
     */
    private String mFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification);
        // Binding must come before initData and initListener, which both use the bound views.
        ButterKnife.bind(this);
        initData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        // Stops further ticks so that onTick and onFinish do not touch the views after the screen
        // is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }



    private void initData() {
        mTvCenter.setText(R.string.verification);

        mPhone = getIntent().getStringExtra("phone");
        mFrom = getIntent().getStringExtra("from");
        mTvPhone.setText(mPhone);
        // Colour follows the label text, not the timer: orange only when the text equals the
        // resend string and gray otherwise, so every tick turns it gray.
        mTvTime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(getResources().getString(R.string.once_again_send).equals(s.toString())) {
                    mTvTime.setTextColor(getResources().getColor(R.color.orange));
                } else {
                    mTvTime.setTextColor(getResources().getColor(R.color.gray_999999));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The label stays disabled while the first countdown runs; onFinish enables it again.
        mTvTime.setEnabled(false);
        // 60000 ms in total with 1000 ms ticks; integer division shows whole seconds, e.g. 59400
        // ms left gives "59s".
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTvTime.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                //结束之后
                mTvTime.setEnabled(true);
                // This exact string makes onClick allow a resend and, through the watcher, turns
                // the label orange.
                mTvTime.setText(R.string.once_again_send);
            }
        };
        countDownTimer.start();
        mIcv.setInputMethodShow();
    }

    private void initListener() {
        mIvLeft.setOnClickListener(this);
        mIcv.setInputCompleteListener(this);
        mTvTime.setOnClickListener(this);
    }

    /**
     * Single-button dialog used for every failed check; its confirm button clears the code view
     * and closes the dialog.
     */
    public void showDialog() {
        final NormalDialog normalDialog = new NormalDialog(mContext);
        normalDialog.setSingleBtn(true);
        normalDialog.setMessage(getString(R.string.no_veirification));
        normalDialog.setYesOnclickListener(getString(R.string.sure), new NormalDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                //清空输入内容
                mIcv.clearInputContent();
                normalDialog.dismiss();
            }
        });
        normalDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                onBackPressed();
                break;
            case R.id.tv_time:
                // Resend only runs while the label shows the resend text, so the text check guards
                // it as well as the enabled state.
                if(getString(R.string.once_again_send).equals(mTvTime.getText().toString())) {
                    // Each flow maps to the server's SMS type: 'updatePassword' sends 'modifPwd'
                    // and 'forgetPassword' sends 'forget'.
                    switch (mFrom) {
                        case "updatePassword":
                            getSmsVerification("modifPwd");
                            break;
                        case "forgetPassword":
                            getSmsVerification("forget");
                            break;
                        default:
                            break;
                    }
                }
                break;
        }
    }

    /**
     * Posts the phone number and SMS type. If the reply's 'message' equals the success text, a new
     * countdown starts. Any other message is shown as a toast, and a reply that cannot be parsed
     * shows a network-error toast.
     */
    private void getSmsVerification(String type) {
        Map<String, String> paramsMapSport = new HashMap<>();
        paramsMapSport.put("mobile", mPhone);
        paramsMapSport.put("type", type);

        HttpUtils.postByMap("https://api.service.example/webapp/User/sendSms", paramsMapSport, new HttpCallback<String>() {
            @Override
            public void onSuc(String jsonObject) {
                try {
                    mMsg = new JSONObject(jsonObject).getString("message");
                    LogUtil.i_test("status : " + mMsg);
                    if(!"成功".equals(mMsg)) {
                        ToastUtils.showToast(mMsg);
                    } else {
                        // Disabled again, as in initData, so the label cannot be tapped until this
                        // countdown's onFinish.
                        mTvTime.setEnabled(false);
                        // Stored in the field so that onDestroy cancels this timer instead of the
                        // old one.
                        countDownTimer = new CountDownTimer(60000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                mTvTime.setText(millisUntilFinished / 1000 + "s");
                            }

                            @Override
                            public void onFinish() {
                                //结束之后
                                mTvTime.setEnabled(true);
                                mTvTime.setText(R.string.once_again_send);
                            }
                        };
                        countDownTimer.start();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(getString(R.string.network_faile));
                }
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                // Only an HTTP error whose body is JSON with a 'message' shows a toast; other
                // failures show nothing.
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
                    }
                }
            }
        });
    }


    @Override
    public void deleteContent() {

    }

    @Override
    public void inputComplete() {
        mVerification = mIcv.getInputContent();
        // Completion with any length other than six is ignored; at exactly six the flow decides
        // which check runs.
        if(mVerification.length() == 6) {
            switch (mFrom) {
                case "updatePassword":
                    updatePassword();
                    break;
                case "forgetPassword":
                    forgetPassword();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The server checks the code and returns 'result' holding 'mobile' and 'hashkey'. These are
     * forwarded with the code and flow name.
     */
    private void forgetPassword() {
        Map<String, String> paramsMapSport = new HashMap<>();
        paramsMapSport.put("mobile", mPhone);
        paramsMapSport.put("code", mVerification);

        HttpUtils.postByMap("https://api.service.example/webapp/User/forget", paramsMapSport, new HttpCallback<String>() {
            @Override
            public void onSuc(String jsonObject) {
                try {
                    // Any failure here, including a missing 'result' or key, falls into the catch
                    // and shows the dialog.
                    JSONObject result = new JSONObject(jsonObject).getJSONObject("result");
                    String mPhoneNum = result.getString("mobile");
                    String mHashKey = result.getString("hashkey");
                    Intent intent = new Intent(mContext, NewpasswordLoginActivity.class);
                    intent.putExtra("mobile" ,mPhoneNum);
                    intent.putExtra("hashkey", mHashKey);
                    intent.putExtra("verification", mVerification);
                    intent.putExtra("from", mFrom);
                    startActivity(intent);
                    // finish takes this screen off the back stack, so pressing back does not
                    // return to code entry.
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    showDialog();
                }
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                // Every network error shows the same dialog, without the server's message.
                showDialog();
            }
        });


    }

    /**
     * A 'status' of 1 forwards the phone number, code and flow without a hash key; any other
     * status or a parse error shows the dialog.
     */
    private void updatePassword() {

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("code", mVerification);
        paramsMap.put("mobile", mPhone);

        HttpUtils.postByMap("https://api.service.example/webapp/User/checkCode", paramsMap, new HttpCallBackWithTips<String>(this) {
            @Override
            public void onSuc(String result) {
                try {
                    Log.d("", "onSuc: " + result);
                    if(new JSONObject(result).getInt("status") == 1) {
                        Intent intent = new Intent(mContext, NewpasswordLoginActivity.class);
                        intent.putExtra("mobile" ,mPhone);
                        intent.putExtra("verification", mVerification);
                        intent.putExtra("from", mFrom);
                        startActivity(intent);
                        finish();
                    } else {
                        //弹出提示框
                        showDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showDialog();
                }
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                // The dialog is shown first; an HTTP error with a JSON 'message' also shows that
                // text as a toast.
                showDialog();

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
                    }
                }
            }
        });
    }
}
