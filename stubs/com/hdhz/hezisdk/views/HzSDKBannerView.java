/* Stand-in for the Hezi activity-box SDK: ad banner view; no ads are served, so it stays empty. */
package com.hdhz.hezisdk.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.hdhz.hezisdk.bean.HzSDKBean;
import com.hdhz.hezisdk.listener.HzSDkBannerListener;

public class HzSDKBannerView extends FrameLayout {

    private int defaultLoadingBg;
    private int pointBottomMargin;
    private int pointRightMargin;
    private int pointSize;
    private int nomalPointBgColor;
    private int selectPointBgColor;
    private HzSDKBean bean;
    private HzSDkBannerListener bannerListener;

    public HzSDKBannerView(Context context) {
        super(context);
    }

    public HzSDKBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDefaultLoadingBg(int resId) {
        this.defaultLoadingBg = resId;
        setBackgroundResource(resId);
    }

    public void setPointBottomMargin(int margin) {
        this.pointBottomMargin = margin;
    }

    public void setPointRightMargin(int margin) {
        this.pointRightMargin = margin;
    }

    public void setPointSize(int size) {
        this.pointSize = size;
    }

    public void setNomalPointBgColor(int color) {
        this.nomalPointBgColor = color;
    }

    public void setSelectPointBgColor(int color) {
        this.selectPointBgColor = color;
    }

    /**
     * Keeps the bean; with no ad server the default background stays in place.
     */
    public void disPlayWithBean(HzSDKBean bean) {
        this.bean = bean;
    }

    public void setBannerListener(HzSDkBannerListener listener) {
        this.bannerListener = listener;
    }

    /** Test hook: the bean the banner was last shown with, or null. */
    public HzSDKBean getBean() {
        return bean;
    }

    /** Test hook: the user clicked banner page position; returns the app's answer. */
    public boolean playBannerClick(int position, String adTitle) {
        return bannerListener != null && bannerListener.onBannerClick(this, position, adTitle);
    }

    /** Test hook: the banner's data came back (empty or not). */
    public void playDataEmpty(boolean isEmpty) {
        if (bannerListener != null) {
            bannerListener.bannerDataIsEmpty(this, isEmpty);
        }
    }
}
