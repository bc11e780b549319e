/*
 * Loads one device's cooker records for the last 30 days and lists them by day. getRecords asks
 * for records from midnight 29 days ago until now, in seconds. On success, groupByDay sorts them
 * newest first and cuts them into per-day lists, which a new RiceRecordAdapter shows. When the
 * answer has no result or the request fails, no adapter is set and the list keeps its empty view.
 */
package cn.aldevia.tianji3.ui.activity.devcontrol.locker;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.aldevia.tianji3.Constant;
import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.LocalRiceBean;
import cn.aldevia.tianji3.bean.RiceBean;
import cn.aldevia.tianji3.module.http.HttpCallback;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.ui.adapter.RiceRecordAdapter;
import cn.aldevia.tianji3.utils.HttpUtils;
import cn.aldevia.tianji3.utils.JsonUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The rice the locker has dispensed over the last 30 days (the records it uploaded through
 * /Lockerrecordindex/add), newest first and grouped by day. The device comes as the "device_id"
 * extra.
 */
public class UseRiceRecordActivity extends BaseActivity implements View.OnClickListener {

    private static final int DAYS = 30;

    private ListView lvRiceRecord;
    private int deviceId;
    /**
     * The rows shown: a header row per day followed by that day's records, as the adapter flattened
     * them.
     */
    private List<RiceBean> list = new ArrayList<>();
    /**
     * The formatted date is both the shown date and the grouping key. Records therefore group
     * together exactly when this pattern gives them the same string in the phone's time zone.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use_rice_record);
        ImageView ivLeft = (ImageView) findViewById(R.id.iv_left);
        TextView tvCenter = (TextView) findViewById(R.id.tv_center);
        lvRiceRecord = (ListView) findViewById(R.id.lv_rice_record);
        lvRiceRecord.setEmptyView(findViewById(R.id.tv_no_record));
        tvCenter.setText(R.string.rice_record);
        ivLeft.setOnClickListener(this);
        deviceId = getIntent().getIntExtra("device_id", -1);
        getRecords();
    }

    private void getRecords() {
        showProgress(getString(R.string.loading));
        Calendar begin = Calendar.getInstance();
        // 1 - DAYS goes back 29 days, which together with today makes 30 calendar days.
        begin.add(Calendar.DATE, 1 - DAYS);
        begin.set(Calendar.HOUR_OF_DAY, 0);
        begin.set(Calendar.MINUTE, 0);
        begin.set(Calendar.SECOND, 0);
        Map<String, String> map = new HashMap<>();
        map.put("device_id", "" + deviceId);
        map.put("record_time_begin", "" + begin.getTimeInMillis() / 1000);
        map.put("record_time_end", "" + System.currentTimeMillis() / 1000);
        HttpUtils.postByMapPlus(Constant.COOKER_RECORD_LISTS, map, new HttpCallback<String>() {
            @Override
            public void onSuc(String result) {
                dismissProgress();
                LocalRiceBean bean = JsonUtil.parseJson(result, LocalRiceBean.class);
                if (bean == null || bean.getResult() == null) {
                    return;
                }
                lvRiceRecord.setAdapter(new RiceRecordAdapter(UseRiceRecordActivity.this, groupByDay(bean.getResult())));
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                dismissProgress();
            }
        });
    }

    /**
     * Sorts the records newest first and cuts them into one list per calendar day.
     */
    private List<List<RiceBean>> groupByDay(List<LocalRiceBean.ResultBean> records) {
        // Sorting works on a copy, so the list held by the parsed bean keeps its order.
        List<LocalRiceBean.ResultBean> sorted = new ArrayList<>(records);
        Collections.sort(sorted, new Comparator<LocalRiceBean.ResultBean>() {
            @Override
            public int compare(LocalRiceBean.ResultBean o1, LocalRiceBean.ResultBean o2) {
                // Sorts descending by time: the later record comes first and equal times compare
                // as 0, without subtracting the two values.
                return o2.getRecord_time() < o1.getRecord_time() ? -1 : (o2.getRecord_time() == o1.getRecord_time() ? 0 : 1);
            }
        });
        List<List<RiceBean>> days = new ArrayList<>();
        List<RiceBean> day = null;
        for (LocalRiceBean.ResultBean record : sorted) {
            long millis = record.getRecord_time() * 1000L;
            Date time = new Date(millis);
            String date = dateFormat.format(time);
            // Sorting puts each day's records next to each other, so comparing with the first row
            // of the current group is enough. For example, two records on one day and one on the
            // day before give groups of 2 and 1.
            if (day == null || !date.equals(day.get(0).getDate())) {
                day = new ArrayList<>();
                days.add(day);
            }
            // The row is built from the cups, the HH:mm time, the date key and the time in
            // milliseconds, in that argument order.
            day.add(new RiceBean(record.getCup(), timeFormat.format(time), date, millis));
        }
        return days;
    }

    /**
     * Called by RiceRecordAdapter with the rows it shows.
     */
    public void setData(List<RiceBean> list) {
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
