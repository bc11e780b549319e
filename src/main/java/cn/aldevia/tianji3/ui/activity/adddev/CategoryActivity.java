/*
 * Offers the device categories to add. Four buttons store a product id in the shared
 * Constant.PRODUCTID field and open AddDev2Activity. Three Bluetooth buttons check that an adapter
 * exists, ask to turn Bluetooth on if needed, and open the matching scan screen. Each Bluetooth
 * button uses its own request code, so onActivityResult opens the right screen once the user
 * agrees. The activity joins the application's add-device list on create and leaves it on destroy,
 * and while registered its accept callback finishes it.
 */
package cn.aldevia.tianji3.ui.activity.adddev;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import cn.aldevia.tianji3.Constant;
import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.TianjiApplication;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;

public class CategoryActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TianjiApplication.getInstance().add_AddDevActivitytoList(this);
		setContentView(R.layout.activity_category);
	}

	@Override
	protected void onResume() {
		// Registered on each resume and removed only in onDestroy; while registered, a call to
		// accept from the application finishes this screen.
		TianjiApplication.getInstance().registerAccept_callbacks(accept_callback);
		TianjiApplication.getInstance().setCurContext(this);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		TianjiApplication.getInstance().unregisterAccept_callbacks(accept_callback);
		TianjiApplication.getInstance().remove_AddDevActivitytoList(this);
		super.onDestroy();
	}

	TianjiApplication.Accept_callback accept_callback = new TianjiApplication.Accept_callback() {

		@Override
		public void accept() {
			finish();

		}
	};

	public void onClick(View view) {
		Intent intent = null;
		switch (view.getId()) {
			case R.id.bt_cooker:
				// PRODUCTID is a static shared field, so it is set before AddDev2Activity starts,
				// and the last category button pressed decides its value.
				Constant.PRODUCTID = "160fa2ad504e6000160fa2ad504e6001";
				intent = new Intent(this, AddDev2Activity.class);
				startActivity(intent);
				break;

			case R.id.bt_outwater:
				Constant.PRODUCTID = "160fa2ad4bf73800160fa2ad4bf73801";
				intent = new Intent(this, AddDev2Activity.class);
				startActivity(intent);
				break;

			case R.id.bt_yun:
				Constant.PRODUCTID = "160fa2ad504ed800160fa2ad504ed801";
				intent = new Intent(this, AddDev2Activity.class);
				startActivity(intent);
				break;

			case R.id.bt_kettle:
				Constant.PRODUCTID = "160fa2adcd1cb000160fa2adcd1cb001";
				intent = new Intent(this, AddDev2Activity.class);
				startActivity(intent);
				break;

			case R.id.add_dev1_return:
				finish();
				break;
			case R.id.bt_tz:
				//开启蓝牙功能并查找蓝牙设备
				bluetoothAdapter= BluetoothAdapter.getDefaultAdapter();
				if(!isBluetoothAvaliable()){
					Toast.makeText(this, "您的设备不存在蓝牙功能", Toast.LENGTH_LONG).show();
					return;
				}
				if (!bluetoothAdapter.isEnabled()){
					intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
					// In this branch the scan screen opens only from onActivityResult, after the
					// user turns Bluetooth on.
					startActivityForResult(intent,OPEN_BLUETOOTH);
				}else{
					intent = new Intent(this, BluetoothDeviceScanActivity.class);
					startActivity(intent);

				}

                break;
			case R.id.bt_turgoscope:
				//开启蓝牙功能并查找蓝牙设备
				bluetoothAdapter= BluetoothAdapter.getDefaultAdapter();
				if(!isBluetoothAvaliable()){
					Toast.makeText(this, "您的设备不存在蓝牙功能", Toast.LENGTH_LONG).show();
					return;
				}
				if (!bluetoothAdapter.isEnabled()){
					intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
					startActivityForResult(intent,OPEN_BLUETOOTH_2);
				}else{
					intent = new Intent(this, BluetoothDeviceListActivity.class);
					startActivity(intent);

				}
				break;

			case R.id.bt_thermometer:
				//开启蓝牙功能并查找蓝牙设备
				bluetoothAdapter= BluetoothAdapter.getDefaultAdapter();
				if(!isBluetoothAvaliable()){
					Toast.makeText(this, "您的设备不存在蓝牙功能", Toast.LENGTH_LONG).show();
					return;
				}
				if (!bluetoothAdapter.isEnabled()){
					intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
					startActivityForResult(intent,OPEN_BLUETOOTH_3);
				}else{
					intent = new Intent(this, ThermometerBleDeviceListActivity.class);
					startActivity(intent);

				}
				break;

			default:
				break;
		}
	}

	//判断当前设备是否有蓝牙功能
	BluetoothAdapter bluetoothAdapter;
	/**
	 * Only checks that the hardware exists, not whether Bluetooth is switched on; each button
	 * checks isEnabled afterwards.
	 */
	private boolean isBluetoothAvaliable(){
		BluetoothAdapter bluetoothAdapter;
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if(bluetoothAdapter == null){
			return false;
		}else{
			return true;
		}
	}
	/**
	 * The three request codes must differ, because onActivityResult uses the code alone to choose
	 * between BluetoothDeviceScanActivity, BluetoothDeviceListActivity and
	 * ThermometerBleDeviceListActivity.
	 */
	private static final int OPEN_BLUETOOTH = 0x10;
	private static final int OPEN_BLUETOOTH_2 = 0x11;
	private static final int OPEN_BLUETOOTH_3 = 0x12;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){

		// An accepted prompt opens the button's screen; a refused one shows the tip.
		if(requestCode == OPEN_BLUETOOTH && resultCode == RESULT_OK){
			Intent intent = new Intent(this, BluetoothDeviceScanActivity.class);
			startActivity(intent);
		}else if(requestCode == OPEN_BLUETOOTH_2 && resultCode == RESULT_OK){
			Intent intent = new Intent(this, BluetoothDeviceListActivity.class);
			startActivity(intent);
		}else if(requestCode == OPEN_BLUETOOTH_3 && resultCode == RESULT_OK){
			Intent intent = new Intent(this, ThermometerBleDeviceListActivity.class);
			startActivity(intent);
		}else
		if (requestCode == OPEN_BLUETOOTH || requestCode == OPEN_BLUETOOTH_2 || requestCode == OPEN_BLUETOOTH_3){
			String tips=getString(R.string.open_bluetooth_tip);
			Toast.makeText(this, tips, Toast.LENGTH_LONG).show();
		}
	}
}
