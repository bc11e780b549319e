package cn.aldevia.tianji3.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One line of text that keeps scrolling sideways (marquee) whether or not it has the focus.
 */
public class CustomMarqueeView extends TextView {

    public CustomMarqueeView(Context context) {
        super(context);
        init();
    }

    public CustomMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomMarqueeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    /**
     * A marquee runs only in a focused view, so this view always says it has the focus.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
