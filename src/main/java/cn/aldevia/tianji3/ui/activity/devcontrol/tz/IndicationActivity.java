/*
 * Shows the meaning of one body indicator, either BMI or weight, together with a banded status bar
 * that places the measured value. onCreate reads the indicator name and values from the launching
 * Intent and sets up the title bar. The formula, introduction and status bands are filled in
 * onWindowFocusChanged, after the window has focus.
 */
package cn.aldevia.tianji3.ui.activity.devcontrol.tz;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ActionMode;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.ui.view.MyTzStatusView;

import java.math.BigDecimal;

public class IndicationActivity extends AppCompatActivity implements View.OnClickListener {
    private String type;
    private float value;
    private int height;
    private int age;
    @Bind(R.id.iv_left)
    ImageView ivLeft;
    @Bind(R.id.tv_left)
    TextView tvLeft;
    @Bind(R.id.frame_left)
    FrameLayout frameLeft;
    @Bind(R.id.iv_right)
    ImageView ivRight;
    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.frame_right)
    FrameLayout frameRight;
    @Bind(R.id.tv_center)
    TextView tvCenter;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_formula)
    TextView tvFormula;
    @Bind(R.id.tv_introduce)
    TextView tvIntroduce;
    @Bind(R.id.tv_limit)
    TextView tvLimit;
    @Bind(R.id.tv_value)
    TextView tvValue;
    @Bind(R.id.my_status_view)
    MyTzStatusView myStatusView;
    @Bind(R.id.tv_status)
    TextView tvStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_indication);
        ButterKnife.bind(this);
        type = getIntent().getStringExtra("type");
        // Missing extras default to 0, so a caller that omits height or age gets the 0 results
        // described below.
        value = getIntent().getFloatExtra("value", 0);
        height = getIntent().getIntExtra("height", 0);
        age = getIntent().getIntExtra("age", 0);
        initView();

    }


    /**
     * Runs on every focus change, both gaining and losing, and re-applies the same settings to the
     * status view each time.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Any type other than the BMI string is treated as weight.
        if (type.equals(getString(R.string.bmi))) {
            tvFormula.setText(getString(R.string.bmi_formula));
            tvIntroduce.setText(getString(R.string.bmi_introduce));
            tvLimit.setVisibility(View.VISIBLE);
            tvValue.setText("" + value);
            myStatusView.setNumber(4);
            // Upper bounds of the four BMI bands, in the same order as the statuses and
            // backgrounds below.
            myStatusView.setTop(18.5, 24.9, 29.9, 60.0);
            myStatusView.setStatus(getString(R.string.thin), getString(R.string.normal),getString(R.string.fat),getString(R.string.serious_fat));
            myStatusView.setBackgroundRes(R.drawable.tz_left_blue ,R.drawable.tz_middle_green,R.drawable.tz_middle_orange,R.drawable.tz_right_red);
            myStatusView.setResult(value,getString(R.string.bmi_thin),getString(R.string.bmi_normal),getString(R.string.bmi_fat), getString(R.string.bmi_serious_fat));
        } else {
            tvFormula.setText(getString(R.string.weight_formula));
            tvIntroduce.setText(getString(R.string.weight_introduce));
            tvLimit.setVisibility(View.INVISIBLE);
            tvValue.setText(value + "kg");
            myStatusView.setNumber(3);
            // Ideal weight is height minus 105.
            int idealHight = -105;
            try{
                idealHight = height - 105;
            }catch (NumberFormatException e){

            }

            // The standard band is 0.8 to 1.2 times the ideal weight, rounded half-up to 2
            // decimals, and the last band is capped at 150. For height 170 the ideal is 65, which
            // gives bounds 52.0 and 78.0.
            myStatusView.setTop(new BigDecimal(idealHight * 0.8).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue(), new BigDecimal(idealHight * 1.2).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue(), 150);
            myStatusView.setStatus(getString(R.string.thin),getString(R.string.standard),getString(R.string.over_weight));
            myStatusView.setBackgroundRes(R.drawable.tz_left_blue ,R.drawable.tz_middle_green,R.drawable.tz_right_red);
            // The weight result is placed on the bar only for ages 18 through 79.
            if (age>17&&age<80){
                myStatusView.setResult(value, getString(R.string.weight_hint), getString(R.string.weight_standard),getString(R.string.weight_over_weight));
            }
        }
    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
        super.onActionModeFinished(mode);
    }

    private void initView() {
        tvCenter.setText(getString(R.string.indications));
        ivLeft.setOnClickListener(this);
        tvName.setText(type);
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow has a listener, and it closes the activity.
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
        }
    }

}
