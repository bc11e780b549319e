package cn.aldevia.tianji3.ui.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText that drops emoji from whatever is typed or pasted, so names and addresses stay plain
 * text. Other characters go in unchanged; filters set in the layout (a max length) stay in force.
 */
public class NoEmojiEditText extends EditText {

    public NoEmojiEditText(Context context) {
        super(context);
        addEmojiFilter();
    }

    public NoEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addEmojiFilter();
    }

    public NoEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addEmojiFilter();
    }

    private void addEmojiFilter() {
        InputFilter[] old = getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder sb = null;
                int i = start;
                while (i < end) {
                    int codePoint = Character.codePointAt(source, i);
                    int count = Character.charCount(codePoint);
                    if (isEmoji(codePoint)) {
                        if (sb == null) {
                            sb = new StringBuilder(source.subSequence(start, i));
                        }
                    } else if (sb != null) {
                        sb.appendCodePoint(codePoint);
                    }
                    i += count;
                }
                // null keeps the input as typed.
                return sb == null ? null : sb.toString();
            }
        };
        setFilters(filters);
    }

    /**
     * Emoji and the pictographic symbol blocks, with the joiner and variation selector that glue
     * emoji sequences together.
     */
    private static boolean isEmoji(int codePoint) {
        return (codePoint >= 0x1F000 && codePoint <= 0x1FFFF)
                || (codePoint >= 0xE0000 && codePoint <= 0xE007F)
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)
                || codePoint == 0x200D
                || codePoint == 0xFE0F;
    }
}
