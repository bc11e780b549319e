/*
 * A bottom-anchored, full-width dialog that lists strings and reports the tapped position to a
 * listener, with a Cancel label that dismisses it. Only the list constructor builds content, by
 * inflating the layout, attaching an ArrayAdapter and then setting the window attributes.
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
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectActionDialog extends Dialog implements AdapterView.OnItemClickListener {
    private List<String> list = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private OnItemChooseListener listener;
    /**
     * Used alone, this constructor inflates nothing and leaves the dialog without content.
     */
    public SelectActionDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
    public SelectActionDialog(Context context,List<String> list) {
        this(context, R.style.notitleMissionDialogstyle);
        // The list must be assigned before init, because the adapter is built around it.
        this.list = list;
        init();
    }
    private void init(){
        initDialog();
        Window window = getWindow();
        // Width, height and gravity are applied after the content view is set, placing the dialog
        // at the bottom edge.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    private void initDialog(){
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.view_dialog_select_action,null);
        ListView lv = (ListView)mView.findViewById(R.id.lv);
        TextView tvCancel = (TextView)mView.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        adapter =  new ArrayAdapter<String>(getContext(),R.layout.layout_textview,R.id.text1,list);
        LogUtil.i_test(list.size()+"");
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
        super.setContentView(mView);
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap does not dismiss the dialog, and with no listener taps are ignored.
        if (null != listener){
            listener.onItemChoose(parent, view, position);
        }
    }
    public void setOnItemChooseListener(OnItemChooseListener listener){
        this.listener = listener;
    }
    public interface OnItemChooseListener{
        void onItemChoose(AdapterView<?> parent, View view, int position);
    }
}
