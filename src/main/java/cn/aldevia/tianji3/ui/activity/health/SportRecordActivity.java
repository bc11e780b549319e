/*
 * Shows the current user's exercise records in a list grouped under date headers, loaded from the
 * server 20 at a time. onCreate binds views and calls initView, which wires the list, the
 * pull-to-load layout and the delete dialog, then starts the first fetch. reqSportHistory posts
 * the page request and passes the motionrecord object to angle, which appends a header per date
 * plus that date's records to listSportData, the list shared with the adapter. A full reload,
 * after a delete or an added record, clears the list and restarts at page 1; load-more keeps
 * appending.
 */
package cn.aldevia.tianji3.ui.activity.health;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.DateSortBean;
import cn.aldevia.tianji3.bean.SportBean;
import cn.aldevia.tianji3.module.http.HttpCallback;
import cn.aldevia.tianji3.module.user.User;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.ui.adapter.SportRecordAdapter;
import cn.aldevia.tianji3.ui.view.RefreshLayout;
import cn.aldevia.tianji3.utils.CalculateEventUtils;
import cn.aldevia.tianji3.utils.HttpUtils;
import cn.aldevia.tianji3.utils.LogUtil;
import cn.aldevia.tianji3.utils.ToastUtils;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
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
import org.xutils.ex.HttpException;
import org.xutils.x;

public class SportRecordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Result code sent back to the caller both on back press and when the left icon is tapped,
     * together with the intent field.
     */
    public static final int UPDATE_RECORD_SUC = 100;
    private SportRecordAdapter adapter;

    /**
     * Row most recently long-pressed; the reused delete dialog reads this field when an entry is
     * tapped, so the delete request uses that row's id.
     */
    private SportBean sportBean;

    /**
     * Backing list of the adapter, mixing date header beans (isGroup true) and record beans;
     * ListView positions index it directly.
     */
    List<SportBean> listSportData = new ArrayList<SportBean>();


    /**
     * Page number for the next request: it starts at 1, is reset to 1 on a full reload, and is
     * incremented only after a parsed page that HttpUtils.isHaveNext reports as followed by more.
     */
    private int nextPage = 1;
    /**
     * Intent passed to setResult; nothing in this class adds extras to it.
     */
    private Intent intent = new Intent();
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
    @Bind(R.id.tv_add_now)
    TextView mTvAddNow;
    @Bind(R.id.lv_sport)
    ListView mLvSport;
    private RefreshLayout refresh_layout;
    @Bind(R.id.linear_empty)
    LinearLayout linear_empty;
    private AlertDialog alertDialog;
    ArrayAdapter<String> arrayAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_record);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the call in onPause under the same event code, passing 1 here and 2 there.
        CalculateEventUtils.markAction(this,
                "005-03-02",
                1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CalculateEventUtils.markAction(this,
                "005-03-02",
                2);
    }

    private void initView() {
        mIvLeft.setVisibility(View.VISIBLE);
        mTvCenter.setText(R.string.sport_record);
        mIvLeft.setOnClickListener(this);
        mTvAddNow.setOnClickListener(this);
        refresh_layout = (RefreshLayout) findViewById(R.id.refresh_layout);
        // Pulling to load more fetches the page at nextPage without clearing the rows already
        // shown.
        refresh_layout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                reqSportHistory(true);
            }
        });
        adapter = new SportRecordAdapter(this, listSportData, true);

        // The container holding the add-now button serves as the list's empty view, so that
        // container and its button appear whenever the adapter has no rows.
        mLvSport.setEmptyView((View) mTvAddNow.getParent());

        mLvSport.setAdapter(adapter);
        /**
         * 点击短事件
         */
        mLvSport.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CalculateEventUtils.markClick(SportRecordActivity.this, "005-03-02");
                SportBean sportBean = listSportData.get(position);
                // Header rows are ignored. A record row is serialized with Gson and passed as the
                // sportGsonStr extra to RecordSportActivity, and its result is handled in
                // onActivityResult.
                if (!sportBean.isGroup()) {
                    Gson gson = new Gson();
                    String sportGsonStr = gson.toJson(sportBean);
                    LogUtil.i_test("sportGsonStr ---> " + sportGsonStr);
                    Intent intent = new Intent(SportRecordActivity.this,
                            RecordSportActivity.class);
                    intent.putExtra("sportGsonStr", sportGsonStr);
                    startActivityForResult(intent, 1);
                }
            }
        });

        mLvSport.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                sportBean = listSportData.get(position);
                if (!sportBean.isGroup()){
                    // The dialog is built once and reused. Its listener reads the sportBean field
                    // instead of a captured value, so later long presses still delete the row that
                    // was pressed last.
                    if (alertDialog == null) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(SportRecordActivity.this);
                        ArrayList<String> list = new ArrayList<>();
                        list.add("删除");
                        list.add("取消");
                        arrayAdapter = new ArrayAdapter<String>(SportRecordActivity.this, android.R.layout.simple_list_item_1, list);
                        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    // Entry 0 is the delete choice: it shows progress and posts
                                    // the record id to the delete endpoint.
                                    case 0:
                                        showProgress();
                                        Map<String, String> paramsMap = new HashMap<String, String>();
                                        paramsMap.put("id", sportBean.getId() + "");
                                        HttpUtils.postByMapPlus("http://api.health-app.example/webapp/Motionrecordindex/delete", paramsMap,
                                                new HttpCallback<String>() {
                                                    @Override
                                                    public void onSuc(String result) {
                                                        // On success, receivers of ACTION_UPDATE_SPORT are
                                                        // notified and the list is fully reloaded from page
                                                        // 1.
                                                        sendBroadcast(new Intent("ACTION_UPDATE_SPORT"));
                                                        reqSportHistory(false);
                                                        dismissProgress();
                                                    }

                                                    @Override
                                                    public void onErr(Throwable ex, boolean isOnCallback) {
                                                        dismissProgress();
                                                        // Only an HttpException carries a server body. If
                                                        // that body is JSON with a message, the message is
                                                        // toasted; a body that is not JSON only prints the
                                                        // JSONException.
                                                        if (ex instanceof HttpException) { // 网络错误
                                                            HttpException httpEx = (HttpException) ex;
                                                            try {
                                                                String errorResult = httpEx.getResult();
                                                                JSONObject jsonObject = new JSONObject(errorResult);
                                                                if (jsonObject.has("message")){
                                                                    String errStr = jsonObject.getString("message");
                                                                    ToastUtils.showToast(x.app(), errStr);
                                                                }
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    }
                                                });
                                        break;
                                    case 1:
                                        alertDialog.dismiss();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                        alertDialog = builder.create();
                    }
                    alertDialog.show();
                }
                // Returning true marks the long press as handled, including on header rows, so no
                // item click follows it.
                return true;
            }
        });

        // The first load starts once all listeners and the adapter are in place.
        initData();
    }

    /**
     * With isLoadmore false, this does a full reload: it shows progress, empties the list,
     * refreshes the adapter at once so old rows disappear, and restarts at page 1. With true, it
     * appends the page at nextPage. For example, after two successful pages nextPage is 3, and a
     * full reload sends page_num 1 again.
     */
    private void reqSportHistory(final boolean isLoadmore) {

        if (!isLoadmore) {
            showProgress();
            listSportData.clear();
            adapter.notifyDataSetChanged();
            nextPage = 1;
        }
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("user_id", User.getInstance().getId() + "");
        paramsMap.put("page_num", nextPage + "");
        paramsMap.put("output-way", "2");
        paramsMap.put("type", "0");
        paramsMap.put("page_size", "20");
        HttpUtils.postByMapPlus("http://api.health-app.example/webapp/Motionrecordindex/lists", paramsMap,
                new HttpCallback<String>() {
                    @Override
                    public void onSuc(String result) {
                        LogUtil.debug("result:>>>>>" + result);
                        try {
                            JSONObject jsonO = new JSONObject(result);
                            //解析成一个JSONObject对象
                            JSONObject temp = jsonO.getJSONObject("result");
                            // The motionrecord object maps date keys to arrays of records; angle
                            // appends them to listSportData before the adapter is told to redraw.
                            angle(temp.getJSONObject("motionrecord"));
                            adapter.notifyDataSetChanged();
                            // isHaveNext decides from nextPage, the page size of 20 and the loaded
                            // list whether another page exists. Only then does load-more stay
                            // enabled and nextPage advance; otherwise load-more is switched off.
                            if (HttpUtils.isHaveNext(nextPage, 20, listSportData)) {
                                refresh_layout.setLoadingEnable(true);
                                refresh_layout.setLoading(false);
                                nextPage++;
                            } else {
                                refresh_layout.setLoadingEnable(false);
                                refresh_layout.setLoading(false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A body that cannot be parsed stops the loading indicator but leaves
                            // nextPage unchanged, so the same page is requested on the next pull.
                            refresh_layout.setLoading(false);
                        }

                        dismissProgress();
                    }

                    @Override
                    public void onErr(Throwable ex, boolean isOnCallback) {
                        dismissProgress();

                        // On failure nextPage is never advanced. Load-more stays enabled only
                        // while isHaveNext still reports more data, so a retry asks for the same
                        // page.
                        if (HttpUtils.isHaveNext(nextPage, 20, listSportData)) {
                            refresh_layout.setLoading(false);
                        } else {
                            refresh_layout.setLoadingEnable(false);
                            refresh_layout.setLoading(false);
                        }
                        if (ex instanceof HttpException) { // 网络错误
                            HttpException httpEx = (HttpException) ex;
                            try {
                                String errorResult = httpEx.getResult();
                                JSONObject jsonObject = new JSONObject(errorResult);
                                if (jsonObject.has("message")){
                                    String errStr = jsonObject.getString("message");
                                    ToastUtils.showToast(x.app(), errStr);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // With nothing loaded, load-more is switched off, so pulling does not keep
                        // sending requests.
                        if (listSportData.size() == 0) {
                            refresh_layout.setLoadingEnable(false);
                        }
                    }
                });
    }


    /**
     * Reports whether the last row's date, formatted as yyyy-MM-dd, equals key. When a new page's
     * first date matches the date the previous page ended on, no second header is added for that
     * day. Only the last row is checked, and a row with a null date never matches.
     */
    private  boolean isHaveThisGroup(String key ){
        int listDataSize = listSportData.size();
        boolean isHave = false;
        if(listDataSize>0){
            SportBean bean = listSportData.get(listDataSize-1);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            if(bean.getDate() != null && key.equals(sdf.format(bean.getDate()))){
                isHave = true;
            }
        }
        return isHave;
    }


    /**
     * 解析运动数据，按日期分组加入列表
     * @param motionJsonO 运动数据的总json
     * @throws JSONException
     */
    private void angle(JSONObject motionJsonO) throws JSONException {
        // 排序到目标Set,创建集合对象
        Set<DateSortBean> set =  new TreeSet<DateSortBean>();
        // The keys of motionJsonO are dates. Wrapping each in a DateSortBean inside a TreeSet
        // orders them by DateSortBean's comparison before any rows are built.
        Iterator<String> iterator =motionJsonO.keys();
        while (iterator.hasNext()){
            set.add(new DateSortBean(iterator.next()));
        }
        Iterator<DateSortBean> iteratorKey = set.iterator();
        while (iteratorKey.hasNext()){
            String key = iteratorKey.next().getDate();
            JSONArray array = motionJsonO.getJSONArray(key);
            // 插入Title对象
            LogUtil.i_test("add gorup -- > "+key);
            // The header bean for the date goes in before that date's records, so each group reads
            // header first, then items.
            if(!isHaveThisGroup(key))
                listSportData.add(new SportBean(key,true));
            for(int j = 0;j<array.length();j++){
                JSONObject temp1 = array.getJSONObject(j);
                int id = temp1.getInt("motion_record_id");
                int motion_id = temp1.getInt("motion_type");
                // calorie, motion_time and motion_bigin_time come as JSON strings and are parsed
                // to numbers here.
                int calorie = Integer.parseInt(temp1.getString("calorie"));
                int  motion_time = Integer.parseInt(temp1.getString("motion_time"));
                long mTimeLong = Long.parseLong(temp1.getString("motion_bigin_time"));
                String remark = temp1.getString("remark");
                String motion_type =temp1.getString("motion_type_name");
                String image_url = temp1.getString("motion_type_image_url");
                // motion_bigin_time is in seconds and Date takes milliseconds, so it is multiplied
                // by 1000; for example 90 becomes 90000 ms after the epoch.
                SportBean sportItem = new SportBean(new Date(mTimeLong * 1000), calorie, motion_type, motion_time,image_url);
                sportItem.setId(id);
                sportItem.setDate(new Date(mTimeLong * 1000));
                sportItem.setRemark(remark);
                sportItem.setimage_url(image_url);
                sportItem.setMotionId(motion_id);
                listSportData.add(sportItem);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked; only the ADD_RECORD_SUC result code triggers a full
        // reload.
        if (resultCode == RecordSportActivity.ADD_RECORD_SUC) {
            reqSportHistory(false); // 刷新数据
        }
    }

    @Override
    public void onBackPressed() {
        setResult(UPDATE_RECORD_SUC, intent);
        super.onBackPressed();
    }

    /**
     * The first load takes the load-more path, so no progress dialog appears and the page is
     * appended to the still-empty list while nextPage is 1.
     */
    private void initData() {
        reqSportHistory(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back icon mirrors onBackPressed by setting UPDATE_RECORD_SUC before finishing.
            case R.id.iv_left:
                setResult(UPDATE_RECORD_SUC, intent);
                finish();
                break;
            case R.id.tv_add_now:
                // This local intent hides the field of the same name. It opens RecordSportActivity
                // without the sportGsonStr extra, unlike an item click.
                Intent intent = new Intent(this,
                        RecordSportActivity.class);
                startActivityForResult(intent, 1);
                break;
            default:
                break;
        }
    }
}
