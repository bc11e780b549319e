/*
 * Shows one classification's articles inside a paging container on the home screen. It requests
 * pages of articles over HTTP and adds each article as an inflated row to a vertical layout.
 * onCreate reads the classification id and page position from the arguments; onCreateView
 * registers the root view with the pager and starts the first load. A refresh resets pageNum to 1
 * and each non-empty answer advances it, so refreshes and appends share it. Every answer, success
 * or error, ends by posting the finish event on the default EventBus.
 */
package cn.aldevia.tianji3.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.ArticleListBean;
import cn.aldevia.tianji3.bean.FirstEvent;
import cn.aldevia.tianji3.module.http.HttpCallback;
import cn.aldevia.tianji3.ui.activity.main.ArticleDetailActivity;
import cn.aldevia.tianji3.ui.view.EncyclopediaViewPager;
import cn.aldevia.tianji3.utils.HttpUtils;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * One page of the home's encyclopedia: the articles of one classification (argument "id"), at
 * page "position" of the pager. The articles are laid out as plain rows, since the page scrolls
 * with the whole home screen; initData(false) appends the next page of articles when the home
 * screen is scrolled to its end.
 */
public class EncyclopediaFragment extends Fragment {

    /**
     * Number of articles asked for per request, sent as page_size.
     */
    private static final int PAGE_SIZE = 10;

    private int classificationId;
    private int position;
    /**
     * The next page to request, from 1. It advances only when an answer holds at least one
     * article, so after an empty page the same page number is asked for again.
     */
    private int pageNum = 1;
    /**
     * Stays null unless setInfoFragment is called first; then the view is not registered and no
     * height reset happens.
     */
    private EncyclopediaViewPager infoViewPager;
    private View rootView;
    private LinearLayout llArticles;

    /**
     * The pager this page belongs to: told of the page's view, so it can take its height.
     */
    public void setInfoFragment(EncyclopediaViewPager infoViewPager) {
        this.infoViewPager = infoViewPager;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must not be null here. A missing key reads as 0.
        classificationId = getArguments().getInt("id");
        position = getArguments().getInt("position");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_encyclopedia, container, false);
        llArticles = (LinearLayout) rootView.findViewById(R.id.ll_articles);
        // Only a pager set before the view is created learns this page's view, keyed by position
        // so it can measure the page later.
        if (infoViewPager != null) {
            infoViewPager.setObjectForPosition(rootView, position);
        }
        // Each new view starts from page 1, since the rows live only in this view.
        initData(true);
        return rootView;
    }

    /**
     * Loads the first page again (isRefresh) or the next page, then posts "loadEncyclopediaFinish".
     */
    public void initData(final boolean isRefresh) {
        if (isRefresh) {
            pageNum = 1;
        }
        Map<String, String> map = new HashMap<>();
        // Every parameter goes as a string: the second page of classification 3 sends
        // classification_id 3, page_num 2 and page_size 10.
        map.put("classification_id", "" + classificationId);
        map.put("page_num", "" + pageNum);
        map.put("page_size", "" + PAGE_SIZE);
        HttpUtils.postByMapPlus("http://api.health-app.example/webapp/Articlemanagementindex/lists", map, new HttpCallback<String>() {
            @Override
            public void onSuc(String result) {
                // The answer can arrive after the view is gone or the fragment detached. The rows
                // are then left alone, but the finish event below is still posted.
                if (llArticles != null && getContext() != null) {
                    if (isRefresh) {
                        // Old rows are cleared only when the refresh answer arrives, so the list
                        // keeps its content while loading.
                        llArticles.removeAllViews();
                    }
                    ArticleListBean bean = new Gson().fromJson(result, ArticleListBean.class);
                    // A null result list adds no rows and leaves pageNum as it was.
                    if (bean != null && bean.getResult() != null) {
                        for (ArticleListBean.ResultBean article : bean.getResult()) {
                            llArticles.addView(createRow(article));
                        }
                        if (bean.getResult().size() > 0) {
                            pageNum++;
                        }
                    }
                    // The height is reset only for the page on screen, because the new rows
                    // changed this page's height.
                    if (infoViewPager != null && infoViewPager.getCurrentItem() == position) {
                        infoViewPager.resetHeight(position);
                    }
                }
                // Posted outside the view check so the caller hears back once per request, even
                // when no rows were added.
                EventBus.getDefault().post(new FirstEvent("loadEncyclopediaFinish"));
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                // An error posts the same event and leaves pageNum and the rows unchanged, so the
                // next call asks for the same page again.
                EventBus.getDefault().post(new FirstEvent("loadEncyclopediaFinish"));
            }
        });
    }

    private View createRow(final ArticleListBean.ResultBean article) {
        // Inflated against llArticles for its layout params but not attached; the caller's addView
        // attaches it.
        View row = LayoutInflater.from(getContext()).inflate(R.layout.item_knowle_list, llArticles, false);
        // Glide shows the same loading image while fetching and when the load fails.
        Glide.with(getContext())
                .load(article.getImage_url())
                .placeholder(R.mipmap.ic_img_loading_80)
                .error(R.mipmap.ic_img_loading_80)
                .into((ImageView) row.findViewById(R.id.list_icon));
        ((TextView) row.findViewById(R.id.list_name)).setText(article.getTitle());
        ((TextView) row.findViewById(R.id.list_praise)).setText(article.getAdd_date());
        ((TextView) row.findViewById(R.id.list_read)).setText(article.getReading_number());
        // The listener captures this row's article and opens its detail screen with the title,
        // article_management_id, is_collection and image URL as extras.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ArticleDetailActivity.class);
                intent.putExtra("title", article.getTitle());
                intent.putExtra("article_management_id", article.getArticle_management_id());
                intent.putExtra("is_collection", article.getIs_collection());
                intent.putExtra("imgUrl", article.getImage_url());
                startActivity(intent);
            }
        });
        return row;
    }
}
