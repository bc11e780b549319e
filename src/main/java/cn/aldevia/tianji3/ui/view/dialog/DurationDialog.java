/*
 * Builds a full-width dialog pinned to the bottom of the screen with a single minute wheel for
 * choosing an interval. The hour wheel and its label are inflated but hidden. The one-argument
 * constructor inflates the layout and fills the wheel with "1" to "59" through initView_min, then
 * sizes the window. Callers bind the OK and cancel buttons when showing it. They read and set the
 * choice through getDuration and SetDuration, which work on wheel positions rather than labels.
 */
package cn.aldevia.tianji3.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.aldevia.tianji3.R;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;

import java.util.ArrayList;

public class DurationDialog extends Dialog {

    private ArrayList<String> hours = new ArrayList<String>();
    private ArrayList<String> mins = new ArrayList<String>();

    /**
     * cur_min holds the last chosen minute value. It starts at 0, so the first call to
     * initView_min always finds it outside the range.
     */
    int cur_hour , cur_min;
    /**
     * These are the bounds of the current wheel list: position 0 shows minute_min and the last
     * position shows minute_max.
     */
    int minute_min , minute_max;

    private Context mContext;

    private WheelView settime_hour, settime_min;
    private ArrayWheelAdapter<String> min;
    private Button bt_dialog_sure, bt_dialog_cancel;
    private TextView title;

    public DurationDialog(Context context) {
        super(context, R.style.notitleDialogstyle);
        this.mContext = context;
        initDialog();
        // This runs after initDialog so the content is already set. MATCH_PARENT width with bottom
        // gravity makes the dialog a full-width strip along the bottom edge.
        Window window = this.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.gravity = Gravity.BOTTOM;
        window.setAttributes(wl);
    }

    /**
     * This constructor builds no content, so the wheel, title and button fields stay null and the
     * show and get/set methods need the one-argument constructor.
     */
    public DurationDialog(Context context, int theme) {
        super(context, theme);
    }

    protected DurationDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private void initDialog() {
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.view_dialog_setcookduration, null);
        settime_hour = (WheelView) mView.findViewById(R.id.activity_set_starttime_picker_hour);
        settime_min = (WheelView) mView.findViewById(R.id.activity_set_starttime_picker_min);
        settime_hour.setVisibility(View.GONE);
        mView.findViewById(R.id.tv_hour).setVisibility(View.GONE);
        title = (TextView) mView.findViewById(R.id.title);
        bt_dialog_sure = (Button) mView.findViewById(R.id.diaglog_bt_sure);
        bt_dialog_cancel = (Button) mView.findViewById(R.id.dialog_bt_cancel);
        initView_min(1, 59);
        super.setContentView(mView);
    }

    /**
     * Rebuilds the wheel list for the given range: with 1 and 59 it holds 59 entries, "1" to "59",
     * and position i shows minute_min + i.
     */
    private void initView_min(int minute_min, int minute_max) {
        this.minute_min = minute_min;
        this.minute_max = minute_max;
        mins.clear();
        for (int i = minute_min; i <= minute_max; i++) {
            mins.add("" + i);
        }
        settime_min.setAdapter(new ArrayWheelAdapter<String>(mins));
        if (minute_min != minute_max) {
            settime_min.setCyclic(false );
        } else {
            settime_min.setCyclic(false);
        }
        // For example, cur_min 0 with range 1..59 is below the range, so the wheel goes to
        // position 0 and cur_min becomes 1. A cur_min of 30 would select position 29.
        if (cur_min < minute_min || cur_min > minute_max) {
            settime_min.setCurrentItem(0);
            cur_min = minute_min;
        } else {
            settime_min.setCurrentItem(cur_min - minute_min);
        }
    }

    /**
     * Returns the zero-based wheel position, not the label: with the list starting at 1, a wheel
     * showing "5" returns 4.
     */
    public int getDuration() {
        return settime_min.getCurrentItem();
    }

    /**
     * Subtracts one because position 0 holds "1": SetDuration(5) selects position 4, which shows
     * "5".
     */
    public void SetDuration(int duration) {
        settime_min.setCurrentItem(duration - 1);
    }

    /**
     * Shows the dialog without setting button listeners, so any listeners bound earlier stay in
     * place.
     */
    public void showDurationDialog() {

        this.show();
    }

    public void showDurationDialog(View.OnClickListener ok, View.OnClickListener cancel) {
        bt_dialog_sure.setOnClickListener(ok);
        bt_dialog_cancel.setOnClickListener(cancel);
        title.setText("时间间隔");
        this.show();
    }

    /**
     * hide keeps the dialog and its wheel position, so it can be shown again in the same state.
     */
    public void hideDurationDialog() {
        this.hide();
    }
}
