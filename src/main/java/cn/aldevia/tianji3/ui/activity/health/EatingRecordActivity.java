/*
 * Shows a paged history of eating records as a list grouped under date headers, loaded from the
 * diet record web API. reqEattingHistory either restarts at page 1 or appends the next page. It
 * turns the response's date-keyed object into one header row per date followed by that date's
 * records, all held in listEatingData, which the adapter displays. Tapping a record or the add
 * prompt opens RecordEatingActivity for a result, and a successful add reloads the list from page
 * 1. Leaving the screen always returns UPDATE_RECORD_SUC to the caller.
 */
package cn.aldevia.tianji3.ui.activity.health;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.DateSortBean;
import cn.aldevia.tianji3.module.bean.EatingBean;
import cn.aldevia.tianji3.module.http.HttpCallBackWithTips;
import cn.aldevia.tianji3.module.user.User;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.ui.adapter.HistoryEattingRecordAdapter;
import cn.aldevia.tianji3.ui.view.RefreshLayout;
import cn.aldevia.tianji3.utils.CalculateEventUtils;
import cn.aldevia.tianji3.utils.HttpUtils;
import cn.aldevia.tianji3.utils.LogUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 饮食的历史记录 = 进餐
 */
public class EatingRecordActivity extends BaseActivity implements View.OnClickListener {


  /**
   * Result code returned to the caller on both exit paths: the back key and the left header icon.
   */
  public static final int UPDATE_RECORD_SUC = 100;
  public static final String KEY_I_UPDATE_EATING = "KEY_I_UPDATE_EATING";

  private ListView lv_food;
  private RefreshLayout refresh_layout;
  private HistoryEattingRecordAdapter adapter;

  /**
   * Holds header rows (isGroup true) and record rows in display order; it is passed to the
   * adapter, and each change here is followed by notifyDataSetChanged.
   */
  List<EatingBean> listEatingData = new ArrayList<EatingBean>();// 饮食记录

  /**
   * 1-based page number for the next request; it moves forward only after a successful page that
   * HttpUtils.isHaveNext reports as having more.
   */
  private int nextPage = 1;

  @Bind(R.id.iv_left) ImageView mIvLeft;
  @Bind(R.id.tv_left) TextView mTvLeft;
  @Bind(R.id.frame_left) FrameLayout mFrameLeft;
  @Bind(R.id.iv_right) ImageView mIvRight;
  @Bind(R.id.tv_right) TextView mTvRight;
  @Bind(R.id.frame_right) RelativeLayout mFrameRight;
  @Bind(R.id.tv_center) TextView mTvCenter;
  @Bind(R.id.tv_add_now) TextView mTvAddNow;

  /**
   * Empty intent sent back with UPDATE_RECORD_SUC, so the caller gets the code but no extras.
   */
  Intent intent = new Intent();

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_eating_record);
    // Binding must follow setContentView, because the bound views are looked up in that layout and
    // a missing one fails the bind.
    ButterKnife.bind(this);

    initView();
  }

  @Override protected void onResume() {
    super.onResume();
    // Paired with the onPause call under the same event code, passing 1 here and 2 there.
    CalculateEventUtils.markAction(this, "005-01-01", 1);
  }

  @Override protected void onPause() {
    super.onPause();
    CalculateEventUtils.markAction(this, "005-01-01", 2);
  }

  private void initView() {
    mIvLeft.setVisibility(View.VISIBLE);
    mTvCenter.setText(R.string.eating_record);
    mIvLeft.setOnClickListener(this);
    mTvAddNow.setOnClickListener(this);

    lv_food = (ListView) findViewById(R.id.lv_food);
    mTvAddNow = (TextView) findViewById(R.id.tv_add_now);
    refresh_layout = (RefreshLayout) findViewById(R.id.refresh_layout);
    // Scrolling to the end appends the next page instead of restarting at page 1.
    refresh_layout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
      @Override public void onLoad() {
        reqEattingHistory(true);
      }
    });

    // Replaces the listener set on this view above, so a tap opens RecordEatingActivity with
    // request code 1 and a successful add then reloads the list through onActivityResult.
    mTvAddNow.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        startActivityForResult(new Intent(EatingRecordActivity.this, RecordEatingActivity.class), 1);
      }
    });
    adapter = new HistoryEattingRecordAdapter(this, listEatingData);
    // The prompt's parent container, not just the text, is shown when the list has no rows.
    lv_food.setEmptyView((View) mTvAddNow.getParent());
    lv_food.setAdapter(adapter);
    lv_food.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CalculateEventUtils.markClick(EatingRecordActivity.this, "005-01-02");
        EatingBean eatingBean = listEatingData.get(position);
        // Header rows only carry a date, so only record rows open the editor, with the bean passed
        // as JSON under "eatingGsonStr".
        if (!eatingBean.isGroup()) {
          Gson gson = new Gson();
          String eatingGsonStr = gson.toJson(eatingBean);
          LogUtil.i_test("eatingGsonStr ---> " + eatingGsonStr);
          Intent intent = new Intent(EatingRecordActivity.this, RecordEatingActivity.class);
          intent.putExtra("eatingGsonStr", eatingGsonStr);
          startActivityForResult(intent, 1);
        }
      }
    });
    initData();
  }

  private void initData() {
    reqEattingHistory(false);
  }

  private void reqEattingHistory(boolean isLoadmore) {

    // A fresh load clears the rows and redraws before the request, so old data never mixes with
    // page 1.
    if (!isLoadmore) {
      showProgress();
      listEatingData.clear();
      adapter.notifyDataSetChanged();
      nextPage = 1;
    }
    Map<String, String> paramsMap = new HashMap<>();

    paramsMap.put("user_id", User.getInstance().getId() + "");
    paramsMap.put("page_num", nextPage + "");
    paramsMap.put("output-way", "2");
    paramsMap.put("type", "1");
    // Must match the 20 passed to isHaveNext below, or the more-pages check would compare against
    // the wrong page size.
    paramsMap.put("page_size", "20");

    LogUtil.debug("paramsMap" + paramsMap);

    HttpUtils.postByMapPlus("http://api-h.example/webapp/Dietrecordindex/lists", paramsMap, new HttpCallBackWithTips<String>(this) {
      @Override public void onSuc(String result) {
        LogUtil.d_test("result++ " + result);
        try {
          JSONObject jsonObject = new JSONObject(result);
          // The records sit under result.dietrecord as an object whose keys are date strings and
          // whose values are arrays of that date's records.
          jsonObject = jsonObject.getJSONObject("result").getJSONObject("dietrecord");

          Iterator<String> keyIterator = jsonObject.keys();

          // JSON key order is not guaranteed, so the keys go through a TreeSet, which orders them
          // by DateSortBean's comparison and drops keys that compare equal.
          Set<DateSortBean> set = new TreeSet<>();
          while (keyIterator.hasNext()) {
            set.add(new DateSortBean(keyIterator.next()));
          }

          Iterator<DateSortBean> iterator = set.iterator();
          while (iterator.hasNext()) {
            String key = iterator.next().getDate();
            JSONArray array = jsonObject.getJSONArray(key);
            LogUtil.i_test("add gorup -- > " + key);
            // Only the last row is checked, so when a new page starts with the same date key K
            // that ended the previous page, K gets no second header.
            if (!isHaveThisGroup(key)) {
              listEatingData.add(new EatingBean(key, true));
            }

            for (int j = 0; j < array.length(); j++) {

              JSONObject jsonGlucoseBean = array.getJSONObject(j);
              int id = jsonGlucoseBean.getInt("diet_record_id");
              int all_calories_record = jsonGlucoseBean.getInt("all_calories_record");
              String time_slot = jsonGlucoseBean.getString("time_slot");
              String ingredient = jsonGlucoseBean.getString("item");
              String image_url = jsonGlucoseBean.getString("image_url");
              String feeding_date = jsonGlucoseBean.getString("feeding_date");

              // feeding_time is in seconds and Date needs milliseconds; for example "1500" becomes
              // 1,500,000 ms.
              long mTimeLong = Long.parseLong(jsonGlucoseBean.getString("feeding_time")) * 1000;

              EatingBean eatingBean = new EatingBean(feeding_date, all_calories_record);
              eatingBean.setDateStr(key);
              eatingBean.setId(id);
              eatingBean.setEatingType(time_slot);
              eatingBean.setImgUrl(image_url);
              eatingBean.setJsonContentFoodStr(ingredient);
              eatingBean.setDate(new Date(mTimeLong));
              listEatingData.add(eatingBean);
            }
          }

          adapter.notifyDataSetChanged();
          // True means another page may exist, so load-more stays enabled and the next request
          // asks for page nextPage + 1. False turns load-more off.
          if (HttpUtils.isHaveNext(nextPage, 20, listEatingData)) {
            refresh_layout.setLoadingEnable(true);
            refresh_layout.setLoading(false);
            nextPage++;
          } else {
            refresh_layout.setLoadingEnable(false);
            refresh_layout.setLoading(false);
          }
        } catch (JSONException e) {
          e.printStackTrace();
          adapter.notifyDataSetChanged();
          refresh_layout.setLoading(false);
          Toast.makeText(EatingRecordActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
        }
        dismissProgress();
      }

      // With nothing loaded there is nothing to extend, so load-more is turned off. Otherwise it
      // stays on, and nextPage is unchanged, so the same page is asked for again.
      @Override public void onErr(Throwable ex, boolean isOnCallback) {
        dismissProgress();
        refresh_layout.setLoading(false);
        if (listEatingData.size() == 0) {
          refresh_layout.setLoadingEnable(false);
        }
      }
    });
  }

  /**
   * Reports whether the last row's date string equals key. An empty list or a last row without a
   * date string gives false.
   */
  private boolean isHaveThisGroup(String key) {
    boolean isHaveThisGroup = false;

    int listDataSize = listEatingData.size();

    if (listDataSize > 0) {
      EatingBean glucoseBean = listEatingData.get(listDataSize - 1);
      if (glucoseBean.getDateStr() != null) {
        if (key.equals(glucoseBean.getDateStr())) {
          isHaveThisGroup = true;
        }
      }
    }
    return isHaveThisGroup;
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    LogUtil.d_test("HistoryEatingFragment.onActivityResult()");

    // Any returning screen that sets ADD_RECORD_SUC triggers a full reload from page 1, whatever
    // the request code.
    if (resultCode == RecordEatingActivity.ADD_RECORD_SUC) {
      this.reqEattingHistory(false);
    }
  }

  @Override public void onBackPressed() {
    // The result has to be set before super.onBackPressed finishes the activity, or the caller
    // would not receive it.
    setResult(UPDATE_RECORD_SUC, intent);
    super.onBackPressed();
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.iv_left:
        //返回用这个
        setResult(UPDATE_RECORD_SUC, intent);
        finish();
        break;
      case R.id.tv_add_now:  //现在就去添加
        startActivity(new Intent(EatingRecordActivity.this, RecordEatingActivity.class));
        break;
      default:
        break;
    }
  }
}
