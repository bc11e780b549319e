/*
 * Shows a web view that loads a page bundled in the app assets, and moves the user on to a device
 * control screen when device events arrive. On create and on each resume it reads the device MAC,
 * a type flag and a cloud-menu flag from the launching intent into static fields of XWebUtil. The
 * callbacks below read these fields back. Static callbacks registered with DataReceiver and
 * TianjiApplication reach the running screen through the static activity reference. Based on
 * XWebUtil.type, the device type and the reported status, they start a second-stage screen and
 * often finish this one.
 */
package cn.aldevia.tianji.ui.activity.main;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.widget.Toast;

import cn.aldevia.tianji.R;
import cn.aldevia.tianji.TianjiApplication;
import cn.aldevia.tianji.module.device.Device;
import cn.aldevia.tianji.module.device.DeviceManage;
import cn.aldevia.tianji.protocol.DataReceiver;
import cn.aldevia.tianji.ui.activity.base.BaseControlActivity;
import cn.aldevia.tianji.ui.activity.devcontrol.cooker.Cooker2Activity;
import cn.aldevia.tianji.ui.activity.devcontrol.cooker.CookerActivity;
import cn.aldevia.tianji.ui.activity.devcontrol.kettle.Kettle2Activity;
import cn.aldevia.tianji.ui.activity.devcontrol.kettle.KettleActivity;
import cn.aldevia.tianji.ui.activity.devcontrol.outwater.OutWater2Activity;
import cn.aldevia.tianji.ui.activity.devcontrol.outwater.OutWaterActivity;
import cn.aldevia.tianji.ui.activity.devcontrol.yunge.Yunguo2Activity;
import cn.aldevia.tianji.ui.activity.devcontrol.yunge.YunguoActivity;
import cn.aldevia.tianji.ui.view.dialog.SetCookTimeDialog;
import cn.aldevia.tianji.utils.LogUtil;
import cn.aldevia.tianji.webview.XWebKit;
import cn.aldevia.tianji.webview.XWebUtil;

import com.orhanobut.logger.Logger;

public class CookbookActivity extends BaseControlActivity {
	/**
	 * Set in onCreate to the newest instance. The static callbacks below use it, through
	 * getActivity(), as their context for starting and finishing screens.
	 */
	private static Activity activity;
	public static Activity getActivity() {
		return activity;
	}
	private Device device;
	private String mac;
	/**
	 * Static, so the static initWebView can reach it. Each onCreate replaces it with the new
	 * instance's view.
	 */
	private static XWebKit web_cookbook;
	private SetCookTimeDialog setCookTimeDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cookbook);
		// Set before the callback is registered, so a callback that fires later finds this
		// instance through getActivity().
		activity = this;
		web_cookbook = (XWebKit) findViewById(R.id.web_cookbook);
		// The same callback is registered again in onResume and unregistered in onStop.
		DataReceiver.registerDeviceStatusCallBack(deviceStatusCallBack);
		// initData runs before initView so that XWebUtil.type is already set when initWebView
		// loads the page.
		initData();
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The static field still holds this destroyed view until the next onCreate replaces it.
		web_cookbook.destroy();
	}

	private void initData() {
		// This is null or empty when the intent lacks the extra. In that case there is no device
		// lookup and no cloud event registration.
		mac = getIntent().getStringExtra("CUR_DeviceMAC");
		// Defaults to 4 when the launching intent carries no flag.
		XWebUtil.type = getIntent().getIntExtra("CUR_DeviceFlag", 4);
		LogUtil.LogXlink("XWebUtil : " + XWebUtil.type);
		// Defaults to true when the extra is absent.
		XWebUtil.isDeviceCloudMenu = getIntent().getBooleanExtra("isDeviceCloudMenu",true);
		if (!TextUtils.isEmpty(mac)) {
			device = DeviceManage.getInstance().getDevice(mac);
			// The cloud event is installed only when a MAC is given. onStop clears it, and the
			// repeat of initData in onResume installs it again.
			DataReceiver.setCloundEvent(cloundEvent);
			LogUtil.LogXlink("CUR_DeviceMAC : " + mac);
			LogUtil.LogXlink("XWebUtil.type  : " + XWebUtil.type);
		}
		// Example: an intent with type 2 and a MAC that DeviceManage does not know leaves device
		// null, so type becomes 4 and the callbacks take their type-4 branches. A type of 5 is
		// kept as it is.
		if (device != null) {
			initWebViewData();
		} else {
			if (XWebUtil.type != 5) {
				XWebUtil.type = 4;
			}
		}

	}

	private void initWebViewData() {
		// Runs only when a device was found, so XWebUtil.cur_dev_mac otherwise keeps whatever
		// value it held before.
		XWebUtil.cur_dev_mac = device.getMacAddress();
	}

	/**
	 * Static, and needs web_cookbook set by onCreate first. It is called from initView during
	 * create and again from every onResume.
	 */
	public static void initWebView(){
		LogUtil.LogXlink("XWebUtil : " + XWebUtil.type);
		// LOAD_NO_CACHE makes every load fetch the asset page again instead of using the WebView
		// cache.
		web_cookbook.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		web_cookbook.loadUrl("file:///android_asset/index.html");
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Restores the intent-derived statics and the cloud event when the screen returns, since
		// onStop cleared the event.
		initData();
		DataReceiver.registerDeviceStatusCallBack(deviceStatusCallBack);
		// Makes this instance the target of page callbacks. It also makes it the current context
		// that statusChanged(Device) checks before navigating.
		TianjiApplication.getInstance().setHtml5Callback(html5Callback);
		// statusChanged(Device) acts only while this context is a MainActivity or a
		// CookbookActivity.
		TianjiApplication.getInstance().setCurContext(this);
		initWebView();
	}

	private void initView() {
		initWebView();
	}

	@Override
	protected void onStop() {
		// Undone before super.onStop, matching the registrations made in onResume.
		DataReceiver.unregisterDeviceStatusCallBack(deviceStatusCallBack);
		DataReceiver.setCloundEvent(null);
		super.onStop();
	}

	/**
	 * Time of the last back press that showed the exit prompt. A second press more than 2000 ms
	 * later prompts again instead of exiting.
	 */
	long lastKeyTime = 0;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		LogUtil.LogUeser("keyCode: " + keyCode);
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first walks the web page history. Only when no history is left does it close
			// the screen or exit.
			if (web_cookbook.canGoBack()) {
				web_cookbook.goBack();
			} else {
				// MainActivity.viewPager is static. When its current page is index 1, back needs
				// two presses to exit the process; otherwise it only finishes this screen.
				if (MainActivity.viewPager.getCurrentItem() == 1) {
					long curTime = System.currentTimeMillis();
					// Example: with lastKeyTime 0, a press at t=10000 shows the toast and stores
					// 10000. A press at 11500 (difference 1500) exits, while a press at 12500
					// (difference 2500) prompts again. A difference of exactly 2000 exits.
					if (curTime - lastKeyTime > 2000) {
						lastKeyTime = curTime;
						// Uses the application context for the toast, so it does not depend on
						// this activity staying alive.
						Toast.makeText(TianjiApplication.getInstance(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
					} else {
						CookbookActivity.this.finish();
						// Any exception thrown while ending the process is ignored.
						try {
							android.os.Process.killProcess(android.os.Process.myPid());
							ActivityManager activityMgr = (ActivityManager) CookbookActivity.this.getSystemService(Context.ACTIVITY_SERVICE);
							activityMgr.killBackgroundProcesses(CookbookActivity.this.getPackageName());
							System.exit(0);
						} catch (Exception e) {

						}
					}
				} else {
					// Not on pager page 1, so back just closes this screen.
					CookbookActivity.this.finish();
				}
			}
		}
		// Back is consumed here. Every other key goes to the superclass key handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	/**
	 * Registered with TianjiApplication in onResume and shared by every instance. It finds the
	 * screen through getActivity().
	 */
	public static TianjiApplication.Html5Callback html5Callback = new TianjiApplication.Html5Callback() {
		@Override
		public void backToLastView() {
			// A null activity fails the instanceof test, so nothing happens before the first
			// onCreate.
			if (CookbookActivity.getActivity() instanceof CookbookActivity) {
				if (MainActivity.viewPager != null) {
					// When the pager exists and is on page 1, a back request from the page is
					// ignored and the screen stays open.
					if (MainActivity.viewPager.getCurrentItem() != 1) {
						CookbookActivity.getActivity().finish();
					}
				} else {
					CookbookActivity.getActivity().finish();
				}
			}
		}

		@Override
		public void showOrderTimePicker() {
		}

	};
	/**
	 * Installed through DataReceiver.setCloundEvent in initData when a MAC is present. cloundmenu
	 * acts only when XWebUtil.type is 2 or 4, and only for device types 48, 49 and 50; anything
	 * else does nothing.
	 */
	public static DataReceiver.CloundEvent cloundEvent = new DataReceiver.CloundEvent() {
		@Override
		public void cloundmenu(Device device) {
			// Type 2 starts the second-stage screen, finishes any open first-stage screen of the
			// same kind and finishes this screen. Type 4 only starts the screen and sets intype,
			// leaving this screen on the back stack.
			switch (XWebUtil.type) {
				case 2:
					switch (device.getDeviceType()) {
						// outwater
						case 48:
							LogUtil.LogXlink("DEVICETYPE_outwater ------");
							LogUtil.LogXlink("device.getDeviceStatus() ------" + device.getDeviceStatus());
							// Example: an online device with status 4 passes. Status 3, or status
							// 5 while offline, does nothing.
							if (device.getDeviceStatus() != 0 && device.getDeviceStatus() > 3 && device.isOnline()) {
								Intent intent = new Intent(getActivity(), OutWater2Activity.class);
								intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
								getActivity().startActivity(intent);
								if (OutWaterActivity.getActivity() != null) {
									OutWaterActivity.getActivity().finish();
								}
								getActivity().finish();
							}
							break;
						// cooker
						case 49:
							LogUtil.LogXlink("getDeviceStatus" + device.getDeviceStatus());
							// The cooker check uses a threshold of 8 or more instead of more than
							// 3. Status 7 does nothing, and status 8 while online navigates.
							if (device.getDeviceStatus() != 0 && device.getDeviceStatus() >= 8 && device.isOnline()) {
								Intent intent = new Intent(getActivity(), Cooker2Activity.class);
								intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
								getActivity().startActivity(intent);
								if (CookerActivity.getActivity() != null) {
									CookerActivity.getActivity().finish();
								}
								getActivity().finish();
							}
							break;
						// yunguo
						case 50:
							if (device.getDeviceStatus() != 0 && device.getDeviceStatus() > 3 && device.isOnline()) {
								Intent intent = new Intent(getActivity(), Yunguo2Activity.class);
								intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
								// Only this device kind also passes the Device object. This needs
								// Device to be Parcelable or Serializable, since those are the
								// putExtra overloads that take an object.
								intent.putExtra("device",device);
								getActivity().startActivity(intent);
								if (YunguoActivity.getActivity() != null) {
									YunguoActivity.getActivity().finish();
								}
								getActivity().finish();
							}
							break;
					}
					break;
				case 4:
					switch (device.getDeviceType()) {
						// outwater
						case 48:
							if (device.getDeviceStatus() != 0 && device.getDeviceStatus() > 3 && device.isOnline()) {
								Intent intent = new Intent(getActivity(), OutWater2Activity.class);
								intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
								// Set before starting the screen. prefer() finishes this screen
								// only when intype is 3, so this value keeps prefer() from closing
								// it.
								XWebUtil.intype = 4;
								getActivity().startActivity(intent);
							}
							break;
						// cooker
						case 49:
							LogUtil.LogXlink("getDeviceStatus" + device.getDeviceStatus());
							if (device.getDeviceStatus() != 0 && device.getDeviceStatus() >= 8 && device.isOnline()) {
								Intent intent = new Intent(getActivity(), Cooker2Activity.class);
								intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
								XWebUtil.intype = 4;
								getActivity().startActivity(intent);
							}
							break;
						// yunguo
						case 50:
							if (device.getDeviceStatus() != 0 && device.getDeviceStatus() > 3 && device.isOnline()) {
								Intent intent = new Intent(getActivity(), Yunguo2Activity.class);
								intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
								XWebUtil.intype = 4;
								getActivity().startActivity(intent);
							}
							break;
					}
					break;
			}
		}

		@Override
		public void prefer(Device device, String name, String h, String m) {
			// Branches on XWebUtil.intype and ignores all of its arguments. Only intype 3 closes
			// the screen.
			switch (XWebUtil.intype) {
				case 3:
					CookbookActivity.getActivity().finish();
					break;
				default:
					break;
			}

		}
	};
	/**
	 * An instance field, unlike the other callbacks, so each screen registers its own. Only
	 * statusChanged(Device) and the name/h/m overload take any action.
	 */
	public DataReceiver.DeviceStatusCallBack deviceStatusCallBack = new DataReceiver.DeviceStatusCallBack() {
		@Override
		public void statusChanged() {

		}

		@Override
		public void statusChanged(Device device, final boolean isOnline) {
		}

		@Override
		public void statusChangedTuisong(Device devic, byte currentTime) {
		}

		@Override
		public void statusChanged(Device device) {
			// Nothing happens while the app is in the background, or when the current context set
			// in onResume is some other screen.
			if (!TianjiApplication.isBackground() && (TianjiApplication.getInstance().curContext instanceof MainActivity || TianjiApplication.getInstance().curContext instanceof CookbookActivity)) {
                    // Off pager page 1, only type 2 navigates, and it needs exact status values: 8
                    // for outwater and yunguo, 14 for cooker, 7 for kettle. Example: a cooker at
                    // status 15 does not navigate here, though cloundmenu would accept it.
                    if (MainActivity.viewPager.getCurrentItem() != 1) {
                        switch (XWebUtil.type) {
                            case 2:
                                switch (device.getDeviceType()) {
                                    // outwater
                                    case 48:
                                        if (device.getDeviceStatus() == 8) {
                                            Intent intent = new Intent(getActivity(), OutWater2Activity.class);
                                            intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
                                            getActivity().startActivity(intent);
                                            if (OutWaterActivity.getActivity() != null) {
                                                OutWaterActivity.getActivity().finish();
                                            }
                                            getActivity().finish();
                                        }
                                        break;
                                    // cooker
                                    case 49:
                                        LogUtil.LogXlink("getDeviceStatus" + device.getDeviceStatus());
                                        if (device.getDeviceStatus() == 14) {
                                            Intent intent = new Intent(getActivity(), Cooker2Activity.class);
                                            intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
                                            getActivity().startActivity(intent);
                                            if (CookerActivity.getActivity() != null) {
                                                CookerActivity.getActivity().finish();
                                            }
                                            getActivity().finish();
                                        }
                                        break;
                                    // yunguo
                                    case 50:
                                        if (device.getDeviceStatus() == 8) {
                                            Intent intent = new Intent(getActivity(), Yunguo2Activity.class);
                                            intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
                                            intent.putExtra("device", device);
                                            getActivity().startActivity(intent);
                                            if (YunguoActivity.getActivity() != null) {
                                                YunguoActivity.getActivity().finish();
                                            }
                                            getActivity().finish();
                                        }
                                        break;
                                    // kettle
                                    case 51:
                                        if (device.getDeviceStatus() == 7) {
                                            Intent intent = new Intent(getActivity(), Kettle2Activity.class);
                                            intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
                                            getActivity().startActivity(intent);
                                            if (KettleActivity.getActivity() != null) {
                                                KettleActivity.getActivity().finish();
                                            }
                                            getActivity().finish();
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            default:
                                break;
                        }
                    } else {
                        LogUtil.LogXlink("XWebUtil.mine_send_prop : " + XWebUtil.mine_send_prop);
                        // On page 1, navigation also needs mine_send_prop to be set. Every
                        // successful navigation resets it to false, so later status updates do
                        // nothing until it is set again.
                        if (XWebUtil.mine_send_prop) {
                            switch (XWebUtil.type) {
                                case 2:
                                    switch (device.getDeviceType()) {
                                        // outwater
                                        case 48:
                                            if (device.getDeviceStatus() == 8) {
                                                Intent intent = new Intent(getActivity(), OutWater2Activity.class);
                                                intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
                                                getActivity().startActivity(intent);
                                                if (OutWaterActivity.getActivity() != null) {
                                                    OutWaterActivity.getActivity().finish();
                                                }
                                                getActivity().finish();
                                                XWebUtil.mine_send_prop = false;
                                            }
                                            break;
                                        // cooker
                                        case 49:
                                            LogUtil.LogXlink("getDeviceStatus" + device.getDeviceStatus());
                                            if (device.getDeviceStatus() == 14) {
                                                Intent intent = new Intent(getActivity(), Cooker2Activity.class);
                                                intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
                                                getActivity().startActivity(intent);
                                                if (CookerActivity.getActivity() != null) {
                                                    CookerActivity.getActivity().finish();
                                                }
                                                getActivity().finish();
                                                XWebUtil.mine_send_prop = false;
                                            }
                                            break;
                                        // yunguo
                                        case 50:
                                            if (device.getDeviceStatus() == 8) {
                                                Intent intent = new Intent(getActivity(), Yunguo2Activity.class);
                                                intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
                                                intent.putExtra("device", device);
                                                getActivity().startActivity(intent);
                                                if (YunguoActivity.getActivity() != null) {
                                                    YunguoActivity.getActivity().finish();
                                                }
                                                getActivity().finish();
                                                XWebUtil.mine_send_prop = false;
                                            }
                                            break;
                                        // kettle
                                        case 51:
                                            if (device.getDeviceStatus() == 7) {
                                                Intent intent = new Intent(getActivity(), Kettle2Activity.class);
                                                intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
                                                getActivity().startActivity(intent);
                                                if (KettleActivity.getActivity() != null) {
                                                    KettleActivity.getActivity().finish();
                                                }
                                                getActivity().finish();
                                                XWebUtil.mine_send_prop = false;
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                    break;
                                // Type 4 on page 1 uses the same thresholds as cloundmenu type 4
                                // and adds kettle with the more-than-3 rule. It starts the screen
                                // without finishing this one.
                                case 4:
                                    switch (device.getDeviceType()) {
                                        // outwater
                                        case 48:
                                            if (device.getDeviceStatus() != 0 && device.getDeviceStatus() > 3 && device.isOnline()) {
                                                Intent intent = new Intent(getActivity(), OutWater2Activity.class);
                                                intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
                                                XWebUtil.intype = 4;
                                                getActivity().startActivity(intent);
                                                XWebUtil.mine_send_prop = false;
                                            }
                                            break;
                                        // cooker
                                        case 49:
                                            LogUtil.LogXlink("getDeviceStatus" + device.getDeviceStatus());
                                            if (device.getDeviceStatus() != 0 && device.getDeviceStatus() >= 8 && device.isOnline()) {
                                                Intent intent = new Intent(getActivity(), Cooker2Activity.class);
                                                intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
                                                XWebUtil.intype = 4;
                                                getActivity().startActivity(intent);
                                                XWebUtil.mine_send_prop = false;
                                            }
                                            break;
                                        // yunguo
                                        case 50:
                                            if (device.getDeviceStatus() != 0 && device.getDeviceStatus() > 3 && device.isOnline()) {
                                                Intent intent = new Intent(getActivity(), Yunguo2Activity.class);
                                                intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
                                                XWebUtil.intype = 4;
                                                getActivity().startActivity(intent);
                                                XWebUtil.mine_send_prop = false;
                                            }
                                            break;
                                        // kettle
                                        case 51:
                                            if (device.getDeviceStatus() != 0 && device.getDeviceStatus() > 3 && device.isOnline()) {
                                                Intent intent = new Intent(getActivity(), Kettle2Activity.class);
                                                intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
                                                XWebUtil.intype = 4;
                                                getActivity().startActivity(intent);
                                                XWebUtil.mine_send_prop = false;
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
			}

		}

		@Override
		public void statusChanged(Device device, String name, String h, String m) {
			Logger.d("name : "+ name+" h: "+ h+" m: "+ m);

			// Unlike prefer(), this closes the screen when XWebUtil.type, not intype, equals 3.
			switch (XWebUtil.type) {
				case 3:
					CookbookActivity.getActivity().finish();
					break;
				default:
					break;
			}

		}

	};

	/**
	 * Uses the same thresholds as cloundmenu for types 2 and 4 alike. It always finishes this
	 * screen after starting the next one, but does not close first-stage screens or set intype.
	 */
	private static void refreshUI(Device device) {
		LogUtil.LogXlink("refreshUI ------");
		// An offline device does nothing here, so the isOnline checks inside the cases are always
		// true when they run.
		if (device.isOnline()) {
			LogUtil.LogXlink("device.isOnline() ------");
			if (XWebUtil.type == 2 || XWebUtil.type == 4) {
				switch (device.getDeviceType()) {
					// outwater
					case 48:
						LogUtil.LogXlink("DEVICETYPE_outwater ------");
						LogUtil.LogXlink("device.getDeviceStatus() ------" + device.getDeviceStatus());
						if (device.getDeviceStatus() != 0 && device.getDeviceStatus() > 3 && device.isOnline()) {
							Intent intent = new Intent(getActivity(), OutWater2Activity.class);
							intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
							getActivity().startActivity(intent);
							getActivity().finish();
						}
						break;
					// cooker
					case 49:
						LogUtil.LogXlink("getDeviceStatus" + device.getDeviceStatus());
						if (device.getDeviceStatus() != 0 && device.getDeviceStatus() >= 8 && device.isOnline()) {
							Intent intent = new Intent(getActivity(), Cooker2Activity.class);
							intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
							getActivity().startActivity(intent);
							getActivity().finish();
						}
						break;
					// yunguo
					case 50:
						if (device.getDeviceStatus() != 0 && device.getDeviceStatus() > 3 && device.isOnline()) {
							Intent intent = new Intent(getActivity(), Yunguo2Activity.class);
							intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
							intent.putExtra("device",device);
							getActivity().startActivity(intent);
							getActivity().finish();
						}
						break;
				}
			}
		}
	}
}
