/*
 * Settings screen that shows the cache size and app version, and routes its rows to clear-cache,
 * customer service, feedback, about, update and sign-out actions. onCreate binds the views,
 * resolves the APK download path, registers a version check and wires every row to onClick. The
 * update path goes checkUpdate, then a confirm dialog, then requestDownLoadPermission, then
 * download, either at once or from onRequestPermissionsResult. downloadAsyncTask saves the APK to
 * FILE_NAME and installs it only after a complete download. Sign-out posts a logout request and,
 * once the reply is parsed, clears the stored user, login keys and tokens and closes the screen.
 */
package cn.aldevia.tianji3.ui.activity.mine;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.TianjiApplication;
import cn.aldevia.tianji3.bean.FirstEvent;
import cn.aldevia.tianji3.module.http.HttpCallback;
import cn.aldevia.tianji3.module.http.RefreshTokenService;
import cn.aldevia.tianji3.module.user.User;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.ui.activity.login.LoginActivity;
import cn.aldevia.tianji3.ui.activity.main.FeedBackActivity;
import cn.aldevia.tianji3.ui.view.dialog.NormalDialog;
import cn.aldevia.tianji3.utils.ActivityUtils;
import cn.aldevia.tianji3.utils.CalculateEventUtils;
import cn.aldevia.tianji3.utils.FileUtils;
import cn.aldevia.tianji3.utils.HttpUtils;
import cn.aldevia.tianji3.utils.PhoneUtils;
import cn.aldevia.tianji3.utils.SharedPreferencesUtil;
import cn.aldevia.tianji3.utils.ToastUtils;
import cn.aldevia.tianji3.utils.updateapp.CommonUtils;

import com.pgyersdk.javabean.AppBean;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;

import io.xlink.wifi.sdk.XlinkAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.HttpException;
import org.xutils.x;

/**
 * 系统设置
 */
public class SystemSettingsActivity extends BaseActivity implements View.OnClickListener {
    //返回
    @Bind(R.id.btn_return)
    ImageButton mBtnReturn;
    //重要消息提醒
    @Bind(R.id.textView3)
    TextView mTextView3;
    //清理缓存
    @Bind(R.id.tv_clear_cache)
    TextView mTvClearCache;
    /**
     * Clickable cache row; a click opens displayDialog.
     */
    @Bind(R.id.view_clear_cache)
    RelativeLayout mViewClearCache;
    //在线客服
    @Bind(R.id.view_online_server)
    RelativeLayout mViewOnlineServer;
    //意见反馈
    @Bind(R.id.view_feedback)
    RelativeLayout mViewFeedback;
    //关于
    @Bind(R.id.view_about_us)
    RelativeLayout mViewAboutUs;
    //退出登录
    @Bind(R.id.sign_out)
    TextView mSignOut;
    /**
     * Update badge: hidden in initData and onNoUpdateAvailable, and made visible only by
     * onUpdateAvailable in checkVersion.
     */
    @Bind(R.id.tv_have_update)
    TextView mTvHaveUpdate;
    /**
     * Shows "V" plus either the newer version found by checkVersion or the installed version name.
     */
    @Bind(R.id.tv_version)
    TextView mTvVersion;
    /**
     * Row whose click runs checkUpdate.
     */
    @Bind(R.id.rl_update_app)
    RelativeLayout mRlUpdateApp;

    /**
     * Cache-clearing dialog. displayDialog replaces it on each click, and its listeners dismiss
     * whichever instance the field holds at that moment.
     */
    private NormalDialog dialog;
    private static final int INSTALL_TOKEN = 1;
    public static final int LOGOUT_SUC = 2;
    /**
     * Request code for the storage permission request, matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE = 1;
    private String mCacheSize;
    private String mAppVersionName;
    /**
     * Assigned when the activity object is constructed, so it always refers to this activity.
     */
    private Context mContext = this;
    /**
     * Static default on shared storage. onCreate overwrites both paths with the app's own
     * downloads folder, and because the fields are static the new value holds for every instance.
     */
    private static String FILE_PATH = Environment.getExternalStorageDirectory() + "/Download/";
    private static String FILE_NAME = FILE_PATH + "download.apk";
    /**
     * Filled by download before the task starts, and read by doInBackground.
     */
    private String mDownloadURL;
    private ProgressDialog progressDialog;
    /**
     * mAppBean and mDownResult keep the update found by checkUpdate. When the storage permission
     * must be asked for, download runs later from onRequestPermissionsResult and reads them there.
     */
    private AppBean mAppBean;
    private String mDownResult;

    /**
     * Handed to TianjiApplication in onResume and removed in onDestroy; when the application calls
     * accept, this screen closes.
     */
    TianjiApplication.Accept_callback accept_callback = new TianjiApplication.Accept_callback() {

        @Override
        public void accept() {
            finish();

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_settings);
        // Binding has to come before checkVersion, initData and initListener, because all three
        // read or set the bound views.
        ButterKnife.bind(this);

        mAppVersionName = TianjiApplication.getInstance().getAppVersionName();
        // Swaps the static default for the app-specific downloads folder, and FILE_NAME is rebuilt
        // from it so the download and the install use the same file.
        FILE_PATH = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/";
        FILE_NAME = FILE_PATH + "download.apk";
        Log.d("", "installApp: " + FILE_NAME);
        checkVersion();
        initData();
        initListener();
    }

    /**
     * Registers an update check that only changes labels. A newer version sets the version text to
     * that version and shows the badge; no update shows the installed version and hides the badge.
     * The check is unregistered in onDestroy.
     */
    private void checkVersion() {
        PgyUpdateManager.register(this, new UpdateManagerListener() {
            @Override
            public void onUpdateAvailable(String result) {
                AppBean appBean = getAppBeanFromString(result);
                String versionName = appBean.getVersionName();
                mTvVersion.setText("V" + versionName);
                mTvHaveUpdate.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNoUpdateAvailable() {
                mTvHaveUpdate.setVisibility(View.GONE);
                mTvVersion.setText("V" + TianjiApplication.getInstance().getAppVersionName());
            }
        });
    }

    /**
     * Sign-out is offered only while User reports the user as not logged out.
     */
    private void initData() {
        boolean isLogout = User.getInstance().isLogout();
        if (isLogout) {
            mSignOut.setVisibility(View.GONE);
        } else {
            mSignOut.setVisibility(View.VISIBLE);
        }
        mTvHaveUpdate.setVisibility(View.GONE);


    }

    private void initListener() {
        mBtnReturn.setOnClickListener(this);
        mViewClearCache.setOnClickListener(this);
        mViewOnlineServer.setOnClickListener(this);
        mViewFeedback.setOnClickListener(this);
        mViewAboutUs.setOnClickListener(this);
        mSignOut.setOnClickListener(this);
        mRlUpdateApp.setOnClickListener(this);
    }

    /**
     * Reads the cache size each time the screen becomes visible, so the figure is current after
     * returning from other screens. If reading throws, the label keeps its earlier text.
     */
    @Override
    protected void onStart() {
        super.onStart();

        mCacheSize = "";
        try {
            mCacheSize = FileUtils.getTotalCacheSize(this);
            mTvClearCache.setText(mCacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same tracking id is marked with 1 here and with 2 in onPause, so every resume has a
        // matching pause mark.
        CalculateEventUtils.markAction(this, "003-05-01", 1);

        TianjiApplication.getInstance().registerAccept_callbacks(accept_callback);

        // Passes this activity to the application as its current context on every resume.
        TianjiApplication.getInstance().setCurContext(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CalculateEventUtils.markAction(this, "003-05-01", 2);


    }

    /**
     * Both the accept callback and the update listener are released before the superclass tears
     * the activity down.
     */
    @Override
    protected void onDestroy() {
        TianjiApplication.getInstance().unregisterAccept_callbacks(accept_callback);
        PgyUpdateManager.unregister();
        super.onDestroy();
    }

    /**
     * Dispatches on view id. The handled ids are the rows wired in initListener, and any other id
     * does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_return:
                finish();
                break;
            case R.id.view_clear_cache:
                CalculateEventUtils.markClick(this, "003-05-02");
                //清理缓存确认框
                displayDialog();
                break;
            case R.id.view_online_server:
                CalculateEventUtils.markClick(this, "003-05-03");

                Intent intent = new Intent(this, OnlineCustomerServiceActivity.class);
                startActivity(intent);
                break;
            case R.id.view_feedback:
                //意见反馈
                CalculateEventUtils.markClick(this, "003-05-04");
                //登出过就要重新登陆
                boolean isLogout = User.getInstance().isLogout();
                // A logged-out user is sent to login and the method returns, so FeedBackActivity
                // opens only for a logged-in user.
                if (isLogout) {
                    ActivityUtils.gotoLogin(this);
                    return;
                }
                startActivity(new Intent(this, FeedBackActivity.class));
                break;
            // Unlike the other rows, the update row records no click mark.
            case R.id.rl_update_app:
                checkUpdate();
                break;
            case R.id.view_about_us:
                CalculateEventUtils.markClick(this, "003-05-06");
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            case R.id.sign_out:
                CalculateEventUtils.markClick(this, "003-05-12");
                signOut();
                break;
            default:
                break;

        }
    }

    /**
     * With no network connection, only a toast shows and nothing is registered. Otherwise a newer
     * version shows a confirm dialog whose yes button leads to requestDownLoadPermission, and no
     * update shows a toast.
     */
    private void checkUpdate() {
        boolean networkConnected = PhoneUtils.isNetworkConnected(x.app());
        if (!networkConnected) {
            ToastUtils.showToast(x.app(), R.string.tips_no_network);
            return;
        }
        PgyUpdateManager.register(this, new UpdateManagerListener() {
            @Override
            public void onUpdateAvailable(final String result) {
                // 将新版本信息封装到AppBean中
                mDownResult = result;
                // Parsed once here and reused by download, whichever permission path reaches it.
                mAppBean = getAppBeanFromString(result);
                final NormalDialog dialog = new NormalDialog(mContext);
                dialog.setTitle(getString(R.string.text_check_update));
                String versionName = mAppBean.getVersionName();
                dialog.setMessage(getString(R.string.has_new_version) + mAppBean.getVersionName() + getString(R.string.if_update_version));
                dialog.setYesOnclickListener(getString(R.string.sure), new NormalDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        dialog.dismiss();
                        requestDownLoadPermission();
                    }
                });
                dialog.setNoOnclickListener(getString(R.string.cancel), new NormalDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }

            @Override
            public void onNoUpdateAvailable() {
                ToastUtils.showToast(getString(R.string.most_new_version));
            }
        });
    }

    /**
     * Takes the URL from the bean for doInBackground, then shows the progress dialog and starts
     * the task. result is passed on so the build number can be recorded once the download
     * finishes.
     */
    public void download(AppBean appBean, String result) {
        mDownloadURL = appBean.getDownloadURL();
        showDownloadDialog(result);
    }

    /**
     * If the permission is already granted, the download starts at once. Otherwise the request
     * ends in onRequestPermissionsResult, which starts it only when granted.
     */
    private void requestDownLoadPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            //申请权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE);

        } else {
            //有权限,直接下载
            download(mAppBean, mDownResult);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        switch (requestCode) {
            case REQUEST_CODE:
                // An empty grantResults means the request was interrupted, so it counts as a
                // refusal, just like an explicit denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    download(mAppBean, mDownResult);
                } else {
                    ToastUtils.showToast("下载权限已关闭");
                }
                break;

            default:
                break;
        }
        // The superclass is called for every request code, after the handling above.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Builds a fresh confirm dialog whose message is the current cache size; if reading the size
     * throws, the dialog shows without a message. Yes clears all cache, sets the label to 0KB and
     * dismisses; no only dismisses.
     */
    private void displayDialog() {
        dialog = new NormalDialog(this);
        dialog.setTitle(getString(R.string.clear_cache));
        try {
            dialog.setMessage(FileUtils.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.setYesOnclickListener(getString(R.string.sure), new NormalDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                //清理缓存
                FileUtils.clearAllCache(SystemSettingsActivity.this);
                // The label is set directly rather than measured again, so it shows 0KB until
                // onStart next reads the size.
                mTvClearCache.setText("0KB");
                dialog.dismiss();
            }
        });
        dialog.setNoOnclickListener(getString(R.string.cancel), new NormalDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Asks for confirmation with a two-button dialog. The first listener only closes it; the
     * second closes it and posts the logout request. Nothing local is cleared until the server's
     * reply is parsed.
     */
    private void signOut() {
        showDialogWithtwoButton("提示", "退出帐号", "取消", "确定",
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // 关闭两个按钮的 Dialog
                        twoButton.dismiss();
                    }
                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 关闭两个按钮的 Dialog
                        twoButton.dismiss();
                        // 具体的逻辑就为 ：

                        // 清除个人资料
                        // 清除本地token
                        // 通知服务器登出
                        String url = "http://api.example/webapp/User/loginOut";
                        Map<String, String> map = new HashMap<String, String>();
                        // The map is empty, so the request carries no form fields of its own.
                        HttpUtils.postByMap(url, map, new HttpCallback<String>() {
                            @Override
                            public void onSuc(String result) {
                                try {
                                    // If the reply is not JSON or lacks status or message, a
                                    // JSONException skips all the clearing below and the local
                                    // login stays in place. status is read but not compared, so
                                    // any reply with both keys clears the session.
                                    JSONObject jsonObject = new JSONObject(result);
                                    final int status = jsonObject.getInt("status");
                                    final String message = jsonObject.getString("message");
                                    ToastUtils.showToast(mContext, message);
                                    User.getInstance().clearUser();
                                    // Broadcast for other components that listen for the logout
                                    // action.
                                    sendBroadcast(new Intent("ACTION_LOGOUT_SUC"));

                                    // finish only schedules the close, so the rest of this block
                                    // still runs.
                                    finish();
                                    EventBus.getDefault().post(new FirstEvent("signOut"));


                                    // Stored login data is reset to empty values, and the refresh
                                    // time to 0, rather than removed.
                                    SharedPreferencesUtil.keepShared("LAST_LOGIN_PASSWORD", "");
                                    SharedPreferencesUtil.keepShared("open_id", "");
                                    SharedPreferencesUtil.keepShared("LOGIN_PROVIDER_CODE", "");

                                    SharedPreferencesUtil.keepShared("LOGIN_OPENID", "");
                                    SharedPreferencesUtil.keepShared("LOGIN_NICKNAME", "");
                                    SharedPreferencesUtil.keepShared("LOGIN_PROFILE_IMAGE_URL", "");

                                    SharedPreferencesUtil.keepShared("SP_TOKEN", "");

                                    SharedPreferencesUtil.keepShared("last_refresh_time", 0L);
                                    SharedPreferencesUtil.keepShared("LAST_LOGIN_PASSWORD", "");
                                    //清除AccessToken(API接口)
                                    SharedPreferencesUtil.keepShared("ACCESS_TOKEN", "");
                                    User.getInstance().setTouxiang_URL("");

                                    EventBus.getDefault().post(new FirstEvent("get_order_count"));
                                    // Stops the XlinkAgent and asks the application to exit its
                                    // add-device activities.
                                    XlinkAgent.getInstance().stop();
                                    TianjiApplication.getInstance().exit_AddDevActivities();

                                    finish();
                                    //关闭AccessToken的请求服务
                                    try {
                                        // The token service is stopped only if LoginActivity still
                                        // holds its intent. Then the intent and the static refresh
                                        // token are set to null and the stored refresh token
                                        // emptied. Any exception here is swallowed, so it cannot
                                        // interrupt the logout steps already done above.
                                        if (LoginActivity.tokenServiceIntent != null) {
                                            stopService(LoginActivity.tokenServiceIntent);
                                            LoginActivity.tokenServiceIntent = null;
                                        }
                                        RefreshTokenService.refreshToken = null;

                                        SharedPreferencesUtil.keepShared("REFRESH_TOKEN", "");

                                    } catch (Exception e) {
                                        //in case of error ,you should do nothing for it.

                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onErr(Throwable ex, boolean isOnCallback) {
                                // Only an HttpException whose body is JSON with a message shows a
                                // toast. Other failures pass silently, and on any error the local
                                // login is left unchanged.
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

                });
    }

    /**
     * Creates a horizontal progress dialog and starts the download task. The dialog cannot be
     * cancelled by touching outside, because the later setCanceledOnTouchOutside(false) overrides
     * the earlier true.
     */
    public void showDownloadDialog(String result) {
        {
            progressDialog = new ProgressDialog(mContext);
            //2.设置标题
            progressDialog.setTitle(getString(R.string.downloading));
            //3.设置点击外部可取消
            progressDialog.setCanceledOnTouchOutside(true);
            //4.设置进度条样式
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCanceledOnTouchOutside(false);
            //5.下载并显示
            downloadAsyncTask downloadAsyncTask = new downloadAsyncTask();
            downloadAsyncTask.execute();

            // onPostExecute runs on the main thread only after this method returns, so it reads
            // this value rather than an older one.
            mDownResult = result;


        }
    }

    /**
     * Downloads mDownloadURL to FILE_NAME on a background thread and reports percent progress to
     * the dialog. It returns 1 after a complete download and null after an exception or a short
     * read; only 1 leads to install.
     */
    private class downloadAsyncTask extends AsyncTask<Void, Integer, Integer> {

        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            InputStream input = null;
            HttpURLConnection connection = null;
            FileOutputStream out = null;
            try {
                URL url = new URL(mDownloadURL);
                connection = (HttpURLConnection) url.openConnection();
                input = connection.getInputStream();
                long fileLength = connection.getContentLength();
                // mkdir creates only the last folder, so its parent must already exist.
                File file_path = new File(FILE_PATH);
                if (!file_path.exists()) {
                    file_path.mkdir();
                }

                // Opening the stream truncates any earlier download.apk.
                out = new FileOutputStream(new File(FILE_NAME));
                // Reads in chunks of up to 1 MiB.
                byte[] bytes = new byte[1024 * 1024];
                int curProgress = 0;
                int len;
                long total = 0;
                while ((len = input.read(bytes)) != -1) {
                    out.write(bytes, 0, len);
                    total += len;
                    // Percent of the declared length, for example 512 KB of 2 MB gives 524288 /
                    // 2097152 × 100 = 25.
                    curProgress = (int) (((float) total / (float) fileLength) * 100);
                    publishProgress(curProgress);
                    // 长度未知时一直读到流结束
                    if (fileLength > 0 && total >= fileLength) {
                        break;
                    }

                }
                out.flush();
                // A stream that ended before the declared length returns null, so a partial file
                // is never installed.
                if (fileLength > 0 && total < fileLength) {
                    return null;
                }

                return 1;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on every path, including both returns in the try block, closing the file,
                // then the input stream, then the connection.
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
            // Reached only after an exception has been caught.
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            progressDialog.setProgress(values[0]);
        }


        @Override
        protected void onPostExecute(Integer integer) {
            progressDialog.dismiss();
            // null means failure: the dialog is already gone and nothing is installed.
            if (integer == null) {
                return;
            }
            //更新本地构建号
            UpdateManagerListener.updateLocalBuildNumber(mDownResult);
            // The build number is recorded from mDownResult before the installer is opened on the
            // saved file.
            CommonUtils.installApp(mContext, new File(FILE_NAME));

        }
    }

    private void installApp() {
        File appFile = new File(FILE_NAME);
        if (appFile.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse("file://" + appFile.toString()), "application/vnd.android.package-archive");
            mContext.startActivity(intent);
        }
    }

    /**
     * Starts the launch intent that the package manager reports for packageName.
     */
    public void openApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        context.startActivity(intent);
    }
}
