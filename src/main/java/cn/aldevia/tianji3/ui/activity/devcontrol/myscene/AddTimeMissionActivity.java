package cn.aldevia.tianji3.ui.activity.devcontrol.myscene;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.ui.view.wheelview.MyArrayWheelAdapter;
import cn.aldevia.tianji3.ui.view.wheelview.MyWheelView;
import cn.aldevia.tianji3.utils.ToastUtils;

/**
 * Picks the pause between two scene tasks as hours, minutes and seconds, and hands it back to the
 * scene editor as the strings "hour", "min" and "sec" with result ADD_TIME_SPACE_SUC. A pause of
 * zero is not a pause (a task without interval is a device task), so it is refused.
 */
public class AddTimeMissionActivity extends BaseActivity implements View.OnClickListener {

    private MyWheelView wheelHour;
    private MyWheelView wheelMin;
    private MyWheelView wheelSec;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_time_mission);
        ImageView ivLeft = (ImageView) findViewById(R.id.iv_left);
        TextView tvCenter = (TextView) findViewById(R.id.tv_center);
        TextView tvSave = (TextView) findViewById(R.id.tv_save);
        wheelHour = (MyWheelView) findViewById(R.id.wheel_hour);
        wheelMin = (MyWheelView) findViewById(R.id.wheel_min);
        wheelSec = (MyWheelView) findViewById(R.id.wheel_sec);

        tvCenter.setText(R.string.add_time_space);
        ivLeft.setOnClickListener(this);
        tvSave.setOnClickListener(this);

        initWheel(wheelHour, 24);
        initWheel(wheelMin, 60);
        initWheel(wheelSec, 60);
    }

    /**
     * Fills a wheel with the numbers 0 .. count - 1; the index of an item is its value.
     */
    private void initWheel(MyWheelView wheel, int count) {
        String[] items = new String[count];
        for (int i = 0; i < count; i++) {
            items[i] = String.valueOf(i);
        }
        wheel.setVisibleItems(5);
        wheel.setCyclic(true);
        wheel.setViewAdapter(new MyArrayWheelAdapter<>(this, items));
        wheel.setCurrentItem(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_save:
                int hour = wheelHour.getCurrentItem();
                int min = wheelMin.getCurrentItem();
                int sec = wheelSec.getCurrentItem();
                if (hour == 0 && min == 0 && sec == 0) {
                    ToastUtils.showToast(getString(R.string.please_choose_time_space));
                    return;
                }
                Intent data = new Intent();
                data.putExtra("hour", String.valueOf(hour));
                data.putExtra("min", String.valueOf(min));
                data.putExtra("sec", String.valueOf(sec));
                setResult(AddOrEditSceneActivity.ADD_TIME_SPACE_SUC, data);
                finish();
                break;
        }
    }
}
