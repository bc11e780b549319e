/*
 * Shows a daily food-quantity table for a calorie target. onCreate binds the views and takes the
 * calorie value from the launching intent or a fixed fallback. initView then writes the title, the
 * calorie figure and the back button's listener, and initData fills thirteen quantity text views
 * from a table chosen by calorie band. The layout and binding must be in place before either init
 * method runs, because both write to the bound fields. The only interaction is the back arrow,
 * which closes the screen.
 */
package cn.aldevia.tianji3.ui.activity.main;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.module.user.User;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;

/**
 * Acts as its own click listener, so onClick can route clicks by view id.
 */
public class DietaryPagodaActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.iv_left)
    ImageView ivLeft;
    @Bind(R.id.tv_center)
    TextView tvCenter;
    @Bind(R.id.recommend)
    TextView recommend;
    @Bind(R.id.salt_num)
    TextView saltNum;
    @Bind(R.id.oil_num)
    TextView oilNum;
    @Bind(R.id.milk_num)
    TextView milkNum;
    @Bind(R.id.nuts_num)
    TextView nutsNum;
    @Bind(R.id.meat_num)
    TextView meatNum;
    @Bind(R.id.water_num)
    TextView waterNum;
    @Bind(R.id.egg_num)
    TextView eggNum;
    @Bind(R.id.vegetable_num)
    TextView vegetableNum;
    @Bind(R.id.fruit_num)
    TextView fruitNum;
    @Bind(R.id.cereal_num)
    TextView cerealNum;
    @Bind(R.id.cereal_and_soybean_num)
    TextView cerealAndSoybeanNum;
    @Bind(R.id.potato_num)
    TextView potatoNum;
    @Bind(R.id.soybean_num)
    TextView soybeanNum;
    /**
     * The calorie target chosen in onCreate; it selects the band in initData and is shown in
     * recommend.
     */
    private int totalCalorie;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dietary_pagoda);
        // Binding comes after setContentView because the views are looked up in the inflated
        // layout; calling initView or initData before this line would hit null fields.
        ButterKnife.bind(this);
        // When the user check passes, the value comes from the intent extra "recommend", with 2050
        // used if the extra is missing. Otherwise 2050 is used whatever the intent carries.
        if (User.getInstance().isFinish()) {
            totalCalorie = getIntent().getIntExtra("recommend", 2050);
        } else {
            totalCalorie = 2050;
        }
        initView();
        initData();
    }

    /**
     * Picks one band by testing totalCalorie against ascending exclusive upper limits from 1100 to
     * 2800, and every value from 2800 up falls to the last branch. For example, 2050 fails each
     * test until the "< 2100" branch, which gives cereal 250, vegetables 450 and fruit 300. Each
     * branch sets all thirteen quantity views, so no view keeps its layout default. recommend,
     * ivLeft and tvCenter are not touched here.
     */
    private void initData() {
        // The lowest band has no lower limit, so zero or negative values also land here.
        if (totalCalorie < 1100) {
            saltNum.setText("<2");
            oilNum.setText("15~20");
            milkNum.setText("500");
            soybeanNum.setText("5");
            nutsNum.setText("无");
            meatNum.setText("15");
            waterNum.setText("15");
            eggNum.setText("20");
            vegetableNum.setText("200");
            fruitNum.setText("150");
            cerealNum.setText("85");
            // Some bands show the text 适量 or 无 instead of a figure, so these views hold free text
            // rather than numbers.
            cerealAndSoybeanNum.setText("适量");
            potatoNum.setText("适量");
        } else if (totalCalorie < 1300) {
            cerealNum.setText("100");
            cerealAndSoybeanNum.setText("适量");
            potatoNum.setText("适量");
            vegetableNum.setText("250");
            fruitNum.setText("150");
            meatNum.setText("25");
            eggNum.setText("25");
            waterNum.setText("20");
            milkNum.setText("500");
            soybeanNum.setText("15");
            nutsNum.setText("适量");
            oilNum.setText("20~25");
            saltNum.setText("<3");
        } else if (totalCalorie < 1500) {
            cerealNum.setText("150");
            cerealAndSoybeanNum.setText("适量");
            potatoNum.setText("适量");
            vegetableNum.setText("300");
            fruitNum.setText("150");
            meatNum.setText("40");
            eggNum.setText("40");
            waterNum.setText("40");
            milkNum.setText("350");
            soybeanNum.setText("15");
            nutsNum.setText("适量");
            oilNum.setText("20~25");
            saltNum.setText("<4");

        } else if (totalCalorie < 1700) {
            cerealNum.setText("200");
            cerealAndSoybeanNum.setText("50~150");
            potatoNum.setText("50~100");
            vegetableNum.setText("300");
            fruitNum.setText("200");
            meatNum.setText("40");
            eggNum.setText("40");
            waterNum.setText("40");
            milkNum.setText("300");
            soybeanNum.setText("15");
            nutsNum.setText("10");
            oilNum.setText("20~25");
            saltNum.setText("<6");

        } else if (totalCalorie < 1900) {
            cerealNum.setText("225");
            cerealAndSoybeanNum.setText("50~150");
            potatoNum.setText("50~100");
            vegetableNum.setText("400");
            fruitNum.setText("200");
            meatNum.setText("50");
            eggNum.setText("50");
            waterNum.setText("50");
            milkNum.setText("300");
            soybeanNum.setText("15");
            nutsNum.setText("10");
            oilNum.setText("25");
            saltNum.setText("<6");
        } else if (totalCalorie < 2100) {
            cerealNum.setText("250");
            cerealAndSoybeanNum.setText("50~150");
            potatoNum.setText("50~100");
            vegetableNum.setText("450");
            fruitNum.setText("300");
            meatNum.setText("50");
            eggNum.setText("50");
            waterNum.setText("50");
            milkNum.setText("300");
            soybeanNum.setText("15");
            nutsNum.setText("10");
            oilNum.setText("25");
            saltNum.setText("<6");
        } else if (totalCalorie < 2300) {
            cerealNum.setText("275");
            cerealAndSoybeanNum.setText("50~150");
            potatoNum.setText("50~100");
            vegetableNum.setText("450");
            fruitNum.setText("300");
            meatNum.setText("75");
            eggNum.setText("50");
            waterNum.setText("75");
            milkNum.setText("300");
            soybeanNum.setText("25");
            nutsNum.setText("10");
            oilNum.setText("25");
            saltNum.setText("<6");

        } else if (totalCalorie < 2500) {
            cerealNum.setText("300");
            cerealAndSoybeanNum.setText("50~150");
            potatoNum.setText("50~100");
            vegetableNum.setText("500");
            fruitNum.setText("350");
            meatNum.setText("75");
            eggNum.setText("50");
            waterNum.setText("75");
            milkNum.setText("300");
            soybeanNum.setText("25");
            nutsNum.setText("10");
            oilNum.setText("30");
            saltNum.setText("<6");

        } else if (totalCalorie < 2700) {
            // From 2500 up, the combined cereal-and-soybean entry shows 无, and potato gets the
            // single figure 125 instead of a range.
            cerealNum.setText("350");
            cerealAndSoybeanNum.setText("无");
            potatoNum.setText("125");
            vegetableNum.setText("500");
            fruitNum.setText("350");
            meatNum.setText("75");
            eggNum.setText("50");
            waterNum.setText("75");
            milkNum.setText("300");
            soybeanNum.setText("25");
            nutsNum.setText("10");
            oilNum.setText("30");
            saltNum.setText("<6");

        } else if (totalCalorie < 2800) {
            cerealNum.setText("375");
            cerealAndSoybeanNum.setText("无");
            potatoNum.setText("125");
            vegetableNum.setText("500");
            fruitNum.setText("400");
            meatNum.setText("100");
            eggNum.setText("50");
            waterNum.setText("100");
            milkNum.setText("300");
            soybeanNum.setText("25");
            nutsNum.setText("10");
            oilNum.setText("30");
            saltNum.setText("<6");

        } else {
            // Any value from 2800 upward, however large, gets this top band.
            cerealNum.setText("400");
            cerealAndSoybeanNum.setText("无");
            potatoNum.setText("125");
            vegetableNum.setText("600");
            fruitNum.setText("400");
            meatNum.setText("100");
            eggNum.setText("50");
            waterNum.setText("125");
            milkNum.setText("300");
            soybeanNum.setText("25");
            nutsNum.setText("10");
            oilNum.setText("35");
            saltNum.setText("<6");
        }
    }

    private void initView() {
        tvCenter.setText(getString(R.string.food_pyramid));
        // Appends the 千卡 unit to the raw integer, so 2050 is shown as "2050千卡".
        recommend.setText(totalCalorie + "千卡");
        ivLeft.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is registered in initView, so any other id falls through with no
        // effect.
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
        }
    }
}
