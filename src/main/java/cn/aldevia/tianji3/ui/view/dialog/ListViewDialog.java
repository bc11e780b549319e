/*
 * Shows a list of rows as a full-width dialog at the bottom of the screen, each row built from a
 * map of values. A SimpleAdapter is bound once in initDialog to list_data. setDatas refills that
 * same list and notifies the adapter, so rows change without rebinding. Callers attach row clicks
 * through setOnListItemClickLis and show the dialog through showKoganDialog, where a null listener
 * hides its button.
 */
package cn.aldevia.tianji3.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.aldevia.tianji3.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 类描述：底部弹出的列表对话框
 */
public class ListViewDialog extends Dialog {
    /**
     * Row map keys: KEY_ICON, KEY_TITLE and KEY_VALUE feed the icon, title and value views of each
     * row, while KEY_PARAM_1 is not among the bound keys, so a value under it stays in the map but
     * is never displayed.
     */
    public static final String KEY_ICON = "KEY_ICON";
    public static final String KEY_TITLE = "KEY_TITLE";
    public static final String KEY_PARAM_1 = "KEY_PARAM_1";
    public static final String KEY_VALUE = "KEY_VALUE";

    private TextView dialog_titile;
    private Context mContext;
    private Button diaglog_bt_sure;
    private Button dialog_bt_cancel;
    /**
     * Backing rows for listAdapter; the adapter was built over this exact list, so it must be
     * changed in place, not reassigned.
     */
    private ArrayList<Map<String, Object>> list_data = new ArrayList<>();
    private ListView lv_display;
    private SimpleAdapter listAdapter;

    public ListViewDialog(Context context) {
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

    public ListViewDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ListViewDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * 初始化弹窗中的内容
     */
    private void initDialog() {
        View mView = LayoutInflater.from(this.getContext()).inflate(R.layout.view_dialog_listview, null);
        //初始化dialog中的控件
        lv_display = (ListView) mView.findViewById(R.id.lv_display);
        dialog_titile = (TextView) mView.findViewById(R.id.dialog_title);
        diaglog_bt_sure = (Button) mView.findViewById(R.id.diaglog_bt_sure);
        dialog_bt_cancel = (Button) mView.findViewById(R.id.dialog_bt_cancel);
        list_data.clear();
        // Keys and view ids pair by position: KEY_ICON to iv_icon, KEY_TITLE to tv_title,
        // KEY_VALUE to tv_value.
        listAdapter = new SimpleAdapter(mContext, list_data, R.layout.view_dialog_listview_item, new String[]{KEY_ICON, KEY_TITLE, KEY_VALUE},
                new int[]{R.id.iv_icon, R.id.tv_title, R.id.tv_value});
        lv_display.setAdapter(listAdapter);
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
        // A null listener hides the button with INVISIBLE, so it keeps its space in the layout;
        // nothing here makes it visible again, so a later call with a listener wires it but leaves
        // it hidden.
        if(onClickListener1==null){
            diaglog_bt_sure.setVisibility(View.INVISIBLE);
        }else{
            diaglog_bt_sure.setOnClickListener(onClickListener1);
        }
        if(onClickListener2==null){
            dialog_bt_cancel.setVisibility(View.INVISIBLE);
        }else{
            dialog_bt_cancel.setOnClickListener(onClickListener2);
        }
        this.show();
    }

    /**
     * 关闭弹窗
     */
    public void hideSetCookDurationDialog() {
        this.hide();
    }

    /**
     * Returns the window's decor view, the root that holds the inflated layout.
     */
    public View getView() {
        return getWindow().getDecorView();
    }

    public void setDatas(ArrayList<Map<String, Object>> list) {
        // Old rows are cleared first, so a null list throws NullPointerException in the loop and
        // leaves list_data empty.
        list_data.clear();
        for (Map<String, Object> map : list) {
            list_data.add(map);
        }
        // Needed because the list was changed behind the adapter; without it the ListView keeps
        // showing the old rows.
        listAdapter.notifyDataSetChanged();
    }

    public void setOnListItemClickLis(AdapterView.OnItemClickListener lisen) {
        // The position passed to the listener indexes list_data in the order setDatas received the
        // maps.
        lv_display.setOnItemClickListener(lisen);
    }
}
