/*
 * Shows the device-type picker of the add-device flow and sends each button to its next screen.
 * Wi-Fi device buttons store a fixed product id in the global Constant.PRODUCTID and then open
 * AddDev2Activity, which reads that id. Bluetooth device buttons check for an adapter, in some
 * cases login and profile state, and then location permission before opening a scan, list or
 * device screen. The QR button checks camera permission before opening the scanner. When a
 * permission has to be requested, targetId keeps the pressed button so that
 * onRequestPermissionsResult can open the matching screen once permission is granted.
 */
package cn.aldevia.tianji3.ui.activity.adddev;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Toast;

import cn.aldevia.tianji3.Constant;
import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.TianjiApplication;
import cn.aldevia.tianji3.module.user.User;
import cn.aldevia.tianji3.share.zxing.activity.CaptureActivity;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.ui.activity.devcontrol.nutritionmachine.NutritionMachineActivity;
import cn.aldevia.tianji3.ui.activity.devcontrol.tz.TZActivity;
import cn.aldevia.tianji3.ui.view.dialog.NormalDialog;
import cn.aldevia.tianji3.utils.ActivityUtils;
import cn.aldevia.tianji3.utils.CalculateEventUtils;
import cn.aldevia.tianji3.utils.SharedPreferencesUtil;
import cn.aldevia.tianji3.utils.ToastUtils;

import com.kitnew.ble.QNUser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AddDev1Activity extends BaseActivity {
    private static final int OPEN_BLUETOOTH = 0x10;
    private static final int OPEN_BLUETOOTH_2 = 0x11;
    /**
     * Every permission request in this class uses this code, for camera and location alike, so the
     * result handler tells the requests apart by permission name and not by code.
     */
    private static final int MY_PERMISSIONS_REQUEST_CAMERA = 4;
    /**
     * Overwritten from BluetoothAdapter.getDefaultAdapter each time a Bluetooth device button is
     * pressed.
     */
    private BluetoothAdapter bluetoothAdapter;
    /**
     * View id of the last Bluetooth button pressed, read in onRequestPermissionsResult to choose
     * the screen after location permission is granted. It is set before any check runs, so a press
     * that stops early at the adapter or login check still changes it.
     */
    private int targetId;

    /**
     * Lets the application close this screen. It is registered in onResume and removed in
     * onDestroy, so it stays active while the screen is paused.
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
        // Joins the application's add-device list, the same list the success screen's finish
        // button works on. onDestroy removes this screen from it again.
        TianjiApplication.getInstance().add_AddDevActivitytoList(this);
        setContentView(R.layout.activity_add_dev1);
    }


    @Override
    protected void onDestroy() {
        // Undoes the callback registration from onResume and the list entry from onCreate before
        // the base class tears down.
        TianjiApplication.getInstance().unregisterAccept_callbacks(accept_callback);
        TianjiApplication.getInstance().remove_AddDevActivitytoList(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TianjiApplication.getInstance().setCurContext(this);
        TianjiApplication.getInstance().registerAccept_callbacks(accept_callback);
        // Reports code 006-03 with 1 here and with 2 in onPause, which brackets the time the
        // screen is in the foreground.
        CalculateEventUtils.markAction(this, "006-03", 1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CalculateEventUtils.markAction(this, "006-03", 2);
    }

    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.add_dev1_return://返回
                finish();
                break;
            case R.id.bt_two_dimen_code:
                CalculateEventUtils.markClick(this, "006-03-02");
                // Without camera permission, this requests it and the scanner opens later from
                // onRequestPermissionsResult. With the permission already held, CaptureActivity
                // opens right away.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.CAMERA},
                            MY_PERMISSIONS_REQUEST_CAMERA);
                    ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.READ_CONTACTS);
                } else {
                    startActivity(new Intent(this, CaptureActivity.class));
                }
                break;
            case R.id.bt_outwater:
                CalculateEventUtils.markClick(this, "006-03-04");
                //把设备的id传过去
                Constant.PRODUCTID = "160fa2ad4bf73800160fa2ad4bf73801";
                intent = new Intent(this, AddDev2Activity.class);
                startActivity(intent);
                break;
            case R.id.bt_outwaterv2:
                CalculateEventUtils.markClick(this, "006-03-04");
                //把设备的id传过去
                Constant.PRODUCTID = "1607d2af9faabe001607d2af9faabe01";
                intent = new Intent(this, AddDev2Activity.class);
                startActivity(intent);
                break;

            case R.id.bt_cooker:
                CalculateEventUtils.markClick(this, "006-03-04");
                Constant.PRODUCTID = "160fa2ad504e6000160fa2ad504e6001";
                intent = new Intent(this, AddDev2Activity.class);
                startActivity(intent);
                break;
            case R.id.bt_yun:
                CalculateEventUtils.markClick(this, "006-03-04");
                Constant.PRODUCTID = "160fa2ad504ed800160fa2ad504ed801";
                intent = new Intent(this, AddDev2Activity.class);
                startActivity(intent);
                break;
            case R.id.bt_kettle:
                CalculateEventUtils.markClick(this, "006-03-04");
                Constant.PRODUCTID = "160fa2adcd1cb000160fa2adcd1cb001";
                intent = new Intent(this, AddDev2Activity.class);
                startActivity(intent);
                break;
            // Checks run in order and stop at the first failure. A missing adapter shows a toast,
            // a logged-out user goes to login, an incomplete profile gets a dialog, and only then
            // is location permission checked.
            case R.id.bt_tz:
                CalculateEventUtils.markClick(this, "006-03-04");
                targetId = R.id.bt_tz;
                bluetoothAdapter= BluetoothAdapter.getDefaultAdapter();
                if (!isBluetoothAvaliable()){
                    //show tips
                    Toast.makeText(this, "您的设备不存在蓝牙功能", Toast.LENGTH_LONG).show();
                    break;
                }
                if (User.getInstance().isLogout()) {
                    ActivityUtils.gotoLogin(this);
                    break;
                }
                // Yes dismisses the dialog and opens SetUserInfoActivity, while No only dismisses
                // it. Either way, this press ends without opening the scale screen.
                if (!User.getInstance().isFinishForTz()){
                    final NormalDialog dialog = new NormalDialog(this);
                    dialog.setMessage("请先完善信息");
                    dialog.setYesOnclickListener("确定", new NormalDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            dialog.dismiss();
                            startActivity(new Intent(AddDev1Activity.this,SetUserInfoActivity.class));
                        }
                    });
                    dialog.setNoOnclickListener("取消", new NormalDialog.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    break;
                }
                // The request asks for ACCESS_FINE_LOCATION, which is the permission name
                // onRequestPermissionsResult matches for every Bluetooth button.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                            MY_PERMISSIONS_REQUEST_CAMERA);
                    ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.READ_CONTACTS);
                } else {
                    // With permission already held, TZActivity receives fromConnected set to true
                    // and a QNUser built from the stored app id and the user profile.
                    intent=new Intent(this, TZActivity.class);
                    intent.putExtra("fromConnected",true);

                    // The stored int becomes the QNUser id as a decimal string; for example, 42
                    // becomes "42".
                    int user_id=SharedPreferencesUtil.queryIntValue("APP_ID");

                    int male=0;
                    int height=0;
                    // A height that is not a whole number, such as an empty string or "170.5",
                    // leaves height at 0 instead of stopping the flow.
                    try {
                        height = Integer.parseInt(User.getInstance().getHight());
                    } catch (NumberFormatException exc) {
                    }
                    // Only a sex value of exactly "1" counts as male, and any other string gives
                    // 0.
                    if(User.getInstance().getSex().equals("1")) {
                        male = 1;
                    }
                    else {
                        male = 0;
                    }

                    // Year and month are parsed before the birthday is tried, and they are used
                    // only by the fallback date below.
                    int birth_year = Integer.parseInt(User.getInstance().getYear());
                    int birth_month =Integer.parseInt(User.getInstance().getMonth());
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    String date = User.getInstance().getBirthday();
                    QNUser qnUser;
                    // A birthday such as "1990-05-31" matches the yyyy-MM-dd pattern. If parsing
                    // throws ParseException, a date is built from year and month instead.
                    try{
                        qnUser = new QNUser(user_id+"", height, male, sdf.parse(date));
                    }catch (ParseException exp){
                        // This Date constructor takes years since 1900, a zero-based month and a
                        // day of month, and day 0 rolls back to the last day of the month before.
                        // With year "1990" and month "5" this is Date(90, 5, 0), which becomes 31
                        // May 1990.
                        qnUser = new QNUser(user_id+"", height, male, new Date(birth_year - 1900, birth_month, 0));
                    }
                    intent.putExtra("user",qnUser);
                    startActivity(intent);
                }
                break;
            // This path has no login or profile check. It needs only an adapter and location
            // permission before opening BluetoothDeviceListActivity.
            case R.id.bt_turgoscope:
                CalculateEventUtils.markClick(this, "006-03-04");
                targetId = R.id.bt_turgoscope;
                bluetoothAdapter= BluetoothAdapter.getDefaultAdapter();
                if (!isBluetoothAvaliable()){
                    //show tips
                    Toast.makeText(this, "您的设备不存在蓝牙功能", Toast.LENGTH_LONG).show();
                    break;
                }
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                            MY_PERMISSIONS_REQUEST_CAMERA);
                    ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.READ_CONTACTS);
                } else {
                    intent = new Intent(this, BluetoothDeviceListActivity.class);
                    startActivity(intent);
                }
               break;
            // Takes the same adapter and permission steps as bt_turgoscope and ends at
            // ThermometerBleDeviceListActivity.
            case R.id.bt_thermometer:
                CalculateEventUtils.markClick(this, "006-03-04");
                targetId = R.id.bt_thermometer;
                bluetoothAdapter= BluetoothAdapter.getDefaultAdapter();
                if (!isBluetoothAvaliable()){
                    //show tips
                    Toast.makeText(this, "您的设备不存在蓝牙功能", Toast.LENGTH_LONG).show();
                    break;
                }
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                            MY_PERMISSIONS_REQUEST_CAMERA);
                    ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.READ_CONTACTS);
                } else {
                    intent = new Intent(this, ThermometerBleDeviceListActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.bt_cooking_pot:
                CalculateEventUtils.markClick(this, "006-03-04");
                Constant.PRODUCTID = "1607d2afae93fc001607d2afae93fc01";
                intent = new Intent(this, AddDev2Activity.class);
                startActivity(intent);
                break;
            case R.id.bt_locker:
                Constant.PRODUCTID = "1607d2b1941650001607d2b194165001";
                CalculateEventUtils.markClick(this, "006-03-04");
                intent = new Intent(this, AddDev2Activity.class);
                startActivity(intent);
                break;
            // Checks the adapter and login like bt_tz, but skips the profile check before testing
            // location permission.
            case R.id.bt_nutrition_machine:
                CalculateEventUtils.markClick(this, "006-03-04");
                targetId = R.id.bt_nutrition_machine;
                bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (!isBluetoothAvaliable()) {
                    //show tips
                    Toast.makeText(this, "您的设备不存在蓝牙功能", Toast.LENGTH_LONG).show();
                    break;
                }
                if (User.getInstance().isLogout()) {
                    ActivityUtils.gotoLogin(this);
                    break;
                }

                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                            MY_PERMISSIONS_REQUEST_CAMERA);
                    ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.READ_CONTACTS);
                } else {
                    intent = new Intent(this, NutritionMachineActivity.class);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * True only when the platform reports a default Bluetooth adapter. A null adapter means the
     * device has no Bluetooth, and each caller then shows a toast and stops.
     */
    private boolean isBluetoothAvaliable() {
        if (BluetoothAdapter.getDefaultAdapter()==null){
            return false;
        }
        return true;
    }

    /**
     * Acts only on results with request code OPEN_BLUETOOTH. RESULT_OK opens
     * BluetoothDeviceScanActivity, any other result code shows the open-Bluetooth tip, and other
     * request codes are ignored.
     */
    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        if (reqCode == OPEN_BLUETOOTH && resultCode == RESULT_OK) {
            Intent intent = new Intent(this, BluetoothDeviceScanActivity.class);
            startActivity(intent);
        }else if (reqCode == OPEN_BLUETOOTH && resultCode == RESULT_OK) {
            Intent intent = new Intent(this, BluetoothDeviceListActivity.class);
            startActivity(intent);
        }
        else if (reqCode == OPEN_BLUETOOTH){
            String msgTip = getString(R.string.open_bluetooth_tip);
            Toast.makeText(this, msgTip, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Intent intent;
        if (requestCode == MY_PERMISSIONS_REQUEST_CAMERA) {
            // The method returns at the first camera or fine-location entry, so at most one screen
            // opens per callback. Entries for any other permission name are passed over.
            for(int i=0;i<permissions.length;i++){
                switch (permissions[i]){
                    case Manifest.permission.CAMERA:
                        // A denied result and any other non-granted result show the same no-camera
                        // toast.
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            intent = new Intent(this, CaptureActivity.class);
                            startActivity(intent);
                        } else if (grantResults[i]==PackageManager.PERMISSION_DENIED){
                            ToastUtils.showToast(this,getString(R.string.permission_no_camera));
                        }else {
                            ToastUtils.showToast(this,getString(R.string.permission_no_camera));
                        }
                        return;
                    case Manifest.permission.ACCESS_FINE_LOCATION:
                        // A granted permission opens the screen for the button saved in targetId,
                        // and for bt_tz that screen is BluetoothDeviceScanActivity. A denied
                        // permission returns without any message.
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED){
                            switch (targetId){
                                case R.id.bt_tz:
                                    intent = new Intent(this, BluetoothDeviceScanActivity.class);
                                    startActivity(intent);
                                    break;
                                case R.id.bt_turgoscope:
                                    intent = new Intent(this, BluetoothDeviceListActivity.class);
                                    startActivity(intent);
                                    break;
                                case R.id.bt_thermometer:
                                    intent = new Intent(this, ThermometerBleDeviceListActivity.class);
                                    startActivity(intent);
                                    break;
                                case R.id.bt_nutrition_machine:
                                    intent = new Intent(this, NutritionMachineActivity.class);
                                    startActivity(intent);
                                    break;
                                }
                        }

                        return;
                }
            }

        }
    }
}
