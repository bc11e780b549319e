/*
 * Shows the device-share message list and lets the current user accept or refuse a pending share
 * sent by someone else. Each onResume reloads the list from the server and hands it to the
 * adapter. Tapping a pending incoming item opens a bottom dialog whose buttons call accept or
 * refuse with that item's invite code. Both requests show progress and map known error codes to
 * fixed texts. On code 200 they set an activity result and reload the list; accept reloads only
 * after its tip is confirmed, and then also notifies the application's accept callbacks.
 */
package cn.aldevia.tianji3.ui.activity.mine.messagecenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.aldevia.tianji3.Constant;
import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.TianjiApplication;
import cn.aldevia.tianji3.module.http.HttpManage;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.ui.view.dialog.ShareTypeChooseDialog;
import cn.aldevia.tianji3.utils.SharedPreferencesUtil;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.util.List;

import org.apache.http.Header;

/**
 * Function: 设备分享
 */

public class MessageDeviceShareActivity extends BaseActivity {
    /**
     * Created once in initView; loadShareHistory later pushes server data into it.
     */
    private MessageDeviceShareAdapter deviceShareAdapter;
    @Bind(R.id.lv_message_device_share)
    ListView                          lvMessageDeviceShare;
    @Bind(R.id.view_titlebar_centertext)
    TextView                          viewTitlebarCentertext;
    /**
     * Holds the most recent dialog so the button handlers can dismiss it; each tap on a pending
     * item replaces it.
     */
    private ShareTypeChooseDialog     shareTypeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_device_share);
        // Must run after setContentView, because the binder looks the views up in the content, and
        // before initView, which uses lvMessageDeviceShare.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        deviceShareAdapter = new MessageDeviceShareAdapter(this);
        lvMessageDeviceShare.setAdapter(deviceShareAdapter);
        // The empty view is added to the list's parent because setEmptyView only toggles
        // visibility and does not attach the view; it starts GONE, and the ListView shows it while
        // the adapter has no items.
        TextView emptyview = new TextView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        emptyview.setLayoutParams(params);
        emptyview.setText("没有设备分享消息");
        emptyview.setVisibility(View.GONE);
        ((ViewGroup) lvMessageDeviceShare.getParent()).addView(emptyview);
        lvMessageDeviceShare.setEmptyView(emptyview);
        // Read once here, so the click filter keeps this id for the life of the listener.
        final int userid = SharedPreferencesUtil.queryIntValue("APP_ID");
        lvMessageDeviceShare.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                ShareDataBean data = deviceShareAdapter.getItem(position);
                // Calling equals on the literal tolerates a null state; only pending items not
                // sent by the current user open the dialog, and other taps are ignored.
                if ("pending".equals(data.getState())) {
                    if (data.getFrom_id() != userid) {
                        showShareTypeDialog(data.getInvite_code());
                    }
                }
            }
        });
    }

    private void showShareTypeDialog(final String invite_code) {
        shareTypeDialog = new ShareTypeChooseDialog(this);
        shareTypeDialog.setButtonText("接受", "拒绝");
        Window window = shareTypeDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle); // 添加动画
        // Each listener starts its request first, then dismisses the dialog held in
        // shareTypeDialog.
        shareTypeDialog.showDialog(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                accept(invite_code);
                if (shareTypeDialog != null) {
                    shareTypeDialog.dismiss();
                }
            }
        }, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                refuse(invite_code);
                if (shareTypeDialog != null) {
                    shareTypeDialog.dismiss();
                }
            }
        });
    }

    private void accept(String inviteCide) {
        // Every callback path dismisses the progress before any tip dialog shows.
        showProgress();
        HttpManage.getInstance().acceptShare(inviteCide, new HttpManage.ResultCallback<String>() {
            @Override
            public void onError(Header[] headers, HttpManage.Error error) {
                dismissProgress();
                // A null error is treated as a network failure; code 5031001 gets a fixed
                // server-error text, and any other code shows the server's own message.
                if (error != null) {
                    if (error.getCode() == 5031001) {
                        showCustomTipsDialog(null, "服务器异常", "确定", null);
                    } else {
                        showCustomTipsDialog(null, error.getMsg(), "确定", null);
                    }
                } else {
                    showCustomTipsDialog(null, "网络错误", "确定", null);
                }
            }

            @Override
            public void onSuccess(int code, String response) {
                dismissProgress();
                if (code == 200) {
                    Intent resultIntent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("result", "accept");
                    resultIntent.putExtras(bundle);
                    // Result code Constant.ACCEPT_SHARE with extra result=accept reaches the
                    // caller of this screen only once the activity finishes.
                    MessageDeviceShareActivity.this.setResult(Constant.ACCEPT_SHARE, resultIntent);
                    showCustomTipsDialog(null, "已成功接受分享", "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The callbacks and the list reload wait for the user to confirm the
                            // tip; if it is never confirmed, neither runs.
                            dismissCustomTipsDialog();
                            for (TianjiApplication.Accept_callback accept_callback : TianjiApplication.getInstance().accept_callbacks) {
                                accept_callback.accept();
                            }
                            loadShareHistory();
                        }
                    });
                } else {
                    // A non-200 success still carries an error body, parsed into HttpManage.Error:
                    // code 4041018 becomes the share-cancelled text, 5031001 the service_err_hint
                    // string, and any other code keeps its msg.
                    Gson gson = new Gson();
                    HttpManage.Error errorEntity = gson.fromJson(response, HttpManage.Error.class);
                    String tips = errorEntity.getMsg();
                    switch (errorEntity.getCode()) {
                        case 4041018:
                            tips = "分享已取消";
                            break;
                        case 5031001:
                            tips = getString(R.string.service_err_hint);
                            break;
                    }
                    showCustomTipsDialog(null, tips, "确定");
                }
            }
        });
    }

    private void refuse(String inviteCide) {
        showProgress();
        HttpManage.getInstance().denyShare(inviteCide, new HttpManage.ResultCallback<String>() {
            @Override
            public void onError(Header[] headers, HttpManage.Error error) {
                dismissProgress();
                if (error != null) {
                    if (error.getCode() == 5031001) {
                        showCustomTipsDialog(null, "服务器异常", "确定", null);
                    } else if (error.getCode() == 4031012) {
                        showCustomTipsDialog(null, "该分享无效", "确定", null);
                    } else {
                        showCustomTipsDialog(null, error.getMsg(), "确定", null);
                    }
                } else {
                    showCustomTipsDialog(null, "网络错误", "确定", null);
                }
            }

            @Override
            public void onSuccess(int code, String response) {
                dismissProgress();
                if (code == 200) {
                    Intent resultIntent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("result", "refuse");
                    resultIntent.putExtras(bundle);
                    // Unlike accept, refusal reports RESULT_OK and reloads the list at once,
                    // before the tip is confirmed.
                    MessageDeviceShareActivity.this.setResult(RESULT_OK, resultIntent);
                    loadShareHistory();
                    showCustomTipsDialog(null, "已成功拒绝分享", "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissCustomTipsDialog();
                        }
                    });
                } else {
                    // Same error-body parsing as accept, but only 5031001 is remapped.
                    Gson gson = new Gson();
                    HttpManage.Error errorEntity = gson.fromJson(response, HttpManage.Error.class);
                    String tips = errorEntity.getMsg();
                    switch (errorEntity.getCode()) {
                        case 5031001:
                            tips = getString(R.string.service_err_hint);
                            break;
                    }
                    showCustomTipsDialog(null, tips, "确定");
                }
            }
        });
    }

    /**
     * Loading here rather than in onCreate refreshes the list on the first show and again each
     * time the screen returns to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadShareHistory();
    }

    /**
     * Fetches the share list; a network error shows a generic failure tip, and a non-200 code
     * leaves the current rows in place with no message.
     */
    private void loadShareHistory() {
        showProgress("加载中...");
        HttpManage.getInstance().getShareList(new HttpManage.ResultCallback<List<ShareDataBean>>() {
            @Override
            public void onError(Header[] headers, HttpManage.Error error) {
                dismissProgress();
                showCustomTipsDialog("获取数据失败！");
            }

            @Override
            public void onSuccess(int code, List<ShareDataBean> response) {
                // The response is serialised back to JSON only to log it.
                Gson gson = new Gson();
                String s = gson.toJson(response);
                Logger.d(s);
                dismissProgress();
                if (code == 200) {
                    deviceShareAdapter.setData(response);
                }
            }
        });
    }
    /**
     * Reached through the binder's debounced listener.
     */
    @OnClick(R.id.btn_return)
    void onBtnReturnClick(){
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulls the two bound view fields through the binder's unbind.
        ButterKnife.unbind(this);
    }
}
