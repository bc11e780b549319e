/*
 * Chart pop-up bubble that shows the highlighted point's time label and its value as a mean in °C,
 * centred over the point. The time labels come from a static list on
 * CurveAnalysisForThermometerActivity, indexed by the entry's x position.
 */
package cn.aldevia.tianji3.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.ui.activity.devcontrol.thermometer.CurveAnalysisForThermometerActivity;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * 气泡信息显示
 */
public class WeekMarkerView extends MarkerView {

    private TextView tv_time;
    private TextView tv_value;
    private View pop_bg;

    public WeekMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        pop_bg = findViewById(R.id.pop_bg);
        tv_time = (TextView) findViewById(R.id.time);
        tv_value = (TextView) findViewById(R.id.value);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        if (e instanceof CandleEntry) {
            CandleEntry ce = (CandleEntry) e;
            // If the label list is null or shorter than the x index, both texts keep what they
            // showed last. The candle branch and the plain branch format the texts identically.
            if(CurveAnalysisForThermometerActivity.weekbeans_time!=null&&CurveAnalysisForThermometerActivity.weekbeans_time.size()>e.getXIndex()){
                tv_time.setText(CurveAnalysisForThermometerActivity.weekbeans_time.get(e.getXIndex()));
                tv_value.setText("均值"+e.getVal()+"°C");
            }
        } else {
            if(CurveAnalysisForThermometerActivity.weekbeans_time!=null&&CurveAnalysisForThermometerActivity.weekbeans_time.size()>e.getXIndex()){
                tv_time.setText(CurveAnalysisForThermometerActivity.weekbeans_time.get(e.getXIndex()));
                tv_value.setText("均值"+e.getVal()+"°C");
            }
        }
    }

    @Override
    public int getXOffset(float xpos) {
        // A negative half-width centres the bubble horizontally on the point, so a 200 px wide
        // marker shifts left by 100.
        return -(getWidth() / 2);
    }

    @Override
    public int getYOffset(float ypos) {
        // Lifts the marker by half its own height plus half the height of pop_bg.
        return -(getHeight() / 2)-pop_bg.getHeight()/2;
    }

}
