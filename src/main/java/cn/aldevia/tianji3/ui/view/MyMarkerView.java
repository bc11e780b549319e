package cn.aldevia.tianji3.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.ui.activity.devcontrol.thermometer.CurveAnalysisForThermometerActivity;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import java.text.SimpleDateFormat;

/**
 * 气泡信息显示: the day chart's bubble, with the time of the reading under the finger and its
 * temperature.
 */
public class MyMarkerView extends MarkerView {

    private TextView tv_time;
    private TextView tv_value;
    private View pop_bg;

    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        pop_bg = findViewById(R.id.pop_bg);
        tv_time = (TextView) findViewById(R.id.time);
        tv_value = (TextView) findViewById(R.id.value);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The day chart has one point per reading of the activity's day list, in the same order.
        if (CurveAnalysisForThermometerActivity.daybeans != null && CurveAnalysisForThermometerActivity.daybeans.size() > e.getXIndex()) {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            tv_time.setText(sdf.format(CurveAnalysisForThermometerActivity.daybeans.get(e.getXIndex()).getMeasureTimeDate()));
            tv_value.setText(e.getVal() + "°C");
        }
    }

    @Override
    public int getXOffset(float xpos) {
        return -(getWidth() / 2);
    }

    @Override
    public int getYOffset(float ypos) {
        return -(getHeight() / 2) - pop_bg.getHeight() / 2;
    }

}
