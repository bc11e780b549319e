/* Stand-in for the Hezi activity-box SDK: the app's listener for an ad banner. */
package com.hdhz.hezisdk.listener;

import android.view.View;

public interface HzSDkBannerListener {

    boolean onBannerClick(View view, int position, String AdTitle);

    void bannerDataIsEmpty(View view, boolean isEmpty);
}
