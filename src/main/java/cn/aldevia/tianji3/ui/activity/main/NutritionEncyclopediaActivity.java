/*
 * Shows nutrition article categories as tabs over a ViewPager, each tab a
 * NutritionEncyclopediaFragment. onCreate binds the views, registers for EventBus events and
 * builds the adapter over the fragment and title lists. It then requests the category list from
 * the server and fills those lists when the reply arrives; the header's back and search icons are
 * wired last. The activity stays registered on EventBus until onDestroy.
 */
package cn.aldevia.tianji3.ui.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.ArticleClassificationBean;
import cn.aldevia.tianji3.bean.FirstEvent;
import cn.aldevia.tianji3.module.http.HttpCallback;
import cn.aldevia.tianji3.ui.activity.base.BaseAppCompatActivity;
import cn.aldevia.tianji3.ui.adapter.NutritionEncyclopediaFragmentAdapter;
import cn.aldevia.tianji3.ui.fragment.NutritionEncyclopediaFragment;
import cn.aldevia.tianji3.utils.CalculateEventUtils;
import cn.aldevia.tianji3.utils.HttpUtils;
import cn.aldevia.tianji3.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NutritionEncyclopediaActivity extends BaseAppCompatActivity implements View.OnClickListener {

    @Bind(R.id.iv_left)
    ImageView ivLeft;
    @Bind(R.id.tv_center)
    TextView tvCenter;
    @Bind(R.id.iv_right)
    ImageView ivRight;
    @Bind(R.id.tabLayout)
    TabLayout tabLayout;
    @Bind(R.id.viewpager)
    ViewPager viewpager;
    /**
     * fragments and titles are handed to the adapter in initView and refilled in place later, so
     * they are never reassigned. Entries at the same index belong together.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<ArticleClassificationBean.ResultBean> data = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private NutritionEncyclopediaFragmentAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nutrition_encyclopedia);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // initView must run before initData, because the response handler calls
        // notifyDataSetChanged on the adapter created there.
        initView();
        initData();
        initListener();
    }

    private void initData() {
        // The progress dialog stays up until either callback dismisses it.
        showProgress(getString(R.string.loading));
        Map<String, String> params = new HashMap<>();
        // Sends an empty parameter map. The reply is read as JSON holding a "result" array of
        // objects with article_classification_id and name.
        HttpUtils.postByMapPlus("http://api.example/webapp/Articleclassificationindex/lists", params, new HttpCallback<String>() {
            @Override
            public void onSuc(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    JSONArray array = object.getJSONArray("result");
                    fragments.clear();
                    titles.clear();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.optJSONObject(i);
                        ArticleClassificationBean.ResultBean bean = new ArticleClassificationBean.ResultBean();
                        // optInt gives 0 for a missing id, but getString throws for a missing
                        // name. That ends the parse in the catch: no tabs from this reply are
                        // added and the adapter is not notified, though the dialog is still
                        // dismissed.
                        bean.setArticle_classification_id(item.optInt("article_classification_id"));
                        bean.setName(item.getString("name"));
                        data.add(bean);
                    }
                    // Builds one tab per category: the fragment gets the id and name as arguments,
                    // and the name becomes the tab title. For example, {article_classification_id:
                    // 3, name: "Vitamins"} gives a tab titled Vitamins whose fragment receives id
                    // 3.
                    for (int i = 0; i < data.size(); i++) {
                        NutritionEncyclopediaFragment fragment = new NutritionEncyclopediaFragment();
                        Bundle bundle = new Bundle();
                        bundle.putInt("article_classification_id", data.get(i).getArticle_classification_id());
                        bundle.putString("article_classification_name", data.get(i).getName());
                        fragment.setArguments(bundle);
                        fragments.add(fragment);
                        titles.add(data.get(i).getName());
                    }
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dismissProgress();
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                dismissProgress();
            }
        });
    }

    @Subscribe
    public void onEventMainThread(FirstEvent event) {
        // Only the "updateArticle" message is handled, and it only logs the current tab index.
        if ("updateArticle".equals(event.getMsg())) {
            LogUtil.i_test("" + viewpager.getCurrentItem());
        }
    }


    private void initView() {
        tvCenter.setText(getString(R.string.nutrition_encyclopedia));
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setImageResource(R.mipmap.icon_search);
        adapter = new NutritionEncyclopediaFragmentAdapter(getSupportFragmentManager(), fragments, titles);
        viewpager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewpager);
    }

    private void initListener() {
        ivLeft.setOnClickListener(this);
        ivRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.iv_right:
                // Records the search click under its event id before opening the search screen.
                CalculateEventUtils.markClick(this, "004-04-02");
                startActivity(new Intent(this, SearchArticleActivity.class));
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so EventBus stops delivering to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
