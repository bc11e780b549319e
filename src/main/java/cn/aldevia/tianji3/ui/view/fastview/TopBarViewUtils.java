/*
 * Configures an included top bar layout made of a centered title and one control on each side,
 * each control either an image or a text view. The private initTopBarView picks the image or text
 * variant for each side. It shows that control with its click listener when one is given and hides
 * it otherwise. The two public entry points set both sides to images or both sides to text.
 */
package cn.aldevia.tianji3.ui.view.fastview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.aldevia.tianji3.R;

public class TopBarViewUtils {

    private static View initTopBarView(View includeTopBarView, View.OnClickListener onclickLeft, boolean isLeftImg,
                                       View.OnClickListener onclickRight, boolean isRightImg, String title) {
        TextView tv_center = (TextView) includeTopBarView.findViewById(R.id.tv_center);
        // Only the chosen variant on each side is touched. The other variant, such as tv_left when
        // isLeftImg is true, keeps whatever visibility the layout gives it.
        if (isLeftImg) {
            ImageView iv_left = (ImageView) includeTopBarView.findViewById(R.id.iv_left);
            // A null listener acts as the switch that hides this side, so passing null removes the
            // control rather than leaving it on screen but inactive.
            if (onclickLeft != null) {
                iv_left.setVisibility(View.VISIBLE);
                iv_left.setOnClickListener(onclickLeft);
            } else {
                iv_left.setVisibility(View.GONE);
            }
        } else {
            TextView tv_left = (TextView) includeTopBarView.findViewById(R.id.tv_left);
            if (onclickLeft != null) {
                tv_left.setVisibility(View.VISIBLE);
                tv_left.setOnClickListener(onclickLeft);
            } else {
                tv_left.setVisibility(View.GONE);
            }
        }
        if (isRightImg) {
            ImageView iv_right = (ImageView) includeTopBarView.findViewById(R.id.iv_right);
            if (onclickRight != null) {
                iv_right.setVisibility(View.VISIBLE);
                iv_right.setOnClickListener(onclickRight);
            } else {
                iv_right.setVisibility(View.GONE);
            }
        } else {
            TextView tv_right = (TextView) includeTopBarView.findViewById(R.id.tv_right);
            if (onclickRight != null) {
                tv_right.setVisibility(View.VISIBLE);
                tv_right.setOnClickListener(onclickRight);
            } else {
                tv_right.setVisibility(View.GONE);
            }
        }
        tv_center.setText(title);
        return includeTopBarView;
    }

    public static View initTopBarView_Img(View includeTopBarView, View.OnClickListener onclickLeft,
                                          View.OnClickListener onclickRight, String title) {
        return initTopBarView(includeTopBarView, onclickLeft, true, onclickRight, true, title);
    }

    public static View initTopBarView_Text(View includeTopBarView, View.OnClickListener onclickLeft,
                                           View.OnClickListener onclickRight, String title) {
        return initTopBarView(includeTopBarView, onclickLeft, false, onclickRight, false, title);
    }
}
