/*
 * A date picker drives a sign-in calendar. On create and on each picker selection, cul turns the
 * selected period's start time into grid figures: the Sunday on or before it, the leading blank
 * cells, the day count and a cell total of 28, 35 or 42. Those figures go with the list to
 * signView. The sign button posts a FirstEvent("sign") on the default EventBus and shows a success
 * dialog, and the same onClick handles the rules text and the back arrow.
 */
package cn.aldevia.tianji3.ui.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.FirstEvent;
import cn.aldevia.tianji3.bean.MyBean;
import cn.aldevia.tianji3.ui.view.CalendarSignView;
import cn.aldevia.tianji3.ui.view.SelectAnalyzeDateView;
import cn.aldevia.tianji3.ui.view.dialog.SignRuleDialog;
import cn.aldevia.tianji3.ui.view.dialog.SignSucDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The activity is both the date view's selection listener and the click listener for the back
 * arrow, the rules text and the sign button, so all of these events land on this one instance.
 */
public class DailySignActivity extends AppCompatActivity implements SelectAnalyzeDateView.OnItemSelectedListener, View.OnClickListener {

    @Bind(R.id.date_view)
    SelectAnalyzeDateView selectAnalyzeDateView;
    @Bind(R.id.sign_view)
    CalendarSignView signView;
    @Bind(R.id.iv_left)
    ImageView ivLeft;
    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.tv_center)
    TextView tvCenter;
    @Bind(R.id.tv_continue_sign_day)
    TextView tvContinueSignDay;
    @Bind(R.id.tv_total_sign_day)
    TextView tvTotalSignDay;
    @Bind(R.id.btn_sign_today)
    Button btnSignToday;
    List<MyBean> list = new ArrayList<>();
    /**
     * These four values are written by cul and read by signView.setData. offset is the number of
     * cells before the period's first day, firstDate is the grid's first cell, max is the total
     * cell count and day is the number of days shown.
     */
    private int offset;
    private long firstDate;
    private int max;
    private int day;
    private SignSucDialog signSucDialog;
    private SignRuleDialog signRuleDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_sign);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        tvCenter.setText("每日签到");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("规则");

        selectAnalyzeDateView.setMonthOrWeek(1);
        selectAnalyzeDateView.setOnItemSelectedListener(this);
        // cul must run before the setData call below, or signView would receive the zero defaults
        // of these fields.
        cul(selectAnalyzeDateView.getStartTime());

        signView.setData(list,firstDate,max,offset,day);
        tvRight.setOnClickListener(this);
        ivLeft.setOnClickListener(this);
        btnSignToday.setOnClickListener(this);
    }

    private void cul(long startTime) {
        new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(startTime);
        Calendar ca = Calendar.getInstance();
        ca.setTime(date);
        // The week index starts on Sunday, because DAY_OF_WEEK is 1 for Sunday. A period starting
        // on a Wednesday (4) gets offset 3, and firstDate moves back three days.
        offset = ca.get(Calendar.DAY_OF_WEEK) - 1;
        ca.add(Calendar.DATE, -offset);
        firstDate = ca.getTimeInMillis();
        ca.add(Calendar.DATE, offset);
        ca.add(Calendar.MONTH, 1);
        // This moves back to the start, forward one month, then back one day. From the 1st it
        // lands on the month's last day, so day is 31 for a 31-day month.
        ca.add(Calendar.DATE, -1);
        day = ca.get(Calendar.DAY_OF_MONTH);
        max = offset + day;
        // The total is rounded up to whole weeks. Offset 3 with 31 days gives 34, so 35 cells.
        // Offset 6 with 31 days gives 37, so 42. Offset 0 with 28 days stays at 28.
        if (max < 29) {
            max = 28;
        } else if (max < 36) {
            max = 35;
        } else {
            max = 42;
        }
    }

    @Override
    public void onItemSelected(int index, long startTime, long endTime, int mode) {
        // Only startTime is used here; index, endTime and mode are ignored.
        cul(startTime);
        signView.setData(list,firstDate,max,offset,day);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_right:
                // The rules dialog is built on the first tap and reused after that; its OK button
                // only dismisses it.
                if(signRuleDialog == null){
                    signRuleDialog = new SignRuleDialog(this, new SignRuleDialog.OnClickListener() {
                        @Override
                        public void sureBtnListener() {
                            signRuleDialog.dismiss();
                        }
                    });
                }
                signRuleDialog.show();
                break;
            case R.id.btn_sign_today:
                // The event is posted on every tap, before the dialog shows, and reaches
                // subscribers of FirstEvent on the default bus.
                EventBus.getDefault().post(new FirstEvent("sign"));
                if(signSucDialog == null){
                    signSucDialog = new SignSucDialog(this, new SignSucDialog.OnClickListener() {
                        @Override
                        public void sureBtnListener() {
                            signSucDialog.dismiss();
                        }

                        @Override
                        public void exChangeListener() {
                            signSucDialog.dismiss();
                            // The dialog is dismissed first, then IntegralActivity opens on top of
                            // this screen.
                            startActivity(new Intent(DailySignActivity.this,IntegralActivity.class));
                        }
                    });
                }
                signSucDialog.show();
                break;
        }
    }
}
