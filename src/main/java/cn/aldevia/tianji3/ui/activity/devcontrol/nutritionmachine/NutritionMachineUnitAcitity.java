/*
 * Offers four measurement units (g, ml, lb, oz) in a list and lets the user pick one. onCreate
 * binds the views, builds the unit list with the stored preference, and attaches it to the list. A
 * tap saves the unit code under the "unit" preference key, marks the row selected and returns
 * RESULT_OK. The result goes to the activity that opened this screen through startActivity.
 */
package cn.aldevia.tianji3.ui.activity.devcontrol.nutritionmachine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.NMUnit;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.ui.activity.devcontrol.nutritionmachine.adapter.UnitAdapter;
import cn.aldevia.tianji3.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class NutritionMachineUnitAcitity extends BaseActivity implements View.OnClickListener{

    @Bind(R.id.tv_center)
    TextView titleTv;
    @Bind(R.id.iv_left)
    ImageView ivLeft;
    @Bind(R.id.list_view)
    ListView listView;
    List<NMUnit> nmUnitList;
    UnitAdapter unitAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nutrition_machine_unit);
        // This must run before initView, which dereferences the bound views; initData also comes
        // before initView because the adapter is built on nmUnitList.
        ButterKnife.bind(this);
        initData();
        initView();
    }

    private void initData() {

        // Reads the saved unit code, "g" if none is stored, and passes it to every entry below;
        // the order of adds fixes the row positions the click handler indexes.
        String unit = SharedPreferencesUtil.queryValue("unit","g");

        nmUnitList = new ArrayList<>();

        NMUnit nmUnit = new NMUnit("克","g",unit);
        nmUnitList.add(nmUnit);

        nmUnit = new NMUnit("毫升","ml",unit);
        nmUnitList.add(nmUnit);

        nmUnit = new NMUnit("磅","lb",unit);
        nmUnitList.add(nmUnit);

        nmUnit = new NMUnit("盎司","oz",unit);
        nmUnitList.add(nmUnit);

    }

    private void initView() {
        titleTv.setText("计量单位");
        ivLeft.setOnClickListener(this);
        unitAdapter = new UnitAdapter(this,nmUnitList);
        listView.setAdapter(unitAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the code rather than the display text, so tapping row 3 saves "oz";
                // RESULT_OK then tells the opener's onActivityResult for REQUEST_UNIT_CODE that a
                // unit was chosen.
                SharedPreferencesUtil.keepShared("unit",nmUnitList.get(position).getUnitStr2());
                unitAdapter.setSelected(position);
                setResult(RESULT_OK);
                finish();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_left:
                // Leaving by the back icon sets no result, so the caller receives the default
                // RESULT_CANCELED.
                finish();
                break;
        }
    }

    public static void startActivity(Activity activity) {

        Intent intent = new Intent();
        intent.setClass(activity, NutritionMachineUnitAcitity.class);
        activity.startActivityForResult(intent, NutritionMachineActivity.REQUEST_UNIT_CODE);

    }
}
