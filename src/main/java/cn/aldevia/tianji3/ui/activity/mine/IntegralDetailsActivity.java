/*
 * Shows one points transaction: how many points moved, the type, the time, the serial number and
 * the balance afterwards. It reads a task serial from the "taskSn" intent extra in initData. It
 * then issues a GET carrying that serial, parses the reply into a TaskSnBean and copies its fields
 * into the text views. The order in onCreate matters, because the request needs the serial before
 * it is sent.
 */
package cn.aldevia.tianji3.ui.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.TaskSnBean;
import cn.aldevia.tianji3.module.http.HttpCallback;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.utils.HttpUtils;
import cn.aldevia.tianji3.utils.JsonUtil;
import cn.aldevia.tianji3.utils.ToastUtils;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.HttpException;
import org.xutils.x;

public class IntegralDetailsActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.iv_left)
    ImageView mIvLeft;
    @Bind(R.id.tv_center)
    TextView mTvCenter;
    @Bind(R.id.tv_in_integral)
    TextView mTvInIntegral;
    @Bind(R.id.tv_in_integral_num)
    TextView mTvInIntegralNum;
    @Bind(R.id.tv_transaction_type)
    TextView mTvTransactionType;
    @Bind(R.id.tv_transaction_time)
    TextView mTvTransactionTime;
    @Bind(R.id.tv_serial_number)
    TextView mTvSerialNumber;
    @Bind(R.id.tv_last_integral)
    TextView mTvLastIntegral;
    /**
     * Taken from the "taskSn" extra and sent as the task_sn query parameter. It is null if the
     * opening intent did not carry that extra.
     */
    private String mTaskSn;
    private TaskSnBean mTaskSnBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_details);
        ButterKnife.bind(this);
        initData();
        // Must follow initData so that mTaskSn is already set when the parameter map is built.
        getDataFromServer();
        initListener();
    }

    private void getDataFromServer() {
        showProgress(getString(R.string.loading));
        Map<String,String> paramsMap = new HashMap<>();
        paramsMap.put("task_sn",mTaskSn);
        HttpUtils.getByMap("http://api.example/webapp/task/read", paramsMap, new HttpCallback<String>() {
            @Override
            public void onSuc(String result) {
                mTaskSnBean = (TaskSnBean) JsonUtil.parseJson(result, new TypeToken<TaskSnBean>() {
                }.getType());
                // Views are filled before the progress dialog is dismissed, so the screen shows
                // data as soon as the dialog goes away.
                setData2View();
                dismissProgress();
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                dismissProgress();
                // Toasts the exception's own message first. For an HttpException whose JSON body
                // has a "message" field, a second toast then shows the server's text.
                ToastUtils.showToast(ex.getMessage());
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

    /**
     * Numeric fields are turned into strings by appending "". Text fields are passed through as
     * they are.
     */
    private void setData2View() {
        mTvInIntegralNum.setText(mTaskSnBean.getResult().getUse_points()+"");
        mTvTransactionType.setText(mTaskSnBean.getResult().getUse_type());
        mTvTransactionTime.setText(mTaskSnBean.getResult().getTime());
        mTvSerialNumber.setText(mTaskSnBean.getResult().getTask_sn());
        mTvLastIntegral.setText(mTaskSnBean.getResult().getRest_integral()+"");
        // Picks the label from the type text. Only an exact match with "收入" gets the label "入账积分".
        // Any other type, including null, gets "出账积分".
        if("收入".equals(mTaskSnBean.getResult().getUse_type())){
            mTvInIntegral.setText("入账积分");
        }else{
            mTvInIntegral.setText("出账积分");
        }
    }

    private void initData() {
        mTvCenter.setText(R.string.integral_details);
        // The title is set from a resource, and the serial is read for the request that onCreate
        // issues next.
        mTaskSn = getIntent().getStringExtra("taskSn");
    }

    private void initListener() {
        mIvLeft.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
        }
    }
}
