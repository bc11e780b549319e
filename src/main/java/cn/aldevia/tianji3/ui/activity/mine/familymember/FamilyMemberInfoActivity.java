/*
 * Shows and edits one family member. onCreate reads a serialized member from the intent, or
 * creates a blank one with a clock-based id, then fills the rows through refreshUI. Each row opens
 * a dialog or edit box whose confirm writes into the shared bean and refreshes the view. The
 * header photo goes from the camera or gallery, through the system crop, to a circular mask.
 * Completing or deleting updates the UserProperty member list and uploads it over HTTP, and
 * add_flag, set once in initData, selects the validation, the delete button state and which upload
 * runs.
 */
package cn.aldevia.tianji3.ui.activity.mine.familymember;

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

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.module.bean.FamilyMemberBean;
import cn.aldevia.tianji3.module.http.HttpManage;
import cn.aldevia.tianji3.module.user.UserProperty;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.ui.activity.main.CommonActivity;
import cn.aldevia.tianji3.ui.view.dialog.AgeDialog;
import cn.aldevia.tianji3.ui.view.dialog.HightDialog;
import cn.aldevia.tianji3.ui.view.dialog.SelectedDialog;
import cn.aldevia.tianji3.ui.view.dialog.SexDialog;
import cn.aldevia.tianji3.utils.BitmapSave;
import cn.aldevia.tianji3.utils.LogUtil;
import cn.aldevia.tianji3.utils.SharedPreferencesUtil;
import cn.aldevia.tianji3.utils.XlinkUtils;

import com.orhanobut.logger.Logger;

import java.io.File;

import org.apache.http.Header;

public class FamilyMemberInfoActivity extends BaseActivity {

    /**
     * Distinct request codes for the three startActivityForResult calls; onActivityResult switches
     * on them.
     */
    private static final int CODE_GALLERY_REQUEST = 0xa0;
    private static final int CODE_CAMERA_REQUEST = 0xa1;
    private static final int CODE_RESULT_REQUEST = 0xa2;
    /**
     * Edge length in pixels of the square crop output and of the circular avatar.
     */
    private static int output_X = 240;
    /**
     * Set in initData to the member id plus ".png"; the camera writes to this file in external
     * storage and the result handler reads it back, so both must see the same name. Being static,
     * a later instance overwrites it.
     */
    private static String IMAGE_FILE_NAME ;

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

    @Bind(R.id.tv_phone)
    TextView tvPhone;

    /**
     * The delete button is hidden for a new member and labelled for deletion when editing.
     */
    @Bind(R.id.bt_deleteorsure)
    Button btDeleteorsure;
    @Bind(R.id.btn_complete)
    Button btn_complete;

    private SelectedDialog selectedDialog;
    private SexDialog sexDialog;
    private HightDialog hightDialog;
    private AgeDialog ageDialog;

    /**
     * True when no member came in the intent (adding), false when editing; initData sets it before
     * initView and the click handlers read it.
     */
    private boolean add_flag = true;

    /**
     * The member shown on screen; every dialog writes into it and refreshUI reads from it.
     */
    FamilyMemberBean bean;
    /**
     * The last cropped photo, unmasked; it is written to storage only on the edit path of
     * onUpdateMember.
     */
    public  Bitmap save_photo;

    @OnClick(R.id.header_layout)
    void onHeaderLayoutClick() {
        showSelectedDialog();
    }

    @OnClick(R.id.report_layout)
    void onReportLayoutClick() {
        // Opens the report page in CommonActivity with the member's phone and id as query
        // parameters; initView hides this row for a new member.
        Intent intent = new Intent(this,CommonActivity.class);
        intent.putExtra("webviewUrl", "https://dev-report.example:8016/app/report.html?"+"phone="+bean.getPhone() +"&id="+bean.getId());
        startActivity(intent);
    }

    @OnClick(R.id.phone_layout)
    void onNickphoneLayoutClick() {

        // The edit box stays open and a toast appears until the text passes isPhoneNum; only then
        // is the phone stored and the view refreshed.
        showEditTextDiaglog("修改手机号码", "请输入新的手机号码", 3,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isPhoneNum(getEditDialogText())){
                    hideEditTextDiaglog();
                    bean.setPhone(getEditDialogText());
                    refreshUI();
                }else{
                    Toast.makeText(FamilyMemberInfoActivity.this,"请输入正确的手机号码",Toast.LENGTH_LONG).show();
                }
             }
        });


    }

    @OnClick(R.id.nickname_layout)
    void onNicknameLayoutClick() {

        showEditTextDiaglog("修改昵称",new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only input is rejected, but the untrimmed text is what gets
                // stored.
                if (!TextUtils.isEmpty(getEditDialogText().trim())) {
                    hideEditTextDiaglog();
                    bean.setNickname(getEditDialogText());
                    refreshUI();
                } else {
                    Toast.makeText(FamilyMemberInfoActivity.this, "仅支持1-16个字符", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @OnClick(R.id.btn_complete)
    void onUpdateMember(){
        // Editing an existing member skips validation. The bean goes back into UserProperty, the
        // upload starts, and the screen finishes at once without waiting for the reply.
        if(!add_flag){
            UserProperty.getInstance().addMembers(bean);
            setUserProperty2();
            if(save_photo!=null){

                // Stores the circular 240-pixel avatar under the member id, which is the key
                // refreshUI reads back.
                BitmapSave.saveMyBitmap(createCircleImage(save_photo,output_X),bean.getId());
            }

            finish();
        }else {
            // A new member is checked field by field, and the first failure shows a tip. The
            // ranges match what refreshUI displays: sex 2 prompts for a choice, height must be 50
            // to 249 and age 1 to 120. For example, a height of 250 fails.
            if(bean.getNickname()==null){
                showCustomTipsDialog(null,"请输入昵称","确定",null);
            }else if(bean.getSex()==2){
                showCustomTipsDialog(null,"请选择性别","确定",null);
            }else if(bean.getHight()<50||bean.getHight()>=250){
                showCustomTipsDialog(null,"请选择身高","确定",null);
            }else if (bean.getAge()<=0||bean.getAge()>120){
                showCustomTipsDialog(null,"请选择年龄","确定",null);
            }else if(bean.getPhone()==null){
                showCustomTipsDialog(null,"请输入手机号码","确定",null);
            }else{
                // The member is added and uploaded only after every check passes; setUserProperty
                // closes the screen once the server answers.
                UserProperty.getInstance().addMembers(bean);
                setUserProperty();
            }
        }
    }

    @OnClick(R.id.sex_layout)
    void onSexLayoutClick() {
        showSexDialog();
    }

    @OnClick(R.id.hight_layout)
    void onHightLayoutClick() {
        showHightDialog();
    }

    @OnClick(R.id.age_layout)
    void onAgeLayoutClick() {
        showAgeDialog();
    }

    @OnClick(R.id.btn_return)
    void onBtnReturnClick() {
        finish();
    }

    @OnClick(R.id.bt_deleteorsure)
    void onBtDeleteorsureClick() {

            // Delete acts only when editing; setUserProperty closes the screen once the server
            // answers.
            if(!add_flag){
                UserProperty.getInstance().removeMember(bean);
                setUserProperty();}

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_member_info);
        // Binding must come before initView, which sets text and visibility on bound views.
        ButterKnife.bind(this);

        // initData must run first because it sets bean and add_flag, which initView and refreshUI
        // read.
        initData();
        initView();
    }

    private void initView() {
        refreshUI();
        if(add_flag){
            btDeleteorsure.setVisibility(View.INVISIBLE);
            btDeleteorsure.setBackgroundResource(R.drawable.login_button_bg);
            findViewById(R.id.report_layout).setVisibility(View.GONE);
        }else {
            btDeleteorsure.setText("删除成员");
            btDeleteorsure.setVisibility(View.VISIBLE);
            btDeleteorsure.setBackgroundResource(R.drawable.button_bg3);
        }
    }

    private void initData() {
        bean = (FamilyMemberBean) getIntent().getSerializableExtra("MEMBER");
        if(bean==null){
            add_flag = true;
            bean = new FamilyMemberBean();
            // A new member gets its id from the clock; the int cast keeps only the low 32 bits of
            // the milliseconds, so the value can be negative.
            bean.setId((int) System.currentTimeMillis());
        }else {
            add_flag = false;
        }
        // Set on both paths so the camera file name always matches the current bean's id.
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

    private void refreshUI() {
        viewTitlebarCentertext.setText(getString(R.string.text_family_member));
        // Values outside the accepted ranges leave the matching text view untouched, so a new
        // member's rows keep the layout's defaults.
        if(bean.getSex()==0){
            tvSex.setText("男");
        }else if (bean.getSex()==1){
            tvSex.setText("女");
        }
        if(bean.getHight()>=50&&bean.getHight()<250){
            tvHight.setText(bean.getHight()+"CM");
        }
        if(bean.getAge()>0&&bean.getAge()<=120){
            tvAge.setText(bean.getAge()+"");
        }
        if(bean.getNickname()!=null){
            tvNickname.setText(bean.getNickname());
        }
        if(bean.getPhone()!=null){
            tvPhone.setText(bean.getPhone());
        }

        // A stored avatar for this id, if present, replaces the header image; the lookup is
        // repeated to get the bitmap it sets.
        if(BitmapSave.readBitmap(bean.getId())!=null){
            ivHeader.setImageBitmap(BitmapSave.readBitmap(bean.getId()));
        }

    }

    private void showSelectedDialog() {
        // A sheet anchored at the bottom with three actions (camera, gallery, cancel); each action
        // dismisses it.
        selectedDialog = new SelectedDialog(this);
        Window window = selectedDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle);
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
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedDialog.dismiss();
            }
        });
    }


    /**
     * 从本地相册选取图片作为头像
     */
    private void choseHeadImageFromGallery() {
        Intent intentFromGallery = new Intent();
        // 设置文件类型
        intentFromGallery.setType("image/*");
        intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intentFromGallery, CODE_GALLERY_REQUEST);
    }

    // 启动手机相机拍摄照片作为头像
    private void choseHeadImageFromCameraCapture() {
        Intent intentFromCapture = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        // 判断存储卡是否可用，存储照片文件
        if (hasSdcard()) {
            // Without mounted storage no output file is requested; the result handler then shows a
            // toast instead of cropping.
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(Environment
                            .getExternalStorageDirectory(), IMAGE_FILE_NAME)));
        }
        startActivityForResult(intentFromCapture, CODE_CAMERA_REQUEST);
    }

    //判断sdcard是否被挂载
    public static boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Cancelling any step only shows a toast, and the super call is skipped on that path.
        if (resultCode == RESULT_CANCELED) {
            Toast.makeText(getApplication(), "取消", Toast.LENGTH_LONG).show();
        } else {
            // Logs the request code as hex; the byte cast keeps only its low 8 bits.
            byte[] requestCodes = { (byte)requestCode,0 };
            LogUtil.LogXlink("requestCode" + XlinkUtils.getHexBinString(requestCodes));
            switch (requestCode) {
                case CODE_GALLERY_REQUEST:
                    // A gallery pick arrives as a URI in data, while a camera shot is read back
                    // from the file named in IMAGE_FILE_NAME.
                    cropRawPhoto(data.getData());
                    break;
                case CODE_CAMERA_REQUEST:
                    if (FamilyMemberInfoActivity.hasSdcard()) {
                        File tempFile = new File(
                                Environment.getExternalStorageDirectory(),
                                IMAGE_FILE_NAME);
                        cropRawPhoto(Uri.fromFile(tempFile));
                    } else {
                        Toast.makeText(getApplication(), "没有SDCard!", Toast.LENGTH_LONG)
                                .show();
                    }

                    break;
                // The crop step returns its bitmap inside the result extras, which
                // setImageToHeadView unpacks.
                case CODE_RESULT_REQUEST:
                    if (data != null) {
                        setImageToHeadView(data);
                    }
                    break;
            }

            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void cropRawPhoto(Uri uri) {
        // Requests a square 1:1 crop sized output_X by output_X and asks for the bitmap to come
        // back in the result rather than as a file.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 下面这个crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", output_X);
        intent.putExtra("outputY", output_X);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, CODE_RESULT_REQUEST);
    }

    private void setImageToHeadView(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // The cropped bitmap arrives under the "data" key and is kept unmasked for saving
            // later.
            save_photo = extras.getParcelable("data");
            getCacheDir();
            // The circle is built once for the null check and again for display.
            if (createCircleImage(save_photo, output_X) != null) {
                ivHeader.setImageBitmap(createCircleImage(save_photo, output_X));
            }
        }
    }


    /**
     * Scales source to min by min and draws an opaque circle, then paints the image with SRC_IN so
     * only pixels inside the circle are kept. With min 240 the circle is centred at (120,120) with
     * radius 120, and the corners stay transparent.
     */
    private  Bitmap createCircleImage(Bitmap source, int min)
    {
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        Bitmap bitmap = zoomImage(source,min,min);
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

    /**
     * Each axis is scaled separately, so the aspect ratio is not kept. For example, a 480 by 320
     * bitmap scaled to 240 by 240 uses factors 0.5 and 0.75, with filtering on.
     */
    public static Bitmap zoomImage(Bitmap bgimage, double newWidth,
                                   double newHeight) {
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
        Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width,
                (int) height, matrix, true);
        return bitmap;
    }

    private void showSexDialog() {
        sexDialog = new SexDialog(this);
        Window window = sexDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle);
        // The current sex is passed as its decimal string; on confirm, the dialog's chosen value
        // is written to the bean.
        sexDialog.setSex(bean.getSex()+"");
        sexDialog.showSetSexDialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sexDialog.dismiss();
                bean.setSex(sexDialog.getSex());
                refreshUI();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sexDialog.dismiss();
            }
        });
    }

    private void showHightDialog() {
        hightDialog = new HightDialog(this);
        Window window = hightDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle);
        // An unset or out-of-range height opens the picker at 175; confirm stores whatever the
        // dialog returns.
        if(bean.getHight()>=50&&bean.getHight()<250) {
            hightDialog.setHight(bean.getHight());
        }
        else
        {
            hightDialog.setHight(175);
        }
        hightDialog.showHightDialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hightDialog.dismiss();
                bean.setHight(hightDialog.getHight());
                refreshUI();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hightDialog.dismiss();
            }
        });
    }

    private void showAgeDialog() {
        ageDialog = new AgeDialog(this);
        Window window = ageDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle);
        // An unset or out-of-range age opens the picker at 24; confirm stores the dialog's value.
        if(bean.getAge()>0&&bean.getAge()<=120) {
            ageDialog.setAge(bean.getAge());
        }
        else
        {
            ageDialog.setAge(24);
        }
        ageDialog.showAgeDialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ageDialog.dismiss();
                bean.setAge(ageDialog.getAge());
                refreshUI();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ageDialog.dismiss();
            }
        });
    }

    /**
     * Uploads the whole UserProperty with the stored app id. The screen closes on any server
     * response, whatever the status code. A network error keeps it open with a tip, unless it is
     * already finishing.
     */
    private  void  setUserProperty(){
        int appId = SharedPreferencesUtil.queryIntValue("APP_ID");
        HttpManage.getInstance().setUserProperty(UserProperty.getInstance(), appId, new HttpManage.ResultCallback<String>() {
            @Override
            public void onError(Header[] headers, HttpManage.Error result) {
                if(!isFinishing()) {
                    showCustomTipsDialog(null, "您的网络好像不太给力，请稍后再试", "确定", null);
                }
            }

            @Override
            public void onSuccess(int statusCode, String response) {
                if(statusCode == 200){
                    Logger.d("response" + response);
                    finish();
                }else {
                    finish();
                }

            }
        });
    }
    /**
     * The same upload for the edit path, where the caller has already finished the screen. Success
     * only logs, and the error tip appears only if the activity is not finishing.
     */
    private  void  setUserProperty2(){
        int appId = SharedPreferencesUtil.queryIntValue("APP_ID");
        HttpManage.getInstance().setUserProperty(UserProperty.getInstance(), appId, new HttpManage.ResultCallback<String>() {
            @Override
            public void onError(Header[] headers, HttpManage.Error result) {
                if(!isFinishing()) {
                    showCustomTipsDialog(null, "您的网络好像不太给力，请稍后再试", "确定", null);
                }
            }

            @Override
            public void onSuccess(int statusCode, String response) {
                if(statusCode == 200){
                    Logger.d("response" + response);
                }
            }
        });
    }
}
