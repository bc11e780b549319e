/*
 * Shows a two-column wheel picker as a full-width dialog pinned to the bottom of the screen. The
 * one-argument constructor inflates the layout, seeds each wheel with one placeholder and sizes
 * the window. Callers fill the first wheel with setDatas and the second with setDatas2, can
 * preselect either, and show the dialog through showKoganDialog with confirm and cancel listeners.
 * Only the first wheel's index can be read back. Only the first wheel takes the cyclic, gravity
 * and item-selected settings, so setOnWheel1Stop is the one hook for reacting while the user
 * scrolls.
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
import com.bigkoo.pickerview.listener.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：底部弹出的两列滚轮选择对话框
 */
public class List2ItemWheelDialog extends Dialog {

    /**
     * First column; its index is the one getList_data returns.
     */
    private WheelView dialog_set_kogan;
    /**
     * Second column; initDialog makes it non-cyclic, and after that only setList_data2 and
     * setDatas2 change it.
     */
    private WheelView dialog_set_kogan2;
    private TextView dialog_titile;
    private Context mContext;
    private Button diaglog_bt_sure;
    private Button dialog_bt_cancel;
    /**
     * Labels for the first wheel, refilled in place by setDatas.
     */
    private ArrayList<String> list_data = new ArrayList<>();
    /**
     * Labels for the second wheel, refilled in place by setDatas2.
     */
    private ArrayList<String> list_data2 = new ArrayList<>();

    /**
     * Only this constructor inflates the layout; with the other two the wheels and buttons stay
     * null, so the other methods need a dialog made this way.
     */
    public List2ItemWheelDialog(Context context) {
        super(context, R.style.notitleDialogstyle);
        this.mContext = context;
        initDialog();
        Window window = this.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
    }

    public List2ItemWheelDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected List2ItemWheelDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Returns the first wheel's index narrowed to a byte, so index 130 reads as -126; no method
     * here reads the second wheel.
     */
    public byte getList_data() {
        return (byte) dialog_set_kogan.getCurrentItem();
    }

    public void setList_data(byte kogan) {
        dialog_set_kogan.setCurrentItem(kogan);
    }

    /**
     * Selects by index on the second wheel; the byte parameter limits callers to indices up to
     * 127.
     */
    public void setList_data2(byte kogan) {
        dialog_set_kogan2.setCurrentItem(kogan);
    }

    /**
     * 初始化弹窗中的内容
     */
    private void initDialog() {
        View mView = LayoutInflater.from(this.getContext()).inflate(R.layout.view_dialog_list2item_wheel, null);
        //初始化dialog中的控件
        dialog_set_kogan = (WheelView) mView.findViewById(R.id.dialog_set_kogan);
        dialog_set_kogan2 = (WheelView) mView.findViewById(R.id.dialog_set_kogan2);
        dialog_titile = (TextView) mView.findViewById(R.id.dialog_title);
        diaglog_bt_sure = (Button) mView.findViewById(R.id.diaglog_bt_sure);
        dialog_bt_cancel = (Button) mView.findViewById(R.id.dialog_bt_cancel);
        list_data.clear();
        list_data.add("please set1 data");
        list_data2.clear();
        list_data2.add("please set2 data");
        dialog_set_kogan.setAdapter(new ArrayWheelAdapter<String>(list_data));
        dialog_set_kogan2.setAdapter(new ArrayWheelAdapter<String>(list_data2));
        dialog_set_kogan.setCyclic(true);//设置循环滚动
        // The two columns differ here: the first wraps around, the second stops at its ends.
        dialog_set_kogan2.setCyclic(false);//不循环滚动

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
        // The listeners are attached as given and the buttons do not close the dialog themselves,
        // so the confirm listener is where both wheels' state must be read.
        diaglog_bt_sure.setOnClickListener(onClickListener1);
        dialog_bt_cancel.setOnClickListener(onClickListener2);
        this.show();
    }

    /**
     * 关闭弹窗
     */
    public void hideSetCookDurationDialog() {
        this.hide();
    }

    public void setDatas(String[] strings) {
        // A null array is logged and the first wheel keeps its old entries; an empty array leaves
        // it with none.
        if (strings == null) {
            LogUtil.e_test("List2temWheelDialog.setDatas(String[] strings)'s param list is null");
            return;
        }
        list_data.clear();
        for (int i = 0; i < strings.length; i++) {
            list_data.add(strings[i]);
        }
        dialog_set_kogan.setAdapter(new ArrayWheelAdapter<String>(list_data));
    }

    public void setDatas(List<Wheel1ItemData> list) {
        if (list == null) {
            LogUtil.e_test("List2temWheelDialog.setDatas's param list is null");
            return;
        }
        list_data.clear();
        for (int i = 0; i < list.size(); i++) {
            list_data.add(list.get(i).getName());
        }
        dialog_set_kogan.setAdapter(new ArrayWheelAdapter<String>(list_data));
    }
    /**
     * Mirrors setDatas but fills list_data2 and rebuilds only the second wheel, leaving the first
     * column and its selection untouched.
     */
    public void setDatas2(String[] strings) {
        if (strings == null) {
            LogUtil.e_test("List2temWheelDialog.setDatas(String[] strings)'s param list is null");
            return;
        }
        list_data2.clear();
        for (int i = 0; i < strings.length; i++) {
            list_data2.add(strings[i]);
        }
        dialog_set_kogan2.setAdapter(new ArrayWheelAdapter<String>(list_data2));
    }

    public void setDatas2(List<Wheel1ItemData> list) {
        if (list == null) {
            LogUtil.e_test("List2temWheelDialog.setDatas's param list is null");
            return;
        }
        list_data2.clear();
        for (int i = 0; i < list.size(); i++) {
            list_data2.add(list.get(i).getName());
        }
        dialog_set_kogan2.setAdapter(new ArrayWheelAdapter<String>(list_data2));
    }

    /**
     * Affects only the first wheel; the second stays non-cyclic.
     */
    public void setCirCleType(boolean isCircle) {
        dialog_set_kogan.setCyclic(isCircle);
    }

    /**
     * 中间还是两边
     * Gravity
     */
    public void setGravity(int gravity) {
        dialog_set_kogan.setGravity(gravity);
    }

    /**
     * 设置第一列的选中监听事件
     */
    public void setOnWheel1Stop(OnItemSelectedListener onItemSelected) {
        // The listener fires for the first column only; this class gives the second wheel none.
        dialog_set_kogan.setOnItemSelectedListener(onItemSelected);
    }

}
