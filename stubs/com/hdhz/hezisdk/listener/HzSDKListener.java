/* Stand-in for the Hezi activity-box SDK: the app's listener for the box's detail page. */
package com.hdhz.hezisdk.listener;

import android.content.Context;

public interface HzSDKListener {

    void onWebViewShareClick(Context context, String linkUrl, String title, String content, String imgUrl);

    void onWebViewFinish();

    boolean onWebViewOpen(Context context, String url);
}
