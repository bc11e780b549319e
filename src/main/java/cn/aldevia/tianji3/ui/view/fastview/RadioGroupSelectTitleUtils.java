/*
 * Adapts a RadioGroup whose children alternate, with a RadioButton at each even index and another
 * view at the following odd index, to a variable list of titles. Each method hides every child
 * after the last used button and writes the titles into the even-indexed buttons. When isViewDive
 * is false it also hides the odd child after each button. It then installs the check listener. The
 * two methods differ only in where a title comes from: a plain string, or a map's "name" entry.
 */
package cn.aldevia.tianji3.ui.view.fastview;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.aldevia.tianji3.utils.LogUtil;

import java.util.List;
import java.util.Map;

public class RadioGroupSelectTitleUtils {

    public static RadioGroup initRadioGropSelectTitle(RadioGroup includeRadioGroup, List<String> listTitle,
                                                      RadioGroup.OnCheckedChangeListener listener, boolean isViewDive) {
        int countTitle = listTitle.size();
        int countViewInRadioGroup = includeRadioGroup.getChildCount();
        // The loop starts at countTitle * 2 - 1, the child right after the last used button. For
        // example, 3 titles in a group of 9 children hide indices 5 to 8. The group needs at least
        // countTitle * 2 - 1 children.
        for (int i = countTitle * 2 - 1; i < countViewInRadioGroup; i++) {
            LogUtil.i_test("i ====== > " + i);
            includeRadioGroup.getChildAt(i).setVisibility(View.GONE);
        }
        if (isViewDive) {
            for (int i = 0; i < countTitle; i++) {
                LogUtil.i_test("i*2 ====== > " + i * 2);
                ((RadioButton) includeRadioGroup.getChildAt(i * 2)).setText(listTitle.get(i));
            }
        } else {
            for (int i = 0; i < countTitle; i++) {
                LogUtil.i_test("i*2 ====== > " + i * 2);
                ((RadioButton) includeRadioGroup.getChildAt(i * 2)).setText(listTitle.get(i));
                // For the last button this child is index countTitle * 2 - 1, which the first loop
                // has already hidden.
                includeRadioGroup.getChildAt(i * 2 + 1).setVisibility(View.GONE);
            }
        }
        includeRadioGroup.setOnCheckedChangeListener(listener);
        return includeRadioGroup;
    }


    /**
     * Follows the same layout rules as initRadioGropSelectTitle, except that each map's "name"
     * value becomes the button text.
     */
    public static RadioGroup initRadioGropSelectTitleWithData(RadioGroup includeRadioGroup, List<Map<String, String>> listTitle,
                                                      RadioGroup.OnCheckedChangeListener listener, boolean isViewDive) {
        int countTitle = listTitle.size();
        int countViewInRadioGroup = includeRadioGroup.getChildCount();
        for (int i = countTitle * 2 - 1; i < countViewInRadioGroup; i++) {
            LogUtil.i_test("i ====== > " + i);
            includeRadioGroup.getChildAt(i).setVisibility(View.GONE);
        }
        if (isViewDive) {
            for (int i = 0; i < countTitle; i++) {
                LogUtil.i_test("i*2 ====== > " + i * 2);
                ((RadioButton) includeRadioGroup.getChildAt(i * 2)).setText(listTitle.get(i).get("name"));
            }
        } else {
            for (int i = 0; i < countTitle; i++) {
                LogUtil.i_test("i*2 ====== > " + i * 2);
                ((RadioButton) includeRadioGroup.getChildAt(i * 2)).setText(listTitle.get(i).get("name"));
                includeRadioGroup.getChildAt(i * 2 + 1).setVisibility(View.GONE);
            }
        }
        includeRadioGroup.setOnCheckedChangeListener(listener);
        return includeRadioGroup;
    }
}
