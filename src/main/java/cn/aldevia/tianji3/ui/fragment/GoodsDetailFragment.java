package cn.aldevia.tianji3.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * Second page of the goods screen: the goods' detail content, handed over as the "url" argument.
 * That content is the goods' intro, HTML text, so it is shown as a page of its own.
 */
public class GoodsDetailFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        WebView webView = new WebView(getContext());
        String intro = getArguments() == null ? null : getArguments().getString("url");
        if (intro != null) {
            webView.loadDataWithBaseURL(null, intro, "text/html", "utf-8", null);
        }
        return webView;
    }
}
