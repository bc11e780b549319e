/*
 * Styles the first occurrence of a substring inside a TextView, or a whole string, by wrapping the
 * text in a SpannableString carrying one or two spans. Each TextView helper rebuilds the text from
 * getText().toString(), so spans set by an earlier call are dropped and only the latest style
 * remains. The click helpers also switch on LinkMovementMethod so the ClickableSpan receives taps.
 */
package cn.aldevia.tianji3.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.TextAppearanceSpan;
import android.widget.TextView;

import org.xutils.x;

/**
 * @ClassName: SpannableTextUtils
 * @Description: 富文本利用类TextAppearanceSpan特殊字体特殊颜色显示字体
 */
public class SpannableTextUtils {

    /**
     * 在java代码中设置TextView字符串中某个某部分字符串的样式, 支持任意位置改变
     *
     * @param textView  当前控件
     * @param selectStr 选择
     * @param colorRes  样式资源 id
     */
    public static void setTextStyle(TextView textView, String selectStr, int colorRes) {
        String content = textView.getText().toString();
        // Only the first match is styled; selectStr must occur in the text, since indexOf returns
        // -1 otherwise and the span range would then start before 0.
        int index = content.indexOf(selectStr);
        SpannableString spannableString = new SpannableString(content);
        // colorRes is a text appearance style resource, resolved against the application context
        // from x.app() rather than the view's own context.
        TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(x.app(), colorRes);
        // EXCLUSIVE_EXCLUSIVE keeps the style from spreading to characters inserted at either edge
        // of the range.
        spannableString.setSpan(textAppearanceSpan, index, index + selectStr.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setText(spannableString);
    }

    /**
     * 设置字体放大倍数<br/>
     * 在java代码中设置TextView字符串中某个某部分字符串的字体大小, 支持任意位置改变
     * @param textView 当前控件
     * @param selectStr 选择
     * @param times 放大倍数
     */
    public static void setTextRelativeSize(TextView textView, String selectStr, float times){
        String content = textView.getText().toString();
        int index = content.indexOf(selectStr);
        SpannableString spannableString = new SpannableString(textView.getText().toString());
        // times multiplies the current text size, so 1.5 makes the selected part half again as
        // large.
        spannableString.setSpan(new RelativeSizeSpan(times),
                index,
                index + selectStr.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setText(spannableString);
    }

    /**
     * 设置文字点击的监听效果
     * @param textView 当前控件
     * @param selectStr 选择
     * @param clickableSpan 点击事件
     */
    public static void setOnclickLis(TextView textView, String selectStr, ClickableSpan clickableSpan){
        String content = textView.getText().toString();
        int index = content.indexOf(selectStr);
        SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(clickableSpan,index, index + selectStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
        // Without this movement method the ClickableSpan would be drawn but would never receive
        // taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());// 开始响应点击事件
    }

    /**
     * 设置文字点击和点击的颜色监听
     * @param textView 当前控件
     * @param selectStr 选择
     * @param clickableSpan 点击事件
     * @param foregroundColorSpan 颜色事件
     */
    public static void setOnclickAndColor(TextView textView, String selectStr, ClickableSpan clickableSpan, ForegroundColorSpan foregroundColorSpan){
        String content = textView.getText().toString();
        int index = content.indexOf(selectStr);
        SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(clickableSpan,index, index + selectStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Both spans share one range, so the colour covers exactly the clickable text.
        spannableString.setSpan(foregroundColorSpan,index, index + selectStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
        textView.setMovementMethod(LinkMovementMethod.getInstance());// 开始响应点击事件

    }

    public static SpannableString getColorfulText(Context context, String content, int appearence) {

        SpannableString spanString = new SpannableString(content);
        TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(context, appearence);
        // Unlike the other helpers, the whole content is styled and the SpannableString is
        // returned for the caller to place.
        spanString.setSpan(textAppearanceSpan, 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spanString;
    }

}
