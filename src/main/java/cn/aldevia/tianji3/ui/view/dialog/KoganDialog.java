/*
 * A picker pinned to the bottom of the screen offers three labels, loaded from string resources,
 * on a cyclic wheel. The one-argument constructor builds the list and sizes the window. getKogan
 * and setKogan exchange the wheel position as a byte. The show methods either show the dialog as
 * it is or bind OK and cancel first.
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

public class KoganDialog extends Dialog {
	private ArrayList<String> kogans = new ArrayList<String>();
	private Context mContext;

	private WheelView dialog_set_kogan;

	private Button diaglog_bt_sure, dialog_bt_cancel;
	private TextView dialog_titile;

	public KoganDialog(Context context) {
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

	public KoganDialog(Context context, int theme) {
		super(context, theme);
	}

	protected KoganDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	
	/**
	 * Returns the position, 0 to 2, not the label text.
	 */
	public byte getKogan(){
		return (byte) dialog_set_kogan.getCurrentItem();
	}
	
	/**
	 * The byte is used directly as the position, so 0 to 2 covers the three labels.
	 */
	public void setKogan(byte kogan){
		this.dialog_set_kogan.setCurrentItem(kogan);
	}

	private void initDialog() {
		View mView = LayoutInflater.from(getContext()).inflate(
				R.layout.view_dialog_set_kogan, null);
		dialog_set_kogan = (WheelView) mView.findViewById(R.id.dialog_set_kogan);
		dialog_titile = (TextView) mView.findViewById(R.id.dialog_title);
		diaglog_bt_sure = (Button) mView.findViewById(R.id.diaglog_bt_sure);
		dialog_bt_cancel = (Button) mView.findViewById(R.id.dialog_bt_cancel);
		kogans.clear();
		// The order of these adds fixes the positions: kogan_type2 is at 0, kogan_type3 at 1 and
		// kogan_type4 at 2.
		kogans.add(mContext.getString(R.string.kogan_type2));
		kogans.add(mContext.getString(R.string.kogan_type3));
		kogans.add(mContext.getString(R.string.kogan_type4));
		dialog_set_kogan.setAdapter(new ArrayWheelAdapter<String>(kogans));
		dialog_set_kogan.setCyclic(true);
		super.setContentView(mView);
	}

	/**
	 * Shows the dialog without touching the button listeners, so any listeners bound by an earlier
	 * showKoganDialog stay in place.
	 */
	public void showSetCookDurationeDialog() {
		this.show();
	}

	public void showKoganDialog(View.OnClickListener ok,
			View.OnClickListener cancel) {
		diaglog_bt_sure.setOnClickListener(ok);
		dialog_bt_cancel.setOnClickListener(cancel);
		this.show();
	}

	/**
	 * hide keeps the dialog and its selection for a later show.
	 */
	public void hideSetCookDurationDialog() {
		this.hide();
	}

}
