/*
 * Shows the signed-in user's profile (avatar, nickname, sex, height, age) and sends each edit to
 * the server. initView fills the fields from the User singleton. Each row click opens a bottom
 * dialog. Its confirm handler copies the chosen value into the SPUserInfo from AccountManager and
 * calls editInfo, which posts JSON and, on response code 0, writes the value back into local state
 * before refresh redraws the fields. Changing the avatar chains camera or gallery, then the crop
 * screen, through onActivityResult; the cropped bitmap is masked into a circle, saved, shown and
 * uploaded.
 */
package cn.aldevia.tianji.ui.activity.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.aldevia.tianji.R;
import cn.aldevia.tianji.TianjiApplication;
import cn.aldevia.tianji.event.BusEvent;
import cn.aldevia.tianji.module.bean.FamilyMemberBean;
import cn.aldevia.tianji.module.http.HttpManage;
import cn.aldevia.tianji.module.http.HttpManageSan;
import cn.aldevia.tianji.module.user.AccountManager;
import cn.aldevia.tianji.module.user.SPUserInfo;
import cn.aldevia.tianji.module.user.User;
import cn.aldevia.tianji.module.user.UserProperty;
import cn.aldevia.tianji.ui.activity.base.BaseActivity;
import cn.aldevia.tianji.ui.view.dialog.AgeDialog;
import cn.aldevia.tianji.ui.view.dialog.HightDialog;
import cn.aldevia.tianji.ui.view.dialog.SelectedDialog;
import cn.aldevia.tianji.ui.view.dialog.SexDialog;
import cn.aldevia.tianji.utils.BitmapSave;
import cn.aldevia.tianji.utils.LogUtil;
import cn.aldevia.tianji.utils.SharedPreferencesUtil;
import cn.aldevia.tianji.utils.XlinkUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.orhanobut.logger.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalInformationActivity extends BaseActivity {
    private ImageView view_titlebar_leftimage;
    private TextView activity_title;
    private ImageView iv_touxing;
    private SelectedDialog selectedDialog;
    private TextView tv_nicename;
    /**
     * Holds the SPUserInfo most recently fetched by a confirm handler; the EDIT_AGE success branch
     * reads the birth year and month back from it, so it must be set before editInfo runs.
     */
    private SPUserInfo userinfo;
    private TextView tv_id;
    private TextView tv_sex;
    private TextView tv_age;
    private TextView tv_hight;

    /* 头像名称 */
    private static final String IMAGE_FILE_NAME = "temp_head_image.jpg";
    /* 请求码 */
    private static final int CODE_GALLERY_REQUEST = 0xa0;
    /**
     * Request codes that tell onActivityResult which step returned: gallery pick, camera capture
     * or crop result.
     */
    private static final int CODE_CAMERA_REQUEST = 0xa1;
    private static final int CODE_RESULT_REQUEST = 0xa2;

    /**
     * Used as the crop output size in pixels, and output_X also sets the side of the circular
     * avatar, so a crop comes back as 240x240 and is drawn into a 240x240 circle.
     */
    private static int output_X = 240;
    private static int output_Y = 240;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_information);
        // Paired with the unregister in onDestroy; while registered, BusEvent posts reach
        // onEventMainThread.
        EventBus.getDefault().register(this);
        initView();
    }

    @Subscribe
    public void onEventMainThread(BusEvent event) {
        // Only event type 1 is handled. It reloads the avatar from User, and a null bitmap leaves
        // the current image in place.
        switch (event.getEvrntType()) {
            case 1: // 刷新头像
                iv_touxing = (ImageView) findViewById(R.id.iv_header);
                if (User.getInstance().getTouxiang_bitmap() != null) {
                    iv_touxing.setImageBitmap(User.getInstance().getTouxiang_bitmap());
                }
                break;
        }
    }


    /**
     * Lets the application close this screen by calling accept(). It is registered in onResume and
     * removed in onDestroy.
     */
    TianjiApplication.Accept_callback accept_callback = new TianjiApplication.Accept_callback() {
        @Override
        public void accept() {
            PersonalInformationActivity.this.finish();
        }

    };

    @Override
    protected void onResume() {
        super.onResume();
        TianjiApplication.getInstance().registerAccept_callbacks(accept_callback);// 注册通知

        // Makes the application's current context this activity while it is in front.
        TianjiApplication.getInstance().setCurContext(this);
    }


    /**
     * Binds the views and fills them from User. Height gets a "cm" suffix, so "173" shows as
     * "173cm", and age shows as a plain number.
     */
    private void initView() {
        activity_title = (TextView) findViewById(R.id.view_titlebar_centertext);
        view_titlebar_leftimage = (ImageButton) findViewById(R.id.btn_return);

        //头像
        iv_touxing = (ImageView) findViewById(R.id.iv_header);
        tv_id = (TextView) findViewById(R.id.tv_id);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_hight = (TextView) findViewById(R.id.tv_hight);
        tv_age = (TextView) findViewById(R.id.tv_age);

        activity_title.setText(getString(R.string.mine_personal_info));

        if (User.getInstance().getTouxiang_bitmap() != null) {
            iv_touxing.setImageBitmap(User.getInstance().getTouxiang_bitmap());
        }

        tv_nicename = (TextView) findViewById(R.id.tv_nickname);
        tv_nicename.setText(User.getInstance().getNicename());
        tv_sex.setText(User.getInstance().getSex());
        tv_hight.setText(User.getInstance().getHight() + "cm");
        tv_age.setText("" + User.getInstance().getAge());

        // The ID row is set only when the stored APP_ID is above 0; 0 or a missing value leaves
        // the layout's default text.
        if (SharedPreferencesUtil.queryIntValue("APP_ID") > 0) {
            tv_id.setText("" + SharedPreferencesUtil.queryIntValue("APP_ID"));
        }
    }

    /**
     * Dispatches on the clicked view's id. The avatar row opens the source chooser, the nickname
     * row opens the inherited edit-text dialog, and the sex, height and age rows open their picker
     * dialogs.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_return:
                finish();
                break;
            case R.id.header_layout:
                showSelectedDialog();
                break;
            case R.id.nickname_layout:
                showEditTextDiaglog("修改昵称", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Emptiness is tested on the trimmed text, so a name of only spaces gets
                        // the toast. The untrimmed text is what gets sent and stored, and the
                        // length limit named in the toast is not checked here.
                        if (!TextUtils.isEmpty(getEditDialogText().trim())) {
                            hideEditTextDiaglog();

                            userinfo = AccountManager.getInstance().getSpUserInfo();
                            userinfo.setName(getEditDialogText());
                            editInfo(userinfo, EDIT_NAME);
                        } else {
                            Toast.makeText(PersonalInformationActivity.this, "仅支持1-16个字符", Toast.LENGTH_LONG).show();
                        }
                    }
                });

                break;
            case R.id.sex_layout:
                showSexDialog();
                break;
            case R.id.hight_layout:
                showHightDialog();
                break;
            case R.id.age_layout:
                showAgeDialog();
                break;
        }
    }


    private SexDialog sexDialog;
    private AgeDialog ageDialog;
    private HightDialog hightDialog;

    /**
     * Turns the sex dialog's code back into display text: 0 gives "男", any other value gives "女".
     * Returns "" if no sex dialog has been created yet. The EDIT_SEX success branch stores this
     * form so refresh can show it.
     */
    public String getSexDialogText() {
        if (sexDialog != null) {
            return sexDialog.getSex() == 0 ? "男" : "女";
        } else {
            return "";
        }
    }

    /**
     * Returns the age dialog's value as a string, or "" before that dialog exists.
     */
    public String getAgeDialogText() {
        if (ageDialog != null) {
            return "" + ageDialog.getAge();
        } else {
            return "";
        }
    }

    /**
     * Returns the height dialog's value as a string, or "" before that dialog exists.
     */
    public String getHightDialogText() {
        if (hightDialog != null) {
            return "" + hightDialog.getHight();
        } else {
            return "";
        }
    }

    /* 修改资料类型 */
    private static final int EDIT_NAME = 1;
    /**
     * These types only choose which local copies the success handler updates; editInfo builds the
     * same request body for every type.
     */
    private static final int EDIT_SEX = 2;
    private static final int EDIT_HIGHT = 3;
    private static final int EDIT_AGE = 4;


    // 修改资料接口
    private void editInfo(SPUserInfo editinfo, int type) {
        // The progress shown here is dismissed in onError, in the code-0 branch, or after the
        // response switch for any other outcome.
        showProgress("请求中...");
        Map<String, Object> map = new HashMap<>();
        // The name is read from the edit dialog's text for every edit type, not from editinfo.
        map.put("name", getEditDialogText());
        // The zip field carries the height: the height dialog writes into setZip, and the
        // EDIT_HIGHT success branch stores it back there.
        map.put("zip", editinfo.getZip());

        // Falls back to the User's sex when none was set, so the equals checks below have a value
        // to compare.
        if (editinfo.getSex() == null) {
            editinfo.setSex(User.getInstance().getSex());
        }

        // Display strings become server codes and are written back into editinfo: "男" becomes "0"
        // and "女" becomes "1". A code "0" or "1" from the sex dialog passes through unchanged. For
        // example, a null sex with User sex "女" becomes "女" and then "1".
        if (editinfo.getSex().equals("男")) {
            editinfo.setSex("0");
        }
        if (editinfo.getSex().equals("女")) {
            editinfo.setSex("1");
        }
        map.put("sex", editinfo.getSex());
        // The age dialog sets these as the current year minus the age, month "1" and day "0".
        // Other edits send whatever editinfo already holds.
        map.put("b_year", editinfo.getB_year());
        map.put("b_month", editinfo.getB_month());
        map.put("b_day", editinfo.getB_day());

        String text = new Gson().toJson(map);
        // The token is read from SharedPreferences under "SP_TOKEN", and the body is the map
        // serialised by Gson.
        HttpManageSan.getInstance().editInfo(SharedPreferencesUtil.queryValue("SP_TOKEN"), text, new HttpManageSan.ResultCallback<String>() {

            public void onError(Header[] httpCode, HttpManageSan.Error error) {
                // The edit-text dialog is hidden on both error and success, whichever dialog
                // started the edit.
                hideEditTextDiaglog();
                dismissProgress();
                if (error != null) {
                    Toast.makeText(PersonalInformationActivity.this, error.getMsg(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(PersonalInformationActivity.this, "网络错误", Toast.LENGTH_LONG).show();
                }
            }

            public void onSuccess(int statusCode, String response) {

                hideEditTextDiaglog();
                try {
                    // A response_code of 0 means success, 1 shows a signature-error toast, and any
                    // other code shows the server's response_msg. Unparseable JSON is caught
                    // below.
                    HttpManageSan.EesponseEntity entry = new Gson().fromJson(response, HttpManageSan.EesponseEntity.class);

                    String tips;
                    switch (entry.getResponse_code()) {
                        case 0:
                            dismissProgress();
                            Toast.makeText(PersonalInformationActivity.this, "修改成功", Toast.LENGTH_LONG).show();
                            LogUtil.LogXlink("getResponse_code" + response);

                            switch (type) {
                                case EDIT_NAME:
                                    AccountManager.getInstance().getSpUserInfo().setName(getEditDialogText());
                                    AccountManager.getInstance().getSpUserInfo().setNick_name(getEditDialogText());
                                    User.getInstance().setNicename(getEditDialogText());

                                    UserProperty.getInstance().getMembers();

                                    // Gives the member marked isMine the new nickname. Each
                                    // element is removed and re-inserted at the same index, so the
                                    // list keeps its order and size.
                                    for (int i = 0; i < UserProperty.getInstance().getMembers().size(); i++) {
                                        FamilyMemberBean bean = UserProperty.getInstance().getMembers().get(i);
                                        if (bean.isMine()) {
                                            bean.setNickname(getEditDialogText());
                                        }

                                        UserProperty.getInstance().getMembers().remove(i);
                                        UserProperty.getInstance().getMembers().add(i, bean);

                                    }
                                    // Pushes the changed UserProperty to the server as well.
                                    setUserProperty();//同步修改用户属性

                                    // Also sends the nickname with the APP_ID through HttpManage;
                                    // the result is only logged.
                                    HttpManage.getInstance().setUserInfo(SharedPreferencesUtil.queryIntValue("APP_ID"), getEditDialogText(), new HttpManage.ResultCallback<String>() {
                                        @Override
                                        public void onError(Header[] httpCode, HttpManage.Error error) {
                                            Logger.d(error.toString());
                                        }

                                        @Override
                                        public void onSuccess(int httpCode, String responseString) {
                                            Logger.d(responseString);
                                        }

                                    });
                                    refresh();
                                    break;
                                case EDIT_SEX:
                                    // Stores the display text from the dialog, not the numeric
                                    // code sent, so the sex field shows "男" or "女".
                                    AccountManager.getInstance().getSpUserInfo().setSex(getSexDialogText());
                                    User.getInstance().setSex(getSexDialogText());
                                    refresh();
                                    break;
                                case EDIT_HIGHT:
                                    // Height is kept in the zip field and in User as a string;
                                    // refresh then adds "cm".
                                    AccountManager.getInstance().getSpUserInfo().setZip(getHightDialogText());
                                    User.getInstance().setHight(getHightDialogText());
                                    refresh();
                                    break;
                                case EDIT_AGE:
                                    // The birth year and month come from the userinfo field set by
                                    // the age dialog. The displayed age itself is set by that
                                    // dialog's confirm handler, not here.
                                    AccountManager.getInstance().getSpUserInfo().setB_year(userinfo.getB_year() + "");
                                    AccountManager.getInstance().getSpUserInfo().setB_month(userinfo.getB_month() + "");
                                    User.getInstance().setYear(userinfo.getB_year() + "");
                                    User.getInstance().setMonth(userinfo.getB_month() + "");
                                    refresh();
                                    break;
                            }

                            // Returns so the dismissProgress after the switch is skipped, since
                            // case 0 has already dismissed it.
                            return;
                        case 1:
                            tips = "签名错误";
                            Toast.makeText(PersonalInformationActivity.this, "修改失败:" + tips, Toast.LENGTH_LONG).show();
                            break;
                        case 2:
                            tips = entry.getResponse_msg();
                            Toast.makeText(PersonalInformationActivity.this, "修改失败:" + tips, Toast.LENGTH_LONG).show();
                            break;
                        default:
                            tips = entry.getResponse_msg();
                            Toast.makeText(PersonalInformationActivity.this, "修改失败:" + tips, Toast.LENGTH_LONG).show();
                            break;
                    }
                } catch (com.google.gson.JsonSyntaxException e) {
                    // A parse failure only shows a toast; the progress is still dismissed below.
                    Toast.makeText(PersonalInformationActivity.this, "修改失败:JSON解析失败", Toast.LENGTH_LONG).show();
                }
                // Reached for every code other than 0 and after a JSON parse failure.
                dismissProgress();
            }
        });
    }


    /**
     * Redraws every field from User with the same formatting as initView.
     */
    private void refresh() {
        if (User.getInstance().getTouxiang_bitmap() != null) {
            iv_touxing.setImageBitmap(User.getInstance().getTouxiang_bitmap());
        }
        tv_nicename.setText(User.getInstance().getNicename());
        tv_sex.setText(User.getInstance().getSex());
        tv_hight.setText(User.getInstance().getHight() + "cm");
        tv_age.setText("" + User.getInstance().getAge());

    }

    /**
     * Opens a chooser anchored to the bottom, with three handlers: camera, gallery and cancel.
     * Each one hides the dialog.
     */
    private void showSelectedDialog() {
        selectedDialog = new SelectedDialog(PersonalInformationActivity.this);
        Window window = selectedDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle);

        selectedDialog.showSelectedDialog(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        choseHeadImageFromCameraCapture();
                        selectedDialog.hide();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        choseHeadImageFromGallery();
                        selectedDialog.hide();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectedDialog.hide();
                    }
                }
        );
    }

    // 从相册获取
    private void choseHeadImageFromGallery() {
        // Asks for any image through ACTION_GET_CONTENT. The picked URI comes back in
        // data.getData() under CODE_GALLERY_REQUEST.
        Intent intentFromGallery = new Intent();
        // 设置文件类型
        intentFromGallery.setType("image/*");
        intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intentFromGallery, CODE_GALLERY_REQUEST);
    }

    // 从相机获取
    private void choseHeadImageFromCameraCapture() {
        // With external storage mounted, the camera is told to write the full photo to
        // temp_head_image.jpg in the storage root, and onActivityResult crops that same file.
        // Without storage, no output path is given and the result shows the "没有SDCard!" toast.
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // 判断存储卡是否可用，存储照片文件
        if (hasSdcard()) {
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME)));
        }

        startActivityForResult(intentFromCapture, CODE_CAMERA_REQUEST);
    }

    /*
    相册、相机和裁剪的回调都在这个方法里面处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelling any of the three steps shows a toast and skips super.onActivityResult.
        if (resultCode == RESULT_CANCELED) {
            Toast.makeText(getApplication(), "取消", Toast.LENGTH_LONG).show();
        } else {
            // The request code is packed into two bytes only for hex logging; for example, 0xa2
            // becomes {0xa2, 0}.
            byte[] requestCodes = {(byte) requestCode, 0};
            LogUtil.LogXlink("requestCode" + XlinkUtils.getHexBinString(requestCodes));
            switch (requestCode) {
                case CODE_GALLERY_REQUEST://相册
                    // The gallery result goes straight to cropping. The crop result then comes
                    // back here as CODE_RESULT_REQUEST.
                    cropRawPhoto(data.getData());
                    break;
                case CODE_CAMERA_REQUEST://相机
                    if (hasSdcard()) {
                        File tempFile = new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME);
                        cropRawPhoto(Uri.fromFile(tempFile));
                    } else {
                        Toast.makeText(getApplication(), "没有SDCard!", Toast.LENGTH_LONG).show();
                    }
                    break;
                case CODE_RESULT_REQUEST://更新界面
                    // Only a non-null crop result is applied to the avatar.
                    if (data != null) {
                        setImageToHeadView(data);
                    }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /*
    裁剪请求的方法代码
     */
    public void cropRawPhoto(Uri uri) {

        // Requests a 1:1 crop at 240x240 through the "com.android.camera.action.CROP" action.
        // return-data true asks for the bitmap in the result extras under "data", which
        // setImageToHeadView reads.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");

        //下面这个crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", output_X);
        intent.putExtra("outputY", output_Y);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, CODE_RESULT_REQUEST);
    }

    //更新界面
    private void setImageToHeadView(Intent intent) {
        // Returns without change if there are no extras or no "data" bitmap. Each
        // createCircleImage call below draws a separate circular bitmap from the same photo.
        Bundle extras = intent.getExtras();
        Bitmap photo;
        if (extras != null) {
            photo = extras.getParcelable("data");
            if (photo == null) {
                return;
            }
            getCacheDir();

            // The circular avatar is written out through BitmapSave before it is shown.
            BitmapSave.saveMyBitmap(createCircleImage(photo, output_X));

            if (createCircleImage(photo, output_X) != null) {
                User.getInstance().setTouxiang_bitmap(createCircleImage(photo, output_X));
                iv_touxing.setImageBitmap(createCircleImage(photo, output_X));
                // Uploads the avatar as PNG bytes. On HTTP 200 the "url" from the JSON reply
                // becomes the members' avatar URL and is pushed with setUserProperty; a JSON error
                // is only printed.
                HttpManage.getInstance().setHeaderView(bitmap2Bytes(createCircleImage(photo, output_X)), new HttpManage.ResultCallback<String>() {
                    @Override
                    public void onError(Header[] httpCode, HttpManage.Error error) {
                        Logger.d(error.toString());
                    }

                    @Override
                    public void onSuccess(int httpCode, String responseString) {
                        Logger.d(responseString);
                        if (httpCode == HttpStatus.SC_OK) {
                            try {
                                JSONObject jsonObject = new JSONObject(responseString);
                                String url = jsonObject.getString("url");

                                UserProperty.getInstance().setMembersHearViewUrl(url);

                                setUserProperty();

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                    }

                });
            }

        }

    }

    /**
     * Sends the whole UserProperty singleton for the stored APP_ID. Both callbacks are empty, so
     * the outcome has no effect on this screen.
     */
    private void setUserProperty() {
        int userId = SharedPreferencesUtil.queryIntValue("APP_ID");
        HttpManage.getInstance().setUserProperty(UserProperty.getInstance(), userId, new HttpManage.ResultCallback<String>() {
            @Override
            public void onError(Header[] httpCode, HttpManage.Error error) {
            }

            @Override
            public void onSuccess(int httpCode, String responseString) {
            }
        });
    }

    /**
     * Encodes as PNG, which is lossless, so the quality of 100 does not change the output.
     */
    public byte[] bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * 检查设备是否存在SDCard的工具方法
     */
    public static boolean hasSdcard() {
        // True only for MEDIA_MOUNTED; a read-only mount or missing storage returns false.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            // 有存储的SDCard
            return true;
        } else {
            return false;
        }
    }

    /**
     * return a bitmap object
     **/
    public static Bitmap zoomImage(Bitmap bgimage, double newWidth,
                                   double newHeight) {
        // 获取这个图片的宽和高
        float width = bgimage.getWidth();
        float height = bgimage.getHeight();
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        // 计算缩放图片的比率
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width,
                (int) height, matrix, true);
        return bitmap;
    }

    //将bitmap变为圆形
    private Bitmap createCircleImage(Bitmap source, int min) {
        // Scales the source to min x min, then draws an anti-aliased circle on a transparent
        // ARGB_8888 canvas. With SRC_IN, image pixels are kept only where the circle was drawn, so
        // the corners stay transparent. For min 240 the circle has centre (120,120) and radius
        // 120; for an odd min the integer division rounds down.
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        Bitmap bitmap = zoomImage(source, min, min);
        Bitmap target = Bitmap.createBitmap(min, min, Bitmap.Config.ARGB_8888);
        /**
         * 产生一个同样大小的画布
         */
        Canvas canvas = new Canvas(target);
        /**
         * 首先绘制圆形
         */
        canvas.drawCircle(min / 2, min / 2, min / 2, paint);
        /**
         * 使用SRC_IN
         */
        paint.setXfermode(new PorterDuffXfermode(android.graphics.PorterDuff.Mode.SRC_IN));
        /**
         * 绘制图片
         */
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return target;
    }

    @Override
    protected void onDestroy() {
        // Both registrations from onCreate and onResume are removed before the activity is torn
        // down.
        TianjiApplication.getInstance().unregisterAccept_callbacks(accept_callback);// 注销通知
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void showSexDialog() {
        sexDialog = new SexDialog(PersonalInformationActivity.this);
        Window window = sexDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle);

        // Preselects 0 for "男" and 1 for any other stored value.
        byte sexCode = 0;
        String sex = User.getInstance().getSex();
        if (sex.equals("男")) {
            sexCode = 0;
        } else {
            sexCode = 1;
        }
        sexDialog.setSex(sexCode);

        sexDialog.showSetSexDialog(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        sexDialog.hide();

                        userinfo = AccountManager.getInstance().getSpUserInfo();
                        // Stores the numeric code as "0" or "1", which editInfo sends unchanged.
                        userinfo.setSex(sexDialog.getSex() + "");
                        editInfo(userinfo, EDIT_SEX);
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        sexDialog.hide();
                    }
                }
        );
    }

    private void showHightDialog() {
        hightDialog = new HightDialog(PersonalInformationActivity.this);
        Window window = hightDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle);

        String hight_str = User.getInstance().getHight();
        try {
            // A non-numeric or null height makes Integer.parseInt throw, so the dialog then starts
            // at 173.
            int hight = Integer.parseInt(hight_str);
            hightDialog.setHight(hight);
        } catch (NumberFormatException e) {
            hightDialog.setHight(173);
        }

        hightDialog.showHightDialog(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        hightDialog.dismiss();

                        userinfo = AccountManager.getInstance().getSpUserInfo();
                        // The chosen height goes into the zip field, which editInfo sends as
                        // "zip".
                        userinfo.setZip(hightDialog.getHight() + "");
                        editInfo(userinfo, EDIT_HIGHT);
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        hightDialog.dismiss();
                    }
                }
        );
    }

    private void showAgeDialog() {
        ageDialog = new AgeDialog(PersonalInformationActivity.this);
        Window window = ageDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle);

        // Preselects the user's current age.
        ageDialog.setAge(User.getInstance().getAge());

        ageDialog.showAgeDialog(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ageDialog.hide();

                        Calendar cal = Calendar.getInstance();
                        int cur_your = cal.get(Calendar.YEAR);
                        // The birth year is the calendar's current year minus the chosen age, with
                        // the month fixed at 1 and the day sent as "0". For an age of 30 in year
                        // Y, b_year is Y-30.
                        int year = cur_your - ageDialog.getAge();
                        int month = 1;
                        userinfo = AccountManager.getInstance().getSpUserInfo();
                        userinfo.setB_year(year + "");
                        userinfo.setB_month(month + "");
                        userinfo.setB_day("0");
                        editInfo(userinfo, EDIT_AGE);
                        // The local age is set right after the request is issued, whatever the
                        // server's answer turns out to be.
                        User.getInstance().setAge(ageDialog.getAge());
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ageDialog.hide();
                    }
                });
    }
}
