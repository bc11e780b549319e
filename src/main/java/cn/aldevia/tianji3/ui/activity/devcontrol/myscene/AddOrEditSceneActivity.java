/*
 * Builds a new scene or edits an existing one, then posts it to the server on save; a scene is an
 * ordered list of device tasks and time-interval steps. The "scene_id" intent extra picks the
 * mode: -1 means a new scene, and any other value means edit mode, where the name and tasks are
 * parsed from the JSON in the "result" extra. One list is shared by the adapter, the drag handler,
 * the delete dialog and both add paths: time steps come back through onActivityResult, and device
 * tasks arrive as an AddSceneEvent. Each change sets haveChange, so back navigation asks before
 * discarding. On save the steps are renumbered in display order and joined into a JSON array
 * string for the add or update request.
 */
package cn.aldevia.tianji3.ui.activity.devcontrol.myscene;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.AddSceneBean;
import cn.aldevia.tianji3.bean.FirstEvent;
import cn.aldevia.tianji3.bean.SceneDetailBean;
import cn.aldevia.tianji3.event.AddSceneEvent;
import cn.aldevia.tianji3.module.http.HttpCallback;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.ui.adapter.AddOrEditSceneAdapter;
import cn.aldevia.tianji3.ui.view.dialog.AddSceneDialog;
import cn.aldevia.tianji3.ui.view.dialog.EditTextDiaglog;
import cn.aldevia.tianji3.ui.view.dialog.NormalDialog;
import cn.aldevia.tianji3.utils.CalculateEventUtils;
import cn.aldevia.tianji3.utils.HttpUtils;
import cn.aldevia.tianji3.utils.LogUtil;
import cn.aldevia.tianji3.utils.ToastUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMovementListener;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemStateChangedListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.HttpException;
import org.xutils.x;

/**
 * @desc 添加、编辑场景
 */

public class AddOrEditSceneActivity extends BaseActivity implements View.OnClickListener,AddOrEditSceneAdapter.OnDeleteListener,AddOrEditSceneAdapter.onAddListener,OnItemStateChangedListener{

    /**
     * Each bound field is filled during ButterKnife.bind in onCreate, so none of these may be used
     * before that call.
     */
    @Bind(R.id.iv_left)
    ImageView ivLeft;
    @Bind(R.id.iv_right)
    ImageView ivRight;
    @Bind(R.id.tv_center)
    TextView tvCenter;
    @Bind(R.id.tv_scene_name)
    TextView tvSceneName;
    @Bind(R.id.layout_scene_name)
    LinearLayout layoutSceneName;
    @Bind(R.id.rv)
    SwipeMenuRecyclerView rv;
    @Bind(R.id.tv_save)
    TextView tvSave;

    /**
     * The adapter shows every row of list and then the footer view added in initView. Any adapter
     * position past list.size() - 1 is therefore the footer, which the drag code excludes.
     */
    private AddOrEditSceneAdapter adapter;
    private LinearLayoutManager manager;

    private EditTextDiaglog nameDialog;//场景名编辑弹框
    private AddSceneDialog addSceneDialog;//添加动作弹框
    private NormalDialog sceneDelDialog;//删除场景确认弹框
    private NormalDialog missionDelDialog;//删除任务确认弹框
    private NormalDialog backDialog;//返回提示弹框
    /**
     * Set by rename, drag, delete and both add paths, and never reset; only onBackPressed reads
     * it, to decide whether to confirm before leaving.
     */
    private boolean haveChange;//场景编辑是否有修改


    /**
     * Steps in display order. Each new bean gets list.size() + 1 as its step at insertion, and
     * save rewrites every step from its index.
     */
    private List<AddSceneBean> list = new ArrayList<>();
    /**
     * 场景 id
     */
    private int sceneId;

    /**
     * Only REQ_ADD_TIME is checked in onActivityResult; device tasks reach this activity through
     * onEventMainThread instead.
     */
    private static final int REQ_ADD_TIME = 1010;//添加时间间隔
    private static final int REQ_ADD_DEVICE = 1012;//添加设备任务

    /**
     * onActivityResult accepts a time step only when resultCode equals ADD_TIME_SPACE_SUC;
     * ADD_DEVICE_SUC is not read in this class.
     */
    public static final int ADD_TIME_SPACE_SUC = 1011;//结果码
    public static final int ADD_DEVICE_SUC = 1013;//结果码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_scene);
        ButterKnife.bind(this);
        // Stays registered until onDestroy, so AddSceneEvent is still delivered while a child
        // activity covers this one.
        EventBus.getDefault().register(this);
        // initView must run after bind because it uses the bound widgets at once; it also sets
        // sceneId, which onResume reads next.
        initView();
        initListener();
    }

    private void initListener() {
        ivLeft.setOnClickListener(this);
        ivRight.setOnClickListener(this);
        layoutSceneName.setOnClickListener(this);
        tvSave.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports a different action code for add mode and edit mode, with 1 here and 2 in
        // onPause.
        if (sceneId == -1) {
            CalculateEventUtils.markAction(this, "006-04-01", 1);
        } else {
            CalculateEventUtils.markAction(this, "006-04-14", 1);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (sceneId == -1) {
            CalculateEventUtils.markAction(this, "006-04-01", 2);
        } else {
            CalculateEventUtils.markAction(this, "006-04-14", 2);
        }
    }

    private void initView() {

        // -1 is the add-mode marker; every mode check in this class compares sceneId with -1.
        sceneId = getIntent().getIntExtra("scene_id", -1);

        ivRight.setImageResource(R.mipmap.trash_icon);

        if (sceneId != -1) {//是编辑场景
            tvCenter.setText(getString(R.string.edit_scene));
            ivRight.setVisibility(View.VISIBLE);
            String result = getIntent().getStringExtra("result");

            // Edit mode depends on the caller passing the scene detail JSON in "result"; the name
            // and the task list are both read from it.
            SceneDetailBean bean = new Gson().fromJson(result, new TypeToken<SceneDetailBean>(){}.getType());

            tvSceneName.setText(bean.getResult().getScene_name());
            tvSceneName.setTextColor(getResources().getColor(R.color.orange_ff9d38));
            List<SceneDetailBean.ResultBean.DeviceTaskBean> taskBean = bean.getResult().getDevice_task();

            for (int i = 0; i < taskBean.size(); i++) {
                SceneDetailBean.ResultBean.DeviceTaskBean deviceTaskBean = taskBean.get(i);

                // A time_interval of 0 marks a device task. Its device id string goes through
                // Integer.parseInt, which throws NumberFormatException on non-numeric text.
                if (deviceTaskBean.getTime_interval() == 0) {//是设备任务
                    list.add(new AddSceneBean(list.size() + 1, deviceTaskBean.getProduct_id(), Integer
                            .parseInt(deviceTaskBean.getDevice_id()), deviceTaskBean.getDevice_name(),
                            deviceTaskBean.getFunction_type(), deviceTaskBean.getContent_id(),
                            deviceTaskBean.getName(), deviceTaskBean.getCode()));
                } else {//是时间间隔
                    // Time steps carry "0" for product and device id. Save tests getDevice_id() !=
                    // 0 to find device tasks, so a row such as one with a 90-second interval never
                    // counts as a device.
                    list.add(new AddSceneBean(list.size() + 1, "0", "0", deviceTaskBean.getTime_interval()));
                }
            }

        } else {
            tvCenter.setText(getString(R.string.add_scene));
        }

        adapter = new AddOrEditSceneAdapter(this, list, this);
        // Long press starts a drag, and swipe-to-dismiss is off; onSwipeFlags also returns 0, so
        // onItemDismiss is never needed.
        rv.setLongPressDragEnabled(true);// 开启拖拽
        rv.setItemViewSwipeEnabled(false);// 关闭滑动
        rv.setAdapter(adapter);

        manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(manager);
        View view = LayoutInflater.from(this).inflate(R.layout.view_add_footview, rv, false);
        // The footer is added after setAdapter, at the position just past the last list row.
        adapter.addFootView(view);

        adapter.setOnAddListener(this);

        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setOnItemMovementListener(new OnItemMovementListener() {
            @Override
            public int onDragFlags(RecyclerView recyclerView, RecyclerView.ViewHolder targetViewHolder) {
                int dragFlags = 0;
                // This keeps the footer from being dragged. With 3 rows the footer sits at
                // position 3, and 3 > 2 gives flags 0.
                if (targetViewHolder.getAdapterPosition() > list.size() - 1) {
                    dragFlags = 0;
                } else {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                        final int dragFlag;
                        if (linearLayoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL) {
                            dragFlag = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                        } else {
                            // The manager set above is vertical, so list rows move UP or DOWN.
                            dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                        }
                        dragFlags = dragFlag;
                    } else if (layoutManager instanceof GridLayoutManager) {
                        final int dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN
                                | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                        dragFlags = dragFlag;
                    }
                }
                return dragFlags;
            }

            @Override
            public int onSwipeFlags(RecyclerView recyclerView,
                                    RecyclerView.ViewHolder targetViewHolder) {
                return 0;
            }
        });
        rv.setOnItemMoveListener(new OnItemMoveListener() {
            /**
             * 拖拽移动的时候回调
             */
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                int fromPosition = srcHolder.getAdapterPosition();
                int toPosition = targetHolder.getAdapterPosition();

                // The target can be the footer, so both positions must fall inside list before
                // swapping.
                if (fromPosition < list.size() && toPosition < list.size()) {//防止拖拽最后一位时越界
                    // Each callback swaps only the two positions it is given, which keeps list
                    // order equal to what is shown; save later numbers steps from this order.
                    Collections.swap(list, fromPosition, toPosition);// 交换数据
                    adapter.notifyItemMoved(fromPosition, toPosition);// 交换位置
                    haveChange = true;
                    return true;
                }
                return false;
            }

            @Override
            public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {

            }
        });

        // onSelectedChanged tints the row being dragged and restores it when the drag ends.
        rv.setOnItemStateChangedListener(this);
    }

    @Override
    public void onBackPressed() {
        if (haveChange) {
            // The dialog is built once and reused. Confirming closes the activity without saving;
            // cancelling only closes the dialog.
            if (backDialog == null) {
                backDialog = new NormalDialog(this);
                backDialog.setNoOnclickListener("取消", new NormalDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        backDialog.dismiss();
                    }
                });
                backDialog.setYesOnclickListener("确认", new NormalDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        backDialog.dismiss();
                        finish();
                    }
                });
            }
            backDialog.setMessage("确定不保存修改？");
            backDialog.show();
        }else {
            // With no changes, back behaves normally.
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                onBackPressed();
                break;
            case R.id.iv_right:
                CalculateEventUtils.markClick(this, "006-04-11");
                // The delete confirmation is built on the first tap and reused. Confirming sends
                // the scene_id as a string, because the form map holds only strings.
                if (sceneDelDialog == null) {
                    sceneDelDialog = new NormalDialog(this);
                    sceneDelDialog.setNoOnclickListener("取消", new NormalDialog.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {
                            sceneDelDialog.dismiss();
                        }
                    });
                    sceneDelDialog.setYesOnclickListener("确认", new NormalDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            showProgress(getString(R.string.loading));
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("scene_id", sceneId+"");
                            HttpUtils.postByMapPlus("http://api.example/webapp/scene/delete", map, new HttpCallback<String>() {
                                @Override
                                public void onSuc(String result) {
                                    ToastUtils.showToast("删除成功");
                                    dismissProgress();
                                    // On success the scene list is notified through
                                    // FirstEvent("scene"), and MySceneActivity is started.
                                    EventBus.getDefault().post(new FirstEvent("scene"));
                                    startActivity(new Intent(AddOrEditSceneActivity.this, MySceneActivity.class));
                                }

                                @Override
                                public void onErr(Throwable ex, boolean isOnCallback) {
                                    onErrShow(ex);
                                    dismissProgress();
                                }
                            });

                            // The dialog closes as soon as the request is sent; the progress
                            // indicator covers the wait for the response.
                            sceneDelDialog.dismiss();
                        }
                    });
                }
                sceneDelDialog.setMessage(getString(R.string.deleteScene));
                sceneDelDialog.show();
                break;

            case R.id.layout_scene_name:
                CalculateEventUtils.markClick(this, "006-04-03");
                // The dialog is built only on the first tap, so it is prefilled once, and only
                // when the label shows a real name rather than the edit_name placeholder. Later
                // opens keep whatever text the dialog holds.
                if (nameDialog == null) {
                    nameDialog = new EditTextDiaglog(this);

                    if (!getString(R.string.edit_name).equals(tvSceneName.getText().toString())){
                        nameDialog.setText(tvSceneName.getText().toString());
                    }

                    nameDialog.setLeftButtonVisible(false);
                    nameDialog.setHint(getString(R.string.please_input_inside_20_chartacter));
                    // Scene names are capped at 20 characters here.
                    nameDialog.setMaxLength(20);

                    nameDialog.showDialogWithTips(getString(R.string.scene_name), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CalculateEventUtils.markClick(AddOrEditSceneActivity.this, "006-04-04");
                            // Empty input restores the grey edit_name text, which doubles as the
                            // placeholder.
                            if ("".equals(nameDialog.getText())){//如果输入的为空，显示编辑
                                tvSceneName.setText(getString(R.string.edit_name));
                                tvSceneName.setTextColor(getResources().getColor(R.color.gray_959595));
                            }else {
                                tvSceneName.setText(nameDialog.getText());
                                tvSceneName.setTextColor(getResources().getColor(R.color.orange_ff9d38));
                            }
                            haveChange = true;
                            nameDialog.dismiss();
                        }
                    });
                }
                nameDialog.show();
                break;
            case R.id.tv_save:

                CalculateEventUtils.markClick(this, "006-04-12");
                // A label still equal to the edit_name placeholder means no name has been entered.
                if (tvSceneName.getText().toString().equals(getString(R.string.edit_name))) {//场景名为空
                    ToastUtils.showToast(getString(R.string.please_input_scene_name));
                    return;
                }

                if (list.size() == 0) {//场景为空
                    ToastUtils.showToast(getString(R.string.please_add_device));
                    return;
                }

                //过滤掉仅有时间任务的情况
                boolean hasDevice = false;
                // A device id of 0 marks a time step. A scene made only of time steps, such as a
                // single 30-second wait, is rejected.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getDevice_id() != 0) {
                        hasDevice = true;
                        break;
                    }
                }
                if (!hasDevice) {
                    ToastUtils.showToast(getString(R.string.please_add_device));
                    return;
                }

                if (sceneId == -1) {//保存场景

                    // The checks above guarantee at least one row, so the loop always reaches the
                    // last index and appends the closing bracket. Steps are renumbered 1..n in the
                    // current order, so a drag reorder is saved. Each element's text comes from
                    // AddSceneBean.toString.
                    String json = "[";
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setStep(i + 1);
                        if (i == list.size() - 1) {
                            json += list.get(i).toString() + "]";
                        } else {
                            json += list.get(i).toString() + ",";
                        }
                    }

                    LogUtil.i_test(json);

                    showProgress(getString(R.string.loading));
                    Map<String, String> map = new HashMap<>();

                    map.put("scene_name", tvSceneName.getText().toString());
                    map.put("device_task", json);

                    // Success posts FirstEvent("scene") and closes the screen; failure shows the
                    // server's message through onErrShow.
                    HttpUtils.postByMapPlus("http://api.example/webapp/scene/addScene", map, new HttpCallback<String>() {
                        @Override
                        public void onSuc(String result) {
                            dismissProgress();
                            ToastUtils.showToast("场景保存成功");
                            EventBus.getDefault().post(new FirstEvent("scene"));
                            finish();
                        }

                        @Override
                        public void onErr(Throwable ex, boolean isOnCallback) {
                            dismissProgress();
                            onErrShow(ex);
                        }
                    });
                } else {//编辑场景

                    showProgress(getString(R.string.loading));
                    // This builds the same array as in add mode; the update request also sends
                    // scene_id.
                    String json = "[";
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setStep(i + 1);
                        if (i == list.size() - 1) {
                            json += list.get(i).toString() + "]";
                        } else {
                            json += list.get(i).toString() + ",";
                        }
                    }

                    Map<String, String> map = new HashMap<>();
                    map.put("scene_id", sceneId + "");
                    map.put("scene_name", tvSceneName.getText().toString());
                    map.put("device_task", json);

                    HttpUtils.postByMapPlus("http://api.example/webapp/scene/update", map, new HttpCallback<String>() {
                        @Override
                        public void onSuc(String result) {
                            dismissProgress();
                            ToastUtils.showToast("场景保存成功");
                            EventBus.getDefault().post(new FirstEvent("scene"));
                            // Edit mode also posts "scene_update" on top of "scene".
                            EventBus.getDefault().post(new FirstEvent("scene_update"));
                            finish();
                        }

                        @Override
                        public void onErr(Throwable ex, boolean isOnCallback) {
                            dismissProgress();
                            onErrShow(ex);
                        }
                    });
                }
                break;
        }
    }

    /**
     * Kept as a field because the confirm listener is created once and must read the position from
     * the latest tap.
     */
    private int mPosition;
    @Override
    public void onDelete(int position) {
        mPosition = position;

        // While an item animation is still running, the tap is ignored, so a position from a
        // removal still in progress is not reused.
        if (rv.getItemAnimator().isRunning()) {
            return;
        }

        if (missionDelDialog == null) {
            missionDelDialog = new NormalDialog(this);
            missionDelDialog.setNoOnclickListener("取消", new NormalDialog.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                    missionDelDialog.dismiss();
                }
            });
            missionDelDialog.setYesOnclickListener("确认", new NormalDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    LogUtil.i_test("------remove" + mPosition);
                    list.remove(mPosition);
                    adapter.notifyItemRemoved(mPosition);
                    // The rows after the removed one shift up, so they are rebound. For example,
                    // removing index 1 of 4 leaves 3 rows and rebinds 2 rows starting at 1.
                    adapter.notifyItemRangeChanged(mPosition, list.size() - mPosition);
                    haveChange = true;

                    missionDelDialog.dismiss();
                }
            });
        }
        missionDelDialog.setMessage(getString(R.string.delete_mission));
        missionDelDialog.show();

    }

    @Override
    public void onAdd() {
        CalculateEventUtils.markClick(this,"006-04-05");

        // The chooser dialog is built once. Each choice starts its child activity for a result and
        // closes the dialog.
        if (addSceneDialog == null) {
            addSceneDialog = new AddSceneDialog(this);
            addSceneDialog.setOnItemClickListener(new AddSceneDialog.OnItemClickListener() {
                @Override
                public void onAddTimeSpace() {
                    CalculateEventUtils.markClick(AddOrEditSceneActivity.this, "006-04-06");
                    startActivityForResult(new Intent(AddOrEditSceneActivity.this, AddTimeMissionActivity.class), REQ_ADD_TIME);
                    addSceneDialog.dismiss();
                }

                @Override
                public void onAddDevice() {
                    CalculateEventUtils.markClick(AddOrEditSceneActivity.this, "006-04-08");
                    startActivityForResult(new Intent(AddOrEditSceneActivity.this, AddDeviceMissionActivity.class), REQ_ADD_DEVICE);
                    addSceneDialog.dismiss();
                }
            });
        }

        addSceneDialog.show();
    }

    /**
     * 获取创建设备任务回调事件
     */
    @Subscribe
    public void onEventMainThread(AddSceneEvent event) {
        // Only events of type 1223 add a row. The new device task is appended with step
        // list.size() + 1, and the whole list is redrawn.
        if (event.getEventType() == 1223) {

            AddSceneBean bean = new AddSceneBean(list.size() + 1, event.getProductId(),
                    event.getDeviceId(), event.getDeviceName(),
                    event.getFunctionType(), event.getContentId(),
                    event.getName(), event.getCode());

            list.add(bean);
            haveChange = true;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_ADD_TIME && resultCode == ADD_TIME_SPACE_SUC) {//添加时间间隔成功

            // Each field is a decimal string. For example, hour "1", min "2" and sec "5" give 3600
            // + 120 + 5 = 3725 seconds. Integer.parseInt throws on null or non-numeric text.
            String hour = data.getStringExtra("hour");
            String min = data.getStringExtra("min");
            String sec = data.getStringExtra("sec");
            list.add(new AddSceneBean(list.size() + 1, "0", "0"
                    , Integer.parseInt(hour) * 3600 + Integer.parseInt(min) * 60 + Integer.parseInt(sec)));

            haveChange = true;
            adapter.notifyDataSetChanged();

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 错误信息展示
     */
    private void onErrShow(Throwable ex) {
        // Only an HttpException whose body is JSON with a "message" key produces a toast; other
        // errors show nothing. A body that is not JSON is only logged.
        if (ex instanceof HttpException) { // 网络错误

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

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // 拖拽的时候改变item的背景。
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            viewHolder.itemView.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_color));
        } else if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
            // The idle state, reached when the drag ends, puts the row back to white.
            viewHolder.itemView.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        }
    }
}
