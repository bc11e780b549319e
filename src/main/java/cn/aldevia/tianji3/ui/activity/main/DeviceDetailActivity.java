/*
 * Shows a detail page for one device type, then routes the user to pairing, measuring or purchase
 * for that type. The "title" extra chooses the header text, banner image, introduction text and
 * shop product id. onClick later compares the header text against the same name resources. Most
 * types store a product id in Constant.PRODUCTID and open AddDev2Activity, while two Bluetooth
 * types check the adapter and location permission before opening a device list or TZActivity.
 * Logged-out users are sent to login, and the buy link opens GoodInfoActivity with the chosen
 * product id.
 */
package cn.aldevia.tianji3.ui.activity.main;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.Constant;
import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.module.user.User;
import cn.aldevia.tianji3.ui.activity.adddev.AddDev2Activity;
import cn.aldevia.tianji3.ui.activity.adddev.BluetoothDeviceListActivity;
import cn.aldevia.tianji3.ui.activity.adddev.SetUserInfoActivity;
import cn.aldevia.tianji3.ui.activity.devcontrol.tz.TZActivity;
import cn.aldevia.tianji3.ui.activity.shoppingmall.GoodInfoActivity;
import cn.aldevia.tianji3.ui.view.dialog.NormalDialog;
import cn.aldevia.tianji3.utils.ActivityUtils;
import cn.aldevia.tianji3.utils.SharedPreferencesUtil;

import com.kitnew.ble.QNUser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 设备详情
 */
public class DeviceDetailActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Package-private so the generated binder can assign it. The same holds for the other bound
     * views below.
     */
    @Bind(R.id.iv)
    ImageView iv;
    @Bind(R.id.tv)
    TextView tv;
    @Bind(R.id.btn_add)
    Button btnAdd;
    @Bind(R.id.tv_buy)
    TextView tvBuy;
    @Bind(R.id.iv_left)
    ImageView ivLeft;
    @Bind(R.id.tv_center)
    TextView tvCenter;
    /**
     * Entries pair by index with ids. initView fixes which index each device name gets, so the
     * order is not the order of the name resources; for example, itemname5 takes index 3.
     */
    private String[] urls = {
            "https://item.jd.com/12099225614.html",
            "https://item.jd.com/12098523329.html",
            "https://item.jd.com/12095137601.html",
            "https://item.jd.com/12510718312.html",
            "https://item.jd.com/13485878012.html",
            "https://item.jd.com/13351116466.html",
            "https://item.taobao.com/item.htm?spm=a1z38n.10677092.0.0.546c53f72V8ePc&id=550982484121",
            "https://item.taobao.com/item.htm?spm=a1z38n.10677092.0.0.546c53f72V8ePc&id=553855631754"
    };
    /**
     * url and id keep their initial values when the title matches no known name, so buy then sends
     * that unset id.
     */
    private String url = "";
    // product ids in the shopping mall, in the same order as urls
    private String[] ids = {
            "258",
            "191",
            "189",
            "186",
            "260",
            "259",
            "177",
            "176"
    };
    private String id = "";

    private Context mContext = DeviceDetailActivity.this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_detail);
        // Binding must come before initView, which dereferences the bound views.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // A missing extra gives null here. Every equals test below then fails, leaving the
        // launcher icon and empty text.
        String stringExtra = getIntent().getStringExtra("title");
        tvCenter.setText(stringExtra);
        ivLeft.setOnClickListener(this);
        btnAdd.setOnClickListener(this);
        tvBuy.setOnClickListener(this);
        int imgId = R.mipmap.ic_launcher;
        String s = "";
        // The first matching name wins. Example: a title equal to itemname8 selects gsd16_big,
        // introduce_6, urls[4] and ids[4], which is "260".
        if (getString(R.string.activity_device_itemname1).equals(stringExtra)) {
            imgId = R.mipmap.outwater_big;
            s = getString(R.string.introduce_1);
            url = urls[0];
            id = ids[0];
        } else if (getString(R.string.activity_device_itemname2).equals(stringExtra)) {
            imgId = R.mipmap.cooker_big;
            s = getString(R.string.introduce_2);
            url = urls[1];
            id = ids[1];
        } else if (getString(R.string.activity_device_itemname3).equals(stringExtra)) {
            imgId = R.mipmap.yunguo_big;
            s = getString(R.string.introduce_3);
            url = urls[2];
            id = ids[2];
        } else if (getString(R.string.activity_device_itemname5).equals(stringExtra)) {
            imgId = R.mipmap.kettle_big;
            s = getString(R.string.introduce_5);
            url = urls[3];
            id = ids[3];
        } else if (getString(R.string.activity_device_itemname8).equals(stringExtra)) {
            imgId = R.mipmap.gsd16_big;
            s = getString(R.string.introduce_6);
            url = urls[4];
            id = ids[4];
        } else if (getString(R.string.activity_device_itemname9).equals(stringExtra)) {
            imgId = R.mipmap.prg_big;
            s = getString(R.string.introduce_7);
            url = urls[5];
            id = ids[5];
        } else if (getString(R.string.activity_device_itemname4).equals(stringExtra)) {
            imgId = R.mipmap.equ_tzy_banner2x;
            url = urls[6];
            id = ids[6];
            s = getString(R.string.topic_equ_tjy);
            // Only this branch relabels the add button; all other types keep the layout's label.
            btnAdd.setText("\u7acb\u5373\u4f7f\u7528");
        } else if (getString(R.string.xue_ya_ji).equals(stringExtra)) {
            imgId = R.mipmap.equ_xyj_banner682x;
            url = urls[7];
            id = ids[7];
            s = getString(R.string.topic_equ_xyj);
        }
        iv.setImageResource(imgId);
        tv.setText(s);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.btn_add:
                // The login check runs before any device-specific action, so logged-out users
                // never reach pairing or measuring.
                if (User.getInstance().isLogout()) {
                    ActivityUtils.gotoLogin(this);
                } else {
                    // Routing reads the header set in initView, not the intent. A header matching
                    // no branch makes the tap do nothing.
                    if (getString(R.string.activity_device_itemname9).equals(tvCenter.getText().toString())) {
                        // The static field is written before the activity starts, so the next
                        // screen sees this device's value.
                        Constant.PRODUCTID = "YOUR_PRODUCT_ID_ITEM9";
                        Intent intent = new Intent(this, AddDev2Activity.class);
                        startActivity(intent);
                    } else if (getString(R.string.activity_device_itemname8).equals(tvCenter.getText().toString())) {
                        Constant.PRODUCTID = "YOUR_PRODUCT_ID_ITEM8";
                        Intent intent = new Intent(this, AddDev2Activity.class);
                        startActivity(intent);
                    } else if (getString(R.string.activity_device_itemname1).equals(tvCenter.getText().toString())) {
                        Constant.PRODUCTID = "YOUR_PRODUCT_ID_ITEM1";
                        Intent intent = new Intent(this, AddDev2Activity.class);
                        startActivity(intent);
                    } else if (getString(R.string.activity_device_itemname2).equals(tvCenter.getText().toString())) {
                        Constant.PRODUCTID = "YOUR_PRODUCT_ID_ITEM2";
                        Intent intent = new Intent(this, AddDev2Activity.class);
                        startActivity(intent);
                    } else if (getString(R.string.activity_device_itemname3).equals(tvCenter.getText().toString())) {
                        Constant.PRODUCTID = "YOUR_PRODUCT_ID_ITEM3";
                        Intent intent = new Intent(this, AddDev2Activity.class);
                        startActivity(intent);
                    } else if (getString(R.string.activity_device_itemname5).equals(tvCenter.getText().toString())) {
                        Constant.PRODUCTID = "YOUR_PRODUCT_ID_ITEM5";
                        Intent intent = new Intent(this, AddDev2Activity.class);
                        startActivity(intent);
                    } else if (getString(R.string.xue_ya_ji).equals(tvCenter.getText().toString())) {
                        // A null default adapter means the hardware has no Bluetooth. A toast is
                        // shown and the permission request is skipped.
                        if (BluetoothAdapter.getDefaultAdapter() == null) {
                            Toast.makeText(this, "\u60a8\u7684\u8bbe\u5907\u4e0d\u5b58\u5728\u84dd\u7259\u529f\u80fd", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // The device list opens here only if coarse location is already granted.
                        // Otherwise fine location is requested under code 4, and
                        // onRequestPermissionsResult opens the list on a grant.
                        int permissionCheck = ContextCompat.checkSelfPermission(this,
                                Manifest.permission.ACCESS_COARSE_LOCATION);
                        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 4);
                            ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.READ_CONTACTS);
                        } else {
                            Intent intent = new Intent(this, BluetoothDeviceListActivity.class);
                            startActivity(intent);
                        }
                    } else if (getString(R.string.activity_device_itemname4).equals(tvCenter.getText().toString())) {
                        if (BluetoothAdapter.getDefaultAdapter() == null) {
                            Toast.makeText(this, "\u60a8\u7684\u8bbe\u5907\u4e0d\u5b58\u5728\u84dd\u7259\u529f\u80fd", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // The profile must be complete before measuring. Confirming opens
                        // SetUserInfoActivity and cancelling only closes the dialog; either way,
                        // this tap ends without a permission check.
                        if (!User.getInstance().isFinishForTz()) {
                            final NormalDialog dialog = new NormalDialog(this);
                            dialog.setMessage("\u8bf7\u5148\u5b8c\u5584\u4fe1\u606f");
                            dialog.setYesOnclickListener("\u786e\u5b9a", () -> {
                                dialog.dismiss();
                                startActivity(new Intent(DeviceDetailActivity.this, SetUserInfoActivity.class));
                            });
                            dialog.setNoOnclickListener("\u53d6\u6d88", () -> {
                                dialog.dismiss();
                            });
                            dialog.show();
                            return;
                        }

                        int permissionCheck = ContextCompat.checkSelfPermission(this,
                                Manifest.permission.ACCESS_COARSE_LOCATION);
                        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                            // Code 0 is not acted on in onRequestPermissionsResult, so the launch
                            // below happens on a later tap once the permission is held.
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);
                            ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.READ_CONTACTS);
                        } else {
                            Intent intent = new Intent(this, TZActivity.class);
                            intent.putExtra("fromConnected", true);
                            // The stored id is turned into a string for the QNUser constructor.
                            int APP_ID = SharedPreferencesUtil.queryIntValue("APP_ID");
                            int height = 0;
                            // A height that is not a whole number, such as "170.5", leaves 0.
                            try {
                                height = Integer.parseInt(User.getInstance().getHight());
                            } catch (NumberFormatException e) {
                            }
                            // Only "1" maps to 1; any other value, such as "2", gives 0.
                            int gender = User.getInstance().getSex().equals("1") ? 1 : 0;
                            // These are parsed without a guard, so a non-numeric year or month
                            // throws here, before the birthday is tried.
                            int year = Integer.parseInt(User.getInstance().getYear());
                            int month = Integer.parseInt(User.getInstance().getMonth());
                            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                            String birthday = User.getInstance().getBirthday();
                            QNUser user = null;
                            // The birthday must match yyyy-MM-dd. If it fails to parse, the date
                            // is built from year and month with day 0, which rolls back to the
                            // previous month's last day. Example: year 1990 and month 5 give
                            // Date(90, 5, 0), which is 31 May 1990.
                            try {
                                user = new QNUser(APP_ID + "", height, gender, sf.parse(birthday));
                            } catch (ParseException e) {
                                user = new QNUser(APP_ID + "", height, gender, new Date(year - 1900, month, 0));
                            }
                            // The QNUser is handed to TZActivity along with the fromConnected
                            // flag.
                            intent.putExtra("user", user);
                            startActivity(intent);
                        }
                    }

                }
                break;
            case R.id.tv_buy:
                // This passes the product id chosen in initView, for example "260" for itemname8.
                Intent intent = new Intent(this, GoodInfoActivity.class);
                intent.putExtra("product_id", id);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 4, from the blood-pressure branch, is handled. The loop stops at the first
        // fine-location entry and opens the Bluetooth device list only if that entry was granted.
        if (requestCode == 4) {
            for (int i = 0; i < permissions.length; i++) {
                switch (permissions[i]) {
                    case Manifest.permission.ACCESS_FINE_LOCATION:
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            // permission was granted
                            startActivity(new Intent(this, BluetoothDeviceListActivity.class));
                        }
                        return;
                }
            }
        }
    }

}
