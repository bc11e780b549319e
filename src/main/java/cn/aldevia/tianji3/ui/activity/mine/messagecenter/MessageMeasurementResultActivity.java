/*
 * Shows blood and thermometer measurements in one list, newest first, with a text shown when the
 * list is empty. onCreate inflates the layout and binds the views through ButterKnife before
 * calling initData, because initData needs the bound ListView. onDestroy unbinds the views.
 * onResume and onPause mark the same event id, so the two calls bracket the time the screen is
 * visible.
 */
package cn.aldevia.tianji3.ui.activity.mine.messagecenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.module.bean.MeasurementsInfo;
import cn.aldevia.tianji3.module.device.MeasurementManage;
import cn.aldevia.tianji3.ui.adapter.MeasurementAdapter;
import cn.aldevia.tianji3.utils.CalculateEventUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class MessageMeasurementResultActivity extends Activity {


    @Bind(R.id.view_titlebar_centertext)
    TextView viewTitlebarCentertext;
    @Bind(R.id.lv_message_measure_resultr)
    ListView lvMessageMeasureResultr;

    private MeasurementAdapter adapter;
    private List<MeasurementsInfo> datas = new ArrayList<>();
    /**
     * This one formatter parses every date during sorting. A date string that does not match this
     * pattern exactly is treated as the oldest.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_measurement_result);
        ButterKnife.bind(this);
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        CalculateEventUtils.markAction(this, "003-03-04", 1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CalculateEventUtils.markAction(this, "003-03-04", 2);
    }

    private void initData() {
        datas = MeasurementManage.getInstance().getMeasurements(MeasurementManage.CLINKBLOOD);
        // The thermometer readings are appended to the list returned for the blood readings, so
        // both kinds end up in one list that is sorted together.
        datas.addAll(MeasurementManage.getInstance().getMeasurements(MeasurementManage.THERMOMETER));
        adapter = new MeasurementAdapter(this);
        // newest measurements first
        Collections.sort(datas, new Comparator<MeasurementsInfo>() {
            @Override
            public int compare(MeasurementsInfo lhs, MeasurementsInfo rhs) {
                // A date that does not parse keeps new Date(0), so it sorts as the oldest.
                Date d1 = new Date(0), d2 = new Date(0);
                try {
                    d1 = sdf.parse(lhs.getDate());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                try {
                    d2 = sdf.parse(rhs.getDate());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Returns -1 when lhs is later. For two readings on the same day at 10:00:00 and
                // 09:00:00, the 10:00:00 one comes first, and equal times give 0.
                return d1.after(d2) ? -1 : d1.equals(d2) ? 0 : 1;
            }
        });
        adapter.setData(datas);
        lvMessageMeasureResultr.setAdapter(adapter);
        // The empty-state text is built in code, starts GONE and is added to the ListView's parent
        // at match-parent size. setEmptyView then shows it and hides the list whenever the adapter
        // has no items.
        TextView emptyView = new TextView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
        emptyView.setLayoutParams(params);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setText(R.string.no_information_record);
        emptyView.setVisibility(View.GONE);
        ((ViewGroup) lvMessageMeasureResultr.getParent()).addView(emptyView);
        lvMessageMeasureResultr.setEmptyView(emptyView);
    }

    @OnClick(R.id.btn_return)
    void onBtnReturnClick() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }
}
