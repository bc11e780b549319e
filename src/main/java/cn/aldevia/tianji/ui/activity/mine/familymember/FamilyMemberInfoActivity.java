/*
 * Shows one family member's nickname, sex, height, age and round avatar, and either creates the
 * member or edits and deletes an existing one. initData picks the mode from whether the intent
 * carries a "MEMBER" extra, and the single bean it sets is the shared state that every dialog
 * writes into and refreshUI copies onto the screen. In edit mode each change is handed to
 * UserProperty and uploaded at once through setUserProperty2. In add mode nothing is uploaded
 * until the bottom button passes validation and setUserProperty uploads and closes the screen. The
 * avatar goes camera or gallery, then the crop screen, then a circle bitmap saved under the bean's
 * id.
 */
package cn.aldevia.tianji.ui.activity.mine.familymember;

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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.aldevia.tianji.R;
import cn.aldevia.tianji.module.bean.FamilyMemberBean;
import cn.aldevia.tianji.module.http.HttpManage;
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

import com.orhanobut.logger.Logger;

import java.io.File;

import org.apache.http.Header;

/**
 *
 * 成员的详情
 **/
public class FamilyMemberInfoActivity extends BaseActivity{
    /**
     * These fields are filled by the view binder in onCreate and set back to null in onDestroy.
     */
    @Bind(R.id.view_titlebar_centertext)
    TextView viewTitlebarCentertext;
    @Bind(R.id.iv_header)
    ImageView ivHeader;
    @Bind(R.id.tv_nickname)
    TextView tvNickname;
    @Bind(R.id.tv_sex)
    TextView tvSex;
    @Bind(R.id.tv_hight)
    TextView tvHight;
    @Bind(R.id.tv_age)
    TextView tvAge;
    @Bind(R.id.bt_deleteorsure)
    Button btDeleteorsure;
    //是否添加成员
    private boolean add_flag = true ;
    /**
     * The dialogs are kept in fields so that their own confirm listeners can read the chosen value
     * back and dismiss them.
     */
    private SelectedDialog selectedDialog;
    private SexDialog sexDialog;
    private HightDialog hightDialog;
    private AgeDialog ageDialog;
    /* 头像文件 */
    private static String IMAGE_FILE_NAME ;
    /**
     * The three request codes let onActivityResult tell the steps of the avatar chain apart: a
     * camera or gallery result starts the crop, and the crop result sets the image.
     */
    private final static int CODE_GALLERY_REQUEST = 0xa0;
    private final static int CODE_CAMERA_REQUEST = 0xa1;
    private final static int CODE_RESULT_REQUEST = 0xa2;
    /**
     * This is the crop output size in pixels and also the diameter of the circle avatar, so the
     * saved avatar is 240 by 240.
     */
    private static int output_X = 240;

    FamilyMemberBean bean ;
    @OnClick(R.id.header_layout)
    void onHeaderLayoutClick(){
        showSelectedDialog();
    }
    @OnClick(R.id.nickname_layout)
    void onNicknameLayoutClick(){
        // Only an entry that is blank after trimming is rejected, and the text is stored
        // untrimmed, so " Tom " is saved with its spaces.
        showEditTextDiaglog("修改昵称", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(getEditDialogText().trim())){
                    hideEditTextDiaglog();
                    bean.setNickname(getEditDialogText());
                    refreshUI();
                    // In edit mode the changed bean is handed back to UserProperty before the
                    // upload, so the upload carries the edit; in add mode the change stays local
                    // until the bottom button is pressed.
                    if(!add_flag){
                        UserProperty.getInstance().addMembers(bean);
                        setUserProperty2();
                    }
                }else{
                    Toast.makeText(FamilyMemberInfoActivity.this,"仅支持1-16个字符",Toast.LENGTH_LONG).show();
                }
            }
        });
    }
    @OnClick(R.id.sex_layout)
    void onSexLayoutClick(){
        showSexDialog();
    }
    @OnClick(R.id.hight_layout)
    void onHightLayoutClick(){
        showHightDialog();
    }
    @OnClick(R.id.age_layout)
    void onAgeLayoutClick(){
        showAgeDialog();
    }
    @OnClick(R.id.btn_return)
    void onBtnReturnClick(){
        finish();
    }
    @OnClick(R.id.bt_deleteorsure)
   void onBtDeleteorsureClick(){
        // The add checks use the same ranges refreshUI uses for display: height 50 to 249 and age
        // 1 to 120. A height of 250 or an age of 0 shows the matching tip dialog and nothing is
        // uploaded.
        if(add_flag){
            if(bean.getNickname()==null){
                showCustomTipsDialog(null,
                        "请输入昵称",
                        "确定",
                        null);

            }else if(bean.getHight()<50||bean.getHight()>=250){
                showCustomTipsDialog(null,
                        "请选择身高",
                        "确定",
                        null);

            }else if(bean.getAge()<=0||bean.getAge()>120){
                showCustomTipsDialog(null,
                        "请选择年龄",
                        "确定",
                        null);

            }else{
                UserProperty.getInstance().addMembers(bean);
                setUserProperty();
            }

        }else{

            // In edit mode the button deletes: the member is removed from UserProperty and the
            // full property is uploaded, and the screen closes when the request answers.
            UserProperty.getInstance().removeMember(bean);
            setUserProperty();

        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before binding, and initData must run before initView because
        // initView reads bean and add_flag.
        setContentView(R.layout.activity_family_member_info);
        ButterKnife.bind(this);
        initData();
        initView();

    }
    private void initView(){
        refreshUI();
        if(add_flag){
            btDeleteorsure.setText("完成");
        }else{
            btDeleteorsure.setText("删除成员");

        }
    }
    /**
     * A new member gets its id from the current time cast to int, which keeps only the low 32
     * bits, so the id can be negative. The avatar file name comes from that id, so id 12345 gives
     * "12345.png", and the camera output and the later read-back both use it.
     */
    private void initData() {
        bean = (FamilyMemberBean) getIntent().getSerializableExtra("MEMBER");
        if(bean == null){
            add_flag=true;
            bean = new FamilyMemberBean();
            bean.setId((int)System.currentTimeMillis());
        }else{
            add_flag = false;
        }
         IMAGE_FILE_NAME = bean.getId()+".png";
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        ButterKnife.unbind(this);
        super.onDestroy();
    }
    /**
     * Sex 0 shows 男 and any other value shows 女. Height and age outside their valid ranges, and a
     * null nickname, leave the view's existing text unchanged. The avatar is shown only when
     * BitmapSave has a bitmap stored for this id.
     */
    private void refreshUI() {
        if(bean.getSex() == 0){
            tvSex.setText("男");
        }else{
            tvSex.setText("女");
        }
        if(bean.getHight()>=50&&bean.getHight()<250){
            tvHight.setText(bean.getHight()+"CM");
        }
        if(bean.getAge()>0&&bean.getAge()<=120){
            tvAge.setText(""+bean.getAge());
        }
        if(bean.getNickname()!=null){
            tvNickname.setText(bean.getNickname());
        }
        if(BitmapSave.readBitmap(bean.getId())!=null){
            ivHeader.setImageBitmap(BitmapSave.readBitmap(bean.getId()));
        }
    }

    /**
     * The three listeners are, in order, take a photo, pick from the gallery and cancel, and each
     * one dismisses the bottom-aligned dialog.
     */
    private void showSelectedDialog() {
        selectedDialog = new SelectedDialog(this);
        Window window = selectedDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);//设置对齐方式
        window.setWindowAnimations(R.style.dialogstyle);//添加动画
        selectedDialog.showSelectedDialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choseHeadImageFromCameraCapture();
                selectedDialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choseHeadImageFromGallery();
                selectedDialog.dismiss();
            }
        }, new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                selectedDialog.dismiss();
            }
        });
    }
    /* 从相册获取 */
    private void choseHeadImageFromGallery() {
        Intent intentFromGallery = new Intent();
        // 设置文件类型
        intentFromGallery.setType("image/*");
        intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intentFromGallery, CODE_GALLERY_REQUEST);
    }
    /* 从相机获取 */
    private void choseHeadImageFromCameraCapture() {
        // The camera writes its photo to IMAGE_FILE_NAME in external storage only when storage is
        // mounted; onActivityResult reads that same path back.
        Intent intentFromCapture = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        // 判断存储卡是否可以用，可用进行存储
        if (hasSdcard()) {
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(Environment
                            .getExternalStorageDirectory(), IMAGE_FILE_NAME)));
        }

        startActivityForResult(intentFromCapture, CODE_CAMERA_REQUEST);
    }
    /*
     *
     * 判断sdcard是否被挂载
     */
    public static boolean hasSdcard() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A result code of 0 is Activity.RESULT_CANCELED, so backing out of the camera, gallery or
        // crop only shows a toast. Every other code falls through to the switch, and
        // super.onActivityResult is called only on that path.
        if(resultCode == 0){
            Toast.makeText(getApplication(),"取消",Toast.LENGTH_LONG).show();
        }else{

            // Only the first of the two bytes holds the request code; the second stays 0.
            byte[] sb = new byte[2];
            sb[0] = (byte )requestCode;
            LogUtil.LogXlink("requestCode"+ XlinkUtils.getHexBinString(sb));
            switch (requestCode) {
                case CODE_GALLERY_REQUEST:
                    // The gallery returns the picked image's content Uri in the result intent's
                    // data, and that Uri goes straight to the crop screen.
                    cropRawPhoto(intent.getData());
                    break;

                case CODE_CAMERA_REQUEST:
                    if (hasSdcard()) {
                        File tempFile = new File(
                                Environment.getExternalStorageDirectory(),
                                IMAGE_FILE_NAME);
                        cropRawPhoto(Uri.fromFile(tempFile));

                    } else {
                        Toast.makeText(getApplication(), "没有SDCard!", Toast.LENGTH_LONG)
                                .show();
                    }

                    break;

                // The crop returns its bitmap inside the result intent because cropRawPhoto asks
                // for return-data.
                case CODE_RESULT_REQUEST:
                    if (intent != null) {
                        setImageToHeadView(intent);
                    }
                    break;
            }

            super.onActivityResult(requestCode, resultCode, intent);
        }

    }
    /*
        * 剪切图片
        */
    public void cropRawPhoto(Uri uri) {

        // The crop is asked for a square 1:1 selection scaled to output_X by output_X pixels, and
        // for the bitmap to come back in the result's "data" extra rather than being written to a
        // file.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX , aspectY :宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX , outputY : 裁剪图片宽高
        intent.putExtra("outputX", output_X);
        intent.putExtra("outputY", output_X);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, CODE_RESULT_REQUEST);
    }
    /*
     *
     * 设置头像
     */
    private void setImageToHeadView(Intent intent) {
        // The circle bitmap is saved under the bean's id, so refreshUI and later screens can load
        // it through BitmapSave.readBitmap with the same id.
        final Bundle extras = intent.getExtras();
        if (extras != null) {

            Bitmap photo = extras.getParcelable("data");
            getCacheDir();
            BitmapSave.saveMyBitmap(createCircleImage(photo, output_X),bean.getId());
            if(createCircleImage(photo, output_X)!=null){
                ivHeader.setImageBitmap(createCircleImage(photo, output_X));
            }
        }
    }
    /* 圆形 */
    private Bitmap createCircleImage(Bitmap source, int min)
    {
        // The source is stretched to min by min and an opaque circle is drawn first. SRC_IN then
        // keeps the photo's pixels only where the circle was drawn, so the corners stay
        // transparent. With min 240 the circle is centred at (120, 120) with radius 120.
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
     Bitmap   bitmap = zoomImage(source,min,min);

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
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        /**
         * 绘制图片
         */
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return target;
    }
    /** * 缩放图片 */
    public static Bitmap zoomImage(Bitmap bgimage, double newWidth, double newHeight) {
        // 获取这个图片的宽和高
        float width = bgimage.getWidth();
        float height = bgimage.getHeight();
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        // 计算宽高缩放率
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width, (int) height, matrix, true);
        return bitmap;
    }
    private void showSexDialog() {
        sexDialog = new SexDialog(this);
        Window window = sexDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);//设置对齐方式
        window.setWindowAnimations(R.style.dialogstyle);//添加动画
        // The dialog opens on the member's current sex; the confirm listener writes the chosen
        // value back into bean.
        sexDialog.setSex((byte)bean.getSex());
        sexDialog.showSetSexDialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sexDialog.dismiss();
                bean.setSex(sexDialog .getSex());
                if(!add_flag){
                    UserProperty.getInstance().addMembers(bean);
                    setUserProperty2();
                }
                FamilyMemberInfoActivity.this.refreshUI();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                sexDialog.dismiss();
            }
        });

    }

    /**
     * 身高
     */
    private void showHightDialog() {
        hightDialog = new HightDialog(this);
        Window window = hightDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);//设置对齐方式
        window.setWindowAnimations(R.style.dialogstyle);//添加动画
        // An unset or out-of-range height starts the picker at 175, and the age picker below
        // starts at 24 in the same way.
        if(bean.getHight()<50||bean.getHight()>=250){
            hightDialog.setHight(175);
        }else{

            hightDialog.setHight(bean.getHight());
        }
        hightDialog.showHightDialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hightDialog.dismiss();
               bean.setHight(hightDialog.getHight());
                if(!add_flag){
                    UserProperty.getInstance().addMembers(bean);
                    setUserProperty2();
                }
                FamilyMemberInfoActivity.this.refreshUI();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hightDialog.dismiss();

            }
        });
    }
    /**
     * 年龄
     */
    private void showAgeDialog() {
        ageDialog = new AgeDialog(this);
        Window window = ageDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);//设置对齐方式
        window.setWindowAnimations(R.style.dialogstyle);//添加动画
        if(bean.getAge()<=0||bean.getAge()>120){
            ageDialog.setAge(24);
        }else{

            ageDialog.setAge(bean.getAge());
        }
        ageDialog.showAgeDialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ageDialog.dismiss();
                bean.setAge(ageDialog.getAge());
                if(!add_flag){
                    UserProperty.getInstance().addMembers(bean);
                    setUserProperty2();
                }
                FamilyMemberInfoActivity.this.refreshUI();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ageDialog.dismiss();
            }
        });

    }
    /**
     * 设置用户属性
     */
    private void setUserProperty() {
        // The member list is not sent alone: the whole UserProperty singleton is uploaded, using
        // the int APP_ID stored in shared preferences. Any success callback closes the screen,
        // whatever the code. An error keeps the screen open and shows the network tip only when
        // the activity is not already finishing.
        int xid = SharedPreferencesUtil.queryIntValue("APP_ID");
        HttpManage.getInstance().setUserProperty(UserProperty.getInstance(), xid, new HttpManage.ResultCallback<String>() {
            @Override
            public void onError(Header[] headers, HttpManage.Error error) {
                if(!isFinishing()){
                    showCustomTipsDialog(null,
                            "您的网络好像不太给力，请稍后再试",
                            "确定",
                            null);

                }

            }

            @Override
            public void onSuccess(int code, String response) {
                if (code == 200) {
                    // 状态码正常（根据需求处理）
                    Logger.d("response" + response);
                    FamilyMemberInfoActivity.this.finish();
                }else {
                    FamilyMemberInfoActivity.this.finish();
                }
            }
        });
    }
    /**
     * 设置用户属性
     */
    private void setUserProperty2() {
        // This upload keeps the screen open. A non-200 success is only left unlogged, and an error
        // shows the network tip dialog with no isFinishing check.
        int xid = SharedPreferencesUtil.queryIntValue("APP_ID");
        HttpManage.getInstance().setUserProperty(UserProperty.getInstance(), xid, new HttpManage.ResultCallback<String>() {
            @Override
            public void onError(Header[] headers, HttpManage.Error error) {
                showCustomTipsDialog(null,
                        "您的网络好像不太给力，请稍后再试",
                        "确定",
                        null);

            }

            @Override
            public void onSuccess(int code, String response) {
                if (code == 200) {
                    // 状态码正常（根据需求处理）
                    Logger.d("response" + response);
                }
            }
        });
    }

}
