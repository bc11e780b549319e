package cn.aldevia.tianji3.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import cn.aldevia.tianji3.R;

/**
 * Full-screen popup for choosing spec and quantity. Its panel is layout_content; a tap on the
 * dimmed area around the panel closes the popup.
 */
public class ChooseSizePop extends PopupWindow {

    public ChooseSizePop(Context context, View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Makes the panel take its own taps, so they never reach the close handler above.
        contentView.findViewById(R.id.layout_content).setOnClickListener(null);
    }
}
