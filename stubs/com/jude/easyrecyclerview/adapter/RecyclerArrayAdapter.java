/* Replacement for the EasyRecyclerView library (com.jude.easyrecyclerview), written from the app's calls. */
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A list adapter over an array of items, with one footer row after the items that shows the
 * loading state of paged lists:
 * <ul>
 * <li>"more": after a non-empty addAll, when setMore was called. Scrolling it into view asks the
 * more listener for the next page.</li>
 * <li>"no more": after an empty addAll, when setNoMore was called.</li>
 * <li>"error": after pauseMore, when setError was called. Tapping it calls onErrorClick;
 * resumeMore goes back to "more".</li>
 * </ul>
 * clear() removes the items and the footer.
 */
public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface OnMoreListener {
        void onMoreShow();

        void onMoreClick();
    }

    public interface OnErrorListener {
        void onErrorShow();

        void onErrorClick();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 7;

    private static final int STATE_NONE = 0;
    private static final int STATE_MORE = 1;
    private static final int STATE_NO_MORE = 2;
    private static final int STATE_ERROR = 3;

    private final Context mContext;
    private final List<T> mObjects = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private OnItemClickListener itemClickListener;

    private View moreView;
    private View noMoreView;
    private View errorView;
    private OnLoadMoreListener loadMoreListener;
    private OnMoreListener moreListener;
    private OnErrorListener errorListener;
    private int footerState = STATE_NONE;
    // Set once the more footer has asked for a page, so one showing asks only once.
    private boolean moreRequested;

    public RecyclerArrayAdapter(Context context) {
        mContext = context;
    }

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    /**
     * View type of the item at position, handed to OnCreateViewHolder. 0 unless overridden.
     */
    public int getViewType(int position) {
        return 0;
    }

    public Context getContext() {
        return mContext;
    }

    public List<T> getAllData() {
        return mObjects;
    }

    public T getItem(int position) {
        return mObjects.get(position);
    }

    /**
     * Number of items, without the footer.
     */
    public int getCount() {
        return mObjects.size();
    }

    public void addAll(Collection<? extends T> collection) {
        mObjects.addAll(collection);
        if (collection.size() == 0) {
            footerState = noMoreView != null ? STATE_NO_MORE : STATE_NONE;
        } else {
            footerState = moreView != null ? STATE_MORE : STATE_NONE;
        }
        moreRequested = false;
        notifyDataSetChanged();
    }

    public void remove(int position) {
        mObjects.remove(position);
        notifyItemRemoved(position);
    }

    public void clear() {
        mObjects.clear();
        footerState = STATE_NONE;
        moreRequested = false;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setMore(int res, OnLoadMoreListener listener) {
        moreView = inflateFooter(res);
        loadMoreListener = listener;
        moreListener = null;
    }

    public void setMore(int res, OnMoreListener listener) {
        moreView = inflateFooter(res);
        moreListener = listener;
        loadMoreListener = null;
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (moreListener != null) {
                    moreListener.onMoreClick();
                }
            }
        });
    }

    public void setNoMore(int res) {
        noMoreView = inflateFooter(res);
    }

    public void setError(int res, OnErrorListener listener) {
        errorView = inflateFooter(res);
        errorListener = listener;
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (errorListener != null) {
                    errorListener.onErrorClick();
                }
            }
        });
    }

    /**
     * Shows the error footer in place of "more", e.g. after a page failed to load.
     */
    public void pauseMore() {
        footerState = errorView != null ? STATE_ERROR : STATE_NONE;
        notifyDataSetChanged();
        if (errorView != null && errorListener != null) {
            errorListener.onErrorShow();
        }
    }

    /**
     * Back to the "more" footer, which asks for the next page again when it shows.
     */
    public void resumeMore() {
        footerState = moreView != null ? STATE_MORE : STATE_NONE;
        moreRequested = false;
        notifyDataSetChanged();
    }

    private View inflateFooter(int res) {
        FrameLayout parent = new FrameLayout(mContext);
        return LayoutInflater.from(mContext).inflate(res, parent, false);
    }

    private View footerView() {
        switch (footerState) {
            case STATE_MORE:
                return moreView;
            case STATE_NO_MORE:
                return noMoreView;
            case STATE_ERROR:
                return errorView;
            default:
                return null;
        }
    }

    @Override
    public int getItemCount() {
        return mObjects.size() + (footerView() != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= mObjects.size()) {
            return TYPE_FOOTER;
        }
        return getViewType(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            FrameLayout container = new FrameLayout(parent.getContext());
            container.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new FooterHolder(container);
        }
        final BaseViewHolder holder = OnCreateViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (holder instanceof FooterHolder) {
            FrameLayout container = (FrameLayout) holder.itemView;
            View footer = footerView();
            if (footer != null && footer.getParent() != container) {
                if (footer.getParent() instanceof ViewGroup) {
                    ((ViewGroup) footer.getParent()).removeView(footer);
                }
                container.removeAllViews();
                container.addView(footer);
            }
            if (footerState == STATE_MORE && !moreRequested) {
                moreRequested = true;
                // Posted: the listener usually adds items, which must not happen mid-layout.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        } else if (moreListener != null) {
                            moreListener.onMoreShow();
                        }
                    }
                });
            }
            return;
        }
        holder.setData(getItem(position));
    }

    private static class FooterHolder extends BaseViewHolder<Object> {
        FooterHolder(View itemView) {
            super(itemView);
        }
    }
}
