/*
 * About screen showing the app version, with links to company and platform pages, a phone dialer
 * and an update check. Click handlers are attached through ButterKnife annotations. onDestroy
 * unregisters the update manager and unbinds the views. The update check registers a listener with
 * PgyUpdateManager: when an update is available a dialog appears whose single button starts a
 * download from the returned URL, and when there is none a short toast appears.
 */
package cn.aldevia.tianji3.ui.activity.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.TianjiApplication;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.ui.activity.mine.abortus.CompanyProfileActivity;
import cn.aldevia.tianji3.ui.activity.mine.abortus.PlatformIntroductionActivity;

import com.pgyersdk.javabean.AppBean;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;

public class AbortUsActivity extends BaseActivity {
    @Bind(R.id.devcontrol_titletext)
    TextView devcontrolTitletext;
    @Bind(R.id.tv_app_versoin)
    TextView tvAppVersoin;
    /**
     * Shared by the two info-page handlers; each tap builds a new Intent into it.
     */
    private Intent intent;
    private AlertDialog dialog;
    private ProgressBar pb;
    private TextView text1;
    private TextView text2;
    private String newVersionUrl;
    private String version;

    private final int DOWNLOAD = 1;
    private final int FAIL = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_abort_us);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // The label is "V" followed by the application's version name, e.g. a version name x.y
        // shows "Vx.y".
        tvAppVersoin.setText("V" + TianjiApplication.getInstance().getAppVersionName());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Removes any listener registered by btCheckUpdateClick so it is not called after this
        // screen is destroyed.
        PgyUpdateManager.unregister();
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    /**
     * Handlers must not be private so that the binder class in this package can call them.
     */
    @OnClick(R.id.devcontrol_return)
    void devcontrolReturnClick() {
        finish();
    }
    @OnClick(R.id.bt_company_profile)
    void btCompanyProfileClick() {
        intent = new Intent(this, CompanyProfileActivity.class);
        startActivity(intent);
    }
    @OnClick(R.id.bt_platform_introduction)
    void btPlatformIntroductionClick() {
        intent = new Intent(this, PlatformIntroductionActivity.class);
        startActivity(intent);
    }
    @OnClick(R.id.bt_email)
    void btEmailClick() {
    }
    @OnClick(R.id.bt_contact_hotline)
    void btContactHotline() {
        // ACTION_DIAL only fills in the number in the dialer and the user places the call, so no
        // call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4001234567"));
        startActivity(intent);
    }
    @OnClick(R.id.bt_check_update)
    void btCheckUpdateClick() {
        // Any earlier listener is unregistered before a new one is registered on each click. The
        // update result string is parsed into an AppBean before the dialog is built.
        PgyUpdateManager.unregister();
        PgyUpdateManager.register(AbortUsActivity.this,
                new UpdateManagerListener() {

                    @Override
                    public void onUpdateAvailable(final String result) {

                        // 将新版本信息封装到AppBean中
                        final AppBean appBean = getAppBeanFromString(result);
                        // Only a negative button is set, so closing the dialog any other way
                        // starts no download.
                        new AlertDialog.Builder(AbortUsActivity.this)
                                .setTitle("更新")
                                .setMessage("")
                                .setNegativeButton(
                                        "确定",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                // appBean is final so this click listener can read
                                                // its download URL later.
                                                startDownloadTask(
                                                        AbortUsActivity.this,
                                                        appBean.getDownloadURL());
                                            }
                                        }).show();

                    }

                    @Override
                    public void onNoUpdateAvailable() {
                       Toast.makeText(AbortUsActivity.this, "已经是最新版本", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
