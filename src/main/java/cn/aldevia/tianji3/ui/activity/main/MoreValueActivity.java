/*
 * Shows the full nutrient breakdown of one food item whose id arrives in the launching Intent.
 * onCreate binds the views, sets the title, reads the id and posts it to the food-index endpoint.
 * On a successful response, setData4UI builds a fixed list of nutrient rows, fills each row's
 * count from the response's result object and hands the list to a MoreValueAdapter on the
 * ListView. The back arrow is the only click handled, and it closes the screen. onResume and
 * onPause record the same event code with markers 1 and 2.
 */
package cn.aldevia.tianji3.ui.activity.main;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.FoodNutrientContentBean;
import cn.aldevia.tianji3.module.http.HttpCallback;
import cn.aldevia.tianji3.ui.adapter.MoreValueAdapter;
import cn.aldevia.tianji3.utils.CalculateEventUtils;
import cn.aldevia.tianji3.utils.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.HttpException;

/**
 * 类描述：更多营养成分详情
 */
public class MoreValueActivity extends AppCompatActivity implements View.OnClickListener {
    @Bind(R.id.iv_left)
    ImageView mIvLeft;
    @Bind(R.id.tv_center)
    TextView mTvCenter;
    @Bind(R.id.lv_more_value)
    ListView mLvMoreValue;

    private Context mContext = this;
    /**
     * Rows given to the adapter; filled only by setData4UI, which appends 24 entries each time it
     * runs.
     */
    private List<FoodNutrientContentBean> listData = new ArrayList<>();
    /**
     * Food id from the Intent extra "id", or -1 when the extra is absent; it is sent to the server
     * as text, e.g. "-1".
     */
    private int mId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_value);
        ButterKnife.bind(this);
        // initData must run before getData2Server, because the request reads the mId that initData
        // sets.
        initData();
        getData2Server();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the marker 2 call in onPause for the same event code.
        CalculateEventUtils.markAction(this, "004-02-08", 1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CalculateEventUtils.markAction(this, "004-02-08", 2);
    }

    private void initData() {
        mTvCenter.setText("营养成分详情");
        mId = getIntent().getIntExtra("id", -1);
    }

    private void initListener() {
        mIvLeft.setOnClickListener(this);
    }

    //从服务器获取所有营养数据
    private void getData2Server() {
        Map<String, String> map = new HashMap<>();
        map.put("id", "" + mId);

        HttpUtils.postByMap("http://api.health-service.example/webapp/Foodmaterialindex/read", map, new HttpCallback<String>() {
            @Override
            public void onSuc(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // getString throws when the response has no message key, which skips
                    // setData4UI and leaves the list with no adapter.
                    json.getString("message");
                    setData4UI(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                // Only HttpException errors are inspected; any other failure leaves the list with
                // no adapter.
                if (ex instanceof HttpException) {
                    HttpException httpEx = (HttpException) ex;
                    try {
                        String errorResult = httpEx.getResult();
                        JSONObject errJsonObject = new JSONObject(errorResult);
                        if (errJsonObject.has("message")) {
                            errJsonObject.getString("message");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    //将数据设置到UI上下文，生成listData
    private void setData4UI(String jsonResult){
        // Rows are appended in this order, each starting with count 0 until filled from the
        // response.
        listData.add(new FoodNutrientContentBean("", "热量", "千卡", "energykcal",0));
        listData.add(new FoodNutrientContentBean("", "碳水化合物", "克", "carbohydrate",0));
        listData.add(new FoodNutrientContentBean("", "脂肪", "克", "fat",0));
        listData.add(new FoodNutrientContentBean("", "蛋白质", "克", "protein",0));
        listData.add(new FoodNutrientContentBean("", "膳食纤维", "克", "insolublefiber",0));
        listData.add(new FoodNutrientContentBean("", "维生素A", "微克", "totalvitamin",0));
        listData.add(new FoodNutrientContentBean("", "维生素B1", "毫克", "thiamine",0));
        listData.add(new FoodNutrientContentBean("", "维生素B2", "毫克", "riboflavin",0));
        listData.add(new FoodNutrientContentBean("", "维生素B3", "毫克", "niacin",0));
        listData.add(new FoodNutrientContentBean("", "维生素C", "毫克", "vitaminC",0));
        listData.add(new FoodNutrientContentBean("", "维生素E", "毫克", "vitaminE",0));
        listData.add(new FoodNutrientContentBean("", "胡萝卜素", "微克", "carotene",0));
        listData.add(new FoodNutrientContentBean("", "胆固醇", "毫克", "cholesterol",0));
        listData.add(new FoodNutrientContentBean("", "钠", "毫克", "sodium",0));
        listData.add(new FoodNutrientContentBean("", "钙", "毫克", "calcium",0));
        listData.add(new FoodNutrientContentBean("", "铁", "毫克", "iron",0));
        listData.add(new FoodNutrientContentBean("", "钾", "毫克", "potassium",0));
        listData.add(new FoodNutrientContentBean("", "锌", "毫克", "zinc",0));
        listData.add(new FoodNutrientContentBean("", "镁", "毫克", "magnesium",0));
        listData.add(new FoodNutrientContentBean("", "铜", "毫克", "copper",0));
        listData.add(new FoodNutrientContentBean("", "锰", "毫克", "manganese",0));
        listData.add(new FoodNutrientContentBean("", "磷", "毫克", "phosphorus",0));
        listData.add(new FoodNutrientContentBean("", "碘", "毫克", "iodine",0));
        listData.add(new FoodNutrientContentBean("", "硒", "微克", "selenium",0));

        try {
            JSONObject json = new JSONObject(jsonResult);
            JSONObject jResult = json.getJSONObject("result");
            // Every row's key must exist in result: getString throws on a missing key, control
            // jumps to the catch, and the adapter is never set.
            for (int i = 0; i < listData.size(); i++) {
                FoodNutrientContentBean contentBean = listData.get(i);
                String value = contentBean.getThridTitle();
                String valueFromJson = jResult.getString(value);
                // A JSON null reads back through getString as the text "null", so it is skipped
                // like an empty value and the row keeps count 0; e.g. "iodine": null leaves iodine
                // at 0.
                if (valueFromJson == null || valueFromJson.equals("") || valueFromJson.equals("null")) {
                    continue;
                }
                // getInt reads the value as an int, so a numeric 12.7 becomes 12; a non-numeric
                // string throws and stops the loop before the adapter is set.
                contentBean.setCount(jResult.getInt(value));
            }
            // The adapter is created only after all rows are filled, so the list first appears
            // with every count in place.
            mLvMoreValue.setAdapter(new MoreValueAdapter(mContext, listData));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;

        }
    }
}
