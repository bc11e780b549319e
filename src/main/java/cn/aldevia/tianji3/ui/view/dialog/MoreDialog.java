/*
 * A full-width sheet of seven buttons, inflated from view_dialog_more and pinned to the bottom of
 * the screen, that passes button clicks to listeners the caller supplies. The one-argument
 * constructor inflates the layout and sizes the window. The showSelectedDialog overloads then
 * attach listeners (two of them also set button labels) and display the dialog. setAdmin and
 * setitem switch pairs of buttons between visible and gone. The buttons are created once per
 * instance, so listeners, labels and visibility set by one call stay in place for later shows
 * until another call overwrites them.
 */
package cn.aldevia.tianji3.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import cn.aldevia.tianji3.R;

public class MoreDialog  extends Dialog {

    private Context mContext;
    /**
     * These are bound by initDialog, so they stay null for instances made through the other two
     * constructors; the show and visibility methods rely on the one-argument constructor having
     * run.
     */
    private Button select_item1,select_item2,select_item3,select_item4,select_item5,select_item6,select_item7;

    public MoreDialog(Context context) {
        // The layout is inflated and set before the window attributes are adjusted. The width then
        // matches the parent, the height follows the content, and the gravity pins the sheet to
        // the bottom edge.
        super(context, R.style.notitleDialogstyle);
        this.mContext = context;
        initDialog();
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;//参数设置

        lp.height =ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);

    }

    /**
     * Shows or removes buttons 1 and 2 together; GONE also frees their space, so the sheet shrinks
     * instead of leaving gaps. A null argument throws when it is unboxed.
     */
    public void setAdmin(Boolean admin) {
        if(admin){
            select_item2.setVisibility(View.VISIBLE);
            select_item1.setVisibility(View.VISIBLE);
        }
        else {
            select_item2.setVisibility(View.GONE);
            select_item1.setVisibility(View.GONE);
        }

    }

    /**
     * This constructor does not call initDialog, so no layout is set and every button field stays
     * null.
     */
    public MoreDialog(Context context, int theme) {
        super(context, theme);
    }

    protected MoreDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    /**
     * The layout is inflated with no parent, so the root's own layout_ attributes are ignored.
     * Each lookup assumes the layout defines that select_item id.
     */
    private void initDialog() {

        View mView = LayoutInflater.from(getContext()).inflate(R.layout.view_dialog_more,
                null);

        select_item1 = (Button) mView.findViewById(R.id.select_item1);
        select_item2 = (Button) mView.findViewById(R.id.select_item2);
        select_item3 = (Button) mView.findViewById(R.id.select_item3);
        select_item4 = (Button) mView.findViewById(R.id.select_item4);
        select_item5 = (Button) mView.findViewById(R.id.select_item5);
        select_item6 = (Button) mView.findViewById(R.id.select_item6);
        select_item7 = (Button) mView.findViewById(R.id.select_item7);


        super.setContentView(mView);
    }

    //显示设置烹饪时间对话框
    public void showSetCookTimeDialog () {
        show();
    }
    //显示选择1,2,3,4,5对话框
    public void showSelectedDialog (final View.OnClickListener onClickListener1, final View.OnClickListener onClickListener2,
                                      final View.OnClickListener onClickListener3, final View.OnClickListener onClickListener4) {

        // Buttons 6 and 7 keep any listeners from an earlier call. Button 5 is given a handler
        // that calls dismiss, which closes this showing but leaves the instance able to be shown
        // again.
        select_item1.setOnClickListener(onClickListener1);
        select_item2.setOnClickListener(onClickListener2);
        select_item3.setOnClickListener(onClickListener3);
        select_item4.setOnClickListener(onClickListener4);
        select_item5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        show();
    }
    //显示选择1,2,3,4,5，6,7对话框
    public void showSelectedDialog(final View.OnClickListener onClickListener1, final View.OnClickListener onClickListener2,
                                  final View.OnClickListener onClickListener3, final View.OnClickListener onClickListener4,
                                   final View.OnClickListener onClickListener6, final View.OnClickListener onClickListener7) {

        // Same wiring as the four-listener overload plus buttons 6 and 7. There is no fifth
        // listener parameter because button 5 gets a dismiss handler here.
        select_item1.setOnClickListener(onClickListener1);
        select_item2.setOnClickListener(onClickListener2);
        select_item3.setOnClickListener(onClickListener3);
        select_item4.setOnClickListener(onClickListener4);
        select_item6.setOnClickListener(onClickListener6);
        select_item7.setOnClickListener(onClickListener7);
       select_item5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        show();
    }
    /**
     * 显示选择1,2,3,4对话框
     *
     * @param str1            item1的字符串
     * @param str2            item2的字符串
     * @param str3            item3的字符串
     * @param str4            item4的字符串
     * @param onClickListener1 item1的点击事件
     * @param onClickListener2 item2的点击事件
     * @param onClickListener3 item3的点击事件
     * @param onClickListener4 item4的点击事件
     */
    public void showSelectedDialog(String str1, String str2, String str3, String str4,
                                   View.OnClickListener onClickListener1, View.OnClickListener onClickListener2,
                                   View.OnClickListener onClickListener3, View.OnClickListener onClickListener4) {
        // Labels are written before show, so the sheet opens with the new text. Button 5 is not
        // touched: it keeps a close handler set by an earlier overload, or has none.
        select_item1.setText(str1);
        select_item2.setText(str2);
        select_item3.setText(str3);
        select_item4.setText(str4);
        select_item1.setOnClickListener(onClickListener1);
        select_item2.setOnClickListener(onClickListener2);
        select_item3.setOnClickListener(onClickListener3);
        select_item4.setOnClickListener(onClickListener4);
        show();
    }
    /**
     * 显示选择1,2,3,4,6,7对话框
     *
     * @param str1            item1的字符串
     * @param str2            item2的字符串
     * @param str3            item3的字符串
     * @param str4            item4的字符串
     * @param str5            item6的字符串
     * @param str6            item7的字符串
     * @param onClickListener1 item1的点击事件
     * @param onClickListener2 item2的点击事件
     * @param onClickListener3 item3的点击事件
     * @param onClickListener4 item4的点击事件
     * @param onClickListener6 item6的点击事件
     * @param onClickListener7 item7的点击事件
     */
    public void showSelectedDialog(String str1, String str2, String str3, String str4, String str5, String str6,
                                   View.OnClickListener onClickListener1, View.OnClickListener onClickListener2,
                                   View.OnClickListener onClickListener3, View.OnClickListener onClickListener4,
                                   View.OnClickListener onClickListener6, View.OnClickListener onClickListener7) {
        // str5 and str6 go to buttons 6 and 7. For example, labels A to F put E on button 6 and F
        // on button 7. Button 5 is not touched.
        select_item1.setText(str1);
        select_item2.setText(str2);
        select_item3.setText(str3);
        select_item4.setText(str4);
        select_item6.setText(str5);
        select_item7.setText(str6);
        select_item1.setOnClickListener(onClickListener1);
        select_item2.setOnClickListener(onClickListener2);
        select_item3.setOnClickListener(onClickListener3);
        select_item4.setOnClickListener(onClickListener4);
        select_item6.setOnClickListener(onClickListener6);
        select_item7.setOnClickListener(onClickListener7);
        show();
    }

    public void hideSetCookTimeDialog () {
        // hide keeps the dialog attached, so a later show displays it again with the same buttons.
        hide();
    }

    /**
     * Follows the same pattern as setAdmin, for buttons 6 and 7. It takes a primitive, so it
     * cannot receive null.
     */
    public void setitem(boolean isAdmin) {
        if (isAdmin) {
            select_item6.setVisibility(View.VISIBLE);
            select_item7.setVisibility(View.VISIBLE);
        } else {
            select_item6.setVisibility(View.GONE);
            select_item7.setVisibility(View.GONE);
        }
    }
}
