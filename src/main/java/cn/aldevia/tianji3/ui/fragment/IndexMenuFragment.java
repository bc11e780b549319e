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
import cn.aldevia.tianji3.bean.IndexBean;
import cn.aldevia.tianji3.module.http.HttpCallback;
import cn.aldevia.tianji3.ui.activity.main.FoodDetailActivity;
import cn.aldevia.tianji3.ui.activity.main.MenuDetailActivity;
import cn.aldevia.tianji3.ui.activity.main.RecommendedDietActivity;
import cn.aldevia.tianji3.ui.adapter.MorningMenuAdapter;
import cn.aldevia.tianji3.utils.CalculateEventUtils;
import cn.aldevia.tianji3.utils.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.HttpException;

/**
 * 首页的早上 中午 晚上 的饮食 查询布局
 * 根据传过来的值来区分  mId == 0表示morning 1表示lunch 2表示dinner 3表示supper
 */
public class IndexMenuFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Both bound fields are set by ButterKnife.bind in onCreateView and set back to null in
     * onDestroyView.
     */
    @Bind(R.id.lv_ingredients)
    ListView mLvIngredients;
    @Bind(R.id.tv_no_record)
    LinearLayout mTvNoRecord;

    private TextView mTvTotal;
    private String mId;
    /**
     * mList is the list the adapter reads, so it is refilled in place. The four meal lists keep
     * the latest parsed data for each meal.
     */
    private List<IndexBean.ResultBean.RecommendDietBean.MorningBean> mList = new ArrayList<>();
    private List<IndexBean.ResultBean.RecommendDietBean.MorningBean> mMorningData = new ArrayList<>();
    private List<IndexBean.ResultBean.RecommendDietBean.MorningBean> mLunchData = new ArrayList<>();
    private List<IndexBean.ResultBean.RecommendDietBean.MorningBean> mDinnerData = new ArrayList<>();
    private List<IndexBean.ResultBean.RecommendDietBean.MorningBean> mSnackData = new ArrayList<>();
    private MorningMenuAdapter mMenuAdapter;

    /**
     * Called to have the fragment instantiate its user interface view.
     * This is optional, and non-graphical fragments can return null (which
     * is the default implementation).  This will be called between
     * {@link #onCreate(Bundle)} and {@link #onActivityCreated(Bundle)}.
     * <p/>
     * <p>If you return a View from here, you will later be called in
     * {@link #onDestroyView} when the view is being released.
     *
     * @param inflater           The LayoutInflater object that can be used to inflate
     *                           any views in the fragment,
     * @param container          If non-null, this is the parent view that the fragment's
     *                           UI should be attached to.  The fragment should not add the view itself,
     *                           but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     *                           from a previous saved state as given here.
     * @return Return the View for the fragment's UI, or null.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_content, container, false);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // The fragment must be created with an arguments bundle holding "id" as one of "0" to "3"
        // (breakfast, lunch, dinner, supper).
        mId = arguments.getString("id");
        // The request starts before the view exists. Its callbacks use mMenuAdapter, which is only
        // created in initView during onCreateView.
        loadDataFromServer();
        // Registered here and unregistered in onDestroy, so reload events are received for the
        // whole fragment lifetime.
        EventBus.getDefault().register(this);

    }

    /**
     * Both messages cause the same full reload; any other message is ignored.
     */
    @Subscribe
    public void onEventMainThread(FirstEvent event) {
        String msg = event.getMsg();
        switch (msg) {
            case "updateGold":
                loadDataFromServer();
                break;
            case "updateIndex":
                loadDataFromServer();
                break;
        }


    }

    /**
     * 获取服务器
     */
    private void loadDataFromServer() {
        Map<String, String> map = new HashMap<>();
        HttpUtils.postByMapPlus("http://api.diet.example/webapp/Index/index", map, new HttpCallback<String>() {
            @Override
            public void onSuc(String result) {
                try {
                    JSONObject ingresultJson = new JSONObject(result);
                    JSONObject ingresult = ingresultJson.getJSONObject("result");
                    Object recommend_diet = ingresult.get("recommend_diet");
                    //如果不是数组对象
                    if (!(recommend_diet instanceof JSONArray)) {

                        // Reached only when recommend_diet is an object. A JSON array empties all
                        // four meal lists in the else branch. getJSONArray throws if
                        // a meal key is missing, and the catch then skips the later meals and the
                        // adapter update.
                        JSONObject jsonObject = ingresult.getJSONObject("recommend_diet");

                        JSONArray morning = jsonObject.getJSONArray("breakfast");
                        addBean(morning, mMorningData);

                        JSONArray lunch = jsonObject.getJSONArray("lunch");
                        addBean(lunch, mLunchData);

                        JSONArray dinner = jsonObject.getJSONArray("dinner");
                        addBean(dinner, mDinnerData);

                        JSONArray snack = jsonObject.getJSONArray("supper");
                        addBean(snack, mSnackData);

                    } else {
                        mMorningData.clear();
                        mLunchData.clear();
                        mDinnerData.clear();
                        mSnackData.clear();
                    }

                    // A switch on a null String throws NullPointerException, so mId must be set.
                    // Values other than "0" to "3" leave mList unchanged.
                    switch (mId) {

                        case "0":
                            mList.clear();
                            mList.addAll(mMorningData);
                            break;
                        case "1":
                            mList.clear();
                            mList.addAll(mLunchData);
                            break;
                        case "2":
                            mList.clear();
                            mList.addAll(mDinnerData);
                            break;
                        case "3":
                            mList.clear();
                            mList.addAll(mSnackData);
                            break;
                    }

                    // Needed because mList is changed in place and the adapter holds that same
                    // list instance.
                    mMenuAdapter.notifyDataSetChanged();

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                // On failure the list keeps its last content; this only redraws it.
                mMenuAdapter.notifyDataSetChanged();
                if (ex instanceof HttpException) {
                    HttpException httpEx = (HttpException) ex;
                    try {

                        String result = httpEx.getResult();
                        JSONObject jsonObject = new JSONObject(result);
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

    /**
     * Replaces the contents of the target list with one bean per array entry, in array order. The
     * opt getters turn missing fields into 0 or an empty string.
     */
    private void addBean(JSONArray breakfast, List<IndexBean.ResultBean.RecommendDietBean.MorningBean> morningBeanList) {
        // Each event-triggered reload refills the same list, so without clearing, the items would
        // repeat.
        if (morningBeanList.size() != 0) {
            morningBeanList.clear();
        }
        for (int i = 0; i < breakfast.length(); i++) {
            JSONObject jsonObject = breakfast.optJSONObject(i);
            IndexBean.ResultBean.RecommendDietBean.MorningBean morningBean = new IndexBean.ResultBean.RecommendDietBean.MorningBean();
            morningBean.setFood_id(jsonObject.optInt("food_id"));
            morningBean.setFood_name(jsonObject.optString("food_name"));
            morningBean.setCat_name(jsonObject.optString("cat_name"));
            morningBean.setEnergykcal(jsonObject.optInt("energykcal"));
            morningBean.setType(jsonObject.optInt("type"));
            morningBean.setWeight(jsonObject.optInt("weight"));
            morningBean.setImage_url(jsonObject.optString("image_url"));
            morningBeanList.add(morningBean);
        }
    }

    private void initView() {
        View headView = View.inflate(getContext(), R.layout.item_headview, null);
        View footView = View.inflate(getContext(), R.layout.item_footview, null);

        mTvTotal = (TextView) headView.findViewById(R.id.tv_total);
        TextView tvSeeMore = (TextView) footView.findViewById(R.id.tv_see_more);


        // The footer becomes one extra row after the adapter's items, at the position equal to the
        // adapter count. onItemClick treats that position as "see more".
        mLvIngredients.addFooterView(footView);
        //适配器
        mMenuAdapter = new MorningMenuAdapter(getContext(), mList);
        mLvIngredients.setAdapter(mMenuAdapter);
        //Item点击事件
        mLvIngredients.setOnItemClickListener(this);


    }

    /**
     * Called when the fragment's view has been detached.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * listview的item点击事件
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //适配器的长度
        int count = mMenuAdapter.getCount();
        //最后一个 增加全部食物
        if (position == count) {
            //机器统计
            CalculateEventUtils.markClick(getContext(), "004-07-02");
            // This is the footer row. With 3 items, positions 0 to 2 are items and 3 is the
            // footer, which opens the full recommended diet screen.
            Intent intent = new Intent(getContext(), RecommendedDietActivity.class);
            startActivity(intent);

        } else {
            //点击事件
            CalculateEventUtils.markClick(getContext(), "004-07-03");
            // Type 1 opens the food detail screen and any other type opens the menu detail screen.
            // Both get food_id as the "id" extra.
            if (mList.get(position).getType() == 1) {
                Intent intent = new Intent(getContext(), FoodDetailActivity.class);
                intent.putExtra("id", mList.get(position).getFood_id());
                startActivity(intent);
            } else {
                Intent intent = new Intent(getContext(), MenuDetailActivity.class);
                intent.putExtra("id", mList.get(position).getFood_id());
                startActivity(intent);
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
