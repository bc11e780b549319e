/*
 * Displays a stored extended-warranty record. onCreate inflates the layout, binds its views and
 * reads a WarrantyBean from the launching intent under the key WARRANTYBEAN, then copies its
 * values into the bound text views. The return button closes the screen; the add button hands the
 * same bean to a share screen under the same key.
 */
package cn.aldevia.tianji3.ui.activity.mine.warranty;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.module.bean.WarrantyBean;
import cn.aldevia.tianji3.share.zxing.activity.WarrantyShareTwoDimensionalActivity;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;

public class ShowProductExtendedWarrantyActivity extends BaseActivity {

    @Bind(R.id.title_titletext)
    TextView titleTitletext;
    @Bind(R.id.layout_purchase_date)
    LinearLayout layoutPurchaseDate;
    @Bind(R.id.tv_purchase_date)
    TextView tvPurchaseDate;
    @Bind(R.id.layout_product_name)
    LinearLayout layoutProductName;
    @Bind(R.id.et_product_name)
    TextView etProductName;
    @Bind(R.id.layout_product_model)
    LinearLayout layoutProductModel;
    @Bind(R.id.et_product_model)
    TextView etProductModel;
    @Bind(R.id.layout_product_id_number)
    LinearLayout layoutProductIdNumber;
    @Bind(R.id.et_product_id_number)
    TextView etProductIdNumber;
    @Bind(R.id.layout_contact_name)
    LinearLayout layoutContactName;
    @Bind(R.id.et_contact_name)
    TextView etContactName;
    @Bind(R.id.layout_contact_sex)
    LinearLayout layoutContactSex;
    @Bind(R.id.tv_contact_sex)
    TextView tvContactSex;
    @Bind(R.id.layout_contact_number)
    LinearLayout layoutContactNumber;
    @Bind(R.id.et_contact_number)
    TextView etContactNumber;
    @Bind(R.id.layout_contact_email)
    LinearLayout layoutContactEmail;
    @Bind(R.id.et_contact_email)
    TextView etContactEmail;
    @Bind(R.id.layout_contact_area)
    LinearLayout layoutContactArea;
    @Bind(R.id.tv_contact_area)
    TextView tvContactArea;
    @Bind(R.id.layout_contact_address)
    LinearLayout layoutContactAddress;
    @Bind(R.id.et_contact_address)
    TextView etContactAddress;
    @Bind(R.id.layout_remark_name)
    LinearLayout layoutRemarkName;
    @Bind(R.id.et_remark_name)
    TextView etRemarkName;
    @Bind(R.id.layout_date_extended_warranty)
    LinearLayout layoutDateExtendedWarranty;
    @Bind(R.id.tv_date_extended_warranty)
    TextView tvDateExtendedWarranty;

    /**
     * Null when the intent carries no such extra; initView then leaves every view as laid out, and
     * onTitleAddClick passes null on.
     */
    private WarrantyBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind looks up every view id, and initData must
        // run before initView reads bean.
        setContentView(R.layout.activity_show_product_extended_warranty);
        ButterKnife.bind(this);
        initData();
        initView();
    }

    private void initData() {
        bean = (WarrantyBean) getIntent().getSerializableExtra("WARRANTYBEAN");
    }

    private void initView() {
        if (bean != null) {

            // The purchase date must contain a 'T': a value with n characters before the first 'T'
            // shows just those n characters, while a value with no 'T' makes indexOf return -1 and
            // substring throw.
            tvPurchaseDate.setText("" + bean.getPurchase_date().substring(0, bean.getPurchase_date().indexOf('T')));
            // Concatenating with "" turns a null value into the text "null" rather than passing
            // null to setText.
            etProductName.setText("" + bean.getProduct_name());
            etProductModel.setText("" + bean.getProduct_type());
            etProductIdNumber.setText(bean.getProduct_sn());

            etContactName.setText("" + bean.getName());
            tvContactSex.setText("" + bean.getGender());
            etContactNumber.setText("" + bean.getPhone());

            // Email is the only value checked for null, so a missing email leaves the field's
            // layout text in place.
            if (bean.getEmail() != null) {
                etContactEmail.setText("" + bean.getEmail());
            }
            // Province, city and district are joined with no separator.
            tvContactArea.setText(bean.getProvince() + bean.getCity() + bean.getDistrict());

            etContactAddress.setText("" + bean.getAddress());

            etRemarkName.setText(bean.getRemark());

            // Same cut as the purchase date: only the text before the first 'T' of the expiry date
            // is shown.
            tvDateExtendedWarranty.setText(bean.getExpired_date().substring(0, bean.getExpired_date().indexOf('T')));
        }
    }

    //返回键
    @OnClick(R.id.title_return)
    void onTitleReturnClick() {
        finish();
    }

    //分享
    @OnClick(R.id.title_add)
    void onTitleAddClick() {
        //二维码分享界面
        Intent intent = new Intent(ShowProductExtendedWarrantyActivity.this, WarrantyShareTwoDimensionalActivity.class);
        intent.putExtra("WARRANTYBEAN", bean);
        startActivity(intent);
    }
}
