/*
 * Shows one scene's name and device task list, loaded by scene id, with one button that starts or
 * stops the scene. onCreate reads the scene id and record flag from the launching intent, sets up
 * the list with a header and footer, then loads the scene; an EventBus message reloads it. While
 * the scene runs, a Handler loop asks for device status every two seconds, lines the replies up
 * with the task list, and ends when the reply's complete value is 0, when a stop succeeds or when
 * the screen is destroyed. The button's text, the shared task list, recordFlag and pending message
 * 1 on the handler carry the state between these steps.
 */
package cn.aldevia.tianji3.ui.activity.devcontrol.myscene;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.FirstEvent;
import cn.aldevia.tianji3.bean.SceneDetailBean;
import cn.aldevia.tianji3.bean.SceneDeviceStatusBean;
import cn.aldevia.tianji3.module.http.HttpCallback;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.ui.adapter.RecommendAdapter;
import cn.aldevia.tianji3.ui.view.dialog.NormalDialog;
import cn.aldevia.tianji3.utils.CalculateEventUtils;
import cn.aldevia.tianji3.utils.HttpUtils;
import cn.aldevia.tianji3.utils.LogUtil;
import cn.aldevia.tianji3.utils.ToastUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.HttpException;
import org.xutils.x;

/**
 * 情景模式的详情界面
 */
public class MySceneDetailActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.iv_left)
    ImageView ivLeft;
    @Bind(R.id.tv_center)
    TextView tvCenter;
    @Bind(R.id.lv_time_view)
    ListView lvTimeView;
    @Bind(R.id.tv_action_or_stop)
    TextView tvActionOrStop;

    @Bind(R.id.tv_right)
    TextView tvRight;
    /**
     * Holds -1 when the intent has no scene_id; initData then skips the request and only hides the
     * progress.
     */
    private int sceneId;
    private List<SceneDetailBean.ResultBean.DeviceTaskBean> list = new ArrayList<>();
    private RecommendAdapter adapter;
    /**
     * Raw JSON of the last successful scene read, handed unchanged to the edit screen.
     */
    private String result;
    private ImageView ivFinish;
    /**
     * Sent with every status request; starts as the intent extra and is replaced by a non-empty
     * record_flag from the start reply.
     */
    private String recordFlag;
    private long startTime;
    /**
     * Stop confirmation, built on the first stop click and reused after that.
     */
    private NormalDialog dialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_scene_detail);
        // Must run before initView, which sets listeners on these bound views.
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        showProgress(getString(R.string.loading));
        // initView comes first because initData needs the sceneId and adapter that initView sets
        // up.
        initView();
        initData();

    }

    @Subscribe
    public void onEventMainThread(FirstEvent maBean) {
        // Only the scene_update message triggers a reload; any other message is ignored.
        if ("scene_update".equals(maBean.getMsg())) {
            showProgress(getString(R.string.loading));
            initData();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Removing pending message 1 ends the polling loop, which would otherwise keep
        // rescheduling itself after the screen closes.
        handler.removeMessages(1);
    }

    private void initData() {
        if (sceneId == -1) {
            dismissProgress();
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("scene_id", "" + sceneId);
            HttpUtils.getByMap("http://api.scene-service.example/webapp/scene/read", map, new HttpCallback<String>() {
                @Override
                public void onSuc(String result) {
                    MySceneDetailActivity.this.result = result;
                    SceneDetailBean bean = new Gson().fromJson(result, new TypeToken<SceneDetailBean>() {
                    }.getType());
                    tvCenter.setText(bean.getResult().getScene_name());
                    // Cleared and refilled in place rather than replaced, since the adapter was
                    // built with this same list object.
                    list.clear();
                    list.addAll(bean.getResult().getDevice_task());
                    adapter.notifyDataSetChanged();
                    // complete 1 means the scene is running, so the button shows stop and polling
                    // starts at once.
                    if (bean.getResult().getComplete() == 1) {
                        setButton(true);
                        handler.sendEmptyMessage(1);

                    } else {
                        setButton(false);
                    }

                    dismissProgress();
                }

                @Override
                public void onErr(Throwable ex, boolean isOnCallback) {
                    ToastUtils.showToast(ex.getMessage());
                    dismissProgress();
                }
            });
        }
    }


    private void initView() {
        recordFlag = getIntent().getStringExtra("record_flag");
        sceneId = getIntent().getIntExtra("scene_id", -1);
        ivLeft.setOnClickListener(this);
        tvRight.setVisibility(View.VISIBLE);

        tvRight.setText(getString(R.string.edit));
        tvRight.setOnClickListener(this);
        adapter = new RecommendAdapter(list, this);
        lvTimeView.setAdapter(adapter);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Header and footer are inflated with no parent and added around the adapter's rows.
        View headView = inflater.inflate(R.layout.item_scene_detail_head, null);
        View footView = inflater.inflate(R.layout.item_scene_detail_foot, null);
        // Footer image that shows whether a run has finished; start sets it to not finished and a
        // complete 0 status sets it to finished.
        ivFinish = (ImageView) footView.findViewById(R.id.iv_finish);
        lvTimeView.addHeaderView(headView);
        lvTimeView.addFooterView(footView);
        tvActionOrStop.setOnClickListener(this);


    }


    /*
    设置按钮的显示和文字
     */
    public void setButton(boolean isStart) {
        // true is the running state: edit is hidden (INVISIBLE keeps its space) and the button
        // reads stop; false shows edit and the start text.
        if (isStart) {

            tvRight.setVisibility(View.INVISIBLE);
            tvActionOrStop.setText(getString(R.string.stop));
        } else {
            tvRight.setVisibility(View.VISIBLE);
            tvActionOrStop.setText(getString(R.string.action_scene));
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_right:
                Intent intent = new Intent(this, AddOrEditSceneActivity.class);
                intent.putExtra("scene_id", sceneId);
                intent.putExtra("result", result);
                startActivity(intent);
                break;
            case R.id.tv_action_or_stop:
                CalculateEventUtils.markClick(this, "006-04-13");
                // The current button text picks the action: the start text means start, anything
                // else means ask to stop.
                if (getString(R.string.action_scene).equals(tvActionOrStop.getText().toString())) {
                    // The screen switches to running before the reply arrives; onErr switches it
                    // back.
                    setButton(true);
                    ivFinish.setImageResource(R.mipmap.no_finish);
                    Map<String, String> map = new HashMap<>();
                    map.put("scene_id", "" + sceneId);
                    // Seconds, with the milliseconds cut off: 12,345 ms gives 12.
                    startTime = new Date().getTime() / 1000;
                    map.put("start_time", startTime + "");
                    HttpUtils.postByMapPlus("http://api.scene-service.example/webapp/scene/exeScene", map, new HttpCallback<String>() {
                        @Override
                        public void onSuc(String result) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // optString gives an empty string for a missing key, so an empty
                                // or absent record_flag keeps the previous value.
                                String flag = jsonObject.optJSONObject("result").optString("record_flag");
                                if (flag != null&&!"".equals(flag)) {
                                    recordFlag=flag;
                                } 
                                
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Polling starts even when the reply could not be parsed.
                            handler.sendEmptyMessage(1);

                        }

                        @Override
                        public void onErr(Throwable ex, boolean isOnCallback) {
                            onErrShow(ex);
                            setButton(false);
                        }
                    });

                } else {
                    // Listeners are attached only once, when the dialog is first created.
                    if (dialog == null) {
                        dialog = new NormalDialog(this);
                        dialog.setMessage(getString(R.string.is_stop_action_scene));
                        dialog.setNoOnclickListener("取消", new NormalDialog.onNoOnclickListener() {
                            @Override
                            public void onNoClick() {
                                dialog.dismiss();
                            }
                        });
                        dialog.setYesOnclickListener("确认", new NormalDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {

                                Map<String, String> map = new HashMap<>();
                                map.put("scene_id", "" + sceneId);
                                HttpUtils.postByMapPlus("http://api.scene-service.example/webapp/scene/stopScene", map, new HttpCallback<String>() {
                                    @Override
                                    public void onSuc(String result) {
                                        // Only a successful stop resets the button and removes the
                                        // pending poll.
                                        setButton(false);
                                        handler.removeMessages(1);
                                    }

                                    @Override
                                    public void onErr(Throwable ex, boolean isOnCallback) {
                                        onErrShow(ex);
                                    }
                                });
                                // Closes right after the request is sent, without waiting for its
                                // reply.
                                dialog.dismiss();
                            }
                        });
                    }
                    dialog.show();
                }
                break;
        }
    }

    private void onErrShow(Throwable ex) {
        // Shows the body's message only for an HttpException whose body is JSON with a message
        // key; any other error shows nothing.
        if (ex instanceof HttpException) {// 网络错误
            HttpException httpEx = (HttpException) ex;
            try {
                String errorResult = httpEx.getResult();
                JSONObject jsonObject = new JSONObject(errorResult);
                if (jsonObject.has("message")) {
                    String errStr = jsonObject.getString("message");
                    ToastUtils.showToast(x.app(), errStr);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /*
    每两秒获取一次状态
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each message 1 sends one status request and schedules the next after 2000 ms, so
            // polling continues until message 1 is removed.
            getDeviceStatus();
            handler.sendEmptyMessageDelayed(1, 2000);
        }
    };

    /*
   获取设备的状态
    */
    public void getDeviceStatus() {
        Map<String, String> map = new HashMap<>();
        map.put("scene_id", "" + sceneId);
        // Pairs this poll with the run identified by recordFlag.
        map.put("record_flag", recordFlag);
        HttpUtils.getByMap("http://api.scene-service.example/webapp/scene/getStatus", map, new HttpCallback<String>() {

            @Override
            public void onSuc(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject object = jsonObject.optJSONObject("result");
                    JSONArray array = object.optJSONArray("device");
                    List<SceneDeviceStatusBean.ResultBean.DeviceBean> status = new ArrayList<>();

                    List<SceneDeviceStatusBean.ResultBean.DeviceBean> beanList = new ArrayList<>();
                    // Gson parses the reply only when the device array has entries; otherwise
                    // beanList stays empty and every task gets a placeholder.
                    if (array.length() != 0) {
                        LogUtil.i_test("222");
                        SceneDeviceStatusBean statusBean = new Gson().fromJson(result, new TypeToken<SceneDeviceStatusBean>() {
                        }.getType());
                        beanList = statusBean.getResult().getDevice();
                        LogUtil.i_test("333");
                    }
                    // j walks beanList alongside the tasks whose time_interval is 0; each such
                    // task takes the next status while any remain, and every other task gets a
                    // status 0 placeholder, so status holds one entry per task. Example: intervals
                    // 0, 5, 0 with statuses a, b give a, placeholder, b.
                    int j = 0;
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getTime_interval() == 0 && j < beanList.size()) {

                            LogUtil.i_test(j + "--333333333" + beanList.get(j).getStatus());
                            status.add(beanList.get(j));
                            j++;
                        } else {
                            SceneDeviceStatusBean.ResultBean.DeviceBean deviceBean = new SceneDeviceStatusBean.ResultBean.DeviceBean();

                            deviceBean.setStatus(0);
                            status.add(deviceBean);
                        }
                    }
                    // complete 0 means the run is over: the start text returns, the footer shows
                    // finished and polling stops.
                    if (object.optInt("complete") == 0) {
                        setButton(false);
                        ivFinish.setImageResource(R.mipmap.finish);
                        handler.removeMessages(1);

                    }

                    // Statuses are set on every reply, including the last one that stops polling.
                    adapter.setStatus(status);


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                // Only the progress is hidden; the next poll was already scheduled, so a failed
                // request does not stop the loop.
                dismissProgress();
            }
        });
    }
}
