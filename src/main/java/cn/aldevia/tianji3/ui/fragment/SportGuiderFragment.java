/*
 * Shows the list returned by the recommend_motion endpoint in a ListView, with a footer row that
 * opens SportGuideActivity. The request is sent in onCreate and again on an EventBus "updateIndex"
 * event; on success Gson parses the reply, mList is refilled in place and the adapter is notified.
 * initView builds the adapter around that same mList object and adds the footer. EventBus
 * registration spans onCreate to onDestroy, while ButterKnife's view binding spans onCreateView to
 * onDestroyView.
 */
package cn.aldevia.tianji3.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.FirstEvent;
import cn.aldevia.tianji3.bean.SportGuiderBean;
import cn.aldevia.tianji3.module.http.HttpCallback;
import cn.aldevia.tianji3.ui.activity.main.SportGuideActivity;
import cn.aldevia.tianji3.ui.adapter.SportGuiderAdapter;
import cn.aldevia.tianji3.utils.CalculateEventUtils;
import cn.aldevia.tianji3.utils.HttpUtils;

import com.google.gson.Gson;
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
 * 运动指南
 */
public class SportGuiderFragment extends Fragment {

    @Bind(R.id.tv_no_record)
    LinearLayout mTvNoRecord;
    @Bind(R.id.lv_ingredients)
    ListView mLvIngredients;
    private SportGuiderAdapter mSportGuiderAdapter;
    private TextView mMTvTotal;
    /**
     * Created once and refilled in place; initView hands this same list object to the adapter.
     */
    private List<SportGuiderBean.ResultBean.RecommendMotionBean> mList = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // Starts the first fetch here, before onCreateView has built mSportGuiderAdapter.
        initSportGuider();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated against the container for layout params but not attached, as onCreateView
        // requires.
        View rootView = inflater.inflate(R.layout.fragment_content, container, false);
        // Must run before initView, which uses the mLvIngredients field this bind sets.
        ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    /**
     * With no thread mode given, EventBus calls this on the thread that posted the event.
     */
    @Subscribe
    public void onEventMainThread(FirstEvent event) {
        switch (event.getMsg()) {
            case "updateIndex":
                initSportGuider();
                break;
        }
    }

    public void initSportGuider(){
        Map<String, String> map = new HashMap<>();
        // GET with an empty parameter map.
        HttpUtils.getByMap("http://api.example/webapp/recommend_motion/recommendMotion", map, new HttpCallback<String>() {
            @Override
            public void onSuc(String result) {
                try {
                    // Building this JSONObject makes a non-JSON body throw JSONException here, so
                    // the list is left untouched in that case.
                    JSONObject jsonObject = new JSONObject(result);
                    Gson gson = new Gson();
                    SportGuiderBean sportBean = gson.fromJson(result, new TypeToken<SportGuiderBean>(){}.getType());
                    mList.clear();
                    // Expects result and recommend_motion to be present; clear then addAll
                    // replaces the old rows in the same list object.
                    mList.addAll(sportBean.getResult().getRecommend_motion());
                    mSportGuiderAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                // Redraws the current rows, which this callback leaves as they were.
                mSportGuiderAdapter.notifyDataSetChanged();
                if (ex instanceof HttpException) {
                    HttpException httpEx = (HttpException) ex;
                    String errorResult;
                    try {
                        errorResult = httpEx.getResult();
                        JSONObject jsonObject = new JSONObject(errorResult);
                        if (jsonObject.has("message")) {
                            String errStr = jsonObject.getString("message");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void initView() {
        mSportGuiderAdapter = new SportGuiderAdapter(getContext(), mList);
        View headView = View.inflate(getContext(), R.layout.item_headview, null);
        View footView = View.inflate(getContext(), R.layout.item_footview, null);
        mMTvTotal = (TextView) headView.findViewById(R.id.tv_total);
        // The footer is added before setAdapter, which ListView requires on older Android
        // versions; no header is added, so position 0 is the first data row.
        mLvIngredients.addFooterView(footView);
        mLvIngredients.setAdapter(mSportGuiderAdapter);
        mLvIngredients.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            /**
             * Callback method to be invoked when an item in this AdapterView has
             * been clicked.
             * <p/>
             * Implementers can call getItemAtPosition(position) if they need
             * to access the data associated with the selected item.
             *
             * @param parent   The AdapterView where the click happened.
             * @param view     The view within the AdapterView that was clicked (this
             *                 will be a view provided by the adapter)
             * @param position The position of the view in the adapter.
             * @param id       The row id of the item that was clicked.
             */
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the footer sits right after the last adapter item
                if (position == mSportGuiderAdapter.getCount()){
                    // Only the footer reacts: with 5 rows, positions 0 to 4 are data rows and do
                    // nothing, and position 5 logs the click and opens SportGuideActivity.
                    CalculateEventUtils.markClick(getContext(), "004-08-01");
                    Intent intent = new Intent(SportGuiderFragment.this.getContext(), SportGuideActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in onCreateView.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
