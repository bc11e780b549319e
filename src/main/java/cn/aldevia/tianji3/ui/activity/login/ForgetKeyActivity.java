/*
 * Lets a user who forgot the password request an SMS code for a phone number, then opens
 * VerificationActivity. onCreate binds the views, registers on EventBus and wires the listeners.
 * The get-code button is enabled only while the field holds exactly 11 characters.
 * getSmsVerification posts the number with type forget and opens the verification screen only when
 * the reply's message is 成功. A forget_finish event closes this screen, and a touch outside a
 * focused EditText hides the soft keyboard.
 */
package cn.aldevia.tianji3.ui.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.TianjiApplication;
import cn.aldevia.tianji3.bean.FirstEvent;
import cn.aldevia.tianji3.module.http.HttpCallback;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.ui.activity.main.VerificationActivity;
import cn.aldevia.tianji3.utils.CalculateEventUtils;
import cn.aldevia.tianji3.utils.HttpUtils;
import cn.aldevia.tianji3.utils.LogUtil;
import cn.aldevia.tianji3.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class ForgetKeyActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.get_code)
    Button mGetCode;
    @Bind(R.id.number_find)
    ImageView mNumberFind;
    @Bind(R.id.phone_number)
    EditText mPhoneNumber;
    private Context   mContext;
    private String mMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_key);
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy; without this registration the forget_finish
        // event below would never reach this screen.
        EventBus.getDefault().register(this);
        initView();
    }

    @Subscribe
    public void onEventMainThread(FirstEvent event) {
        // getMsg() must not be null, because a switch on a null String throws
        // NullPointerException. LoginActivity handles the same forget_finish event by filling in
        // the phone and password, so one post both closes this screen and prefills login.
        switch (event.getMsg()) {
            case "forget_finish":
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        TianjiApplication.getInstance().setCurContext(this);
        // The same key is marked with 1 here and with 2 in onPause, bracketing the time the screen
        // is visible.
        CalculateEventUtils.markAction(this, "002-04", 1);

    }

    @Override
    protected void onPause() {
        super.onPause();
        CalculateEventUtils.markAction(this, "002-04", 2);
    }

    private void initView() {
        ImageView backView = (ImageView) findViewById(R.id.iv_left);
        backView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ForgetKeyActivity.this.finish();
            }
        });
        TextView tvCenter = (TextView) findViewById(R.id.tv_center);
        tvCenter.setText(getString(R.string.forget_button_text));
        mGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ForgetKeyActivity.this.getSmsVerification();
            }
        });
        mNumberFind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPhoneNumber.setText("");
            }
        });
        mPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only an exact length of 11 enables the button, so 10 or 12 characters leave it
                // disabled. The length counts the raw text, while getSmsVerification sends the
                // trimmed text.
                if (s.toString().length() == 11) {
                    mGetCode.setEnabled(true);
                } else {
                    mGetCode.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    private void getSmsVerification() {
        final String phoneNumber = mPhoneNumber.getText().toString().trim();
        // Disabled for the length of the request to block repeat sends. Each callback path below
        // enables it again: success, error message, JSON failure and onErr.
        mGetCode.setEnabled(false);
        Map<String, String> paramsMapSport = new HashMap<>();
        paramsMapSport.put("mobile", phoneNumber);
        paramsMapSport.put("type", "forget");
        HttpUtils.postByMap("http://api-h.backend.example/webapp/User/sendSms", paramsMapSport, new HttpCallback<String>() {
            @Override
            public void onSuc(String jsonObject) {
                try {
                    mMsg = new JSONObject(jsonObject).getString("message");
                    LogUtil.i_test("status : " + mMsg);

                    // Any message other than 成功, including an empty one, is shown as a toast and
                    // the user stays on this screen.
                    if (!"成功".equals(mMsg)) {
                        ToastUtils.showToast(mMsg);
                        mGetCode.setEnabled(true);
                    } else {
                        Intent intent = new Intent(mContext, VerificationActivity.class);
                        // The extra carries the field text as typed, not the trimmed value that
                        // was sent, together with from set to forgetPassword.
                        intent.putExtra("phone", mPhoneNumber.getText().toString());
                        intent.putExtra("from", "forgetPassword");
                        startActivity(intent);
                        mGetCode.setEnabled(true);
                    }
                } catch (JSONException e) {
                    // A reply that has no string message field ends up here and is reported as a
                    // network failure.
                    e.printStackTrace();
                    ToastUtils.showToast(getString(R.string.network_faile));
                    mGetCode.setEnabled(true);
                }
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                mGetCode.setEnabled(true);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 获取InputMethodManager，隐藏软键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is inspected, and the event always goes on to super, so hiding the
        // keyboard never swallows the touch.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, event)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // v is non-null here, because isShouldHideInput returns true only for a
                    // non-null EditText.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Returns true only when v is an EditText and the touch lies outside its window rectangle.
     * Example: a field at (40, 200) sized 300 by 50 spans x 40 to 340 and y 200 to 250, so a touch
     * at (100, 260) is below it and gives true. The comparisons are strict, so a touch exactly on
     * an edge counts as outside.
     */
    public static boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = { 0, 0 };
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }
}
