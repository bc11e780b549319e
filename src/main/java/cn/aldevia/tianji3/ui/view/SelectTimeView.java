/*
 * Shows three non-cyclic wheels for picking hour (00–23), minute and second (00–59), each backed
 * by a zero-padded label list. Construction inflates the wheel layout, colours the centre text,
 * and attaches listeners that copy the selected label into the hour, min and sec fields. It then
 * fills the lists and adapters, and only after that adds the inflated view to this vertical
 * layout. Callers read the choice through the getters, which query the wheels directly instead of
 * using the listener-updated fields.
 */
package cn.aldevia.tianji3.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.aldevia.tianji3.R;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;

import java.util.ArrayList;

/**
 * 选择 时分秒
 */
public class SelectTimeView extends LinearLayout {
    WheelView wheelviewHour;
    WheelView wheelviewMin;
    WheelView wheelviewSec;
    /**
     * Label lists line up with the wheel positions: position i holds i as two digits, so
     * Hours.get(7) is "07".
     */
    private ArrayList<String> Hours = new ArrayList<>();
    private ArrayList<String> Mins = new ArrayList<>();
    private ArrayList<String> Secs = new ArrayList<>();
    private String hour;
    private String min;
    private String sec;
    public SelectTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    /**
     * Returns the wheel's current index as an unpadded decimal string and overwrites the value the
     * listener stored, so index 7 gives "7", not "07". Since every list starts at 0, the index
     * equals the number shown.
     */
    public String getHour(){
        hour=""+wheelviewHour.getCurrentItem();
        return hour;
    }
    public String getMin(){
        min=""+wheelviewMin.getCurrentItem();
        return min;
    }
    public String getSec(){
        sec=""+wheelviewSec.getCurrentItem();
        return sec;
    }
    public SelectTimeView(Context context){
        this(context,null);
    }
    private void init(){
        setOrientation(LinearLayout.VERTICAL);
        View mView= LayoutInflater.from(getContext()).inflate(R.layout.view_select_time,null);
        wheelviewHour= (WheelView) mView.findViewById(R.id.wheelview_hour);
        wheelviewMin= (WheelView) mView.findViewById(R.id.wheelview_min);
        wheelviewSec= (WheelView) mView.findViewById(R.id.wheelview_sec);
        wheelviewHour.setCenterTextColor(getResources().getColor(R.color.orange_ff9d38));
        wheelviewMin.setCenterTextColor(getResources().getColor(R.color.orange_ff9d38));
        wheelviewSec.setCenterTextColor(getResources().getColor(R.color.orange_ff9d38));;
        wheelviewHour.setCyclic(false);
        wheelviewMin.setCyclic(false);
        wheelviewSec.setCyclic(false);
        // Indexes into Hours, so this relies on initHour having filled the list before any
        // selection is reported.
        wheelviewHour.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                hour=Hours.get(index);
            }
        });
        wheelviewMin.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                min=Mins.get(index);
            }
        });
        wheelviewSec.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                sec=Secs.get(index);
            }
        });
        // Lists and adapters are set up after the listeners are attached and before the view joins
        // this layout.
        initView();
         addView(mView);
    }

    private void initView() {
        initHour();
        initMin();
        initSec();
    }

    private void initSec() {
        Secs.clear();
        // Values below 10 get a leading zero, so 5 becomes "05" and 42 stays "42".
        for(int i=0;i<60;i++){
            if(i<10){
                Secs.add("0"+i);
            }else{
                Secs.add(""+i);
            }
        }
        wheelviewSec.setAdapter(new ArrayWheelAdapter<>(Secs));
        wheelviewSec.setCurrentItem(0);
        sec=Secs.get(0);
    }

    private void initMin() {
        Mins.clear();
        for(int i=0;i<60;i++){
            if(i<10){
                Mins.add("0"+i);
            }else{
                Mins.add(""+i);
            }
        }
        wheelviewMin.setAdapter(new ArrayWheelAdapter<>(Mins));
        // The minute wheel starts at index 1, so an untouched view reports hour "0", minute "1"
        // and second "0" through the getters.
        wheelviewMin.setCurrentItem(1);
        min=Mins.get(1);
    }

    private void initHour() {
        Hours.clear();
        for(int i=0;i<24;i++){
            if(i<10){
                Hours.add("0"+i);
            }else{
                Hours.add(""+i);
            }
        }
        wheelviewHour.setAdapter(new ArrayWheelAdapter<>(Hours));
        wheelviewHour.setCurrentItem(0);
        hour=Hours.get(0);
    }


}
