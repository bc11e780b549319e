/*
 * Cycles a list of text items in a ListView, moving forward one row every four seconds and showing
 * a current/total counter. A Handler posts message 1 to itself after each step, so the cycle runs
 * until stopHandler, setData or startHandler removes the pending message. Touches are intercepted
 * by this view, so taps reach its own click handler, which reports the row last scrolled to rather
 * than the row under the finger.
 */
package cn.aldevia.tianji3.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.ui.adapter.MissionViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class MissionView extends LinearLayout implements AdapterView.OnItemClickListener, View.OnClickListener {

    private ListView lv;
    private MissionViewAdapter adapter;
    /**
     * setData copies into this list instead of keeping the caller's list.
     */
    private List<String> data = new ArrayList<>();
    private TextView tvMissionNum;
    /**
     * Index of the row last scrolled to; the counter shows it 1-based.
     */
    private int position = 0;
    private ItemClickListener listener;

    /**
     * Built with the no-argument constructor, so messages run on the looper of the thread that
     * creates the view.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            position++;
            // Wraps once position reaches or passes data.size(), so it also wraps after the data
            // shrinks or becomes empty.
            if (position >= data.size()) {
                position = 0;
                lv.smoothScrollToPositionFromTop(position, 0);
            } else {
                lv.smoothScrollToPositionFromTop(position, 0);
            }
            tvMissionNum.setText((position + 1) + "/" + data.size());
            // Rescheduling from inside the handler keeps the cycle going. With three items after
            // startHandler the counter reads 1/3, almost at once 2/3, four seconds later 3/3, then
            // 1/3 again.
            handler.sendEmptyMessageDelayed(1, 4000);
        }
    };

    public MissionView(Context context) {
        this(context, null);
    }

    public MissionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        position = 0;
        //加载布局
        View view = View.inflate(getContext(), R.layout.layout_mission, null);
        //找控件
        lv = (ListView) view.findViewById(R.id.lv);
        tvMissionNum = (TextView) view.findViewById(R.id.tv);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        addView(view, params);
        //listView关联adapter
        adapter = new MissionViewAdapter(getContext(), data);
        lv.setAdapter(adapter);
        //listview分割线高度设为0
        lv.setDividerHeight(0);
        lv.setOnItemClickListener(this);
        // This makes the whole view clickable, which the intercepted taps rely on.
        setOnClickListener(this);
    }

    /**
     * position is kept as it was, and each call replaces any pending delayed message with a new
     * one.
     */
    public void setData(List<String> data) {
        this.data.clear();
        this.data.addAll(data);
        adapter.notifyDataSetChanged();
        tvMissionNum.setText((position + 1) + "/" + data.size());
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 4000);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ev.getAction();
        return super.dispatchTouchEvent(ev);
    }

    // 拦截所有触摸事件，交给自身处理点击
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        ev.getAction();
        return true;
    }

    /**
     * Reports the auto-scroll position, not the clicked row i.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (listener != null) {
            listener.itemClick(position);
        }
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.itemClick(position);
        }
    }

    /**
     * Resets to the first row and posts at once, so the immediate message moves position to 1
     * before the first four-second wait.
     */
    public void startHandler() {
        handler.removeMessages(1);
        position = 0;
        tvMissionNum.setText((position + 1) + "/" + data.size());
        handler.sendEmptyMessage(1);
    }

    public void stopHandler() {
        handler.removeMessages(1);
    }

    public interface ItemClickListener {
        void itemClick(int position);
    }

}
