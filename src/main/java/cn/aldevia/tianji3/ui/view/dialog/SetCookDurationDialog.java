/*
 * Shows a bottom sheet with two wheel pickers for a cooking duration in hours and minutes. The
 * allowed ranges depend on the device type, looked up by MAC address, and on a status byte. The
 * constructor builds default 0–23 hour and 0–59 minute wheels, then initView narrows them for that
 * device and status. Each hour selection rebuilds the minute wheel through initView_min. cur_hour,
 * cur_min and the range minimums are shared state that map wheel indexes to real values, and
 * getDuration and SetDuration rely on them.
 */
package cn.aldevia.tianji3.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.module.device.Device;
import cn.aldevia.tianji3.module.device.DeviceManage;
import cn.aldevia.tianji3.protocol.yunguodevice.DeviceUtil;
import cn.aldevia.tianji3.utils.LogUtil;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;

import java.util.ArrayList;

public class SetCookDurationDialog extends Dialog {
    /**
     * Actual selected hour and minute, not wheel indexes; both start at 0.
     */
    int    cur_hour;
    int    cur_min;
    /**
     * Bounds of the current wheel ranges; hour_min and minute_min turn a wheel index into a value
     * and back.
     */
    int    hour_max;
    int    hour_min;
    int    minute_max;
    int    minute_min;
    private TextView title;
    private ArrayWheelAdapter<String> hour;
    private WheelView settime_hour;
    private ArrayWheelAdapter<String> min;
    private WheelView settime_min;
    private ArrayList<String> hours   = new ArrayList<String>();
    private Button bt_dialog_settime_sure;
    private Button bt_dialog_settime_cancel;
    private ArrayList<String> mins    = new ArrayList<String>();
    private Context           mContext;
    /**
     * Null when no device matches the address; then the wheels keep their 0–23 and 0–59 defaults
     * and no narrowing happens.
     */
    private Device            device;
    private byte              status;
    /**
     * Kept so SetDuration can run the minute narrowing for a new hour directly.
     */
    private OnItemSelectedListener hourListener;

    public SetCookDurationDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Only this constructor builds the view; with the other two, the wheels, buttons and title
     * stay null.
     */
    public SetCookDurationDialog(Context context, String macAddress, byte status) {
        super(context, R.style.notitleDialogstyle);
        mContext = context;
        this.status = status;
        device = DeviceManage.getInstance()
                .getDevice(macAddress);
        initDialog();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);

    }

    protected SetCookDurationDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setCookDurationDialogTitleText(String titlestr) {
        title.setText(titlestr);
    }

    private void initDialog() {
        View mView = LayoutInflater.from(getContext())
                .inflate(R.layout.view_dialog_setcookduration, null);
        settime_hour = (WheelView) mView.findViewById(R.id.activity_set_starttime_picker_hour);
        settime_min = (WheelView) mView.findViewById(R.id.activity_set_starttime_picker_min);
        bt_dialog_settime_sure = (Button) mView.findViewById(R.id.diaglog_bt_sure);
        bt_dialog_settime_cancel = (Button) mView.findViewById(R.id.dialog_bt_cancel);
        title = (TextView) mView.findViewById(R.id.title);
        // Turns the hour index into an hour using hour_min, then resets the minute range for that
        // hour. The first and last hour of a range are often partial, so only they get shorter
        // minute lists.
        settime_hour.setOnItemSelectedListener(hourListener = new OnItemSelectedListener() {

            @Override
            public void onItemSelected(int index) {
                cur_hour = hour_min + index;
                LogUtil.LogXlink("cur_hour > : " + cur_hour);

                // the minute range depends on the selected hour
                if (device == null) {
                    return;
                }
                switch (device.getDeviceType()) {
                    case DeviceUtil.DEVICETYPE_outwater:
                        switch (status) {
                            // Hours 0–24: hour 0 allows minutes 1–59, hour 24 allows only :00, and
                            // the rest allow 0–59, so the span is 0:01 to 24:00.
                            case 4:
                                if (index == 0) {
                                    initView_min(1, 59);

                                } else if (index == 24) {
                                    initView_min(0, 0);
                                } else {
                                    initView_min(0, 59);
                                }
                                break;
                            default:
                                break;
                        }
                        break;


                    case DeviceUtil.DEVICETYPE_cooker:
                        switch (status) {
                            // Hours 1–4: index 0 is hour 1 with minutes 30–59, indexes 1–2 are
                            // full, and index 3 is hour 4 at :00 only, giving 1:30 to 4:00.
                            case 15:
                                if (index == 0) {
                                    initView_min(30, 59);

                                } else if (index < 3) {
                                    initView_min(0, 59);
                                } else if (index == 3) {
                                    initView_min(0, 0);
                                }
                                break;
                            case 11:
                                // Hours 0–2: from 0:45 up to 2:00.
                                if (index == 0) {
                                    initView_min(45, 59);


                                } else if (index == 1) {
                                    initView_min(0, 59);
                                } else if (index == 2) {
                                    initView_min(0, 0);
                                }
                                break;
                            case 10:
                                // Hours 0–2: from 0:50 up to 2:00.
                                if (index == 0) {
                                    initView_min(50, 59);
                                } else if (index == 1) {
                                    initView_min(0, 59);
                                } else if (index == 2) {
                                    initView_min(0, 0);
                                }

                            default:
                                break;
                        }
                        break;
                    case DeviceUtil.DEVICETYPE_yunguo:
                        switch (status) {
                            case 4:
                                // Same ranges as the outwater case: 0:01 to 24:00.
                                if (index == 0) {
                                    initView_min(1, 59);

                                } else if (index == 24) {
                                    initView_min(0, 0);
                                } else {
                                    initView_min(0, 59);
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    case DeviceUtil.DEVICETYPE_cooking_pot:
                        switch (status) {
                            case 3:
                                // Hours 0–11: at least one minute in hour 0, up to 11:59.
                                if (index == 0) {
                                    initView_min(1, 59);

                                } else {
                                    initView_min(0, 59);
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
        });
        settime_min.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(int index) {
                // Stores the real minute, e.g. item 5 in a 30–59 range gives 35.
                cur_min = minute_min + index;
                LogUtil.LogXlink("cur_min > : " + cur_min);
            }
        });
        // These defaults stay for any device or status without a case in initView.
        initView_hour(0, 23);
        initView_min(0, 59);
        initView(status);

        super.setContentView(mView);
    }

    /**
     * This narrows the hour range per device and status and sets the minute range for the
     * initially selected first hour. The hour listener narrows minutes once the hour wheel
     * reports a selection.
     */
    private void initView(byte status) {
        if (device != null) {
            switch (device.getDeviceType()) {
                case DeviceUtil.DEVICETYPE_cooker:
                    switch (status) {
                        case 15:
                            LogUtil.LogXlink("CookerSTATUS_11");
                            initView_hour(1, 4);
                            initView_min(30, 59);
                            break;
                        case 11:
                            initView_hour(0, 2);
                            initView_min(45, 59);
                            break;
                        case 10:
                            initView_hour(0, 2);
                            initView_min(50, 59);
                            break;
                        default:
                            break;
                    }
                    break;
                case DeviceUtil.DEVICETYPE_outwater:
                    switch (status) {
                        case 4:
                            initView_hour(0, 24);
                            initView_min(1, 59);
                            break;
                        default:
                            break;
                    }
                    break;
                case DeviceUtil.DEVICETYPE_yunguo:
                    switch (status) {
                        case 4:
                            initView_hour(0, 24);
                            initView_min(1, 59);
                            break;
                        default:
                            break;
                    }
                    break;
                case DeviceUtil.DEVICETYPE_cooking_pot:
                    switch (status) {
                        case 3:
                            LogUtil.i_test("CookerSTATUS_11");
                            initView_hour(0, 11);
                            initView_min(1, 59);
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

    /**
     * Rebuilds the minute list from min_min to min_max inclusive and records both bounds. A fresh
     * adapter replaces the old one so the wheel matches the new list.
     */
    private void initView_min(int min_min, int min_max) {

        minute_min = min_min;
        minute_max = min_max;

        mins.clear();
        for (int i = min_min; i <= min_max; i++) {
            mins.add(i + "");
        }
        settime_min.setAdapter(new ArrayWheelAdapter<String>(mins));
        // A one-value wheel is not cyclic, so a single :00 stays fixed.
        if (min_min != min_max) {
            settime_min.setCyclic(true);
        } else {
            settime_min.setCyclic(false);
        }
        // Keeps the chosen minute when the new range still allows it, e.g. 40 in 30–59 becomes
        // item 10. Otherwise the wheel resets to the first value, e.g. 20 in 30–59 gives item 0
        // and cur_min 30.
        if (cur_min < min_min || cur_min > min_max) {
            settime_min.setCurrentItem(0);
            cur_min = min_min;
        } else {
            settime_min.setCurrentItem(cur_min - min_min);
        }


    }

    /**
     * Rebuilds the hour list from hour_min to hour_max inclusive and keeps cur_hour when it still
     * fits, as initView_min does for minutes.
     */
    private void initView_hour(int hour_min, int hour_max) {

        this.hour_min = hour_min;
        this.hour_max = hour_max;

        hours.clear();
        for (int i = hour_min; i <= hour_max; i++) {
            hours.add(i + "");
        }
        LogUtil.LogXlink("hours : " + hours.toString());
        settime_hour.setAdapter(new ArrayWheelAdapter<String>(hours));
        // The hour wheel stays cyclic even when the range holds a single hour.
        settime_hour.setCyclic(true);
        if (cur_hour < hour_min || cur_hour > hour_max) {
            settime_hour.setCurrentItem(0);
            cur_hour = hour_min;
        } else {
            settime_hour.setCurrentItem(cur_hour - hour_min);
        }

    }

    /**
     * Returns {hours, minutes} as real values, each an index plus its range minimum. For example,
     * cooker status 15 with hour item 2 and minute item 5 in a 0–59 range gives {3, 5}. Every
     * range shown tops out at 59, so the byte sums stay positive.
     */
    public byte[] getDuration() {

        byte[] timeResult = new byte[2];
        timeResult[0] = (byte) ((byte) (settime_hour.getCurrentItem() & 0xff) + (byte) (hour_min));
        timeResult[1] = (byte) ((byte) (settime_min.getCurrentItem() & 0xff) + (byte) (minute_min));


        return timeResult;

    }

    /**
     * Expects actual [hours, minutes] values inside the ranges. It converts them back to indexes
     * using the minimums, after narrowing the minute range for the given hour.
     */
    public void SetDuration(byte[] duration) {
        settime_hour.setCurrentItem(duration[0] - hour_min);
        // cur_min is set before narrowing so that initView_min keeps this minute when it fits the
        // new range, instead of resetting it.
        cur_min = duration[1];
        // Called directly to rebuild the minute range for the new hour; minute_min may change
        // here, so the next line has to follow it.
        hourListener.onItemSelected(settime_hour.getCurrentItem());
        // For example, cooker status 15 with {1, 40}: hour item 0, minutes rebuilt as 30–59, then
        // minute item 40 − 30 = 10.
        settime_min.setCurrentItem(duration[1] - minute_min);

    }


    /**
     * Shows the dialog with whatever button listeners are already bound.
     */
    public void showSetCookDurationeDialog() {
        show();
    }

    /**
     * Replaces any earlier button listeners before showing.
     */
    public void showSetCookDurationDialog(View.OnClickListener sureListener, View.OnClickListener cancelListener) {
        bt_dialog_settime_sure.setOnClickListener(sureListener);
        bt_dialog_settime_cancel.setOnClickListener(cancelListener);
        show();
    }


    /**
     * Hides without dismissing, so the wheels keep their state for the next show.
     */
    public void hideSetCookDurationDialog() {
        hide();
    }

    /**
     * Only later hour selections read the new device; the ranges built in the constructor are not
     * recomputed.
     */
    public void setDevice(String mAddress) {
        device = DeviceManage.getInstance().getDevice(mAddress);
    }
}
