/*
 * Shows a paged list of body-measurement records fetched by HTTP POST, grouped under date header
 * rows, and opens a detail fragment when a record row is tapped. onCreate shows a loading dialog
 * and requests page 1. onViewCreated wires the adapter, a footer row and a scroll listener that
 * requests the next page when scrolling stops at the bottom. The shared flags isLoading,
 * canLoadingMore and page_num coordinate the scroll listener with the HTTP callbacks: isLoading
 * decides whether a response replaces the list or appends to it. The adapter and the footer view
 * must exist before any response is handled, because the callbacks use them without a null check.
 */
package cn.aldevia.tianji3.ui.activity.devcontrol.tz;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.TZRecordBean;
import cn.aldevia.tianji3.module.http.HttpCallback;
import cn.aldevia.tianji3.ui.adapter.HistoryRecordTzListAdapter;
import cn.aldevia.tianji3.ui.fragment.HistoryRecordTzFragment;
import cn.aldevia.tianji3.ui.view.dialog.LoadingDialog;
import cn.aldevia.tianji3.utils.HttpUtils;
import cn.aldevia.tianji3.utils.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.HttpException;

public class HistoryRecordTzListFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Holds date header rows and record rows in display order; the adapter reads this same list,
     * so every change is followed by notifyDataSetChanged.
     */
    private List<TZRecordBean> data = new ArrayList<>();
    private HistoryRecordTzListAdapter adapter;
    @Bind(R.id.iv_no)
    ImageView ivNo;
    @Bind(R.id.tv_no)
    TextView tvNo;
    @Bind(R.id.tv_no_record)
    LinearLayout tvNoRecord;
    @Bind(R.id.lv_ingredients)
    ListView lvIngredients;
    private LoadingDialog progressDialog;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is created against the fragment's context before any view exists;
        // dismissProgress in either HTTP callback closes it.
        showProgress(getString(R.string.loading));
        initData();
    }


    private View footView;
    private TextView textView;
    private ProgressBar progress;
    /**
     * 1-based page requested next; incremented by the scroll listener and decremented again if
     * that request fails.
     */
    private int page_num = 1;
    private int page_size = 20;
    /**
     * True only while a next-page request started by the scroll listener is pending; onSuc then
     * appends instead of clearing the list.
     */
    private boolean isLoading;
    /**
     * Set by onScroll when the last adapter row, which is the footer, is visible.
     */
    private boolean isBottom;
    /**
     * Number of header rows added to data, subtracted from data.size() to count only the record
     * rows.
     */
    private int dateCount = 0;

    /**
     * Time of the last accepted or rejected record tap, in epoch milliseconds; starts at 0, so the
     * first tap always passes the 1000 ms check.
     */
    private long lastClickTime ;

    /**
     * Posts the current page_num and page_size and merges the response into data; the response
     * carries a "data" array of group keys and a "result" object mapping each key to its records.
     */
    private void initData() {

        // The footer views only exist after onViewCreated, so the first request from onCreate
        // skips showing the footer spinner.
        if (textView != null) {
            textView.setText(getString(R.string.loading));
            progress.setVisibility(View.VISIBLE);
            footView.setVisibility(View.VISIBLE);
        }

//post提交的参数列表
        Map<String, String> map = new HashMap<>();

        map.put("page_num", "" + page_num);
        map.put("page_size", "" + page_size);
        map.put("way", "2");
        map.put("type", "2");
        HttpUtils.postByMapPlus("https://api-h.example/webapp/Constitutionanalyzerindex/lists", map, new HttpCallback<String>() {

            @Override
            public void onSuc(String result) {

                // A first-page load (isLoading false) replaces the list; a next-page load keeps
                // the rows already shown.
                if (!isLoading) {
                    data.clear();
                }
                try {
                    JSONObject object = new JSONObject(result);
                    JSONArray array = object.optJSONArray("data");
                    JSONObject resultObject = object.optJSONObject("result");
                    for (int i = 0; i < array.length(); i++) {
                        String key = array.optString(i);
                        JSONArray array1 = resultObject.optJSONArray(key);
                        TZRecordBean tzRecordBean;
                        // A new header is added only when the key differs from the date of the
                        // last row, so a date group that continues across a page boundary is not
                        // split by a second header.
                        if (!isHaveThisGroup(key)) {
                            data.add(new TZRecordBean(true, key));
                            dateCount++;
                        }
                        // Missing numeric fields become NaN and missing strings become empty,
                        // through optDouble, optInt and optString, rather than raising
                        // JSONException.
                        for (int j = 0; j < array1.length(); j++) {
                            JSONObject recordRecord = array1.optJSONObject(j);
                            tzRecordBean = new TZRecordBean();
                            tzRecordBean.setConstitution_analyzer_id(recordRecord.optInt("constitution_analyzer_id"));
                            tzRecordBean.setScore(recordRecord.optDouble("score"));
                            tzRecordBean.setBmi(recordRecord.optDouble("bmi"));
                            tzRecordBean.setWeight(recordRecord.optDouble("weight"));
                            tzRecordBean.setBody_fat_percentage(recordRecord.optDouble("body_fat_percentage"));
                            tzRecordBean.setBody_water_rate(recordRecord.optDouble("body_water_rate"));
                            tzRecordBean.setBone_mass(recordRecord.optDouble("bone_mass"));
                            tzRecordBean.setSkeletal_muscle_rate(recordRecord.optDouble("skeletal_muscle_rate"));
                            tzRecordBean.setVisceral_fat_level(recordRecord.optDouble("visceral_fat_level"));
                            tzRecordBean.setBasal_metabolic_rate(recordRecord.optDouble("basal_metabolic_rate"));
                            tzRecordBean.setSubcutaneous_fat_rate(recordRecord.optDouble("subcutaneous_fat_rate"));
                            tzRecordBean.setMeasure_time(recordRecord.optString("measure_time"));
                            tzRecordBean.setProtein(recordRecord.optDouble("protein"));
                            tzRecordBean.setImage_url(recordRecord.optString("image_url"));
                            tzRecordBean.setName(recordRecord.optString("nick_name"));
                            tzRecordBean.setSex(recordRecord.optString("sex"));
                            tzRecordBean.setBirthday(recordRecord.optString("birthday"));
                            tzRecordBean.setHeight(recordRecord.optString("height"));
                            tzRecordBean.setAge(recordRecord.optString("age"));
                            data.add(tzRecordBean);
                        }
                        adapter.notifyDataSetChanged();
                        isLoading = false;
                        // More pages are assumed while the record count fills every page so far.
                        // For example, page 1 of 20 with 20 records and 3 headers gives 1*20 <=
                        // 23-3, which is true; with 15 records, 20 <= 15 is false and scrolling
                        // stops requesting.
                        canLoadingMore = page_num * page_size <= data.size() - dateCount;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                isLoading = false;
                footView.setVisibility(View.GONE);
                dismissProgress();
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                // The server's error body is parsed for a "message" field, but nothing is shown to
                // the user.
                if (ex instanceof HttpException) {
                    HttpException httpEx = (HttpException) ex;
                    try {
                        String errorResult = httpEx.getResult();
                        JSONObject jsonObject = new JSONObject(errorResult);
                        if (jsonObject.has("message")) {
                            jsonObject.getString("message");

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Rolling back page_num after a failed next-page load makes the next scroll to the
                // bottom request the same page again; a failed first load leaves page_num
                // unchanged.
                if (isLoading) {
                    page_num--;
                    isLoading = false;
                }
                footView.setVisibility(View.GONE);
                dismissProgress();
            }
        });
    }

    /**
     * 判断有没有此分组
     *
     * @param key
     * @return
     */
    private boolean isHaveThisGroup(String key) {
        // Only the last row is inspected, because keys arrive in order and rows are appended. The
        // key matches when it equals the text before the first space of that row's measure_time. A
        // header row with a null measure_time never matches.
        Boolean isHaveThisGroup = false;
        int listDataSize = data.size();
        if (listDataSize > 0) {
            TZRecordBean tzRecordBean = data.get(listDataSize - 1);
            new SimpleDateFormat("yyyy-MM-dd");
            if (tzRecordBean.getMeasure_time() != null &&key.equals(tzRecordBean.getMeasure_time().split(" ")[0])) {
                isHaveThisGroup = true;
            }
        }
        return isHaveThisGroup;
    }

    //是否可以加载更多
    private boolean canLoadingMore = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The view is inflated with the fragment's context rather than the given inflater;
        // ButterKnife.bind then fills the four @Bind fields through the generated ViewBinder.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_content_listview, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter wraps the same data list that the HTTP callback fills, so later responses
        // appear after notifyDataSetChanged without resetting the adapter.
        adapter = new HistoryRecordTzListAdapter(data, getContext());
        lvIngredients.setAdapter(adapter);
        tvNo.setText("暂无体指标记录");
        // tvNoRecord is shown by the ListView whenever the adapter reports no rows.
        lvIngredients.setEmptyView(tvNoRecord);
        lvIngredients.setDividerHeight(0);
        footView = View.inflate(getContext(), R.layout.view_listview_footer, null);
        progress = (ProgressBar) footView.findViewById(R.id.progress);
        textView = (TextView) footView.findViewById(R.id.tv);
        // The footer occupies adapter position data.size(), which onItemClick uses to ignore taps
        // on it.
        lvIngredients.addFooterView(footView);
        lvIngredients.setOnItemClickListener(this);
        lvIngredients.setOnScrollListener(new AbsListView.OnScrollListener() {
            /**
             * 当滚动状态改变时调用
             * scrollState:看下面修饰符变量,就是滑动状态，当停下来时肯定是:SCROLL_STATE_IDLE
             */
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // The next page is requested only when scrolling comes to rest at the
                        // bottom, no request is pending, and the last response suggested more rows
                        // exist.
                        if (isBottom && !isLoading && canLoadingMore) {
                            isLoading = true;
                            page_num++;
                            initData();
                        }
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:

                        break;
                }
            }

            /**
             * 滚动事件
             * @param view
             * @param firstVisibleItem:当前显示第一个item的索引(游标)
             * @param visibleItemCount:当前界面显示的item数量
             * @param totalItemCount:item总数量
             */
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The footer counts in totalItemCount, so this is true when the footer row is on
                // screen.
                isBottom = (firstVisibleItem + visibleItemCount == totalItemCount);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Skips the footer row; header rows are skipped next through isGroup.
        if (position != data.size()) {
            TZRecordBean tzRecordBean = data.get(position);
            if (!tzRecordBean.isGroup()) {
                long currentTime = Calendar.getInstance().getTimeInMillis();
                LogUtil.i_test("currentTime:"+currentTime+"lastClickTime+"+lastClickTime+"+++++++++++++"+(currentTime - lastClickTime));
                // Taps less than 1000 ms apart are dropped, and a dropped tap still resets
                // lastClickTime. Taps at 0, 600 and 1300 ms therefore all block after the first,
                // because 600 and 700 are each below 1000.
                if ((currentTime - lastClickTime) < 1000) {
                    lastClickTime = currentTime ;
                    return;
                }else {
                    lastClickTime = currentTime ;
                }
                // Every field of the tapped record is copied into the arguments by key, so the
                // detail fragment needs no access to this list.
                HistoryRecordTzFragment fragment = new HistoryRecordTzFragment();
                Bundle  bundle = new Bundle();
                bundle.putInt("constitution_analyzer_id", tzRecordBean.getConstitution_analyzer_id());
                bundle.putDouble("score", tzRecordBean.getScore());
                bundle.putDouble("bmi", tzRecordBean.getBmi());
                bundle.putDouble("weight", tzRecordBean.getWeight());
                bundle.putDouble("body_fat_percentage", tzRecordBean.getBody_fat_percentage());
                bundle.putDouble("body_water_rate", tzRecordBean.getBody_water_rate());
                bundle.putDouble("bone_mass", tzRecordBean.getBone_mass());
                bundle.putDouble("skeletal_muscle_rate", tzRecordBean.getSkeletal_muscle_rate());
                bundle.putDouble("visceral_fat_level", tzRecordBean.getVisceral_fat_level());
                bundle.putDouble("basal_metabolic_rate", tzRecordBean.getBasal_metabolic_rate());
                bundle.putDouble("subcutaneous_fat_rate", tzRecordBean.getSubcutaneous_fat_rate());
                bundle.putString("measure_time", tzRecordBean.getMeasure_time());
                bundle.putString("name", tzRecordBean.getName());
                bundle.putString("image_url", tzRecordBean.getImage_url());
                bundle.putDouble("protein", tzRecordBean.getProtein());
                bundle.putString("sex", tzRecordBean.getSex());
                bundle.putString("birthday", tzRecordBean.getBirthday());
                bundle.putString("height", tzRecordBean.getHeight());
                bundle.putString("age", tzRecordBean.getAge());
                fragment.setArguments(bundle);
                // The list is hidden rather than replaced, and the transaction goes on the back
                // stack as "record", so Back removes the detail and shows the list again with its
                // scroll position and loaded pages.
                getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.rtl_in, R.anim.rtl_out, R.anim.ltr_in, R.anim.ltr_out).hide(this).add(R.id.fragment_layout, fragment).addToBackStack("record").commit();
                // The hosting activity is told that a record was opened only if it implements
                // OnItemClickRecallListener; other hosts are not notified.
                if (getActivity() instanceof OnItemClickRecallListener) {
                    ((OnItemClickRecallListener) getActivity()).onRecall();
                }
            }
        }

    }
    /**
     * Unlike showProgress(String), this always dismisses any existing dialog and opens a new one.
     */
    public void showProgress() {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }

        this.progressDialog = new LoadingDialog(getContext());
        if (!this.progressDialog.isShowing()) {
            this.progressDialog.showProgress();
        }

    }

    /**
     * False when no dialog has been created yet.
     */
    public boolean isshowProgress() {
        return this.progressDialog == null ? false : this.progressDialog.isShowing();
    }

    /**
     * Creates a dialog only when none is showing, so repeated calls do not stack dialogs.
     */
    public void showProgress(String tips) {
        if (this.progressDialog == null || !this.progressDialog.isShowing()) {
            this.progressDialog = new LoadingDialog(getContext());
            this.progressDialog.showProgress(tips);
        }
    }

    /**
     * Dismisses the dialog but keeps the reference, so isshowProgress reports false afterwards
     * without a null check.
     */
    public void dismissProgress() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }

    }

    /**
     * May be implemented by the hosting activity to react after a record's detail fragment has
     * been added.
     */
    public interface OnItemClickRecallListener {

        void onRecall();
    }
}
