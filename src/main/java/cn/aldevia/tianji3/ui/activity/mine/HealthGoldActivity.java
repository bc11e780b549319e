/*
 * Shows health targets fetched from the server, lets the user pick one row, and posts the chosen
 * target id back. onCreate binds the views, reads a starting id from the launch intent and starts
 * the list request, then sets the title and click listeners; rows appear later, when the request's
 * success callback calls initView. The tapped row's id and name are kept in mId and mName, which
 * the row click handler writes and submit2Server reads. Submitting requires a finished user
 * profile; otherwise the finish-info button appears and leads to ChooseSexActivity.
 */
package cn.aldevia.tianji3.ui.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.FirstEvent;
import cn.aldevia.tianji3.bean.HealthTargetBean;
import cn.aldevia.tianji3.module.http.HttpCallback;
import cn.aldevia.tianji3.module.user.User;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.ui.activity.userinfo.ChooseSexActivity;
import cn.aldevia.tianji3.ui.adapter.HealthGoldAdapter;
import cn.aldevia.tianji3.utils.CalculateEventUtils;
import cn.aldevia.tianji3.utils.HttpUtils;
import cn.aldevia.tianji3.utils.JsonUtil;
import cn.aldevia.tianji3.utils.SharedPreferencesUtil;
import cn.aldevia.tianji3.utils.ToastUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.HttpException;
import org.xutils.x;

public class HealthGoldActivity extends BaseActivity implements View.OnClickListener {
  /**
   * Rows shown in the list: cleared and refilled on each successful fetch, with each row's count
   * marking whether it is the selected one.
   */
  private List<HealthTargetBean.ResultBean> list = new ArrayList<>();
  @Bind(R.id.iv_left)
  ImageView mIvLeft;
  @Bind(R.id.tv_center)
  TextView mTvCenter;
  @Bind(R.id.btn_finish_info)
  Button mBtnFinishInfo;
  @Bind(R.id.lv_choose_gold)
  ListView mLvChooseGold;
  @Bind(R.id.btn_commit)
  Button mBtnCommit;
  private Context mContext = this;
  /**
   * Target id sent on submit: -1 when the intent has no "id", then replaced by the tapped row's
   * target id.
   */
  private int mId;
  private String mGold;
  private HealthGoldAdapter mAdapter;
  /**
   * Stays null until a row is tapped, which is why the success toast guards it.
   */
  private String mName;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_health_gold);
    ButterKnife.bind(this);
    // With no row tapped, submitting sends this launch value.
    mId = getIntent().getIntExtra("id", -1);
    getDataFromServer();
    initData();
    initListener();
    // initListener also hides this button on every path, so it only reappears from the commit
    // branch in onClick.
    if (User.getInstance().isFinish()) {
      mBtnFinishInfo.setVisibility(View.GONE);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The same event code is marked with 1 here and 2 in onPause, bracketing the time the screen
    // is visible.
    CalculateEventUtils.markAction(this,"004-06-01",1);
  }

  @Override
  protected void onPause() {
    super.onPause();
    CalculateEventUtils.markAction(this,"004-06-01",2);
  }

  private void getDataFromServer() {
    Map<String, String> map = new HashMap<>();
    // Asks for the first page of at most 10 targets; no later page is ever requested.
    map.put("page_num", 1 + "");
    map.put("page_size", 10 + "");
    HttpUtils.getByMap("http://api.health.example/webapp/health_target/lists", map, new HttpCallback<String>() {
      @Override
      public void onSuc(String result) {
        Log.d("", "onSuc000: " + result);
        HealthTargetBean healthTargetBean =
            (HealthTargetBean) JsonUtil.parseJson(result, new TypeToken<HealthTargetBean>() {
            }.getType());
        // The adapter and row click handler are only set up from this callback, so the list stays
        // empty until data arrives.
        initView(healthTargetBean);
      }

      @Override
      public void onErr(Throwable ex, boolean isOnCallback) {
        // Only HTTP errors whose body is JSON with a "message" key produce a toast; any other
        // failure leaves the list empty without notice.
        if (ex instanceof HttpException) {
          HttpException httpEx = (HttpException) ex;
          try {
            String errorResult = httpEx.getResult();
            JSONObject jsonObject = new JSONObject(errorResult);
            if (jsonObject.has("message")) {
              ToastUtils.showToast(x.app(), jsonObject.getString("message"));
            }
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
      }
    });
  }

  private void initView(HealthTargetBean healthTargetBean) {
    // The intent's "gold" string is handed to the adapter together with the rows.
    mGold = getIntent().getStringExtra("gold");
    int id = getIntent().getIntExtra("id", -1);
    list.clear();
    list.addAll(healthTargetBean.getResult());
    // Returning here leaves no adapter or item listener, so there is nothing to tap.
    if (list == null || list.size() == 0) return;
    mAdapter = new HealthGoldAdapter(mContext, list, mGold);
    // mId starts from the launch id each time the list is shown; a row tap overrides it.
    mId = id;
    mLvChooseGold.setAdapter(mAdapter);
    mLvChooseGold.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    mLvChooseGold.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CalculateEventUtils.markClick(mContext, "004-06-01");
        // Marks exactly one row: tapping position 2 of 4 rows leaves counts 0,0,1,0, and
        // notifyDataSetChanged redraws the rows.
        for (int i = 0; i < list.size(); i++) {
          if (i == position) {
            list.get(i).setCount(1);
          } else {
            list.get(i).setCount(0);
          }
        }
        mAdapter.notifyDataSetChanged();
        // Id and name of the tapped row are what submit2Server sends and the success toast shows.
        mId = list.get(position).getTarget_id();
        mName = list.get(position).getTarget_name();
      }
    });
  }

  private void initData() {
    mTvCenter.setText(getString(R.string.health_gold));
  }

  private void initListener() {
    // The button starts hidden whatever the profile state; it becomes visible only when commit is
    // pressed on an unfinished profile.
    mBtnFinishInfo.setVisibility(View.GONE);
    mIvLeft.setOnClickListener(this);
    mBtnFinishInfo.setOnClickListener(this);
    mBtnCommit.setOnClickListener(this);
    mBtnFinishInfo.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.iv_left:
        finish();
        break;
      case R.id.btn_finish_info:
        Intent intent = new Intent(this, ChooseSexActivity.class);
        intent.putExtra("id",1);
        startActivity(intent);
        break;
      case R.id.btn_commit:
        CalculateEventUtils.markClick(this, "004-06-02");
        // Only users with a finished profile reach the server call; others get a toast and the
        // finish-info button.
        if (User.getInstance().isFinish()) {
          submit2Server();
        } else {
          mBtnFinishInfo.setVisibility(View.VISIBLE);
          ToastUtils.showToast(getString(R.string.after_finish_health_gold));
        }
        break;
    }
  }

  private void submit2Server() {
    // This progress indicator is dismissed in both the success and error callbacks.
    showProgress(getResources().getString(R.string.loading));
    Map<String, String> map = new HashMap<>();
    // Sent as a decimal string, e.g. 7 becomes "7", or "-1" when no row was tapped and the intent
    // had no id.
    map.put("target_id", mId + "");
    HttpUtils.postByMapPlus("http://api.health.example/webapp/health_target/setTarget", map,
        new HttpCallback<String>() {
          @Override
          public void onSuc(String result) {
            dismissProgress();
            // Stores true under the user's key, then posts two events so other listeners can
            // refresh before this screen closes.
            SharedPreferencesUtil.keepShared(User.getInstance().getUserKey(), true);
            EventBus.getDefault().post(new FirstEvent("update"));
            EventBus.getDefault().post(new FirstEvent("updateGold"));
            ToastUtils.showToast((mName == null ? "" : mName) + "健康目标设置成功");
            finish();
          }

          @Override
          public void onErr(Throwable ex, boolean isOnCallback) {
            dismissProgress();
            if (ex instanceof HttpException) {
              HttpException httpEx = (HttpException) ex;
              try {
                String errorResult = httpEx.getResult();
                JSONObject jsonObject = new JSONObject(errorResult);
                if (jsonObject.has("message")) {
                  String errStr = jsonObject.getString("message");
                  ToastUtils.showToast(x.app(), errStr);
                  // The screen closes only when the error body carried a message; otherwise it
                  // stays open with the progress dismissed.
                  finish();
                }
              } catch (JSONException e) {
                e.printStackTrace();
              }
            }
          }
        });
  }
}
