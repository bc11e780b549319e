package cn.aldevia.tianji3.ui.view.AVLoadingIndicatorView2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The spinning indicator shown while a web page loads; the web view shows and hides it.
 */
public class AVLoadingIndicatorView2 extends ProgressBar {

    public AVLoadingIndicatorView2(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
