/*
 * Shows the steps of one scene execution record. initView reads the scene id and record flag
 * passed by the record list and sets up the adapter over the shared data list. It must run first,
 * because initData sends those two values to the record detail endpoint and the success callback
 * fills the adapter's list.
 */
package cn.aldevia.tianji3.ui.activity.devcontrol.myscene;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.ActionSceneRecordDetailBean;
import cn.aldevia.tianji3.module.http.HttpCallback;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.ui.adapter.ActionRecordDetailAdapter;
import cn.aldevia.tianji3.utils.HttpUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 执行记录详情
 */
public class ActionRecordDetailActivity extends BaseActivity implements View.OnClickListener {

    private List<ActionSceneRecordDetailBean.ResultBean> data = new ArrayList<>();
    private ActionRecordDetailAdapter adapter;
    private int sceneId;
    private String recordFlag;
    @Bind(R.id.iv_left)
    ImageView ivLeft;
    @Bind(R.id.tv_center)
    TextView tvCenter;
    @Bind(R.id.lv_action_record_detail)
    ListView lvActionRecordDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_record_detail);
        ButterKnife.bind(this);

        initView();
        initData();
    }

    private void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("scene_id", "" + sceneId);
        // String concatenation turns a missing record flag into the text "null", and a missing
        // scene id arrives as "-1" from the default in initView.
        map.put("record_flag", "" + recordFlag);
        HttpUtils.getByMap("http://api.example/webapp/scene/recordDetail", map, new HttpCallback<String>() {

            @Override
            public void onSuc(String result) {
                ActionSceneRecordDetailBean bean = new Gson().fromJson(result, new TypeToken<ActionSceneRecordDetailBean>() {
                }.getType());
                // Rows are appended without clearing, which fits this screen loading only once,
                // from onCreate.
                data.addAll(bean.getResult());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                // On failure the list stays empty and only the progress indicator is dismissed.
                dismissProgress();
            }
        });

    }

    private void initView() {
        sceneId = getIntent().getIntExtra("sceneId", -1);
        recordFlag = getIntent().getStringExtra("recordFlag");

        // The title is fixed text, not the name of the scene being shown.
        tvCenter.setText("场景名称");
        ivLeft.setOnClickListener(this);
        adapter = new ActionRecordDetailAdapter(data, this);
        lvActionRecordDetail.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        finish();
    }


}
