/* Replacement for the EasyRecyclerView library (com.jude.easyrecyclerview), written from the app's calls. */
package com.jude.easyrecyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * A RecyclerView inside a pull-to-refresh layout, with two more panes in its place: a progress
 * pane while the first data loads and an empty pane when the adapter holds no items. Once an
 * adapter is set, every change of its data shows the list, or the empty pane if no items are
 * left. Pull-to-refresh is on once a refresh listener is set.
 */
public class EasyRecyclerView extends FrameLayout {

    private final SwipeRefreshLayout swipeLayout;
    private final RecyclerView recyclerView;
    private final FrameLayout emptyPane;
    private final FrameLayout progressPane;
    private RecyclerView.Adapter adapter;

    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            update();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            update();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            update();
        }
    };

    public EasyRecyclerView(Context context) {
        this(context, null);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeLayout = new SwipeRefreshLayout(context);
        swipeLayout.setEnabled(false);
        recyclerView = new RecyclerView(context);
        swipeLayout.addView(recyclerView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(swipeLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        emptyPane = new FrameLayout(context);
        emptyPane.setVisibility(GONE);
        addView(emptyPane, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        progressPane = new FrameLayout(context);
        ProgressBar progressBar = new ProgressBar(context);
        progressPane.addView(progressBar, new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        progressPane.setVisibility(GONE);
        addView(progressPane, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    /**
     * Sets the adapter and shows the progress pane until its data first changes.
     */
    public void setAdapterWithProgress(RecyclerView.Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(observer);
        }
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
        adapter.registerAdapterDataObserver(observer);
        // This stub always shows the progress pane, unlike the library, which shows the list at
        // once when the adapter already holds items and shows progress only when it is empty.
        showProgress();
    }

    public void setEmptyView(int emptyLayoutRes) {
        setEmptyView(LayoutInflater.from(getContext()).inflate(emptyLayoutRes, emptyPane, false));
    }

    public void setEmptyView(View emptyView) {
        emptyPane.removeAllViews();
        if (emptyView.getParent() instanceof ViewGroup) {
            ((ViewGroup) emptyView.getParent()).removeView(emptyView);
        }
        emptyPane.addView(emptyView);
    }

    /**
     * The empty pane is shown here even when no empty view was set, leaving a blank area, unlike
     * the library, which shows the list instead when its empty view has no children.
     */
    public void showEmpty() {
        emptyPane.setVisibility(VISIBLE);
        progressPane.setVisibility(GONE);
        swipeLayout.setVisibility(GONE);
    }

    public void showProgress() {
        progressPane.setVisibility(VISIBLE);
        emptyPane.setVisibility(GONE);
        swipeLayout.setVisibility(GONE);
    }

    private void showRecycler() {
        swipeLayout.setVisibility(VISIBLE);
        emptyPane.setVisibility(GONE);
        progressPane.setVisibility(GONE);
    }

    private void update() {
        int count = adapter instanceof RecyclerArrayAdapter
                ? ((RecyclerArrayAdapter) adapter).getCount() : adapter.getItemCount();
        if (count == 0) {
            showEmpty();
        } else {
            showRecycler();
        }
    }

    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        swipeLayout.setEnabled(true);
        swipeLayout.setOnRefreshListener(listener);
    }

    public void setRefreshing(boolean refreshing) {
        swipeLayout.setRefreshing(refreshing);
    }

    public void setRefreshingColorResources(int... colRes) {
        swipeLayout.setColorSchemeResources(colRes);
    }
}
