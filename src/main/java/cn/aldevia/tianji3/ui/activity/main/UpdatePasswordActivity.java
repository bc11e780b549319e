/*
 * Starts a password change for the signed-in account. The screen shows the account's phone number,
 * and the button posts that number with type "modifPwd" to the SMS endpoint. A "成功" reply opens
 * VerificationActivity with the phone and from "updatePassword" and closes this screen. Any other
 * reply is shown as a toast and the user stays here. The button is disabled while a request is in
 * flight and re-enabled in both callbacks.
 */
package cn.aldevia.tianji3.ui.activity.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.module.http.HttpCallback;
import cn.aldevia.tianji3.module.user.User;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.utils.HttpUtils;
import cn.aldevia.tianji3.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.HttpException;
import org.xutils.x;

/**
 * 修改密码：向当前帐号的手机号发送验证码（type modifPwd），然后到验证码页（from updatePassword），验证通过后设置新密码。
 */
public class UpdatePasswordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the activity so the anonymous callback can build the Intent for the next screen.
     */
    private Context mContext = this;
    private TextView mTvPhone;
    private Button mGetCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);
        ((TextView) findViewById(R.id.tv_center)).setText(getString(R.string.update_password));
        mTvPhone = (TextView) findViewById(R.id.tv_phone);
        mGetCode = (Button) findViewById(R.id.get_code);
        // The number comes from the User singleton and is read back from this view when sending.
        mTvPhone.setText(User.getInstance().getPhone());
        findViewById(R.id.iv_left).setOnClickListener(this);
        mGetCode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.get_code:
                getSmsVerification();
                break;
        }
    }

    private void getSmsVerification() {
        final String phone = mTvPhone.getText().toString().trim();
        // Disabling the button stops a second SMS request while one is pending; onSuc and onErr
        // both enable it again.
        mGetCode.setEnabled(false);
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("mobile", phone);
        paramsMap.put("type", "modifPwd");
        HttpUtils.postByMap("https://api.service.example/webapp/User/sendSms", paramsMap, new HttpCallback<String>() {
            @Override
            public void onSuc(String jsonObject) {
                mGetCode.setEnabled(true);
                try {
                    String message = new JSONObject(jsonObject).getString("message");
                    // Only an exact "成功" message counts as success; any other message, including
                    // an empty one, is shown to the user.
                    if (!"成功".equals(message)) {
                        ToastUtils.showToast(message);
                    } else {
                        Intent intent = new Intent(mContext, VerificationActivity.class);
                        intent.putExtra("phone", phone);
                        intent.putExtra("from", "updatePassword");
                        startActivity(intent);
                        // Finishing here means back from the verification screen does not return
                        // to this one.
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(getString(R.string.network_faile));
                }
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                mGetCode.setEnabled(true);
                // Only HttpException bodies are read; other failures just re-enable the button
                // with no message.
                if (ex instanceof HttpException) {
                    try {
                        JSONObject jsonObject = new JSONObject(((HttpException) ex).getResult());
                        // An error body without "message" shows nothing.
                        if (jsonObject.has("message")) {
                            ToastUtils.showToast(x.app(), jsonObject.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
