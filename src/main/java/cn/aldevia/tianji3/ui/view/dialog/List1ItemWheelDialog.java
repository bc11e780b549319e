/*
 * Shows a single-column wheel picker as a full-width dialog pinned to the bottom of the screen.
 * The one-argument constructor inflates the layout, seeds the wheel with one placeholder entry and
 * then sizes the window. Callers then load entries with setDatas and can preselect one with
 * setList_data. They show the dialog through showKoganDialog with their confirm and cancel
 * listeners, and read the chosen index back with getList_data. The wheel and the label list behind
 * it are the state every method works on.
 */
package cn.aldevia.tianji3.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.module.bean.Wheel1ItemData;
import cn.aldevia.tianji3.utils.LogUtil;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：底部弹出的单列滚轮选择对话框
 */
public class List1ItemWheelDialog extends Dialog {

    /**
     * Single wheel whose current index is the dialog's result; it is assigned only in initDialog.
     */
    private WheelView dialog_set_kogan;
    private TextView dialog_titile;
    private Context mContext;
    private Button diaglog_bt_sure;
    private Button dialog_bt_cancel;
    /**
     * Labels shown on the wheel; each setDatas call clears and refills it, so it holds only the
     * latest entries.
     */
    private ArrayList<String> list_data = new ArrayList<>();

    /**
     * Only this constructor builds the content; the other two leave the widget fields null, so the
     * other methods need a dialog made this way.
     */
    public List1ItemWheelDialog(Context context) {
        super(context, R.style.notitleDialogstyle);
        this.mContext = context;
        initDialog();
        Window window = this.getWindow();
        // MATCH_PARENT width, WRAP_CONTENT height and BOTTOM gravity make the window a full-width
        // strip at the screen's bottom edge, as tall as the layout.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
    }

    public List1ItemWheelDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected List1ItemWheelDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Narrows the wheel's int index to a byte, so it round-trips only for indices 0 to 127; an
     * index of 200 comes back as -56.
     */
    public byte getList_data() {
        return (byte) dialog_set_kogan.getCurrentItem();
    }

    public void setList_data(byte kogan) {
        dialog_set_kogan.setCurrentItem(kogan);
    }

    /**
     * 初始化弹窗中的内容
     */
    private void initDialog() {
        View mView = LayoutInflater.from(this.getContext()).inflate(R.layout.view_dialog_list1item_wheel, null);
        //初始化dialog中的控件
        dialog_set_kogan = (WheelView) mView.findViewById(R.id.dialog_set_kogan);
        dialog_titile = (TextView) mView.findViewById(R.id.dialog_title);
        diaglog_bt_sure = (Button) mView.findViewById(R.id.diaglog_bt_sure);
        dialog_bt_cancel = (Button) mView.findViewById(R.id.dialog_bt_cancel);
        list_data.clear();
        // Placeholder so the wheel has one entry to draw before setDatas supplies real labels.
        list_data.add("please set data");
        dialog_set_kogan.setAdapter(new ArrayWheelAdapter<String>(list_data));
        dialog_set_kogan.setCyclic(true);//设置循环滚动
        super.setContentView(mView);
    }


    /**
     * 显示弹窗,让这个对话框出来
     */
    public void showSetCookDurationeDialog() {
        this.show();
    }

    /**
     * 设置按钮的点击事件，把监听事件移动到外部OnClickLister onClickListener1,View.OnClickListener onClickListener2
     */
    public void showKoganDialog(View.OnClickListener onClickListener1, View.OnClickListener onClickListener2) {
        // Listeners go on the buttons as given; neither button closes the dialog on its own, so
        // the listeners must dismiss or hide it.
        diaglog_bt_sure.setOnClickListener(onClickListener1);
        dialog_bt_cancel.setOnClickListener(onClickListener2);
        this.show();
    }

    /**
     * 关闭弹窗
     */
    public void hideSetCookDurationDialog() {
        // hide() only makes the window invisible and, unlike dismiss(), leaves the dialog
        // attached, so a later show() brings back the same wheel and selection.
        this.hide();
    }

    public void setDatas(String[] strings) {
        // A null array is logged and ignored, keeping the previous entries; an empty array clears
        // the wheel to no entries.
        if (strings == null) {
            LogUtil.e_test("List1temWheelDialog.setDatas(String[] strings)'s param list is null");
            return;
        }
        list_data.clear();
        for (int i = 0; i < strings.length; i++) {
            list_data.add(strings[i]);
        }
        // A fresh adapter over the refilled list is set so the wheel redraws with the new labels.
        dialog_set_kogan.setAdapter(new ArrayWheelAdapter<String>(list_data));
    }

    public void setDatas(List<Wheel1ItemData> list) {
        if (list == null) {
            LogUtil.e_test("List1temWheelDialog.setDatas's param list is null");
            return;
        }
        list_data.clear();
        for (int i = 0; i < list.size(); i++) {
            // Only each item's name is shown; its position in the list is the index getList_data
            // later returns.
            list_data.add(list.get(i).getName());
        }
        dialog_set_kogan.setAdapter(new ArrayWheelAdapter<String>(list_data));
    }

    public void setCirCleType(boolean isCircle) {
        // Cyclic lets the wheel wrap from the last entry back to the first; initDialog starts it
        // cyclic.
        dialog_set_kogan.setCyclic(isCircle);
    }

    /**
     * 中间还是两边
     * Gravity
     */
    public void setGravity(int gravity) {
        dialog_set_kogan.setGravity(gravity);
    }
}
