/*
 * A picker pinned to the bottom of the screen chooses a height on a cyclic wheel that holds whole
 * values from 30 to 250. The one-argument constructor fills the wheel and sizes the window.
 * getHight and setHight convert between values and wheel positions with an offset of 30.
 * showHightDialog binds the buttons and shows the dialog.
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

public class HightDialog extends Dialog {
	private ArrayList<String> hights = new ArrayList<String>();
	private Context mContext;

	private WheelView dialog_set_hight;

	private Button diaglog_bt_sure, dialog_bt_cancel;
	private TextView dialog_titile;

	public HightDialog(Context context) {
		super(context, R.style.notitleDialogstyle);
		this.mContext = context;
		initDialog();
		Window window = this.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
		wl.gravity = Gravity.BOTTOM;
		window.setAttributes(wl);
	}

	/**
	 * Builds no content, so the wheel and buttons stay null and the other methods need the
	 * one-argument constructor.
	 */
	public HightDialog(Context context, int theme) {
		super(context, theme);
	}

	protected HightDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	
	/**
	 * Adds 30 to the position: position 0 gives 30, position 140 gives 170 and the last position,
	 * 220, gives 250.
	 */
	public int getHight(){
		return dialog_set_hight.getCurrentItem()+30;
	}
	
	/**
	 * Subtracts 30: setHight(170) selects position 140. Values from 30 to 250 map onto the list.
	 */
	public void setHight(int hight){
		this.dialog_set_hight.setCurrentItem(hight-30);
	}

	private void initDialog() {
		View mView = LayoutInflater.from(getContext()).inflate(
				R.layout.view_dialog_set_hight, null);
		dialog_set_hight = (WheelView) mView.findViewById(R.id.dialog_set_kogan);
		dialog_titile = (TextView) mView.findViewById(R.id.dialog_title);
		diaglog_bt_sure = (Button) mView.findViewById(R.id.diaglog_bt_sure);
		dialog_bt_cancel = (Button) mView.findViewById(R.id.dialog_bt_cancel);
		dialog_titile.setText("身高");
		hights.clear();
		// This gives 221 entries, "30" to "250", with the label at position i equal to i + 30.
		for (int i = 30; i <= 250; i++) {
			hights.add("" + i);
		}
		dialog_set_hight.setAdapter(new ArrayWheelAdapter<String>(hights));
		// Cyclic, so scrolling past "250" wraps around to "30".
		dialog_set_hight.setCyclic(true);
		super.setContentView(mView);
	}

	public void showHightDialog(View.OnClickListener ok,
			View.OnClickListener cancel) {
		diaglog_bt_sure.setOnClickListener(ok);
		dialog_bt_cancel.setOnClickListener(cancel);
		this.show();
	}

	/**
	 * hide keeps the dialog and its wheel position for a later show.
	 */
	public void hideHightDialog() {
		this.hide();
	}

}
