/*
 * Popup with two ruler wheels for picking high and low blood pressure from the values 20 to 250.
 * Each wheel's change callback parses the chosen string, scales it by numPerValue, rounds it into
 * the static highBlood or lowBlood, updates its label and forwards the event to an optional
 * outside listener. The confirm button dismisses the popup, calls the confirm listener and then
 * resets both statics to 130 and 80. The listener must therefore read them during its own click.
 * The statics are shared by all instances.
 */
package cn.aldevia.tianji3.ui.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.ui.view.RulerWheel;
import cn.aldevia.tianji3.utils.LogUtil;

import java.util.ArrayList;

public class RulerBloodPopuwindow extends PopupWindow{
	private Context context;
	private TextView tv_title;
	/**
	 * Static, so every instance writes and reads the same value.
	 */
	public static int highBlood = 130;
	public static int lowBlood = 80;
	/**
	 * An index into list, not a pressure: index 110 holds "130", matching the starting highBlood.
	 */
	private static final int DAFUALT_H = 110;
	private int resultHighBlood = DAFUALT_H;
	private ImageView iv_close;
	private Button btn_add;
	private RulerWheel.OnWheelScrollListener scrollListener;
	private RulerWheel ruler_view_high;
	private RulerWheel ruler_view_low;
	private TextView tv_high_pressure,tv_low_pressure;
	private ArrayList<String> list;
	/**
	 * Index 60 holds "80", matching the starting lowBlood.
	 */
	private final static int DAFUALT_L = 60;
	private int resultLowBlood = DAFUALT_L;
	/**
	 * Factor applied to wheel values before rounding. With 1 the result equals the wheel value;
	 * with 0.5 a wheel value of 131 gives 65.5, which rounds to 66.
	 */
	private float numPerValue = 1;
	/**
	 * The last constructor argument makes the popup focusable, so it takes focus while shown.
	 */
	public RulerBloodPopuwindow(Context context){
		super(LayoutInflater.from(context).inflate(R.layout.pop_window_ruler_blood_presure, null), 
				 ViewGroup.LayoutParams.MATCH_PARENT,
				 ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.context = context;
		View view = getContentView();
		setTouchable(true);
		setTouchInterceptor(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
				// 这里如果返回true的话，touch事件将被拦截
				// 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
			}
		});
		setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_round_white));
		setAnimationStyle(R.style.dialogstyle);
		initPopuWindow(view);
	}
	
	private void initPopuWindow(View view) {
		// Fills list with 231 strings, "20" through "250", so index i holds 20 + i and valid
		// indices run from 0 to 230.
		list = new ArrayList<String>();
		int i = 20;
		while(i<=250){
			list.add(i+"");
			i++;
		}
		ruler_view_high = (RulerWheel) view.findViewById(R.id.ruler_view_high);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_high_pressure = (TextView) view.findViewById(R.id.tv_high_pressure);
		btn_add = (Button) view.findViewById(R.id.btn_add);
		iv_close = (ImageView) view.findViewById(R.id.iv_close);
		tv_high_pressure.setText(list.get(DAFUALT_H));
		ruler_view_high.setData(list);
		ruler_view_high.setSelectedValue(list.get(DAFUALT_H));
		ruler_view_high.setScrollingListener(new RulerWheel.OnWheelScrollListener<String>() {

			@Override
			public void onChanged(RulerWheel wheel, String oldValue, String newValue) {
				// newValue comes from list, so it parses as a whole number.
				resultHighBlood = Integer.parseInt(newValue);
				highBlood = Math.round(resultHighBlood * numPerValue);
				tv_high_pressure.setText(highBlood+"");
				if (scrollListener != null) {
					scrollListener.onChanged(wheel, oldValue, newValue);
				}
			}

			@Override
			public void onScrollingStarted(RulerWheel wheel) {
				if (scrollListener != null) {
					scrollListener.onScrollingStarted(wheel);
				}
			}

			@Override
			public void onScrollingFinished(RulerWheel wheel) {
				if (scrollListener != null) {
					scrollListener.onScrollingFinished(wheel);
				}
			}
		});
		ruler_view_low = (RulerWheel) view.findViewById(R.id.ruler_view_low);
		tv_low_pressure = (TextView) view.findViewById(R.id.tv_low_pressure);
		tv_low_pressure.setText(list.get(DAFUALT_L));
		ruler_view_low.setData(list);
		ruler_view_low.setSelectedValue(list.get(DAFUALT_L));
		ruler_view_low.setScrollingListener(new RulerWheel.OnWheelScrollListener<String>() {

			@Override
			public void onChanged(RulerWheel wheel, String oldValue, String newValue) {
				resultLowBlood = Integer.parseInt(newValue);
				lowBlood = Math.round(resultLowBlood * numPerValue);
				tv_low_pressure.setText(lowBlood+"");
				if (scrollListener != null) {
					scrollListener.onChanged(wheel, oldValue, newValue);
				}
			}

			@Override
			public void onScrollingStarted(RulerWheel wheel) {
				if (scrollListener != null) {
					scrollListener.onScrollingStarted(wheel);
				}
			}

			@Override
			public void onScrollingFinished(RulerWheel wheel) {
				if (scrollListener != null) {
					scrollListener.onScrollingFinished(wheel);
				}
			}
		});
		btn_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if(confirmLis == null){
					LogUtil.e_test("ruler onclick listen is null");
				}else{
					confirmLis.onClick(v);
				}
				// The reset comes after the confirm listener has run, so that listener still sees
				// the picked values. The wheels keep their positions even though the statics go
				// back to the defaults.
				lowBlood = 80 ;
				highBlood = 130;
			}
		});
		
		iv_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	public void setScrollListener(RulerWheel.OnWheelScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	public RulerWheel getRuler_view() {
		return ruler_view_high;
	}
	
	/**
	 * 设置默认值
	 * @param currentValue
	 */
	public void setCurrentValue(int currentValue, float numPerValue) {
		// currentValue is an index into list, not a pressure: 60 selects "80". Values outside 0 to
		// 230 throw IndexOutOfBoundsException.
		resultLowBlood = currentValue;
		ruler_view_low.setSelectedValue(list.get(currentValue));
		tv_low_pressure.setText(list.get(currentValue));
		setNumPerValue(numPerValue);
		// Stores the factor, so later low-wheel changes are scaled the same way.
		lowBlood = Math.round(Integer.parseInt(list.get(currentValue)) * numPerValue);
	}
	
	public void setPopuwindowTitle(String title){
		tv_title.setText(title);
	}
	
	public void setPopuwindowText(int ruler , float numPerValue ,String kg){
		// Like setCurrentValue, ruler is an index into list; the low label ends up showing the kg
		// argument rather than the list value.
		resultLowBlood = ruler;
		tv_low_pressure.setText("kg");
		ruler_view_low.setSelectedValue(list.get(ruler));
		tv_low_pressure.setText(kg);
		setNumPerValue(numPerValue);
		lowBlood = Math.round(Integer.parseInt(list.get(ruler)) * numPerValue);
	}
	
	public void setNumPerValue(float value){
		numPerValue = value;
	}
	
	private View.OnClickListener confirmLis;
	public void setConfirmLis(View.OnClickListener confirmLis) {
		this.confirmLis = confirmLis;
	}
	
	/**
	 * Returns the shared static, which another instance may have written or a confirm click may
	 * have reset.
	 */
	public float getLowBlood() {
		return lowBlood;
	}
	
	public float getResultLowBlood() {
		return resultLowBlood;
	}
}
