/*
 * Lets the user pick a birth date, shows the resulting age, and stores the date as a zero-padded
 * yyyy-MM-dd string on the object returned by User.getInstance(). onCreate binds the views, sets
 * defaults, and attaches listeners. Each picker callback then updates the year, month or day field
 * and rewrites the whole birthday. The Next button writes the default date only if no callback has
 * fired. It then opens the height screen and passes an id extra of 1 along when this screen
 * received one.
 */
package cn.aldevia.tianji3.ui.activity.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.module.user.User;
import cn.aldevia.tianji3.ui.view.ChooseBrithdayView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ChooseAgeActivity extends AppCompatActivity implements View.OnClickListener,ChooseBrithdayView.OnSelectListener {
    @Bind(R.id.iv_left)
    ImageView mIvLeft;
    @Bind(R.id.tv_center)
    TextView mTvCenter;
    @Bind(R.id.tv_age)
    TextView mTvAge;
    @Bind(R.id.birthday_picker)
    ChooseBrithdayView mBirthdayPicker;
    @Bind(R.id.btn_next)
    Button mBtnNext;

    /**
     * The year is read from today's date, but month and day start at 1 and change only through the
     * picker callbacks.
     */
    private int mCurrentYear;
    private int mCurrentDay;
    private int mCurrentMonth;
    private int mId;
    /**
     * The default is the current year minus 27, matching the "27" age shown at start.
     */
    private int mSelectYear;
    private SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Stays true until any picker callback fires. Once a callback has written the birthday, Next
     * must not overwrite it with the default.
     */
    private boolean isChoose=true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_age);
        ButterKnife.bind(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // Takes the year as the first dash-separated part of today's date formatted as yyyy-MM-dd.
        mCurrentYear = Integer.parseInt(sdf.format(new Date()).split("-")[0]);
        mCurrentMonth=1;
        mCurrentDay=1;
        // The default birthday is January 1 of the year 27 years back.
        mSelectYear=(mCurrentYear-27);
        initData(sdf);
        initListener();
    }

    private void initData(SimpleDateFormat sdf) {
        mTvCenter.setText("完善资料");
        mBirthdayPicker.getDateAndTimeValue();
        mTvAge.setText("27");
        // Falls back to -1 when no id extra was passed; only the value 1 is forwarded to the next
        // screen.
        mId = getIntent().getIntExtra("id", -1);

    }

    private void initListener() {
        mIvLeft.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);
        mBirthdayPicker.setOnSelectListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_left:
                finish();
                break;
            case R.id.btn_next:
                Intent intent=new Intent(this,ChooseHeightActivity.class);
                // Forwards the id marker so the next screen can branch on it the same way.
                if(mId==1){
                    intent.putExtra("id",1);
                }
                // Month and day are still 1 here, so the fixed "-0" padding yields "-01-01".
                if(isChoose)
                    User.getInstance().setBirthday(mSelectYear+"-0"+mCurrentMonth+"-0"+mCurrentDay);
                startActivity(intent);
                break;
        }
    }




    @Override
    public void selectYear(int year) {
        isChoose=false;
        // A year after the current one gives a negative age, which is shown as 0 instead.
        int  age=mCurrentYear-year;
        if(age>=0){
            mTvAge.setText(""+age);
        }else{
            mTvAge.setText("0");
        }
        mSelectYear=year;
        // A month or day below 10 gets a leading zero, so the string stays yyyy-MM-dd. For
        // example, month 3 and day 12 give "-03-12", and month 11 and day 5 give "-11-05".
        if(mCurrentMonth>=10){
            if(mCurrentDay>=10)
                User.getInstance().setBirthday(mSelectYear+"-"+mCurrentMonth+"-"+mCurrentDay);
            else
                User.getInstance().setBirthday(mSelectYear+"-"+mCurrentMonth+"-0"+mCurrentDay);
        }else{
            if(mCurrentDay>=10)
                User.getInstance().setBirthday(mSelectYear+"-0"+mCurrentMonth+"-"+mCurrentDay);
            else
                User.getInstance().setBirthday(mSelectYear+"-0"+mCurrentMonth+"-0"+mCurrentDay);
        }


    }

    @Override
    public void selectMonth(int month) {
        // The year and day already held are reused, so each callback rewrites a complete date.
        isChoose=false;
        mCurrentMonth=month;
        if(mCurrentMonth>=10){
            if(mCurrentDay>=10)
                User.getInstance().setBirthday(mSelectYear+"-"+mCurrentMonth+"-"+mCurrentDay);
            else
                User.getInstance().setBirthday(mSelectYear+"-"+mCurrentMonth+"-0"+mCurrentDay);
        }else{
            if(mCurrentDay>=10)
                User.getInstance().setBirthday(mSelectYear+"-0"+mCurrentMonth+"-"+mCurrentDay);
            else
                User.getInstance().setBirthday(mSelectYear+"-0"+mCurrentMonth+"-0"+mCurrentDay);
        }
    }

    @Override
    public void selectDay(int day) {
        // Same padding rules as selectMonth, applied after the day field changes.
        isChoose=false;
        mCurrentDay=day;
        if(mCurrentMonth>=10){
            if(mCurrentDay>=10)
                User.getInstance().setBirthday(mSelectYear+"-"+mCurrentMonth+"-"+mCurrentDay);
            else
                User.getInstance().setBirthday(mSelectYear+"-"+mCurrentMonth+"-0"+mCurrentDay);
        }else{
            if(mCurrentDay>=10)
                User.getInstance().setBirthday(mSelectYear+"-0"+mCurrentMonth+"-"+mCurrentDay);
            else
                User.getInstance().setBirthday(mSelectYear+"-0"+mCurrentMonth+"-0"+mCurrentDay);
        }
    }
}
