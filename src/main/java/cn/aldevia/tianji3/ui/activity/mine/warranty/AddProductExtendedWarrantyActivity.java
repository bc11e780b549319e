/*
 * Form screen that collects one warranty record, validates it and uploads it. onCreate inflates
 * the layout, binds views, sets the title and then either starts a new WarrantyBean or shows the
 * one passed in the intent. The purchase date, area and sex pickers write straight into that
 * shared bean. btnSure copies the text fields into the bean, asks for confirmation, and
 * addWarrantyList sends the bean and closes the screen when the server answers with status 200.
 */
package cn.aldevia.tianji3.ui.activity.mine.warranty;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.module.bean.WarrantyBean;
import cn.aldevia.tianji3.module.http.HttpManage;
import cn.aldevia.tianji3.share.zxing.activity.CaptureActivity;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.ui.view.dialog.SelectAreaDialog;
import cn.aldevia.tianji3.ui.view.dialog.SelectDateDialog;
import cn.aldevia.tianji3.ui.view.dialog.SexDialog;

import com.orhanobut.logger.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.Header;

/**
 * Every view handler and dialog callback here reads or writes the single bean field, so initData
 * must run before any of them.
 */
public class AddProductExtendedWarrantyActivity extends BaseActivity {

    /**
     * Bound by the generated ViewBinder during ButterKnife.bind in onCreate and nulled again in
     * onDestroy; they are null outside that window.
     */
    @Bind(R.id.view_titlebar_centertext)
    TextView viewTitlebarCentertext;
    @Bind(R.id.view_titlebar_righttext)
    TextView viewTitlebarRighttext;
    @Bind(R.id.layout_purchase_date)
    LinearLayout layoutPurchaseDate;
    @Bind(R.id.tv_purchase_date)
    TextView tvPurchaseDate;

    @Bind(R.id.layout_product_name)
    LinearLayout layoutProductName;
    @Bind(R.id.et_product_name)
    EditText etProductName;

    @Bind(R.id.layout_product_model)
    LinearLayout layoutProductModel;
    @Bind(R.id.et_product_model)
    EditText etProductModel;

    @Bind(R.id.layout_product_id_number)
    LinearLayout layoutProductIdNumber;
    @Bind(R.id.et_product_id_number)
    EditText etProductIdNumber;

    @Bind(R.id.layout_contact_name)
    LinearLayout layoutContactName;
    @Bind(R.id.et_contact_name)
    EditText etContactName;

    @Bind(R.id.tv_contact_sex)
    TextView tvContactSex;

    @Bind(R.id.layout_contact_number)
    LinearLayout layoutContactNumber;
    @Bind(R.id.et_contact_number)
    EditText etContactNumber;

    @Bind(R.id.layout_contact_email)
    LinearLayout layoutContactEmail;
    @Bind(R.id.et_contact_email)
    EditText etContactEmail;

    @Bind(R.id.layout_contact_area)
    LinearLayout layoutContactArea;
    @Bind(R.id.tv_contact_area)
    TextView tvContactArea;

    @Bind(R.id.layout_contact_address)
    LinearLayout layoutContactAddress;
    @Bind(R.id.et_contact_address)
    EditText etContactAddress;

    @Bind(R.id.layout_remark_name)
    LinearLayout layoutRemarkName;
    @Bind(R.id.et_remark_name)
    EditText etRemarkName;

    /**
     * Filled only by the date picker (one year after the purchase date) or by initView from a
     * received bean; the user does not type it.
     */
    @Bind(R.id.tv_date_extended_warranty)
    TextView tvDateExtendedWarranty; //延保期
    /**
     * Holds every form value; purchase date, area and gender come only from the dialogs, the other
     * values from btnSure. addWarrantyList sends this object as it stands.
     */
    private WarrantyBean bean;
    /**
     * True when initData built a new bean, false when one arrived with the intent.
     */
    private boolean add_flag = true;

    @OnClick(R.id.layout_two_dimension_code)
    void layoutTwoDimensionCode(){
        // Opens the scanner and then finishes this screen, so leaving the scanner does not come
        // back to this half-filled form.
        startActivity(new Intent(AddProductExtendedWarrantyActivity.this, CaptureActivity.class));
        finish();
    }

    //延保期选择事件
    @OnClick(R.id.layout_date_extended_warranty)
    void btnLayoutDateExtendedWarrantyClick(){

    }

    //选择日期
    @OnClick(R.id.layout_purchase_date)
    void btnSelectPurchaseDate(){
        // Opens the bottom date picker; its callback sets the purchase and expiry dates.
        showSelectDateDialog(this);
    }

    //选择地区
    @OnClick(R.id.layout_contact_area)
    void btnSelectArea(){
        // Opens the bottom area picker; its callback sets the province, city, district and
        // combined area.
        showSelectAreaDialog(this);
    }

    @OnClick(R.id.layout_contact_sex)
    void btnlayoutContactSex(){
        // Opens the bottom sex picker, preselected with the bean's current gender.
        showSexDialog(this);
    }

    //标题栏返回键监听
    @OnClick(R.id.view_titlebar_leftimage)
    void btnReturn(){
        finish();
    }

    //标题栏保存按键监听
    @OnClick(R.id.view_titlebar_righttext)
    void btnSure(){
        // Checks the form in screen order and stops at the first failure with a tip. Text is
        // tested after trim but stored as typed, so " X " passes and is saved with its spaces.
        // Email and remark are optional and stored only when non-blank; the confirmation appears
        // only when every required value is present.
        String product_name = etProductName.getEditableText().toString();
        // The purchase date is set only by the date picker, so this fails until the user has
        // picked one.
        if(bean.getPurchase_date() == null){
            showCustomTipsDialog("请选择购买日期");
        }else if(!TextUtils.isEmpty(product_name.trim())){
            bean.setProduct_name(product_name);
            String product_type = etProductModel.getEditableText().toString();
            // The model is checked after trim, like the other required fields.
            if(!TextUtils.isEmpty(product_type.trim())){
                bean.setProduct_type(product_type);
                String product_id_number = etProductIdNumber.getEditableText().toString();
                if(!TextUtils.isEmpty(product_id_number.trim())){
                    bean.setProduct_sn(product_id_number);
                    String customers_name = etContactName.getEditableText().toString();
                    if(!TextUtils.isEmpty(customers_name.trim())){
                        bean.setName(customers_name);
                        // The gender comes from initData's default or the sex dialog, not from a
                        // text field.
                        if(bean.getGender() == null){
                            showCustomTipsDialog("请选择性别");
                        }else {
                            String mobile_phone_number = etContactNumber.getEditableText().toString();
                            if(!TextUtils.isEmpty(mobile_phone_number.trim())){
                                // isPhoneNum, inherited from the base class, is given the trimmed
                                // number, while the untrimmed text is what gets stored.
                                if(isPhoneNum(mobile_phone_number.trim())){
                                    bean.setPhone(mobile_phone_number);
                                    String mailbox = etContactEmail.getEditableText().toString();
                                    if(!TextUtils.isEmpty(mailbox.trim())){
                                        bean.setEmail(mailbox);
                                    }
                                    String address = etContactAddress.getEditableText().toString();
                                    if(!TextUtils.isEmpty(address.trim())){
                                        bean.setAddress(address);
                                        // The area is checked after the address, so an empty
                                        // address is reported first even when no area has been
                                        // picked.
                                        if(bean.getArea() == null){
                                            showCustomTipsDialog("请选择地区");
                                        }else {
                                            String recipient_remark = etRemarkName.getEditableText().toString();
                                            if(!TextUtils.isEmpty(recipient_remark.trim())){
                                                bean.setRemark(recipient_remark);
                                            }
                                            //进行保存
                                            showDialogWithtwoButton("提示", "请确保填写的延保信息准确无误，保存后无法再进行修改！",
                                                    "取消", "确定", new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            disDialogWithtwoButton();
                                                        }
                                                    }, new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            // The confirmation closes before the upload starts;
                                                            // the cancel button above only closes it and sends
                                                            // nothing.
                                                            disDialogWithtwoButton();
                                                            addWarrantyList();
                                                        }
                                                    });
                                        }
                                    }else {
                                        showCustomTipsDialog("联系地址不能为空！");
                                    }

                                }else {
                                    showCustomTipsDialog("请输入正确的手机号码");
                                }

                            }else {
                                showCustomTipsDialog("手机号码不能为空！");
                            }
                        }
                    }else {
                        showCustomTipsDialog("客户名称不能为空！");
                    }
                }else {
                    showCustomTipsDialog("产品序列号不能为空！");
                }
            }else {
                showCustomTipsDialog("产品型号不能为空！");
            }
        }else {
            showCustomTipsDialog("产品名称不能为空！");
        }
    }

    //添加延保单
    private void addWarrantyList() {
        // The progress dialog is dismissed in every callback path below, both error and success.
        showProgress("正在上传延保单...");
        HttpManage.getInstance().addWarrantyList(bean, new HttpManage.ResultCallback<String>() {
            @Override
            public void onError(Header[] headers, HttpManage.Error error) {
                dismissProgress();
                showCustomTipsDialog("上传延保单失败");
            }

            @Override
            public void onSuccess(int statusCode, String response) {
                // Only status 200 counts as success; any other code that reaches onSuccess shows
                // the same failure tip as onError.
                if(statusCode == 200){
                    dismissProgress();
                    // Closing returns to the previous screen with no result set.
                    finish();
                }else {
                    dismissProgress();
                    showCustomTipsDialog("上传延保单失败");
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.bind can find the views, and binding must
        // come before initTitle and initData because both write into bound views.
        setContentView(R.layout.activity_add_product_extended_warranty);
        ButterKnife.bind(this);
        initTitle();
        initData();
    }

    private void initData() {
        // A bean passed under this key switches the screen to showing existing data; with no
        // extra, getSerializableExtra returns null and a fresh bean is made.
        bean = (WarrantyBean) getIntent().getSerializableExtra("WARRANTYBEAN");
        if(bean == null){
            add_flag = true;
            bean = new WarrantyBean();
            // Both branches set the gender to "男", so a received bean's gender is replaced and the
            // gender check in btnSure passes unless the sex dialog stores an empty string.
            bean.setGender("男");
        }else {
            add_flag = false;
            bean.setGender("男");
            initView();
        }
    }

    private void initView() {
        // Concatenating with an empty string turns each getter's value into text, and a null value
        // shows as the word null. Only these four values are shown; the purchase date, contact and
        // area views keep their layout defaults.
        etProductName.setText(""+bean.getProduct_name());
        tvDateExtendedWarranty.setText(""+bean.getExpired_date());
        etProductIdNumber.setText(""+bean.getProduct_sn());
        etProductModel.setText(""+bean.getProduct_type());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The right title text is made visible and relabelled, and it acts as the save button wired to
     * btnSure.
     */
    private void initTitle(){
        viewTitlebarCentertext.setText("添加延保单");
        viewTitlebarRighttext.setVisibility(View.VISIBLE);
        viewTitlebarRighttext.setText("完成");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound fields after the base class has run its own teardown.
        ButterKnife.unbind(this);
    }

    private SelectDateDialog selectDateDialog;  //选择日期
    public void showSelectDateDialog(Context context) {
        // Each call builds a new dialog that starts at the current time; the field keeps it so the
        // callback can read the chosen date.
        selectDateDialog = new SelectDateDialog(this, new Date(System.currentTimeMillis()));
        selectDateDialog.setDate(new Date(System.currentTimeMillis()));
        Window window = selectDateDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle); // 添加动画
        selectDateDialog.showDialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding happens first; the rest of the callback reads the chosen date from the
                // hidden dialog.
                selectDateDialog.hide();
                Date date = selectDateDialog.getDate();
                Logger.d(date.toString());
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String time = sdf.format(date);

                // The quoted T and Z are literal characters, and the time fields come from the
                // default time zone. The bean stores this long form, while the screen shows the
                // short yyyy-MM-dd form.
                SimpleDateFormat sdf2= new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                String time2 = sdf2.format(date);
                bean.setPurchase_date(time2);

                tvPurchaseDate.setText(time);

                // The Date is changed in place after the purchase strings were already formatted,
                // so expiry is the same month and day one year later; a purchase in year N shows
                // an expiry in year N+1.
                date.setYear(date.getYear()+1);
                bean.setExpired_date(sdf2.format(date));
                tvDateExtendedWarranty.setText(sdf.format(date));
            }
        });
    }

    private SelectAreaDialog selectAreaDialog;  //选择地区
    public void showSelectAreaDialog(Context context) {
        selectAreaDialog = new SelectAreaDialog(this);
        Window window = selectAreaDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle); // 添加动画
        selectAreaDialog.showDialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAreaDialog.hide();
                // Each part is trimmed before it is stored, and the combined area below trims each
                // part again when it reads it from the dialog.
                bean.setProvince(selectAreaDialog.getProvince().trim());
                bean.setDistrict(selectAreaDialog.getDistrict().trim());
                bean.setCity(selectAreaDialog.getCity().trim());

                // The area joins the parts as province, city, district with no separator: province
                // P, city C and district D give "PCD". A non-null area is what btnSure needs.
                bean.setArea(selectAreaDialog.getProvince().trim()+selectAreaDialog.getCity().trim()+selectAreaDialog.getDistrict().trim());
                tvContactArea.setText(bean.getArea());
            }
        });
    }

    private SexDialog sexDialog;
    private void showSexDialog(Context context) {
        sexDialog = new SexDialog(this);
        Window window = sexDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle); // 添加动画
        // Preselects the bean's current gender, which is "男" on first open because of initData.
        sexDialog.setSex(bean.getGender());
        sexDialog.showSetSexDialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sexDialog.hide();
                // Stores the label for the chosen index; an index outside 0 to 2 stores an empty
                // string, which still passes the null check in btnSure.
                bean.setGender(getSexDialogText());
                tvContactSex.setText(bean.getGender());
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel button only hides the dialog and leaves the bean and label unchanged.
                sexDialog.hide();
            }
        });
    }

    public String getSexDialogText()
    {
        // Maps the dialog's index to a label: 0 gives "男", 1 gives "女", 2 gives "保密". With no
        // dialog, or with any other index, the result stays the empty string.
        String pos ="";
        if(sexDialog != null){
            int index =sexDialog.getSex();
            switch (index)
            {
                case 0:
                    pos ="男";
                    break;
                case 1:
                    pos ="女";
                    break;
                case 2:
                    pos ="保密";
                    break;
                default:
                    break;
            }
        }

        return pos;
    }
}
