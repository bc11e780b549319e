/*
 * Bottom-anchored cooking dialog that inflates one layout and looks up its rows, buttons and
 * labels once. The caller then fills texts, shows or hides optional rows and wires click listeners
 * before showing it. A byte field holds an on/off value that stays in step with the toggle both
 * ways: the toggle listener writes it when the switch flips, and setTg_dialog_chulo writes it and
 * moves the switch. The views exist only after the one-argument constructor has run initDialog, so
 * the setters and show methods depend on that constructor.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.TianjiApplication;
import cn.aldevia.tianji3.ui.view.togglebutton.zcw.togglebutton.ToggleButton;

public class CookTimeDialog extends Dialog {
    private ToggleButton tg_dialog_chulo;
    private LinearLayout bt_set_cookduration, bt_yuyuecook, bt_startcook, lo_dialog_temp_setting;
    private LinearLayout lo_dialog_chulo, lo_dialog_baowentype;
    private TextView dialog_layout_title, tv_cook_duration, tv_dialog_temp_setting, tv_dialog_baowentype;
    private Context mContext;

    private LinearLayout linear_item1;
    private TextView tv_value1, tv_title1;

    /**
     * The toggle listener and setTg_dialog_chulo only ever leave 0 or 1 here, while setChulo
     * stores any byte unchanged.
     */
    private byte chulo = 0;

    public byte getChulo() {
        return chulo;
    }

    public void setChulo(byte chulo) {
        this.chulo = chulo;
    }

    /**
     * 开关状态：0 关，1 开，其他值按 0 处理
     */
    public void setTg_dialog_chulo(byte toggle) {
        // Stores the raw value first, and the default branch then overwrites it, so after this
        // call the field is 0 or 1. Example: toggle 3 stores 3, then 0, and the switch goes off.
        setChulo(toggle);
        switch (toggle) {
            case 0:
                tg_dialog_chulo.toggleOff();
                break;
            case 1:
                tg_dialog_chulo.toggleOn();
                break;
            default:
                setChulo((byte) 0);
                tg_dialog_chulo.toggleOff();
                break;
        }
    }


    public void setTv_dialog_baowentype(String string) {

        tv_dialog_baowentype.setText(string);
    }

    public void setTv_dialog_temp_setting(String string) {

        tv_dialog_temp_setting.setText(string);
    }

    /**
     * true makes the row VISIBLE; false uses GONE, so the row leaves the layout and takes no space
     * rather than just being invisible. The next two setters follow the same rule.
     */
    public void setLo_dialog_baowentype(boolean isvisiable) {
        if (isvisiable) {
            lo_dialog_baowentype.setVisibility(View.VISIBLE);
        } else {
            lo_dialog_baowentype.setVisibility(View.GONE);
        }
    }

    public void setLo_dialog_chulo(boolean isvisiable) {
        if (isvisiable) {
            lo_dialog_chulo.setVisibility(View.VISIBLE);
        } else {
            lo_dialog_chulo.setVisibility(View.GONE);
        }
    }

    public void setLo_dialog_temp_setting(boolean isvisiable) {
        if (isvisiable) {
            lo_dialog_temp_setting.setVisibility(View.VISIBLE);
        } else {
            lo_dialog_temp_setting.setVisibility(View.GONE);
        }
    }

    public void setDialogLayoutTitleText(String string) {
        dialog_layout_title.setText(string);
    }


    public CookTimeDialog(Context context) {
        // The context argument is not used: both the Dialog and mContext come from
        // TianjiApplication's current context. After initDialog the window is stretched to full
        // width, sized to its content height and pinned to the bottom of the screen.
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

    public CookTimeDialog(Context context, int theme) {
        // Unlike the one-argument constructor, this passes straight to Dialog and neither inflates
        // the layout nor adjusts the window.
        super(context, theme);
    }

    protected CookTimeDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    private void initDialog() {
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.view_dialog_cooktime, null);
        dialog_layout_title = (TextView) mView.findViewById(R.id.dialog_layout_title);
        bt_yuyuecook = (LinearLayout) mView.findViewById(R.id.bt_yuyuecook);
        bt_startcook = (LinearLayout) mView.findViewById(R.id.bt_startcook);
        bt_set_cookduration = (LinearLayout) mView.findViewById(R.id.bt_set_cookduration);
        lo_dialog_temp_setting = (LinearLayout) mView.findViewById(R.id.lo_dialog_temp_setting);

        lo_dialog_chulo = (LinearLayout) mView.findViewById(R.id.lo_dialog_chulo);
        lo_dialog_baowentype = (LinearLayout) mView.findViewById(R.id.lo_dialog_baowentype);
        tv_cook_duration = (TextView) mView.findViewById(R.id.tv_cook_duration);
        tv_dialog_temp_setting = (TextView) mView.findViewById(R.id.tv_dialog_temp_setting);
        tv_dialog_baowentype = (TextView) mView.findViewById(R.id.tv_dialog_baowentype);
        tg_dialog_chulo = (ToggleButton) mView.findViewById(R.id.tg_dialog_chulo);
        // Mirrors the switch into the byte field, on giving 1 and off giving 0, so getChulo
        // reflects the switch after the user flips it.
        tg_dialog_chulo.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

            @Override
            public void onToggle(boolean on) {
                if (on) {
                    setChulo((byte) 1);
                } else {
                    setChulo((byte) 0);
                }
            }
        });

        linear_item1 = (LinearLayout) mView.findViewById(R.id.linear_item1);
        tv_value1 = (TextView) mView.findViewById(R.id.tv_value1);
        tv_title1 = (TextView) mView.findViewById(R.id.tv_title1);


        super.setContentView(mView);
    }

    /**
     * Same effect as setDialogLayoutTitleText; both set the title label.
     */
    public void setDialogLayoutTitle(String string) {
        dialog_layout_title.setText(string);
    }

    public void setBt_set_cookduration(boolean isvisiable) {
        if (isvisiable) {
            bt_set_cookduration.setVisibility(View.VISIBLE);
        } else {
            bt_set_cookduration.setVisibility(View.GONE);
        }
    }

    public void setTvCookDurationText(String string) {
        // A null string is ignored and the previous text stays.
        if (string != null) {
            tv_cook_duration.setText(string);
        }
    }

    public void showCookTimeDialog() {
        this.show();
    }

    public void hideCookTimeDialog() {
        // Dismisses only while showing, then calls hide in every case.
        if (this.isShowing()) {
            dismiss();
        }
        this.hide();
    }

    public void showCookTimeDialog(View.OnClickListener btn_set_cookduration_lis, View.OnClickListener btn_startcook_lis, View.OnClickListener btn_delaycook_lis) {


        // Listeners are attached before show and stay attached after the dialog closes, so a later
        // no-argument showCookTimeDialog reuses them.
        bt_set_cookduration.setOnClickListener(btn_set_cookduration_lis);
        bt_startcook.setOnClickListener(btn_startcook_lis);
        bt_yuyuecook.setOnClickListener(btn_delaycook_lis);
        this.show();
    }

    public void showCookTimeDialog(View.OnClickListener btn_set_cookduration_lis, View.OnClickListener btn_startcook_lis, View.OnClickListener btn_delaycook_lis, View.OnClickListener baowentype_lis, View.OnClickListener temp_lis) {

        // Like the three-listener form, but also makes the lo_dialog_baowentype row and the
        // lo_dialog_temp_setting row clickable; null for either clears that row's listener.
        bt_set_cookduration.setOnClickListener(btn_set_cookduration_lis);
        bt_startcook.setOnClickListener(btn_startcook_lis);
        bt_yuyuecook.setOnClickListener(btn_delaycook_lis);
        lo_dialog_baowentype.setOnClickListener(baowentype_lis);
        lo_dialog_temp_setting.setOnClickListener(temp_lis);
        this.show();
    }


    /**
     * 适用于1个item的情况
     */
    public void showCookTimeDialogWith1Item(View.OnClickListener btn_set_cookduration_lis, View.OnClickListener btn_startcook_lis, View.OnClickListener btn_delaycook_lis) {

        // Here the first listener goes to the linear_item1 row instead of bt_set_cookduration;
        // setVisibleItem1 is what makes that row visible and fills its texts.
        linear_item1.setOnClickListener(btn_set_cookduration_lis);
        bt_startcook.setOnClickListener(btn_startcook_lis);
        bt_yuyuecook.setOnClickListener(btn_delaycook_lis);
        this.show();
    }

    /**
     * 设置item1的名字和值
     *
     * @param titleStr 名字
     * @param valueStr 值
     */
    public void setVisibleItem1(String titleStr, String valueStr) {
        // Reveals the row as well as setting its two labels, so one call both shows and fills it.
        linear_item1.setVisibility(View.VISIBLE);
        tv_title1.setText(titleStr);
        tv_value1.setText(valueStr);
    }
}
