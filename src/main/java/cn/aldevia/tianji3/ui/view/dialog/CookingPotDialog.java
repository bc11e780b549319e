/*
 * Bottom-anchored dialog for start and scheduled cooking with a fire level chosen on a seek bar.
 * The seek bar listener copies its progress into fireRank and redraws the label. getFireRank and
 * setFireRank convert between that zero-based progress and a one-based rank. The cancel button
 * closes the dialog, and the caller wires the optional first item row and the start and delay
 * buttons through the setters.
 */
package cn.aldevia.tianji3.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.TianjiApplication;

public class CookingPotDialog extends Dialog implements View.OnClickListener {


    private ImageButton ibtn_cancel;
    private TextView tv_fire_rank;
    private SeekBar seekbar_fire_rank;
    private LinearLayout linear_startcook, linear_yuyuecook;
    /**
     * Raw seek bar progress, zero-based; the rank shown and returned is this plus one.
     */
    private int fireRank = 0;

    private Context mContext;

    private View line1;
    private LinearLayout linear_item1;
    private TextView tv_value1, tv_title1;

    public CookingPotDialog(Context context) {
        // The context argument is ignored: the dialog is built on TianjiApplication's current
        // context, and mContext keeps that context for the string lookup in the label.
        super(TianjiApplication.getInstance().getCurContext(), R.style.notitleDialogstyle);

        mContext = TianjiApplication.getInstance().getCurContext();
        initDialog();
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.BOTTOM;
        window.setAttributes(attributes);
    }


    private void initDialog() {
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.view_dialog_cookingpot, null);
        ibtn_cancel = (ImageButton) mView.findViewById(R.id.ibtn_cancel);
        tv_fire_rank = (TextView) mView.findViewById(R.id.tv_fire_rank);
        seekbar_fire_rank = (SeekBar) mView.findViewById(R.id.seekbar_fire_rank);
        linear_startcook = (LinearLayout) mView.findViewById(R.id.linear_startcook);
        linear_yuyuecook = (LinearLayout) mView.findViewById(R.id.linear_yuyuecook);


        line1 = mView.findViewById(R.id.line1);
        linear_item1 = (LinearLayout) mView.findViewById(R.id.linear_item1);
        tv_title1 = (TextView) mView.findViewById(R.id.tv_title1);
        tv_value1 = (TextView) mView.findViewById(R.id.tv_value1);


        super.setContentView(mView);

        ibtn_cancel.setOnClickListener(this);
        seekbar_fire_rank.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for user drags and programmatic progress changes alike, since fromUser is
                // not checked, which keeps fireRank equal to the bar's progress.
                fireRank = progress;
                refreshFireRankTv();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Fills the label once before any progress event: fireRank is 0, so it shows rank 1 as
        // "10%" followed by the fire_rank string.
        refreshFireRankTv();


    }


    @Override
    public void onClick(View view) {
        // Only the cancel button is routed here; any other id matches no case and does nothing.
        switch (view.getId()) {
            case R.id.ibtn_cancel:
                dismiss();
                break;
        }
    }

    public int getFireRank() {
        // Example: progress 4 gives rank 5.
        return fireRank + 1;
    }

    public void setFireRank(int rank) {
        // Inverse of getFireRank: rank 5 stores 4, then the label is redrawn.
        fireRank = rank - 1;
        refreshFireRankTv();
    }

    public void refreshFireRankTv() {
        // The percent is rank times ten, so rank 5 reads "50%" followed by the fire_rank text.
        tv_fire_rank.setText((getFireRank() * 10) + "%" + mContext.getString(R.string.fire_rank));
    }


    public void hideCookTimeDialog() {
        if (this.isShowing()) {
            dismiss();
        }
        this.hide();
    }


    /**
     * 设置第一项
     */
    public void setVisibleItem1(String title, View.OnClickListener listener) {
        // Shows the divider line1 together with the row, and replaces any earlier click listener
        // on the row.
        line1.setVisibility(View.VISIBLE);
        linear_item1.setVisibility(View.VISIBLE);
        tv_title1.setText(title);
        linear_item1.setOnClickListener(listener);
    }

    /**
     * 设置item1的值
     *
     * @param value 值
     */
    public void setValue1(String value) {
        // null leaves the current value text in place.
        if (value != null) {
            tv_value1.setText(value);
        }
    }

    /**
     * 设置开始烹饪按钮监听
     */
    public void setOnclickLinearStart(View.OnClickListener listener) {
        linear_startcook.setOnClickListener(listener);
    }

    /**
     * 设置预约烹饪按钮监听
     */
    public void setOnclickLinearDelay(View.OnClickListener listener) {
        linear_yuyuecook.setOnClickListener(listener);
    }
}
