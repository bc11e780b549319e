/*
 * Turns raw byte frames from xlink devices into state on the Device objects that DeviceManage
 * holds. It then passes the news on through registered DeviceStatusCallBack objects, toasts,
 * system notifications, broadcasts and stored MessageInfo records. Every frame enters through
 * receiver, which drops repeats using the static temp_data and temp_xdevice_mac pair, finds the
 * command byte at index 0 or 5 according to getMyVersionCode, and dispatches on it to a handle_
 * method. The status handlers dispatch again on device type to one handler_ parser per type; each
 * parser reads fields at fixed byte positions, keyed by the state code in data[3] (data[8] for the
 * locker), and writes them into the Device. Push codes found by those parsers go on to
 * showDeviceToast and creatMessageInfo, and status reports may also call creatMessageInfo1, which
 * shares the static tips text with it. The static msgID, tips and callback list are shared by all
 * calls, and only handle_GET_DEVICE_STA is synchronized.
 */
package cn.aldevia.tianji3.protocol;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.TianjiApplication;
import cn.aldevia.tianji3.module.bean.MessageInfo;
import cn.aldevia.tianji3.module.device.Device;
import cn.aldevia.tianji3.module.device.DeviceManage;
import cn.aldevia.tianji3.module.device.LocalMessageHelper;
import cn.aldevia.tianji3.protocol.yunguodevice.CmdFactory;
import cn.aldevia.tianji3.protocol.yunguodevice.DeviceUtil;
import cn.aldevia.tianji3.ui.activity.main.CookbookActivity;
import cn.aldevia.tianji3.utils.CoderUtils;
import cn.aldevia.tianji3.utils.ConversionUtil;
import cn.aldevia.tianji3.utils.LogUtil;
import cn.aldevia.tianji3.utils.SharedPreferencesUtil;
import cn.aldevia.tianji3.utils.ToastUtils;

import com.orhanobut.logger.Logger;

import io.xlink.wifi.sdk.XDevice;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public class DataReceiver {
    /**
     * Held for other code through setCloundEvent and getCloundEvent; none of the frame handlers in
     * this class call its methods.
     */
    public static CloundEvent cloundEvent;
    /**
     * Copy of the last frame accepted as new. Together with temp_xdevice_mac it is the whole
     * memory of the duplicate filter in receiver: one frame for all devices, not one per device.
     */
    static byte[] temp_data;
    static String temp_xdevice_mac;

	/**
	 * Last text posted as a notification by creatMessageInfo1 or creatMessageInfo.
	 * creatMessageInfo1 compares against it so the same text is not posted twice in a row, so both
	 * methods must keep writing it after they post.
	 */
	private static String tips;
    /**
     * Public and static, so every screen registers into the same list. Each notify loop in this
     * class goes through this list and first checks that it is neither null nor empty.
     */
    public static List<DeviceStatusCallBack> deviceStatusCallBacks = new CopyOnWriteArrayList<>();
    /**
     * Overwritten with ConversionUtil.byte2int of data[1] and data[2] by the info, status and
     * report handlers. It holds the value from whichever of those frames came last, across all
     * devices.
     */
    public static int msgID;
	/**
	 * Command codes compared with the byte at flagIndex in receiver. D_SET_DEVICE_STA (0x14) and
	 * D_set_DEVICE_STA (0x16) differ only in letter case and each has its own branch, so the case
	 * of the name matters when adding or changing a branch.
	 */
	public static final byte D_GET_DEVICE_INFO = 0x10;
	public static final byte D_GET_DEVICE_PROP = 0x11;
	public static final byte D_GET_DEVICE_STA = 0x12;
	public static final byte D_SET_DEVICE_PROP = 0x13;
	public static final byte D_SET_DEVICE_STA = 0x14;
	public static final byte D_REPORT_DEVICE_STA = 0x15;
	public static final byte D_set_DEVICE_STA = 0x16;
	public static final byte D_SET_DEVICE_HISTORY = 0x17;

    /**
     * Entry point for every frame from a device: drops repeats, locates the command byte and
     * dispatches on it. Empty frames, and frames from a device DeviceManage does not hold, have
     * no effect.
     */
    public static void receiver(XDevice xdevice, byte[] data) {
	    LogUtil.i_test("DataReceiver.receiver()" + "    xdevice.getVersion() = " + xdevice.getVersion());
        // Frames from a device that DeviceManage does not know are dropped before the duplicate
        // filter runs, so they never replace the remembered frame.
        if (DeviceManage.getInstance().getDevice(xdevice) == null) {
            return;
        }
        // A frame counts as a repeat only when its bytes equal temp_data and it came from the same
        // MAC. One frame is remembered for all devices, so frames from two devices that alternate
        // never count as repeats: A sends X, B sends Y, A sends X again, and at that point the
        // memory holds Y from B, so X is handled a second time.
        if (temp_data != null && temp_xdevice_mac != null) {
            if (temp_xdevice_mac.equals(xdevice.getMacAddress())) {
                if (Arrays.equals(data, temp_data)) {
                    // An empty repeat is dropped at once. A non-empty repeat goes on only when its
                    // command is D_GET_DEVICE_STA, which the switch below checks.
                    if (data.length != 0) {
	                    int flagIndex = 0;
	                    Device curDevice = DeviceManage.getInstance().getDevice(xdevice);
	                    // Frames whose version code is below 3 carry the command byte first; from
	                    // version 3 it sits at index 5, after five leading bytes. The dispatch
	                    // below applies the same rule again.
	                    if (curDevice.getMyVersionCode(data) < 3) {
		                    flagIndex = 0;
	                    } else {
		                    flagIndex = 5;
	                    }
                        // Guards the read of data[flagIndex]. With flagIndex 5, a repeat of five
                        // bytes or fewer has no command byte and is dropped.
                        if (data.length <= flagIndex) {
                            return;
                        }
                        // 重复的数据只继续处理状态查询
                        switch (data[flagIndex]) {
						case D_GET_DEVICE_STA:
							break;
						default:
                                return;
                        }
                    } else {
                        return;
                    }
                } else {
                    // A different frame from the same device replaces the memory. The array is
                    // cloned so that later writes into the caller's buffer cannot change the
                    // stored copy that Arrays.equals compares against.
                    temp_data = data.clone();
                    temp_xdevice_mac = xdevice.getMacAddress();
                }
            } else {
                // A frame from a different device than the last one becomes the remembered frame,
                // even when its bytes equal the stored ones.
                temp_data = data.clone();
                temp_xdevice_mac = xdevice.getMacAddress();
            }

        } else {
            // First frame since the class loaded: there is nothing to compare, so it is only
            // recorded.
            temp_data = data.clone();
            temp_xdevice_mac = xdevice.getMacAddress();
        }

        // An empty frame that gets this far has been recorded as the last frame, but it triggers
        // no handler.
        if (data.length != 0) {
            Device devReceive = DeviceManage.getInstance().getDevice(xdevice);
	        int flagIndex = 0;
	        if (devReceive.getMyVersionCode(data) < 3) {
		        flagIndex = 0;
	        } else {
		        flagIndex = 5;
	        }
	        LogUtil.i_test("flagIndex -- " + flagIndex);
	        // Same guard as in the duplicate check: a version-3 frame of length 5 has no data[5],
	        // so it is dropped here.
	        if (data.length <= flagIndex) {
		        return;
	        }
            // Only the command byte is read at flagIndex. The handlers below read their fields at
            // fixed indexes such as data[1], data[3] and data[8], whatever flagIndex was.
            switch (data[flagIndex]) {
				case D_GET_DEVICE_INFO:
					handle_GET_DEVICE_INFO(xdevice, data);
					break;
				// Property reply. Frames longer than 25 bytes hold a 20-byte name at data[4]
				// through data[23] and are reported to callbacks through the four-argument
				// statusChanged. Shorter frames carry a single property and go to
				// handle_GET_DEVICE_PROP_K.
				case D_GET_DEVICE_PROP:
                    LogUtil.LogXlink("length : " + data.length);
                    byte[] prefer_name_b = new byte[20];
                    // A length above 25 means index 23, the last byte copied, is always present.
                    if (data.length > 25) {
                        for (int i = 0; i < prefer_name_b.length; i++) {
                            prefer_name_b[i] = data[i + 4];
                        }
                        // A new Device is built from the XDevice instead of taking the one
                        // DeviceManage holds. The callbacks below get this fresh object, and
                        // nothing in this branch writes back to DeviceManage.
                        Device device = new Device(xdevice);
                        // name_hanzi is what the callbacks receive as the name; the UTF-8 string
                        // below is only used to test for a leading '@' and to split.
                        String name_hanzi = CoderUtils.byte2string(prefer_name_b);

                        String prefefr_name_str = "";
                        try {
                            // All 20 bytes are decoded, so any zero padding stays at the end of
                            // the string as NUL characters and ends up inside the last '|' piece.
                            prefefr_name_str = new String(prefer_name_b, "UTF-8");
                            LogUtil.LogXlink("prefefr_name_str : " + prefefr_name_str + "");

                            //以@开头的名称按|分段解析
                            if (prefefr_name_str.startsWith("@")) {
                                // The pipe is escaped because split takes a regular expression.
                                // For a name decoded as "@x|1|25|3|end" the split gives five
                                // items, so id is "1", cur_temp (items[2]) is "25" and speed
                                // (items[3]) is "3"; the last item is never read.
                                String[] items = prefefr_name_str.split("\\|");
                                LogUtil.LogXlink("items : " + items.length);
                                for (String s : items) {
                                    LogUtil.LogXlink("items : " + s + "");
                                }
                                // With fewer than four pieces nothing is reported, and the break
                                // below still skips the "--" path.
                                if (items.length >= 4) {
                                    String id = items[1];
                                    String cur_temp = items[items.length - 3];
                                    String speed = items[items.length - 2];
                                    // With no callbacks registered, the whole method returns here,
                                    // not just this case.
                                    if (deviceStatusCallBacks == null || deviceStatusCallBacks.size() == 0) {
                                        return;
                                    }
                                    for (DeviceStatusCallBack deviceStatusCallBack : deviceStatusCallBacks) {
                                        if (device != null) {
                                            if (device.getDeviceType() == DeviceUtil.DEVICETYPE_cooking_pot) {
                                                // Type 57 takes temperature and speed from the last
                                                // two raw bytes instead, printed as unsigned decimals:
                                                // a byte 0xC8 becomes "200".
                                                cur_temp = (data[data.length - 2] & 0xFF) + "";
                                                speed = (data[data.length - 1] & 0xFF) + "";
                                            }
                                            deviceStatusCallBack.statusChanged(device, name_hanzi, cur_temp, speed);

                                        }
                                    }
                                }
                                // Leaves the outer switch, so a name that starts with '@' never
                                // reaches the placeholder report below, even when it had too few
                                // pieces.
                                break;
                            }
                            // Names that do not start with '@' are reported with "--" for both
                            // temperature and speed.
                            if (deviceStatusCallBacks == null || deviceStatusCallBacks.size() == 0) {
                                return;
                            }
                            for (DeviceStatusCallBack deviceStatusCallBack : deviceStatusCallBacks) {
                                if (device != null) {
                                    String cur_temp = "--", speed = "--";
                                    deviceStatusCallBack.statusChanged(device, name_hanzi, cur_temp, speed);
                                }
                            }

                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        break;
                    } else {
						handle_GET_DEVICE_PROP_K(xdevice, data);

					}

					break;
				case D_GET_DEVICE_STA:
					handle_GET_DEVICE_STA(xdevice, data);
					break;
				// Acknowledgement of a property set. Long frames follow the same name layout as
				// D_GET_DEVICE_PROP but use the device DeviceManage holds. After a successful
				// parse they also show a confirmation toast, dismiss the current screen's progress
				// display and close that screen when it is a CookbookActivity. Short frames go to
				// handle_SET_DEVICE_PROP_K.
				case D_SET_DEVICE_PROP:

					//打印log
					LogUtil.LogXlink("length : " + data.length);

					byte[] prefer_name_b1 = new byte[20];

					// Same 26-byte minimum as the get branch, so the copy of data[4] to data[23]
					// stays in bounds.
					if (data.length > 25) {
						for (int i = 0; i < prefer_name_b1.length; i++) {
							prefer_name_b1[i] = data[i + 4];
						}
						Device device = DeviceManage.getInstance().getDevice(xdevice);
						// Only the kettle type has a branch here, and for it the held device is
						// written back through updateDevice.
						switch (device.getDeviceType()) {
							case DeviceUtil.DEVICETYPE_kettle:
								if (data.length == 5) {
									switch (data[3]) {
										case 4:
											device.setMrBaowenTemp(data[4]);
											break;
										case 6:
											device.setChulvType(data[4]);
											break;
									}
								}
								DeviceManage.getInstance().updateDevice(device);
								break;
						}
						String name_hanzi = CoderUtils.byte2string(prefer_name_b1);
						String prefefr_name_str = "";
						try {
							prefefr_name_str = new String(prefer_name_b1, "UTF-8");
							LogUtil.LogXlink("prefefr_name_str : " + prefefr_name_str + "");

							//以@开头的名称按|分段解析
							if (prefefr_name_str.startsWith("@")) {
								String[] items = prefefr_name_str.split("\\|");
								LogUtil.LogXlink("items : " + items.length);
								for (String s : items) {
									LogUtil.LogXlink("items : " + s + "");
								}
								if (items.length >= 4) {
									String id = items[1];
									String cur_temp = items[items.length - 3];
									String speed = items[items.length - 2];
									if (deviceStatusCallBacks == null || deviceStatusCallBacks.size() == 0) {
										return;
									}
									// The toast, the progress dismissal and the callbacks run only
									// when at least one callback is registered, because of the
									// return just above.
									Toast.makeText(TianjiApplication.getInstance(), "偏好 "+name_hanzi+" 设置成功", Toast.LENGTH_LONG).show();
									TianjiApplication.getInstance().getCurContext().dismissProgress();

                                    // When the current screen is a CookbookActivity it is finished
                                    // once the property is confirmed; any other screen stays open.
                                    if(TianjiApplication.getInstance().getCurContext() instanceof CookbookActivity){
                                        TianjiApplication.getInstance().getCurContext().dismissProgress();
                                        TianjiApplication.getInstance().getCurContext().finish();
                                    }
									for (DeviceStatusCallBack deviceStatusCallBack : deviceStatusCallBacks) {
										if (device != null) {
											if (device.getDeviceType() == DeviceUtil.DEVICETYPE_cooking_pot) {
												cur_temp = (data[data.length - 2] & 0xFF) + "";
												speed = (data[data.length - 1] & 0xFF) + "";
											}
											deviceStatusCallBack.statusChanged(device, name_hanzi, cur_temp, speed);

										}
									}
								}
								// As in the get branch, this leaves the outer switch so the
								// placeholder path below is skipped.
								break;
							}
							// Plain names go through the same confirmation steps but report "--"
							// for temperature and speed.
							if (deviceStatusCallBacks == null || deviceStatusCallBacks.size() == 0) {
								return;
							}
							Toast.makeText(TianjiApplication.getInstance(), "偏好 " + name_hanzi + " 设置成功", Toast.LENGTH_LONG).show();
							TianjiApplication.getInstance().getCurContext().dismissProgress();

                            if(TianjiApplication.getInstance().getCurContext() instanceof CookbookActivity){
                                TianjiApplication.getInstance().getCurContext().dismissProgress();
                                TianjiApplication.getInstance().getCurContext().finish();
                            }

                            for (DeviceStatusCallBack deviceStatusCallBack : deviceStatusCallBacks) {
								if (device != null) {
									String cur_temp = "--", speed = "--";
									deviceStatusCallBack.statusChanged(device, name_hanzi, cur_temp, speed);

								}
							}

						} catch (UnsupportedEncodingException e) {
							Log.e(DataReceiver.class.getSimpleName(), "ascll码转汉子出错！");
							e.printStackTrace();
						}
						break;
					} else {

						// A short acknowledgement carries one property key and value, which
						// handle_SET_DEVICE_PROP_K applies and, for a locker, broadcasts.
						handle_SET_DEVICE_PROP_K(xdevice, data);
						break;
					}
				// A set acknowledgement is parsed exactly like a status query reply, so the device
				// state ends up as the frame reports it.
				case D_SET_DEVICE_STA:
					LogUtil.LogXlink("D_SET_DEVICE_STA");
					handle_GET_DEVICE_STA(xdevice, data);
					break;
				case D_REPORT_DEVICE_STA:
					//主动上报
					handle_REPORT_DEVICE_STA(xdevice, data);
					break;
                // Two kinds of frame share this command. A locker frame longer than 20 bytes is
                // broadcast whole under ACTION_LOCKER_GET_HISTORY, with the bytes in the "data"
                // extra. A frame equal byte for byte to CmdFactory.DELETE_DEVICE_CODE broadcasts
                // BROADCAST_DEVICE_REMOVE with the sender's MAC. Any other frame with this command
                // is ignored.
                case D_set_DEVICE_STA:
                    if (devReceive.getDeviceType() == DeviceUtil.DEVICETYPE_locker && data.length > 20) {
                        TianjiApplication.getInstance().sendBroadcast(new Intent("ACTION_LOCKER_GET_HISTORY").putExtra("data", data));
                    } else if (Arrays.equals(data, CmdFactory.DELETE_DEVICE_CODE)) {
                        Intent intent = new Intent();
                        intent.setAction("BROADCAST_DEVICE_REMOVE");
                        intent.putExtra("BROADCAST_DEVICE_REMOVE_MAC", xdevice.getMacAddress());
                        TianjiApplication.getInstance().sendBroadcast(intent);
                    }

                    break;
                case D_SET_DEVICE_HISTORY:
                    handle_DEVICE_Set_History(xdevice, data);
                    break;

			}
            }
	}


    private static void handle_DEVICE_Set_History(XDevice xdevice, byte[] data) {

    }


    /**
     * Applies a single property from a short set acknowledgement. For the kettle the property key
     * is data[3] and the value data[4]; for the locker the key is data[8] and the value data[9].
     * The held device is changed and written back through updateDevice, and locker changes are
     * also broadcast as ACTION_LOCKER_SET_PREFER with one extra whose name tells which value
     * changed. Keys not listed leave the device untouched.
     */
    private static void handle_SET_DEVICE_PROP_K(XDevice xdevice, byte[] data) {

		Device device = DeviceManage.getInstance().getDevice(xdevice);
		// Unknown devices and frames under four bytes are dropped before the type check.
		if (device == null || data.length < 4) {
			return;
		}
		switch (device.getDeviceType()) {
			case DeviceUtil.DEVICETYPE_kettle:
				// data[4] must exist, hence the five-byte minimum.
				if (data.length >= 5) {
					switch (data[3]) {
						case 4:
							Logger.d("默认煮水属性 : " + data[4]);
							device.setMrChulv(data[4]);

                            DeviceManage.getInstance().updateDevice(device);

							break;
						case 6:
							Logger.d("默认保温温度属性 : " + data[4]);

							device.setMrBaowenTemp(data[4]);

							DeviceManage.getInstance().updateDevice(device);

							break;
					}
				}

				break;
			case DeviceUtil.DEVICETYPE_locker:
				// data[9] must exist, hence ten bytes. The value is put as a byte extra, so a
				// receiver has to read it with getByteExtra.
				if (data.length >= 10) {
					switch (data[8]) {
                        case 2:
                            Logger.d("储物区湿度 : " + data[9]);
                            device.setLockerTargetHumidity(data[9]);
                            DeviceManage.getInstance().updateDevice(device);
                            TianjiApplication.getInstance().sendBroadcast(new Intent("ACTION_LOCKER_SET_PREFER").putExtra("LockerHumidity_pre", data[9]));
                            break;
                        case 3:
                            Logger.d("储物区温度 : " + data[9]);
                            device.setLockerTargetTemperature(data[9]);
                            DeviceManage.getInstance().updateDevice(device);
                            TianjiApplication.getInstance().sendBroadcast(new Intent("ACTION_LOCKER_SET_PREFER").putExtra("LockerTemperature_pre", data[9]));
                            break;
                        case 4:
                            Logger.d("出米量属性 : " + data[9]);
                            device.setLockerRiceCups(data[9]);
                            DeviceManage.getInstance().updateDevice(device);
                            TianjiApplication.getInstance().sendBroadcast(new Intent("ACTION_LOCKER_SET_PREFER").putExtra("LockerRiceCups_pre", data[9]));
                            break;
                        default:
                            break;
                    }
                }
                break;

        }
    }

	/**
	 * Same parsing and the same device writes as handle_SET_DEVICE_PROP_K. The only difference is
	 * that locker values are broadcast as ACTION_LOCKER_GET_PREFER, so a listener can tell a query
	 * reply from a set acknowledgement by the action.
	 */
	private static void handle_GET_DEVICE_PROP_K(XDevice xdevice, byte[] data) {

		Device device = DeviceManage.getInstance().getDevice(xdevice);
		if (device == null || data.length < 4) {
			return;
		}
		switch (device.getDeviceType()) {
			case DeviceUtil.DEVICETYPE_kettle:
				if (data.length >= 5) {
					switch (data[3]) {
						case 4:
							Logger.d("默认煮水属性 : " + data[4]);
							device.setMrChulv(data[4]);

                            DeviceManage.getInstance().updateDevice(device);

                            break;
						case 6:
							Logger.d("默认保温温度属性 : " + data[4]);

							device.setMrBaowenTemp(data[4]);

							DeviceManage.getInstance().updateDevice(device);

                            break;
                    }
                }

                break;
            case DeviceUtil.DEVICETYPE_locker:
                // Short locker frames leave the switch here. The set handler instead skips the
                // case body; the result is the same.
                if (data.length < 10) {
                    break;
                }
                switch (data[8]) {
                    case 2:
                        Logger.d("储物区湿度 : " + data[9]);
                        device.setLockerTargetHumidity(data[9]);
                        DeviceManage.getInstance().updateDevice(device);
                        TianjiApplication.getInstance().sendBroadcast(new Intent("ACTION_LOCKER_GET_PREFER").putExtra("LockerHumidity_pre", data[9]));
                        break;
                    case 3:
                        Logger.d("储物区温度 : " + data[9]);
                        device.setLockerTargetTemperature(data[9]);
                        DeviceManage.getInstance().updateDevice(device);
 						TianjiApplication.getInstance().sendBroadcast(new Intent("ACTION_LOCKER_GET_PREFER").putExtra("LockerTemperature_pre", data[9]));
                        break;
                    case 4:
                        Logger.d("出米量属性 : " + data[9]);
                        device.setLockerRiceCups(data[9]);
                        DeviceManage.getInstance().updateDevice(device);
                        TianjiApplication.getInstance().sendBroadcast(new Intent("ACTION_LOCKER_GET_PREFER").putExtra("LockerRiceCups_pre", data[9]));
						break;
                    default:
                        break;
                }
                break;
        }
    }

    private static void handle_GET_DEVICE_PROP(XDevice xdevice, byte[] data) {
		Device device = DeviceManage.getInstance().getDevice(xdevice);
		if (device == null || data.length < 4) {
			return;
		}
		byte[] temp = {data[1], data[2]};
		msgID = ConversionUtil.byte2int(temp);
		switch (device.getDeviceType()) {
			case DeviceUtil.DEVICETYPE_outwater:
				device.setDeviceStatus(data[3]);
				break;
			case DeviceUtil.DEVICETYPE_cooker:
				device.setDeviceStatus(data[3]);
				break;
            case DeviceUtil.DEVICETYPE_yunguo:
                device.setDeviceStatus(data[3]);
                break;
            case DeviceUtil.DEVICETYPE_kettle:
                device.setDeviceStatus(data[3]);
                break;
            case DeviceUtil.DEVICETYPE_outwaterv2:
                device.setDeviceStatus(data[3]);
				break;
		}
	}

    private static void handler_YunGET_DEVICE_PROP(Device device, byte[] data) {

    }

    private static String bytesToshring(byte[] prefer_name_b) {
        String msg = "";
        ByteArrayInputStream bintput = new ByteArrayInputStream(prefer_name_b);
        BufferedReader br = new BufferedReader(new InputStreamReader(bintput));
        try {
            msg = br.readLine();
        } catch (IOException e) {
        }
        return msg;
    }

    /**
     * Reads the device identity frame. data[1..2] give msgID, data[3..4] the device type, data[5]
     * the protocol version and data[6..7] the firmware version, each two-byte pair joined by
     * ConversionUtil.byte2int. For a frame under eight bytes the held device is left unchanged,
     * but it is still written back and each callback is still told through statusChanged(Device).
     */
    private static void handle_GET_DEVICE_INFO(XDevice xdevice, byte[] data) {
        Device device = DeviceManage.getInstance().getDevice(xdevice);
        if (device != null && data.length >= 8) {
            // One two-byte buffer is reused for each pair in turn, so each pair is converted
            // before the next one overwrites it.
            byte[] temp = {data[1], data[2]};
            msgID = ConversionUtil.byte2int(temp);
            temp[0] = data[3];
            temp[1] = data[4];
            device.setDeviceType(ConversionUtil.byte2int(temp));
            // The name and drawable are refreshed only when the product ID is already known.
            if (device.getProductID() != null) {
                device.setDeviceNameAndDrawable(device);
            }

            //设备型号所对应的协议版本号
            device.setProtocolVersion(data[5]);

            temp[0] = data[6];
            temp[1] = data[7];
            //设备当前软件版本号
            device.setDeviceFirmwareVersion(ConversionUtil.byte2int(temp));
        }
        LogUtil.LogXlink(device.toString());
        DeviceManage.getInstance().updateDevice(device);
        // Callbacks are told after updateDevice, so one that reads the device back from
        // DeviceManage sees the new type and versions.
        if (deviceStatusCallBacks != null && deviceStatusCallBacks.size() != 0) {
            for (DeviceStatusCallBack deviceStatusCallBack : deviceStatusCallBacks) {
                if (device != null) {
                    deviceStatusCallBack.statusChanged(device);
                }
            }
        }

    }

    /**
     * Handles a status query reply, and the set acknowledgements routed here. After a check for at
     * least four bytes, msgID is taken from data[1..2], and the parser for the device type reads
     * the state code in data[3]; a type with no parser changes only msgID. The device is then
     * written back and each callback gets statusChanged(Device), even when the frame was too short
     * to parse. It locks on DataReceiver.class, so two calls to it never overlap, though a call
     * can overlap with handle_REPORT_DEVICE_STA.
     */
    synchronized private static void handle_GET_DEVICE_STA(XDevice xdevice, byte[] data) {
        Device device = DeviceManage.getInstance().getDevice(xdevice);
        if (device != null && data.length >= 4) {
            byte[] temp = {data[1], data[2]};
            msgID = ConversionUtil.byte2int(temp);
            // Each parser below relies on the four-byte check above for its read of data[3].
            switch (device.getDeviceType()) {
                case DeviceUtil.DEVICETYPE_kettle:
                    //如果该设备为烧水壶
                    handler_KettleGET_DEVICE_STA(device, data);
                    break;
                case DeviceUtil.DEVICETYPE_cooker:
                    handler_CookerGET_DEVICE_STA(device, data);
                    break;
                case DeviceUtil.DEVICETYPE_yunguo:
                    //如果设备为炖锅
                    handler_YunGET_DEVICE_STA(device, data);
                    break;
                case DeviceUtil.DEVICETYPE_outwater:
                    //如果设备为隔水
                    handler_OutWaterGET_DEVICE_STA(device, data);
                    break;
                case DeviceUtil.DEVICETYPE_locker:
                    //如果设备为智能储存
                    handler_LokerGET_DEVICE_STA(device, data);
                    break;
                case DeviceUtil.DEVICETYPE_outwaterv2:
                    //16A隔水设备
                    handler_OutWater16AigGET_DEVICE_STA(device, data);
                    break;
                case DeviceUtil.DEVICETYPE_cooking_pot:
                    //炒菜锅
                    handler_Cooking_Pot_GET_DEVICE_STA(device, data);
                    break;

            }
        }
        // The null check keeps an unknown device from reaching updateDevice and the callbacks.
        if (device != null) {
            DeviceManage.getInstance().updateDevice(device);
        }
        if (deviceStatusCallBacks == null || deviceStatusCallBacks.size() == 0) {
            return;
        }
        for (DeviceStatusCallBack deviceStatusCallBack : deviceStatusCallBacks) {
            if (device != null) {
                deviceStatusCallBack.statusChanged(device);
            }
        }
    }

    /**
     * Handles a status report that the device sends on its own. Parsing matches
     * handle_GET_DEVICE_STA, but after each parser the status left on the device decides whether
     * creatMessageInfo1 stores a message and alerts the user. For example, a cooker frame with
     * data[3] equal to 5 leaves status 5, which lies in 2..7, so a message is made. Push frames do
     * not change the status, so for them the check sees the status from an earlier frame.
     */
    private static void handle_REPORT_DEVICE_STA(XDevice xdevice, byte[] data) {
        TianjiApplication.getInstance().getCurContext();
        Device device = DeviceManage.getInstance().getDevice(xdevice);
        if (device != null && data.length >= 4) {
            byte[] temp = {data[1], data[2]};
            msgID = ConversionUtil.byte2int(temp);
            // The kettle, yunguo and both outwater types make a message only for statuses 2 and 3,
            // the cooker for 2 through 7, and the cooking pot only for 2.
            switch (device.getDeviceType()) {
                case DeviceUtil.DEVICETYPE_kettle:
                    //如果该设备为烧水壶
                    handler_KettleGET_DEVICE_STA(device, data);
                    if (device.getDeviceStatus() == 2 || device.getDeviceStatus() == 3) {
                        creatMessageInfo1(device);
                    }
                    break;
                case DeviceUtil.DEVICETYPE_cooker:
                    handler_CookerGET_DEVICE_STA(device, data);
                    if (device.getDeviceStatus() >= 2 && device.getDeviceStatus() <= 7) {
                        creatMessageInfo1(device);
                    }
                    break;

                case DeviceUtil.DEVICETYPE_yunguo:
                    //如果设备为炖锅
                    handler_YunGET_DEVICE_STA(device, data);
                    if (device.getDeviceStatus() == 3 || device.getDeviceStatus() == 2) {
                        creatMessageInfo1(device);
                    }
                    break;
                case DeviceUtil.DEVICETYPE_outwater:
                    //如果设备为隔水
                    handler_OutWaterGET_DEVICE_STA(device, data);
                    if (device.getDeviceStatus() == 2 || device.getDeviceStatus() == 3) {
                        creatMessageInfo1(device);
                    }
                    break;

                case DeviceUtil.DEVICETYPE_outwaterv2:
                    //如果设备为16A隔水
                    handler_OutWater16AigGET_DEVICE_STA(device, data);
                    if (device.getDeviceStatus() == 2 || device.getDeviceStatus() == 3) {
                        creatMessageInfo1(device);
                    }
                    break;
                case DeviceUtil.DEVICETYPE_cooking_pot:
                    handler_Cooking_Pot_GET_DEVICE_STA(device, data);
                    if (device.getDeviceStatus() == 2) {
                        creatMessageInfo1(device);
                    }
                    break;
                case DeviceUtil.DEVICETYPE_locker:
                    //如果设备为智能存储
                    handler_LokerGET_DEVICE_STA(device, data);
                    // Locker alerts come from sub-type 9 in data[8]. Its value in data[9] becomes
                    // the device status just before the message is built, so the message text uses
                    // that status name.
                    if (data.length >= 10 && data[8] == 9) {
                        device.setDeviceStatus(data[9]);
                        creatMessageInfo1(device);
                    }
                    break;
            }
        }
        DeviceManage.getInstance().updateDevice(device);
        if (deviceStatusCallBacks == null || deviceStatusCallBacks.size() == 0) {
            return;
        }
        // Callbacks run after any message or toast from the parsers and from creatMessageInfo1, so
        // they see the state those steps used.
        for (DeviceStatusCallBack deviceStatusCallBack : deviceStatusCallBacks) {
            if (device != null) {
                deviceStatusCallBack.statusChanged(device);
            }
        }
    }

	/**
	 * Builds and stores a warning message whose status and procedure are both the current status
	 * name, with the current time as gen_date and the current millisecond count as id. In the
	 * background it posts a notification only when "name procedure" differs from tips: two reports
	 * of the same status in a row give one notification, and a new status gives another. In the
	 * foreground it shows that text through showDeviceToast(Device, String) instead.
	 */
	private static void creatMessageInfo1(Device device) {
        Calendar c = Calendar.getInstance();
        long timetone = c.getTimeInMillis();
        MessageInfo msg = new MessageInfo();
        // The user id is the integer stored under APP_ID in SharedPreferencesUtil.
        msg.setUser_id(SharedPreferencesUtil.queryIntValue("APP_ID"));
        msg.setDevice_id(device.getDeviceID());
        msg.setDevice_name(device.getDeviceName());
        msg.setDevice_type((byte) device.getDeviceType());
        msg.setGen_date(timetone);
		msg.setStatus(device.getDeviceStatusName());
		msg.setProcedure(device.getDeviceStatusName());

		msg.setId(System.currentTimeMillis() + "");
		msg.setWarning(true);
		// The message is stored before any alert, so it is kept even when no notification or toast
		// follows.
		LocalMessageHelper.getInstance().insertMessage(msg);
		if (TianjiApplication.isBackground()) {
			Log.e("NotifyState", "TianjiApplication.isBackground()yes");
			if (tips == null) {
				tips = msg.getDevice_name() + " " + msg.getProcedure();
				showNotification("智能厨房", tips);
			} else {
				// Only a changed text updates tips and posts, which is what keeps a repeated
				// status from producing a second notification.
				if (!tips.equals(msg.getDevice_name() + " " + msg.getProcedure())) {
					tips = msg.getDevice_name() + " " + msg.getProcedure();
					showNotification("智能厨房", tips);
				}
			}
		} else {
			Log.e("NotifyState", "TianjiApplication.isBackground()no");
			String toast = msg.getDevice_name() + " " + msg.getProcedure();
			showDeviceToast(device, toast);
		}

	}

	/**
	 * Builds a message for pushCode, with the status text chosen per type and code, and stores
	 * it. End and cancel codes set the previous status name as procedure; other codes keep the
	 * current one. In the background it always posts a notification; in the foreground nothing is
	 * shown here, because callers show their own toast.
	 */
	private static void creatMessageInfo(Device device, byte pushCode) {
        // The current screen is used only to look up string resources for the cooking pot and
        // locker codes, so it must be set when such a push arrives.
        Context curContext = TianjiApplication.getInstance().getCurContext();
        Calendar c = Calendar.getInstance();
        long timetone = c.getTimeInMillis();
        MessageInfo msg = new MessageInfo();
        msg.setUser_id(SharedPreferencesUtil.queryIntValue("APP_ID"));
        msg.setDevice_id(device.getDeviceID());
        msg.setDevice_name(device.getDeviceName());
        msg.setDevice_type((byte) device.getDeviceType());
        msg.setGen_date(timetone);
        msg.setProcedure(device.getDeviceStatusName());

        // Each type maps push codes to status text. The kettle and the default branch use fixed
        // Chinese text; the cooking pot and the locker use string resources. A code not listed for
        // a type leaves the status unset, and the locker handles only codes 7 to 9. The default
        // branch covers every other type, such as the cooker, yunguo and both outwater types.
        switch (device.getDeviceType()) {
            case DeviceUtil.DEVICETYPE_kettle:
                switch (pushCode) {
                    case 1:
                        msg.setStatus("开始工作");
                        msg.setProcedure(device.getDeviceStatusName());
                        break;
                    case 2:
                        msg.setStatus("结束工作");
                        msg.setProcedure(device.getLast_deviceStatusName());
                        break;
                    case 3:
                        msg.setStatus("加食材");
                        break;
                    case 4:
                        msg.setStatus("加水");
                        break;
                    case 5:
                        msg.setStatus("盖盖子");
                        break;
                    case 6:
                        msg.setStatus("取消工作");
                        msg.setProcedure(device.getLast_deviceStatusName());
                        break;
                    case 7:
                        msg.setStatus("加上壶");
                        break;
                    case 8:
                        msg.setStatus("壶离座");
                        break;
                }

                break;
			// For the cooking pot, codes 2 and 3 both take the previous status name as procedure;
			// for the kettle and the default branch those codes are 2 and 6.
			case DeviceUtil.DEVICETYPE_cooking_pot:
				switch (pushCode) {
					case 1:
						msg.setStatus(curContext.getString(R.string.tips_cook_start));
						msg.setProcedure(device.getDeviceStatusName());
						break;
					case 2:
						msg.setStatus(curContext.getString(R.string.tips_cook_over));
						msg.setProcedure(device.getLast_deviceStatusName());
						break;
					case 3:
						msg.setStatus(curContext.getString(R.string.tips_cook_cancel));
						msg.setProcedure(device.getLast_deviceStatusName());
						break;
					case 4:
						msg.setStatus(curContext.getString(R.string.tips_cook_add_food));
						break;
					case 5:
						msg.setStatus(curContext.getString(R.string.tips_cook_add_water));
						break;
					case 6:
						msg.setStatus(curContext.getString(R.string.tips_cook_out_water));
						break;
					case 7:
						msg.setStatus(curContext.getString(R.string.tips_cook_close_gai));
						break;
					case 8:
						msg.setStatus(curContext.getString(R.string.tips_other));
						break;
					default:
						break;

				}
				break;
			case DeviceUtil.DEVICETYPE_locker:
				switch (pushCode) {
					case 7:
						msg.setStatus(curContext.getString(R.string.tips_locker_no_rice));
						break;
					case 8:
						msg.setStatus(curContext.getString(R.string.tips_lokcer_goods_space_warn));
						break;
					case 9:
						msg.setStatus(curContext.getString(R.string.tips_lokcer_rice_space_warn));
						break;
				}
				break;
			default:
				switch (pushCode) {
					case 1:
						msg.setStatus("开始工作");
						msg.setProcedure(device.getDeviceStatusName());
						break;
					case 2:
						msg.setStatus("结束工作");
						msg.setProcedure(device.getLast_deviceStatusName());
						break;
					case 3:
						msg.setStatus("");
						break;
					case 4:
						msg.setStatus("");
						break;
					case 5:
						msg.setStatus("");
						break;
					case 6:
						msg.setStatus("取消工作");
						msg.setProcedure(device.getLast_deviceStatusName());
						break;
				}
				break;
		}

		// The id is the millisecond count as text, taken after the status is chosen.
		msg.setId(System.currentTimeMillis() + "");
		LocalMessageHelper.getInstance().insertMessage(msg);
		// tips is replaced here too, so the next creatMessageInfo1 compares against this name,
		// procedure and status text.
		if (TianjiApplication.isBackground()) {
			if (tips == null) {
				tips = msg.getDevice_name() + " " + msg.getProcedure() + " " + msg.getStatus();
				showNotification("智能厨房", tips);
			} else {
				tips = msg.getDevice_name() + " " + msg.getProcedure() + " " + msg.getStatus();
				showNotification("智能厨房", tips);
			}
		}
	}

	/**
	 * Posts a notification with the default sound, the ticker "title tips" and the launcher icon;
	 * tapping it sends a broadcast to NotificationClickReceiver. The notification id comes from
	 * Random, so each call adds a new notification instead of replacing an earlier one.
	 */
	public static void showNotification(String title, String tips) {
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(TianjiApplication.getInstance());

		// Reads the curContext field directly. It must be non-null here, because it builds the
		// click Intent and supplies the application context for the PendingIntent.
		Context context = TianjiApplication.getInstance().curContext;
		mBuilder.setWhen(System.currentTimeMillis())
				.setDefaults(Notification.DEFAULT_SOUND)
				.setTicker(title + " " + tips)
				.setOngoing(false)
				.setSmallIcon(R.mipmap.ic_launcher).setContentText(tips).setContentTitle(title);

        Intent clickIntent = new Intent(context, NotificationClickReceiver.class);
        // The request code is the time in whole seconds. With FLAG_UPDATE_CURRENT, two
        // notifications posted within the same second share one PendingIntent; the click Intent is
        // always the same, so this changes nothing.
        int id = (int) (System.currentTimeMillis() / 1000);
		PendingIntent contentIntent = PendingIntent.getBroadcast(context.getApplicationContext(), id, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		mBuilder.setContentIntent(contentIntent);
		Notification notify = mBuilder.build();
		// Plain assignment replaces any flags the builder set and leaves only FLAG_AUTO_CANCEL, so
		// the notification is removed once tapped.
		notify.flags = Notification.FLAG_AUTO_CANCEL;
		NotificationManager mNotificationManager = (NotificationManager) TianjiApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.notify(new Random().nextInt(), notify);
	}

	/**
	 * Cooker status parser. For codes 1 to 16, data[3] is stored as the status, and extra fields
	 * are read only when the frame is long enough, so a short frame still updates the status.
	 * Codes 2 to 7 carry one exception byte in data[4]; the work codes carry setYy_hour/min,
	 * setSy_hour/min, stage, percent and temperature at positions that shift by code; 14 adds a
	 * 20-byte menu name; 17 is a push.
	 */
	private static void handler_CookerGET_DEVICE_STA(Device device, byte[] data) {
		switch (data[3]) {
            case 1:
                device.setDeviceStatus(data[3]);
                break;
            case 2:
                device.setDeviceStatus(data[3]);
                // The exception byte is optional: a four-byte frame sets only the status and keeps
                // the earlier exception type.
                if (data.length >= 5) {
                    device.setExeceptionType(data[4]);
                }
                break;
            case 3:
                device.setDeviceStatus(data[3]);
                if (data.length >= 5) {
                    device.setExeceptionType(data[4]);
                }
                break;
            case 4:
                device.setDeviceStatus(data[3]);
                if (data.length >= 5) {
                    device.setExeceptionType(data[4]);
                }
                break;
            case 5:
                device.setDeviceStatus(data[3]);
                if (data.length >= 5) {
                    device.setExeceptionType(data[4]);
                }
                break;
            case 6:
                device.setDeviceStatus(data[3]);
                if (data.length >= 5) {
                    device.setExeceptionType(data[4]);
                }
                break;
            case 7:
                device.setDeviceStatus(data[3]);
                if (data.length >= 5) {
                    device.setExeceptionType(data[4]);
                }
                break;
            // Codes 8 and 9 hold nine bytes after data[3]: times at 4 to 7, setMizhong at 8,
            // setKogan at 9, then stage, percent and temperature at 10 to 12, hence the 13-byte
            // minimum.
            case 8:

                device.setDeviceStatus(data[3]);
                if (data.length >= 13) {
                    device.setYy_hour(data[4]);
                    device.setYy_min(data[5]);
                    device.setSy_hour(data[6]);
                    device.setSy_min(data[7]);
                    device.setMizhong(data[8]);//米重
                    device.setKogan(data[9]);
                    device.setWorkStage(data[10]);//第几段
                    device.setWorkStage_p(data[11]);//百分比
                    device.setCur_temp(data[12]);//当前温度
                }
                break;
            case 9:
                device.setDeviceStatus(data[3]);
                if (data.length >= 13) {
                    device.setYy_hour(data[4]);
                    device.setYy_min(data[5]);
                    device.setSy_hour(data[6]);
                    device.setSy_min(data[7]);
                    device.setMizhong(data[8]);//米重
                    device.setKogan(data[9]);
                    device.setWorkStage(data[10]);//第几段
                    device.setWorkStage_p(data[11]);//百分比
                    device.setCur_temp(data[12]);//当前温度
                }
                break;
            // Codes 10 and 11 have no setMizhong byte, so setKogan moves to 8 and the last three
            // fields to 9 to 11; a 12-byte frame fills all of them.
            case 10:

                device.setDeviceStatus(data[3]);
                if (data.length >= 12) {
                    device.setYy_hour(data[4]);
                    device.setYy_min(data[5]);
                    device.setSy_hour(data[6]);
                    device.setSy_min(data[7]);
                    device.setKogan(data[8]);
                    device.setWorkStage(data[9]);//第几段
                    device.setWorkStage_p(data[10]);//百分比
                    device.setCur_temp(data[11]);//当前温度
                }
                break;
            case 11:

                device.setDeviceStatus(data[3]);
                if (data.length >= 12) {
                    device.setYy_hour(data[4]);
                    device.setYy_min(data[5]);
                    device.setSy_hour(data[6]);
                    device.setSy_min(data[7]);
                    device.setKogan(data[8]);
                    device.setWorkStage(data[9]);//第几段
                    device.setWorkStage_p(data[10]);//百分比
                    device.setCur_temp(data[11]);//当前温度
                }
                break;
            // Codes 12, 13 and 15 have neither setMizhong nor setKogan, so stage, percent and
            // temperature sit at 8 to 10.
            case 12:

                device.setDeviceStatus(data[3]);
                if (data.length >= 11) {
                    device.setYy_hour(data[4]);
                    device.setYy_min(data[5]);
                    device.setSy_hour(data[6]);
                    device.setSy_min(data[7]);
                    device.setWorkStage(data[8]);//第几段
                    device.setWorkStage_p(data[9]);//百分比
                    device.setCur_temp(data[10]);//当前温度
                }
                break;
            case 13:

                device.setDeviceStatus(data[3]);
                if (data.length >= 11) {
                    device.setYy_hour(data[4]);
                    device.setYy_min(data[5]);
                    device.setSy_hour(data[6]);
                    device.setSy_min(data[7]);
                    device.setWorkStage(data[8]);//第几段
                    device.setWorkStage_p(data[9]);//百分比
                    device.setCur_temp(data[10]);//当前温度
                }
                break;
            // Code 14 holds a 20-byte name at data[4] to data[23], times at 24 to 27, and stage,
            // percent and temperature at 30 to 32; bytes 28 and 29 are not read. Index 32 needs a
            // 33-byte frame.
            case 14:
                device.setDeviceStatus(data[3]);
                if (data.length >= 33) {
                    byte[] bs = {data[1], data[2]};
                    byte[] name = new byte[20];
					for (int i = 0; i < name.length; i++) {
                        name[i] = data[i + 4];
                    }
                    device.setCouldMemuName(name);
                    device.setYy_hour(data[24]);
                    device.setYy_min(data[25]);
                    device.setSy_hour(data[26]);
                    device.setSy_min(data[27]);
                    device.setWorkStage(data[30]);//第几段
                    device.setWorkStage_p(data[31]);//百分比
                    device.setCur_temp(data[32]);//当前温度

                }
                break;
            case 15:

                device.setDeviceStatus(data[3]);
                if (data.length >= 11) {
                    device.setYy_hour(data[4]);
                    device.setYy_min(data[5]);
                    device.setSy_hour(data[6]);
                    device.setSy_min(data[7]);
                    device.setWorkStage(data[8]);//第几段
                    device.setWorkStage_p(data[9]);//百分比
                    device.setCur_temp(data[10]);//当前温度
                }
                break;
            // Code 16 uses the positions of code 8 but does not read bytes 8 and 9.
            case 16:
                device.setDeviceStatus(data[3]);
                if (data.length >= 13) {
                    device.setYy_hour(data[4]);
                    device.setYy_min(data[5]);
                    device.setSy_hour(data[6]);
                    device.setSy_min(data[7]);
                    device.setWorkStage(data[10]);//第几段
                    device.setWorkStage_p(data[11]);//百分比
                    device.setCur_temp(data[12]);//当前温度
                }
                break;

            // Push: data[4] is the push code. The status stays as it was, the device is written
            // back, each callback gets statusChangedTuisong, and the code goes to both
            // showDeviceToast and creatMessageInfo. This branch writes back through updateDevice,
            // where the other types' push branches call addDevice.
            case 17:
                //推送
                if (data.length < 5) {
                    break;
                }
                DeviceManage.getInstance().updateDevice(device);
                if (deviceStatusCallBacks != null && deviceStatusCallBacks.size() != 0) {
                    for (DeviceStatusCallBack deviceStatusCallBack : deviceStatusCallBacks) {
                        deviceStatusCallBack.statusChangedTuisong(device, data[4]);

                    }
                }
                // The toast comes before creatMessageInfo, so in the foreground the push shows
                // only this toast, and in the background it also gets a notification.
                showDeviceToast(device, data[4]);
                creatMessageInfo(device, data[4]);
                break;
        }
	}

	/**
	 * Parser for the outwater type, keyed by data[3]. Codes 2 and 3 carry an exception byte; 4 to
	 * 6 the 11-byte layout of times, stage, percent and temperature; 7 only the status; 8 a cloud
	 * menu name followed by its fields; 9 a push.
	 */
	private static void handler_OutWaterGET_DEVICE_STA(Device device, byte[] data) {
		switch (data[3]) {
			case 1:
				device.setDeviceStatus(data[3]);
				break;
			case 2:
				device.setDeviceStatus(data[3]);
				if(data.length >= 5){
					device.setExeceptionType(data[4]);
				}
				break;
			case 3:
				device.setDeviceStatus(data[3]);
				if(data.length >= 5){
					device.setExeceptionType(data[4]);
				}
				break;
			case 4:
				device.setDeviceStatus(data[3]);
				// The 11-byte layout: setYy_hour/min at 4 and 5, setSy_hour/min at 6 and 7, then
				// stage, percent and temperature at 8 to 10.
				if (data.length >= 11) {
					device.setYy_hour(data[4]);
					device.setYy_min(data[5]);
					device.setSy_hour(data[6]);
					device.setSy_min(data[7]);
					device.setWorkStage(data[8]);//第几段
					device.setWorkStage_p(data[9]);//百分比
					device.setCur_temp(data[10]);//当前温度
				}
				break;

            case 5:
                device.setDeviceStatus(data[3]);
                if (data.length >= 11) {
                    device.setYy_hour(data[4]);
                    device.setYy_min(data[5]);
                    device.setSy_hour(data[6]);
                    device.setSy_min(data[7]);
                    device.setWorkStage(data[8]);//第几段
                    device.setWorkStage_p(data[9]);//百分比
                    device.setCur_temp(data[10]);//当前温度
                }
                break;
            case 6:
                device.setDeviceStatus(data[3]);
				if(data.length >= 11)
				{
					device.setYy_hour(data[4]);
					device.setYy_min(data[5]);
					device.setSy_hour(data[6]);
					device.setSy_min(data[7]);
					device.setWorkStage(data[8]);//阶段
					device.setWorkStage_p(data[9]);//百分比
					device.setCur_temp(data[10]);//当前温度
				}
                break;
            case 7:
                device.setDeviceStatus(data[3]);
                break;

            case 8:

                device.setDeviceStatus(data[3]);
                LogUtil.LogXlink("隔水 ： 云菜谱");
                // Unlike cooker code 14, stage, percent and temperature follow the times directly
                // at 28 to 30, so 31 bytes are enough.
                if (data.length >= 31) {
                    byte[] bs = {data[1], data[2]};
                    byte[] name = new byte[20];
                    for (int i = 0; i < name.length; i++) {
                        name[i] = data[i + 4];
                    }
                    device.setCouldMemuName(name);
                    device.setYy_hour(data[24]);
                    device.setYy_min(data[25]);
                    device.setSy_hour(data[26]);
                    device.setSy_min(data[27]);
                    device.setWorkStage(data[28]);//第几段
                    device.setWorkStage_p(data[29]);//百分比
                    device.setCur_temp(data[30]);//当前温度
                }
                break;

            // Push branch: the status stays as it was, and the device goes to
            // DeviceManage.addDevice before the callbacks, the toast and the message.
            case 9:
                //推送
                if (data.length < 5) {
                    break;
                }
                DeviceManage.getInstance().addDevice(device);
                if (deviceStatusCallBacks != null && deviceStatusCallBacks.size() != 0) {
                    for (DeviceStatusCallBack deviceStatusCallBack : deviceStatusCallBacks) {
                        deviceStatusCallBack.statusChangedTuisong(device, data[4]);
                    }
                }
                showDeviceToast(device, data[4]);
                creatMessageInfo(device, data[4]);

                break;
        }
    }


    /**
     * Parser for outwaterv2, keyed by data[3]. Codes 2 and 3 carry an exception byte; 4 and 7 use
     * the 11-byte layout; 5 and 6 carry a 20-byte menu name followed by times at 24 to 27 and
     * stage, percent and temperature at 28 to 30; 8 carries a push code in data[4]. Several cases
     * also log under the tag hhhh.
     */
    private static void handler_OutWater16AigGET_DEVICE_STA(Device device, byte[] data) {
        switch (data[3]) {
            case 1:
                Log.e("hhhh", "空闲");
                device.setDeviceStatus(data[3]);
                break;
            case 2:
                device.setDeviceStatus(data[3]);
                if (data.length >= 5) {
                    device.setExeceptionType(data[4]);
                }
                break;
            case 3:
                device.setDeviceStatus(data[3]);
                if (data.length >= 5) {
                    device.setExeceptionType(data[4]);
                }
                break;
            case 4:
                Log.e("hhhh", "炖煮");
                device.setDeviceStatus(data[3]);
                if (data.length >= 11) {
                    device.setYy_hour(data[4]);
                    device.setYy_min(data[5]);
                    device.setSy_hour(data[6]);
                    device.setSy_min(data[7]);
                    device.setWorkStage(data[8]);//第几段
                    device.setWorkStage_p(data[9]);//百分比
                    device.setCur_temp(data[10]);//当前温度
                }
                break;
            case 5:
                Log.e("hhhh", "降压粥");
                device.setDeviceStatus(data[3]);
                // Index 30 is the last one read, so a frame of at least 31 bytes is needed before
                // any menu field changes; a shorter one sets only the status.
                if (data.length >= 31) {
                    byte[] bs = {data[1], data[2]};
                    byte[] name = new byte[20];
                    for (int i = 0; i < name.length; i++) {
                        name[i] = data[i + 4];
                    }
                    device.setCouldMemuName(name);
                    device.setYy_hour(data[24]);
                    device.setYy_min(data[25]);
                    device.setSy_hour(data[26]);
                    device.setSy_min(data[27]);
                    device.setWorkStage(data[28]);//第几段
                    device.setWorkStage_p(data[29]);//百分比
                    device.setCur_temp(data[30]);//当前温度
                }
                break;
            case 6:
                Log.e("hhhh", "降压汤");
                device.setDeviceStatus(data[3]);
                if (data.length >= 31) {
                    byte[] bs = {data[1], data[2]};
                    byte[] name = new byte[20];
                    for (int i = 0; i < name.length; i++) {
                        name[i] = data[i + 4];
                    }
                    device.setCouldMemuName(name);
                    device.setYy_hour(data[24]);
                    device.setYy_min(data[25]);
                    device.setSy_hour(data[26]);
                    device.setSy_min(data[27]);
                    device.setWorkStage(data[28]);//第几段
                    device.setWorkStage_p(data[29]);//百分比
                    device.setCur_temp(data[30]);//当前温度
                }
                break;
            case 7:
                Log.e("hhhh", "保温");
                device.setDeviceStatus(data[3]);
                if (data.length >= 11) {
                    device.setYy_hour(data[4]);
                    device.setYy_min(data[5]);
                    device.setSy_hour(data[6]);
                    device.setSy_min(data[7]);
                    device.setWorkStage(data[8]);//第几段
                    device.setWorkStage_p(data[9]);//百分比
                    device.setCur_temp(data[10]);//当前温度
                }
                break;

            // Push branch, the same as the other types: the status is kept, the device goes to
            // addDevice, and data[4] reaches the callbacks, the toast and creatMessageInfo.
            case 8:
                Log.e("hhhh", "收到推送");
                if (data.length < 5) {
                    break;
                }
                DeviceManage.getInstance().addDevice(device);
                if (deviceStatusCallBacks != null && deviceStatusCallBacks.size() != 0) {
                    for (DeviceStatusCallBack deviceStatusCallBack : deviceStatusCallBacks) {
                        deviceStatusCallBack.statusChangedTuisong(device, data[4]);
                    }
                }
                showDeviceToast(device, data[4]);
                creatMessageInfo(device, data[4]);

                break;
        }
    }

    /**
     * Kettle parser, keyed by data[3]. Code 4 has an extra setChulv byte at data[8], which moves
     * stage, percent and temperature to 9 to 11 and needs 12 bytes. Codes 5 and 6 use the 11-byte
     * layout and 7 the 31-byte menu-name layout. Codes 8 and 9 both treat data[4] as a push code.
     */
    private static void handler_KettleGET_DEVICE_STA(Device device, byte[] data) {
        switch (data[3]) {
            case 1:
                device.setDeviceStatus(data[3]);
                break;
            case 2:
                device.setDeviceStatus(data[3]);
                if (data.length >= 5) {
                    device.setExeceptionType(data[4]);
                }
                break;
            case 3:
                device.setDeviceStatus(data[3]);
                if (data.length >= 5) {
                    device.setExeceptionType(data[4]);
                }
                break;
            case 4:
                device.setDeviceStatus(data[3]);
                if (data.length >= 12) {
                    device.setYy_hour(data[4]);
                    device.setYy_min(data[5]);
                    device.setSy_hour(data[6]);
                    device.setSy_min(data[7]);
                    device.setChulv(data[8]);
                    device.setWorkStage(data[9]);//阶段
                    device.setWorkStage_p(data[10]);//百分比
                    device.setCur_temp(data[11]);//当前温度

                }
                break;
            case 5:
                device.setDeviceStatus(data[3]);
                if (data.length >= 11) {
                    device.setYy_hour(data[4]);
                    device.setYy_min(data[5]);
                    device.setSy_hour(data[6]);
                    device.setSy_min(data[7]);
                    device.setWorkStage(data[8]);//第几段
                    device.setWorkStage_p(data[9]);//百分比
                    device.setCur_temp(data[10]);//当前温度
                }
                break;
            case 6:
                device.setDeviceStatus(data[3]);
                if (data.length >= 11) {
                    device.setYy_hour(data[4]);
                    device.setYy_min(data[5]);
                    device.setSy_hour(data[6]);
                    device.setSy_min(data[7]);
                    device.setWorkStage(data[8]);//第几段
                    device.setWorkStage_p(data[9]);//百分比
                    device.setCur_temp(data[10]);//当前温度
                }
                break;
            case 7:
                device.setDeviceStatus(data[3]);
                if (data.length >= 31) {
                    byte[] bs = {data[1], data[2]};
                    byte[] name = new byte[20];
                    for (int i = 0; i < name.length; i++) {
                        name[i] = data[i + 4];
                    }
                    device.setCouldMemuName(name);
                    device.setYy_hour(data[24]);
                    device.setYy_min(data[25]);
                    device.setSy_hour(data[26]);
                    device.setSy_min(data[27]);
                    device.setWorkStage(data[28]);//第几段
                    device.setWorkStage_p(data[29]);//百分比
                    device.setCur_temp(data[30]);//当前温度
                }

                break;

            // Both codes share one push path; neither changes the stored status.
            case 8:
            case 9:
                //推送
                if (data.length < 5) {
                    break;
                }
                DeviceManage.getInstance().addDevice(device);
                if (deviceStatusCallBacks != null && deviceStatusCallBacks.size() != 0) {
                    for (DeviceStatusCallBack deviceStatusCallBack : deviceStatusCallBacks) {
                        deviceStatusCallBack.statusChangedTuisong(device, data[4]);
                    }
                }
                showDeviceToast(device, data[4]);
                creatMessageInfo(device, data[4]);
                break;
        }
    }

    /**
     * Parser for yunguo, keyed by data[3]. Codes 1 to 3 set only the status; 4 to 6 use the
     * 11-byte layout; 7 skips data[8], reads stage and percent at 9 and 10 and reads temperature
     * at 11 only when a twelfth byte exists; 8 uses the 31-byte menu-name layout; 9 is a push.
     */
    private static void handler_YunGET_DEVICE_STA(Device device, byte[] data) {
        switch (data[3]) {
            case 1:
                device.setDeviceStatus(data[3]);
                break;
            case 2:
                device.setDeviceStatus(data[3]);
                break;
            case 3:
                device.setDeviceStatus(data[3]);
                break;
            case 4:

                LogUtil.LogXlink("sTATUS_Stew");
                device.setDeviceStatus(data[3]);
                if (data.length >= 11) {
                    device.setYy_hour(data[4]);
                    device.setYy_min(data[5]);
                    device.setSy_hour(data[6]);
                    device.setSy_min(data[7]);
                    device.setWorkStage(data[8]);//第几段
                    device.setWorkStage_p(data[9]);//百分比
                    device.setCur_temp(data[10]);//当前温度
                }
                break;
            case 5:
                device.setDeviceStatus(data[3]);
                if (data.length >= 11) {
                    device.setYy_hour(data[4]);
                    device.setYy_min(data[5]);
                    device.setSy_hour(data[6]);
                    device.setSy_min(data[7]);
                    device.setWorkStage(data[8]);//第几段
                    device.setWorkStage_p(data[9]);//百分比
                    device.setCur_temp(data[10]);//当前温度
                }
                break;
            case 6:
                LogUtil.LogXlink("sTATUS_Wram");
                device.setDeviceStatus(data[3]);
                if (data[3] != 6) {
                    break;
                }
                if (data.length >= 11) {
                    device.setYy_hour(data[4]);
                    device.setYy_min(data[5]);
                    device.setSy_hour(data[6]);
                    device.setSy_min(data[7]);
                    device.setWorkStage(data[8]);//第几段
                    device.setWorkStage_p(data[9]);//百分比
                    device.setCur_temp(data[10]);//当前温度
                }
                break;
            case 7:
                LogUtil.LogXlink("sTATUS_Congee");
                device.setDeviceStatus(data[3]);
                if (data[3] != 7) {
                    break;
                }
                if (data.length >= 11) {
                    device.setYy_hour(data[4]);
                    device.setYy_min(data[5]);
                    device.setSy_hour(data[6]);
                    device.setSy_min(data[7]);
                    // For code 7, an 11-byte frame sets the times, stage and percent, while
                    // temperature keeps its old value until a 12-byte frame arrives.
                    device.setWorkStage(data[9]);//第几段
                    device.setWorkStage_p(data[10]);//百分比
                    if (data.length >= 12) {
                        device.setCur_temp(data[11]);//当前温度

                    }
                }
                break;

            case 8:

                device.setDeviceStatus(data[3]);
                if (data.length >= 31) {
                    byte[] bs = {data[1], data[2]};
                    byte[] name = new byte[20];
                    for (int i = 0; i < name.length; i++) {
                        name[i] = data[i + 4];
                    }
                    device.setCouldMemuName(name);
                    device.setYy_hour(data[24]);
                    device.setYy_min(data[25]);
                    device.setSy_hour(data[26]);
                    device.setSy_min(data[27]);
                    device.setWorkStage(data[28]);//第几段
                    device.setWorkStage_p(data[29]);//百分比
                    device.setCur_temp(data[30]);//当前温度
                }
                break;
            // Push branch: data[4] reaches the callbacks, the toast and creatMessageInfo, and the
            // status stays as it was.
            case 9:
                //推送
                if (data.length < 5) {
                    break;
                }
                DeviceManage.getInstance().addDevice(device);
                if (deviceStatusCallBacks != null && deviceStatusCallBacks.size() != 0) {
                    for (DeviceStatusCallBack deviceStatusCallBack : deviceStatusCallBacks) {
                        deviceStatusCallBack.statusChangedTuisong(device, data[4]);
                    }
                }
                showDeviceToast(device, data[4]);
                creatMessageInfo(device, data[4]);

                break;
        }
    }

    //炒菜锅客户端协议处理
    private static void handler_Cooking_Pot_GET_DEVICE_STA(Device device, byte[] data) {
        // Parser for the cooking pot, keyed by data[3]. Code 2 carries an exception byte; 3 and 4
        // carry hot mode, times, stage and fire at different offsets; 5 and 6 share one layout
        // with a 20-byte name, stored as the prefer menu name for 5 and the cloud menu name for 6;
        // 7 is a push.
        LogUtil.i_test("接收数据成功,该数据为炒菜锅,有待处理!请到DataReceiver.handler_Cooking_Pot_GET_DEVICE_STA(Device device, byte[] data)进行处理");
        switch (data[3]) {
            case 1:
                device.setDeviceStatus(data[3]);
                break;
            case 2:
                device.setDeviceStatus(data[3]);
                if (data.length >= 5) {
                    device.setExeceptionType(data[4]);
                }
                break;
            case 3:
                LogUtil.LogXlink("COOKING_POT_MODE3");
                device.setDeviceStatus(data[3]);
                // Code 3 does not read data[4] and has only the remaining time (setSy_hour/min at
                // 6 and 7), then stage at 8 and fire at 9, so ten bytes are needed.
                if (data.length >= 10) {
                    device.setDeviceStatus(data[3]);
                    device.setDetailHotMode(data[5]);
                    device.setSy_hour(data[6]);
                    device.setSy_min(data[7]);
                    device.setWorkStage(data[8]);//第几段
                    device.setFire(data[9]);
                }
                break;
            case 4:
                LogUtil.LogXlink("COOKING_POT_MODE4");
                device.setDeviceStatus(data[3]);
                // Code 4 adds a one-byte name at data[4] and both time pairs, which moves stage
                // and fire to 10 and 11 and needs 12 bytes.
                if (data.length >= 12) {
                    device.setDeviceStatus(data[3]);
                    device.setDetailName(data[4]);
                    device.setDetailHotMode(data[5]);
                    device.setYy_hour(data[6]);
                    device.setYy_min(data[7]);
                    device.setSy_hour(data[8]);
                    device.setSy_min(data[9]);
                    device.setWorkStage(data[10]);//第几段
                    device.setFire(data[11]);
                }
                break;
			case 5:
				device.setDeviceStatus(data[3]);
				// Bytes 24 to 30 hold hot mode, setYy_hour/min, setSy_hour/min, stage and fire,
				// one byte each; 31 bytes cover index 30.
				if (data.length >= 31) {
					byte[] name = new byte[20];
					for (int i = 0; i < name.length; i++) {
						name[i] = data[i + 4];
					}
					device.setPreferMemuName(name);
					device.setDetailHotMode(data[24]);
					device.setYy_hour(data[25]);
					device.setYy_min(data[26]);
					device.setSy_hour(data[27]);
					device.setSy_min(data[28]);
					device.setWorkStage(data[29]);
					device.setFire(data[30]);
				}
				break;
            case 6:
                device.setDeviceStatus(data[3]);
                if (data.length >= 31) {
                    byte[] name = new byte[20];
                    for (int i = 0; i < name.length; i++) {
                        name[i] = data[i + 4];
                    }
                    device.setCouldMemuName(name);
                    device.setDetailHotMode(data[24]);
                    device.setYy_hour(data[25]);
                    device.setYy_min(data[26]);
                    device.setSy_hour(data[27]);
                    device.setSy_min(data[28]);
                    device.setWorkStage(data[29]);
                    device.setFire(data[30]);
                }
				break;
            case 7:
                LogUtil.i_test("COOKING_POT_MODE07--------推送处理-------");
                // Push: a five-byte frame is needed for the push code in data[4]; the status is
                // left as it was.
                if (data.length < 5) {
                    break;
                }
                DeviceManage.getInstance().addDevice(device);
                if (deviceStatusCallBacks != null && deviceStatusCallBacks.size() != 0) {
                    for (DeviceStatusCallBack deviceStatusCallBack : deviceStatusCallBacks) {
                        deviceStatusCallBack.statusChangedTuisong(device, data[4]);
                    }
                }
                showDeviceToast(device, data[4]);
                creatMessageInfo(device, data[4]);
                break;
        }
    }

    /**
     * Locker parser, keyed by the sub-type in data[8] instead of data[3]. Sub-type 1 needs 16
     * bytes: humidity and temperature at 9 and 10, the locker status at 11, stored both as device
     * status and as locker status, rice humidity, cups, tips percent and rice status at 12 to 15,
     * and an exception byte at 16 when present. Other sub-types change nothing here;
     * handle_REPORT_DEVICE_STA acts on sub-type 9 itself.
     */
    private static void handler_LokerGET_DEVICE_STA(Device device, byte[] data) {
        // A frame under nine bytes has no sub-type byte and leaves the device unchanged.
        if (data.length < 9) {
            return;
        }
        switch (data[8]) {
            case 1:
                if (data.length < 16) {
                    break;
                }
                device.setDeviceStatus(data[11]);
                device.setLockerHumidity(data[9]);
                device.setLockerTemperature(data[10]);

                device.setLockerStatus(data[11]);
                device.setLockerRiceHumidity(data[12]);
                device.setLockerRiceCups(data[13]);
                device.setLockerRiceTipsPercent(data[14]);
                device.setLockerRiceStatus(data[15]);
                // The exception byte is optional; a 16-byte frame keeps the earlier exception
                // type.
                if (data.length > 16) {
                    device.setExeceptionType(data[16]);
                }

                break;
            case 9:
                LogUtil.e_test("error ---- LockerSTATUS_9");
                break;
            default:
                break;
        }
    }

    /**
     * Formats the current time as HH:mm in the default time zone and passes it with the text as
     * the two arguments of R.string.exception_toast: at 14:05 with the text "K1 X" the arguments
     * are "14:05" and "K1 X". The current context must be set, because getString and the toast
     * both use it.
     */
    private static void showDeviceToast(Device device, String tipsStrings) {
        Context curContext = TianjiApplication.getInstance().getCurContext();
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        String time = dateFormat.format(new Date(System.currentTimeMillis()));

        ToastUtils.showToast(curContext, curContext.getString(R.string.exception_toast, time, tipsStrings));

    }

    /**
     * Chooses toast text for a push code by device type and shows it on the current screen. Most
     * codes fill a format resource with the HH:mm time and "name/status". For the cooker, kettle,
     * yunguo and both outwater types, code 6 fills tuisong_tip_stop with the previous status name.
     * A code with no case gives "其他提示" or R.string.tips_other for most types but leaves the kettle
     * text empty, and a type not listed here toasts an empty string.
     */
    private static void showDeviceToast(Device device, byte pushCode) {
        Context curContext = TianjiApplication.getInstance().getCurContext();
        String tipsStrings = "";
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        String time = dateFormat.format(new Date(System.currentTimeMillis()));

        switch (device.getDeviceType()) {
            case DeviceUtil.DEVICETYPE_cooker:
                switch (pushCode) {
                    case 1:
                        tipsStrings = curContext.getString(R.string.tuisong_tip_start, time, device.getDeviceName() + "/" + device.getDeviceStatusName());
                        break;
                    case 2:
                        tipsStrings = curContext.getString(R.string.tuisong_tip_stop, time, device.getDeviceName() + "/" + device.getDeviceStatusName());
                        break;
                    case 6:
                        tipsStrings = curContext.getString(R.string.tuisong_tip_stop, time, device.getDeviceName() + "/" + device.getLast_deviceStatusName());
                        break;

                    default:
                        tipsStrings = "其他提示";
                        break;
                }
                break;
            case DeviceUtil.DEVICETYPE_kettle:
                switch (pushCode) {
                    case 1:
                        tipsStrings = curContext.getString(R.string.tuisong_tip_start, time, device.getDeviceName() + "/" + device.getDeviceStatusName());
                        break;
                    case 2:
                        tipsStrings = curContext.getString(R.string.tuisong_tip_stop, time, device.getDeviceName() + "/" + device.getDeviceStatusName());
                        break;
                    case 3:
                        // These kettle texts are joined with no space between time and name: code
                        // 3 at 09:30 on a device named K1 gives "09:30K1 加食材".
                        tipsStrings = time + device.getDeviceName() + " 加食材";
                        break;
                    case 4:
                        tipsStrings = time + device.getDeviceName() + " 加水";
                        break;
                    case 5:
                        tipsStrings = time + device.getDeviceName() + " 盖盖子";
                        break;
                    case 6:
                        tipsStrings = curContext.getString(R.string.tuisong_tip_stop, time, device.getDeviceName() + "/" + device.getLast_deviceStatusName());
                        break;
                    case 7:
                        tipsStrings = time + device.getDeviceName() + " 加上壶";
                        break;
                    case 8:
                        tipsStrings = time + device.getDeviceName() + " 壶离座";
                        break;
                    default:
                        break;
                }
                break;
            case DeviceUtil.DEVICETYPE_cooking_pot:
                switch (pushCode) {
                    case 1:
                        tipsStrings = curContext.getString(R.string.tuisong_tip_start, time, device.getDeviceName() + "/" + device.getDeviceStatusName());

                        break;
                    case 2:
                        // For the cooking pot, codes 2 and 3 join time, name and resource text
                        // with spaces instead of filling a format resource.
                        tipsStrings = time + " " + device.getDeviceName() + " " + curContext.getString(R.string.tips_cook_over);
                        break;
                    case 3:
                        tipsStrings = time + " " + device.getDeviceName() + " " + curContext.getString(R.string.tips_cook_cancel);
                        break;
                    case 4:
                        tipsStrings = curContext.getString(R.string.tuisong_tips_cookadd_food, time, device.getDeviceName() + "/" + device.getDeviceStatusName());
                        break;
                    case 5:
                        tipsStrings = curContext.getString(R.string.tuisong_tips_cookadd_water, time, device.getDeviceName() + "/" + device.getDeviceStatusName());
                        break;
                    case 6:
                        tipsStrings = curContext.getString(R.string.tuisong_tips_cookout_water, time, device.getDeviceName() + "/" + device.getDeviceStatusName());
                        break;
                    case 7:
                        tipsStrings = curContext.getString(R.string.tuisong_tips_cookclose_gai, time, device.getDeviceName() + "/" + device.getDeviceStatusName());
                        break;
                    default:
                        tipsStrings = curContext.getString(R.string.tips_other);
                        break;

                }
                break;
            case DeviceUtil.DEVICETYPE_outwater:

                switch (pushCode) {
                    case 1:
                        tipsStrings = curContext.getString(R.string.tuisong_tip_start, time, device.getDeviceName() + "/" + device.getDeviceStatusName());

                        break;
                    case 2:
                        tipsStrings = curContext.getString(R.string.tuisong_tip_stop, time, device.getDeviceName() + "/" + device.getDeviceStatusName());

                        break;
                    case 6:
                        tipsStrings = curContext.getString(R.string.tuisong_tip_stop, time, device.getDeviceName() + "/" + device.getLast_deviceStatusName());

                        break;

                    default:
                        tipsStrings = "其他提示";
                        break;
                }


                break;
            case DeviceUtil.DEVICETYPE_yunguo:
                switch (pushCode) {
                    case 1:
                        tipsStrings = curContext.getString(R.string.tuisong_tip_start, time, device.getDeviceName() + "/" + device.getDeviceStatusName());
                        break;
                    case 2:
                        tipsStrings = curContext.getString(R.string.tuisong_tip_stop, time, device.getDeviceName() + "/" + device.getDeviceStatusName());
                        break;
                    case 6:
                        tipsStrings = curContext.getString(R.string.tuisong_tip_stop, time, device.getDeviceName() + "/" + device.getLast_deviceStatusName());
                        break;
                    default:
                        tipsStrings = "其他提示";
                        break;
                }
                break;
            case DeviceUtil.DEVICETYPE_locker:
                switch (pushCode) {
                    case 7:
                        // The locker texts also join time and name with no separator and append
                        // the resource text directly.
                        tipsStrings = time + device.getDeviceName() + curContext.getString(R.string.tips_locker_no_rice);
                        break;
                    case 8:
                        tipsStrings = time + device.getDeviceName() + curContext.getString(R.string.tips_lokcer_goods_space_warn);
                        break;
                    case 9:
                        tipsStrings = time + device.getDeviceName() + curContext.getString(R.string.tips_lokcer_rice_space_warn);
                        break;
                    default:
                        tipsStrings = curContext.getString(R.string.tips_other);
                        break;
                }
                break;
            case DeviceUtil.DEVICETYPE_outwaterv2:
                switch (pushCode) {
                    case 1:
                        tipsStrings = curContext.getString(R.string.tuisong_tip_start, time, device.getDeviceName() + "/" + device.getDeviceStatusName());

                        break;
                    case 2:
                        tipsStrings = curContext.getString(R.string.tuisong_tip_stop, time, device.getDeviceName() + "/" + device.getDeviceStatusName());

                        break;
                    case 6:
                        tipsStrings = curContext.getString(R.string.tuisong_tip_stop, time, device.getDeviceName() + "/" + device.getLast_deviceStatusName());

                        break;
                    default:
                        tipsStrings = "其他提示";
                        break;


                }
                break;

        }
        // The toast is shown even when tipsStrings stayed empty.
        ToastUtils.showToast(curContext, tipsStrings);
    }

    public static CloundEvent getCloundEvent() {
        return cloundEvent;
    }

    public static void setCloundEvent(CloundEvent cloundEven) {
        cloundEvent = cloundEven;
    }

    /**
     * Removes one equal entry; a callback that was never registered leaves the list unchanged.
     */
    public static void unregisterDeviceStatusCallBack(
            DeviceStatusCallBack deviceStatusCallBack) {
        if (deviceStatusCallBacks.contains(deviceStatusCallBack)) {
            deviceStatusCallBacks.remove(deviceStatusCallBack);
        }
    }

    /**
     * Duplicates, as judged by equals, are ignored. The notify loops iterate a snapshot of the
     * list, so a screen may unregister (finish) from inside a callback.
     */
    public static void registerDeviceStatusCallBack(
            DeviceStatusCallBack deviceStatusCallBack) {
        if (!deviceStatusCallBacks.contains(deviceStatusCallBack)) {
            deviceStatusCallBacks.add(deviceStatusCallBack);
        }
    }

    /**
     * Callbacks reached from this class: statusChanged(Device) after info, status and report
     * frames; statusChangedTuisong with the push code from data[4]; and the four-argument
     * statusChanged after long property frames, with the name and the temperature and speed text.
     */
    public interface DeviceStatusCallBack {
        //刷新设备状态
        void statusChanged(Device device);

        //刷新设备状态
        void statusChangedTuisong(Device device, byte b);

        //刷新设备属性
	    void statusChanged(Device device, String prefer_name, String temperature, String curStage);

        void statusChanged();

        void statusChanged(Device counterDevice, boolean flag);
    }

    public interface CloundEvent {
        void cloundmenu(Device device);

        void prefer(Device device, String index, String temp, String speed);
    }

    /**
     * Handles a tap on a notification from showNotification. When the app is in the background it
     * starts the class of the last current screen as a launcher entry; in the foreground the tap
     * does nothing.
     */
    public static class NotificationClickReceiver extends BroadcastReceiver {
        @Override
	    public void onReceive(Context context, Intent intent) {
            if (TianjiApplication.isBackground()) {
			    // curContext must be set, since its class is the activity that gets started.
			    Intent newIntent = new Intent(context, TianjiApplication.getInstance().curContext.getClass());
			    // A receiver's context is not an Activity, so starting an activity from it needs
			    // FLAG_ACTIVITY_NEW_TASK.
			    newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			    newIntent.setAction(Intent.ACTION_MAIN);
			    newIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                context.startActivity(newIntent);

            }
        }
    }

}
