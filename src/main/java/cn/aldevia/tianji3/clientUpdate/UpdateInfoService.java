/*
 * Checks a server for a different app version, asks the user to confirm, downloads the APK to
 * external storage on a background thread, checks that its signatures match the installed app, and
 * then opens the system installer. Control starts in getUpdateInfo, whose success callback builds
 * the progress dialog and calls showUpdateDialog. The confirm button starts an UpdateTask, which
 * runs getFile and then hasAppSignature. Download progress reaches the views only through Handler
 * h. The fields pb, text1, text2 and dialog are filled in by the callback before any task can
 * start.
 */
package cn.aldevia.tianji3.clientUpdate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.TianjiApplication;
import cn.aldevia.tianji3.module.http.HttpManage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

import org.apache.http.Header;

public class UpdateInfoService {
    protected static final String TAG = "ClientUpdate";
    private Activity activity;
    private String newVersionUrl;
    private String version;
    private Context context;
    UpdateInfo info;

    private ProgressBar pb;
    private TextView text2;
    private TextView text1;
    private AlertDialog dialog;
    /**
     * Message codes for h: DOWNLOAD carries the percentage in its Bundle, and FAIL carries no data
     * and only shows a toast.
     */
    private final int DOWNLOAD = 1;
    private final int FAIL = 2;
    /**
     * Bound to the looper of the thread that constructs this service, so DOWNLOAD messages posted
     * from the download thread update the bar and labels on that thread.
     */
    private Handler h = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == DOWNLOAD) {
                Bundle data = msg.getData();
                text1.setText("下载中...");
                // The percentage, 0 to 100, is computed in getFile; the "total" entry that getFile
                // also puts in the Bundle is not read here.
                pb.setProgress(data.getInt("progress"));
                text2.setText(data.getInt("progress") + "%");

            } else if (msg.what == FAIL) {
                Toast.makeText(activity, "更新失败", Toast.LENGTH_SHORT).show();
            }
        }
    };

    public UpdateInfoService(Activity activity) {
        this.activity = activity;
    }


    /**
     * The version check is asynchronous and this method always returns null at once, so every
     * outcome is handled inside the callback.
     */
    public UpdateInfo getUpdateInfo() {

        HttpManage.getInstance().checkVersion(new HttpManage.ResultCallback<UpdateInfo>() {
            @Override
            public void onError(Header[] headers, HttpManage.Error error) {
                Log.e("huige","error.getCode()"+error.getCode());
                Toast.makeText(activity, "获取更新信息异常，请稍后再试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int originStatusCode, UpdateInfo response) {
                if (response != null) {
                    // A response that lacks a url or a version is dropped without any toast.
                    if (response.getUrl() != null && response.getVersion() != null) {
                        version = response.getVersion();
                        newVersionUrl = response.getUrl();
                        // Any difference in the version string prompts an update, not only a
                        // higher one: a local "1.2" against a server "1.1" still prompts. An empty
                        // server version goes to the "already latest" branch.
                        if (!UpdateInfoService.getAppVersionName(activity).equals(version) && !"".equals(version)) {
                            Log.v("hhhh", "版本号不同 ,提示用户升级 ");

                            // The progress dialog is only built here and is shown after the user
                            // confirms; pb, text1 and text2 must be set before h gets a DOWNLOAD
                            // message.
                            View view = View.inflate(activity, R.layout.activity_client_update, null);
                            pb = (ProgressBar) view.findViewById(R.id.progressBar);
                            text2 = (TextView) view.findViewById(R.id.text2);
                            text1 = (TextView) view.findViewById(R.id.text1);
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            builder.setTitle("Update");
                            builder.setCancelable(false);
                            builder.setView(view);
                            dialog = builder.create();

                            showUpdateDialog();
                        } else {
                            Log.v("hhhh", "版本号相同无需升级");
                            Toast.makeText(activity, "当前已经是最新版", Toast.LENGTH_SHORT).show();
                        }

                    }
                }
            }
        });
        return null;
    }

    // 获取当前客户端版本信息
    public static String getAppVersionName(Context context) {
        // Falls back to "1.0" when the package lookup throws or the version name is null or empty,
        // so a server version "1.0" then counts as current.
        String versionName = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(),
                    0);
            versionName = packageInfo.versionName;
            if (versionName == null || versionName.length() <= 0) {
                return "1.0";
            }
        } catch (Exception e) {
            return "1.0";
        }
        Log.v("BaseData", "版本名 : " + versionName);
        return versionName;
    }


    public static String getAppSdcardPath() {
        // Builds the directory android/data/<package> under external storage and creates it on
        // first use; the result of mkdirs is not checked.
        File sdcardDir = new File(Environment.getExternalStorageDirectory(), "android/data/" + TianjiApplication.getInstance().getPackageName());
        if (!sdcardDir.exists()) {
            sdcardDir.mkdirs();
        }
        return sdcardDir.getAbsolutePath();
    }

    // 安装新的应用
    public static void installApk(Activity mActivity, String apkFilePath) {
        File file = new File(apkFilePath);
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.intent.action.VIEW");
        // A file URI with the APK MIME type lets the package installer answer the VIEW intent;
        // NEW_TASK is added because the activity that starts it is finished right afterwards.
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        mActivity.startActivity(intent);
    }

    private void showUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setTitle("升级提醒");
        builder.setMessage("1.修改了bug \n 2.xiugaile bug \n 3. update a bug");
        builder.setCancelable(false);
        // The listener's own parameter is named dialog and hides the field, so the progress dialog
        // is captured in this final local.
        final AlertDialog ad = dialog;
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // sd卡是否可用
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    // The update folder has to exist first, because FileOutputStream in getFile
                    // does not create missing parent folders.
                    File rootFiledir = new File(getAppSdcardPath(), "/cache/update");
                    if (!rootFiledir.exists())
                        rootFiledir.mkdirs();
                    // The file name is fixed, so each download overwrites the previous APK.
                    String filePath = getAppSdcardPath()
                            + "/cache/update/wlsc.apk";

                    UpdateTask task = new UpdateTask(newVersionUrl, filePath);
                    Log.v("huige", "newVersionUrl->" + newVersionUrl);

                    // The dialog is shown before the thread starts, so the first progress message
                    // already has a visible bar.
                    ad.show();
                    new Thread(task).start();
                } else {
                    Toast.makeText(activity, "SD卡不可用，请插入SD卡", Toast.LENGTH_SHORT)
                            .show();
                }
            }

        });
        // Cancel only closes the prompt; nothing is downloaded and the progress dialog is never
        // shown.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }

    /**
     * Returns the written file when the GET returns status 200 and null for any other status;
     * exceptions go up to UpdateTask.run.
     */
    public File getFile(String path, String filePath, ProgressBar pb,
                        TextView text2, TextView text1) throws Exception {
        URL url = new URL(path);
        HttpURLConnection httpURLConnection = (HttpURLConnection) url
                .openConnection();
        httpURLConnection.setConnectTimeout(2000);
        httpURLConnection.setRequestMethod("GET");
        if (httpURLConnection.getResponseCode() == 200) {
            // This is -1 when the server sends no length, and the progress then stays at 0 for the
            // whole download.
            int total = httpURLConnection.getContentLength();
            InputStream is = httpURLConnection.getInputStream();
            File file = new File(filePath);
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int len = 0;
                int process = 0;
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    process += len;
                    // Sends one message per read of up to 1024 bytes; for example, total 2048000
                    // after 1024000 bytes gives temp 0.5 and progress 50.
                    double temp = total > 0 ? Double.valueOf(process) / total : 0;// 进度
                    int progress = (int) (temp * 100);
                    Message msg = new Message();
                    msg.what = DOWNLOAD;
                    Bundle data = new Bundle();
                    data.putInt("total", total);
                    data.putInt("progress", progress);
                    msg.setData(data);
                    h.sendMessage(msg);
                }
                fos.flush();
            } finally {
                // The nested finally blocks make sure the input stream and the connection are
                // still released even if closing an earlier one throws.
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } finally {
                    try {
                        is.close();
                    } finally {
                        httpURLConnection.disconnect();
                    }
                }
            }
            return file;
        } else {
            return null;
        }
    }

    /**
     * True only if the archive parses, has at least one signature, names this app's package, and
     * holds the same set of signatures as the installed app. Order and duplicates are ignored, so
     * installed {A} against archive {A, B} gives false.
     */
    private boolean hasAppSignature(String apkFilePath) {
        PackageManager pm = activity.getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFilePath, PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                || !activity.getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo installedInfo = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
            if (installedInfo.signatures == null || installedInfo.signatures.length == 0) {
                return false;
            }
            return new HashSet<>(Arrays.asList(installedInfo.signatures))
                    .equals(new HashSet<>(Arrays.asList(archiveInfo.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Runs on its own thread and turns a null download or a signature mismatch into an exception,
     * so every failure takes the same catch path.
     */
    class UpdateTask implements Runnable {
        private String path;
        private String filePath;

        public UpdateTask(String path, String filePath) {
            this.path = path;
            this.filePath = filePath;
        }

        @Override
        public void run() {
            try {
                if (getFile(path, filePath, pb, text2, text1) == null) {
                    throw new Exception("APK download failed");
                }
                if (!hasAppSignature(filePath)) {
                    // A file that fails the check is deleted so it does not stay in the update
                    // folder.
                    new File(filePath).delete();
                    throw new Exception("APK signature does not match the installed application");
                }
                // On success the progress dialog closes, the installer opens and the current
                // activity finishes.
                dialog.dismiss();
                installApk(activity, filePath);
                activity.finish();
            } catch (Exception e) {
                e.printStackTrace();
                dialog.dismiss();
                // Every failure closes the progress dialog and posts FAIL, which shows the
                // update-failed toast.
                h.sendEmptyMessage(FAIL);
            }
        }

    }
}
