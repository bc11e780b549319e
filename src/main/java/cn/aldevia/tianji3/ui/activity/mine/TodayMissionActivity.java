/*
 * Shows the user's daily task list and today's earned points, opens the screen where a task is
 * done when its row is tapped, and reports finished actions to the server. onCreate binds views,
 * subscribes to EventBus and fetches the task list once. That first response fills listData,
 * creates the adapter and installs the row click handler. FirstEvent messages are mapped to
 * numeric action types and posted to the task endpoint; on success, getNewData refetches the list
 * into the same listData and notifies the adapter. listData is state shared by the adapter and the
 * click handler, so each refresh changes both what the rows show and where they lead.
 */
package cn.aldevia.tianji3.ui.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.FirstEvent;
import cn.aldevia.tianji3.bean.MissionBean;
import cn.aldevia.tianji3.module.http.HttpCallback;
import cn.aldevia.tianji3.ui.activity.adddev.AddDev1Activity;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.ui.activity.health.RecordEatingActivity;
import cn.aldevia.tianji3.ui.activity.main.DeviceListActivity;
import cn.aldevia.tianji3.ui.activity.main.FeedBackActivity;
import cn.aldevia.tianji3.ui.activity.main.FoodDatabaseActivity;
import cn.aldevia.tianji3.ui.activity.main.GoSportActivity;
import cn.aldevia.tianji3.ui.activity.main.HealthTestActivity;
import cn.aldevia.tianji3.ui.activity.main.NutritionEncyclopediaActivity;
import cn.aldevia.tianji3.ui.activity.main.VegetablesActivity;
import cn.aldevia.tianji3.ui.adapter.TodayMissionAdapter;
import cn.aldevia.tianji3.ui.view.ListViewInScrollView;
import cn.aldevia.tianji3.ui.view.fastview.TopBarViewUtils;
import cn.aldevia.tianji3.utils.HttpUtils;
import cn.aldevia.tianji3.utils.JsonUtil;
import cn.aldevia.tianji3.utils.ToastUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.HttpException;

/**
 * 今日任务页
 */

public class TodayMissionActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.iv_left)
    ImageView mIvLeft;
    @Bind(R.id.tv_left)
    TextView mTvLeft;
    @Bind(R.id.frame_left)
    FrameLayout mFrameLeft;
    @Bind(R.id.iv_right)
    ImageView mIvRight;
    @Bind(R.id.tv_right)
    TextView mTvRight;
    @Bind(R.id.frame_right)
    RelativeLayout mFrameRight;
    @Bind(R.id.tv_center)
    TextView mTvCenter;
    @Bind(R.id.redeem)
    Button mRedeem;
    @Bind(R.id.lv_mission)
    ListViewInScrollView mLvMission;
    @Bind(R.id.relative_topbar)
    RelativeLayout relative_topbar;
    @Bind(R.id.tv_today_integral)
    TextView mTvTodayIntegral;
    /**
     * Holds the activity itself, so anonymous callbacks can use it as the Context for intents and
     * the adapter.
     */
    private Context mContext = this;
    /**
     * Both list loads add into this one instance rather than replacing it, and the row click
     * handler reads tasks from it by position.
     */
    private List<MissionBean.ResultBean.TaskListBean> listData = new ArrayList<>();
    /**
     * Stays null until the first list response arrives, which is why both refresh paths check it
     * before notifying.
     */
    private TodayMissionAdapter adapter;
    private String name;
    private String value;
    private int schedule;
    private String imageUrl;

    /**
     * Order matters: ButterKnife.bind must run before initView and before any callback touches the
     * bound views. Registering here is paired with unregistering in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_mission);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        getDataFromServer();
        initView();
        initData();
        initListener();


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, the default EventBus instance would keep a reference to the destroyed
        // activity and keep delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(FirstEvent event) {
        //根据事件类型上报对应的任务
        switch (event.getMsg()) {
            case "sign":
                getEveryDayMission(1);
                break;
            case "finish":
                getEveryDayMission(2);
                break;
            case "healthTest":
                getEveryDayMission(3);
                break;
            case "addFood":
                getEveryDayMission(4);
                break;
            case "addSport":
                getEveryDayMission(5);
                break;
            case "updateArticle":
                getEveryDayMission(6);
                break;
            case "like":
                getEveryDayMission(7);
                break;
            case "share":
                getEveryDayMission(8);
                break;
            case "collection":
                getEveryDayMission(9);
                break;
            case "addDriver":
                getEveryDayMission(10);
                break;
            case "addPlace":
                getEveryDayMission(11);
                break;
            case "useDriver":
                getEveryDayMission(12);
                break;
            case "feedback":
                getEveryDayMission(13);
                break;
        }
    }

    /**
     * Sends the type as the form field action_type, so type 3 goes out as the string "3". On
     * success it toasts the message field and refreshes the list through getNewData. If the body
     * is not JSON or has no message field, the JSONException skips both the toast and the refresh.
     */
    public void getEveryDayMission(final int type) {
        Map<String, String> map = new HashMap<>();
        map.put("action_type", type + "");
        HttpUtils.postByMapPlus("http://api.service.example/webapp/task/task", map, new HttpCallback<String>() {
            @Override
            public void onSuc(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String message = jsonObject.getString("message");
                    //提示任务上报结果
                    ToastUtils.showToast(message);
                    //刷新任务列表数据
                    getNewData();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs whether or not parsing succeeded, because the catch block does not return.
                dismissProgress();
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                // Every failure is toasted with the exception's own message before any
                // HTTP-specific handling.
                ToastUtils.showToast(ex.getMessage());
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    try {
                        //获取错误信息
                        String errorResult = httpEx.getResult();
                        JSONObject jsonObject = new JSONObject(errorResult);
                        if (jsonObject.has("message")) {
                            jsonObject.getString("message");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });


    }

    //刷新任务列表数据
    public void getNewData() {
        // Uses the same endpoint as the first load but updates in place: it clears listData,
        // writes today's points, appends the new tasks and notifies the adapter. This way the rows
        // and the click targets follow the server's current task status.
        Map<String, String> map = new HashMap<>();
        HttpUtils.getByMap("http://api.service.example/webapp/task/taskList", map, new HttpCallback<String>() {
            @Override
            public void onSuc(String result) {
                Log.d("", "task_list-----2: " + result);
                //返回的JSON数据
                MissionBean bean = (MissionBean) JsonUtil.parseJson(result, new TypeToken<MissionBean>() {
                }.getType());
                if (listData != null) {
                    // listData is assigned only at its declaration, so this clear always runs.
                    // Without it, the refreshed tasks would be appended after the old ones.
                    listData.clear();
                }
                // Concatenating with an empty string hands setText a String, whatever type the
                // getter returns.
                mTvTodayIntegral.setText(bean.getResult().getToday_get() + "");
                listData.addAll(bean.getResult().getTask_list());
                // Guarded because the adapter exists only after getDataFromServer's first success.
                // Before that, rows are added to the list but nothing is redrawn.
                if (adapter != null) adapter.notifyDataSetChanged();
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                // The list is left unchanged on failure and only redrawn.
                if (adapter != null) adapter.notifyDataSetChanged();
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    try {
                        //获取错误信息
                        String errorResult = httpEx.getResult();
                        JSONObject jsonObject = new JSONObject(errorResult);
                        if (jsonObject.has("message")) {
                            jsonObject.getString("message");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    private void initListener() {
        // Only the redeem button is wired here. The back icon is wired in initView, and both route
        // to onClick.
        mRedeem.setOnClickListener(this);
    }

    private void initView() {
        TopBarViewUtils.initTopBarView_Img(relative_topbar, this, this, getString(R.string.today_mission));
        mIvRight.setVisibility(View.GONE);
        // Back navigation depends on this listener reaching the iv_left case in onClick.
        mIvLeft.setOnClickListener(this);
    }

    private void initData() {

    }

    private void getDataFromServer() {


        // Initial load: shows the progress dialog, fetches the task list, and on success builds
        // the adapter over listData and installs the row click handler. dismissProgress is called
        // on both success and error. On error, a toast appears only when the failure is an
        // HttpException whose body is JSON with a message field.
        showProgress(getString(R.string.loading));
        Map<String, String> map = new HashMap<>();
        HttpUtils.getByMap("http://api.service.example/webapp/task/taskList", map, new HttpCallback<String>() {
            @Override
            public void onSuc(String result) {
                Log.d("", "task_list-----1: " + result);
                //返回的JSON数据
                final MissionBean bean = (MissionBean) JsonUtil.parseJson(result, new TypeToken<MissionBean>() {
                }.getType());


                mTvTodayIntegral.setText(bean.getResult().getToday_get() + "");
                listData.addAll(bean.getResult().getTask_list());
                // The adapter is created only here, over the same listData instance that later
                // refreshes clear and refill.
                adapter = new TodayMissionAdapter(mContext, listData);
                mLvMission.setAdapter(adapter);
                // Clicks read action type and status from listData, so a later refresh updates
                // where a row leads and whether it navigates.
                mLvMission.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        Intent intent = null;
                        // The task's action type picks the destination, and its status gates it.
                        // For most types only status 0 navigates, so a row with any other status
                        // does nothing. Types with no case, such as 11, match nothing and do
                        // nothing.
                        switch (listData.get(position).getAction_type()) {
                            case 1:
                                if (listData.get(position).getStatus() == 0) {
                                    intent = new Intent(mContext, DailySignActivity.class);
                                    startActivity(intent);
                                }
                                break;
                            case 2:
                                if (listData.get(position).getStatus() == 0) {
                                    intent = new Intent(mContext, PersonalInformationActivity.class);
                                    startActivity(intent);
                                }
                                break;
                            case 3:
                                if (listData.get(position).getStatus() == 0) {
                                    intent = new Intent(mContext, HealthTestActivity.class);
                                    startActivity(intent);
                                }
                                break;
                            case 4:
                                if (listData.get(position).getStatus() == 0) {
                                    intent = new Intent(mContext, RecordEatingActivity.class);
                                    startActivity(intent);
                                }
                                break;
                            case 5:
                                if (listData.get(position).getStatus() == 0) {
                                    intent = new Intent(mContext, GoSportActivity.class);
                                    startActivity(intent);
                                }
                                break;
                            case 6:
                                if (listData.get(position).getStatus() == 0) {
                                    intent = new Intent(mContext, NutritionEncyclopediaActivity.class);
                                    startActivity(intent);

                                }
                                break;
                            case 7:
                                if (listData.get(position).getStatus() == 0) {
                                    intent = new Intent(mContext, VegetablesActivity.class);
                                    startActivity(intent);

                                }
                                break;
                            // Types 6 and 8 both open NutritionEncyclopediaActivity.
                            case 8:
                                if (listData.get(position).getStatus() == 0) {
                                    intent = new Intent(mContext, NutritionEncyclopediaActivity.class);
                                    startActivity(intent);

                                }
                                break;
                            case 9:
                                // Type 9 uses the reverse gate: status 1 does nothing, and every
                                // other status navigates.
                                if (listData.get(position).getStatus() == 1) {

                                } else {
                                    // Picks one of three screens at random. Math.random is in
                                    // [0,1), so random * 3 is in [0,3), and the cast truncates it
                                    // to 0, 1 or 2. For example, 0.7 gives 2.1, then 2, which
                                    // opens NutritionEncyclopediaActivity.
                                    double random = Math.random();
                                    int number = (int) (random * 3);
                                    if (number == 0) {
                                        intent = new Intent(mContext, VegetablesActivity.class);
                                    } else if (number == 1) {
                                        intent = new Intent(mContext, FoodDatabaseActivity.class);
                                    } else if (number == 2) {
                                        intent = new Intent(mContext, NutritionEncyclopediaActivity.class);
                                    }
                                    // intent is non-null here, because the three branches cover
                                    // every value the cast can produce.
                                    startActivity(intent);
                                }
                                break;
                            case 10:
                                if (listData.get(position).getStatus() == 0) {
                                    intent = new Intent(mContext, AddDev1Activity.class);
                                    startActivity(intent);
                                }
                                break;
                            case 12:
                                if (listData.get(position).getStatus() == 0) {
                                    intent = new Intent(mContext, DeviceListActivity.class);
                                    intent.putExtra("id", 100);
                                    startActivity(intent);
                                }
                                break;
                            case 13:
                                if (listData.get(position).getStatus() == 0) {
                                    intent = new Intent(mContext, FeedBackActivity.class);
                                    startActivity(intent);
                                }
                                break;
                        }
                    }

                });
                dismissProgress();
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                // Dismissed first, so the dialog closes even when the error body cannot be parsed.
                dismissProgress();

                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    try {
                        //获取错误信息
                        String errorResult = httpEx.getResult();
                        JSONObject jsonObject = new JSONObject(errorResult);
                        if (jsonObject.has("message")) {
                            // Unlike the refresh paths, the initial load shows the server's error
                            // message to the user.
                            ToastUtils.showToast(jsonObject.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });




    }

    @Override
    public void onClick(View view) {
        // The back icon closes this screen and the redeem button opens IntegralActivity. Any other
        // id that reaches this listener is ignored.
        switch (view.getId()) {
            case R.id.iv_left:
                this.finish();
                break;
            case R.id.redeem:
                startActivity(new Intent(mContext, IntegralActivity.class));
                break;
        }
    }


}
