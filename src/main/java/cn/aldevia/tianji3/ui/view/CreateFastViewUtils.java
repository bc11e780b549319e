package cn.aldevia.tianji3.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 创建快捷view的工具类
 */

public class CreateFastViewUtils {
    /**
     *
     * @param ctx
     * @param paddingTop 上下边距
     * @param color 背景
     * @param width w
     * @return 填充的竖线
     */
    public static View getDivideView(Context ctx, int paddingTop, int color, int width) {
        // color is a resource id applied with setBackgroundResource, and width is in pixels. The
        // wrapper is returned, not the line itself.
        FrameLayout rl=new FrameLayout(ctx);
        rl.setPadding(0,paddingTop,0,paddingTop);
        View view = new View(ctx);
        view.setLayoutParams(new FrameLayout.LayoutParams(width,FrameLayout.LayoutParams.MATCH_PARENT));
        rl.addView(view);
        view.setBackgroundResource(color);
        return rl;
    }
}
