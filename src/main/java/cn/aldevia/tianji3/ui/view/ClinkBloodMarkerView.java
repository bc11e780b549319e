package cn.aldevia.tianji3.ui.view;

import android.content.Context;
import android.widget.TextView;

import cn.aldevia.tianji3.R;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * The bubble over a selected point of the blood-pressure chart, showing the point's value; the
 * screen's tips line carries the full reading.
 */
public class ClinkBloodMarkerView extends MarkerView {

    private TextView tv_value;

    public ClinkBloodMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        tv_value = (TextView) findViewById(R.id.value);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        tv_value.setText("" + (int) e.getVal());
    }

    @Override
    public int getXOffset(float xpos) {
        return -(getWidth() / 2);
    }

    @Override
    public int getYOffset(float ypos) {
        return -getHeight();
    }
}
