/*
 * Builds a row of six bordered boxes and lays a transparent, cursorless numeric edit box of the
 * same height over them. Touches and typing go to the edit box, while the boxes only show its
 * text. After every edit, the text watcher copies each character into its box and blanks the rest.
 * It then compares the new length with the previous one to tell the listener about a deletion or a
 * full code. setInputMethodShow posts its focus and keyboard request to run later on the main
 * thread.
 */
package cn.aldevia.tianji3.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Entry of a six-digit SMS code: six boxes showing one digit each. The digits are typed into one
 * transparent edit box laid over the boxes. The listener hears when the sixth digit is in
 * (inputComplete) and when a digit is deleted (deleteContent).
 */
public class VerificationCodeView extends RelativeLayout {
    /**
     * Number of boxes and the edit box's maximum length, so changing it changes both together.
     */
    private static final int CODE_LENGTH = 6;

    private EditText editText;
    private TextView[] textViews = new TextView[CODE_LENGTH];
    private InputCompleteListener inputCompleteListener;
    /**
     * Text length after the previous change, starting at 0; the watcher compares the new length
     * with it to tell a deletion from an addition.
     */
    private int lastLength;

    public interface InputCompleteListener {
        void inputComplete();

        void deleteContent();
    }

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerificationCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Height in pixels shared by the box row and the edit box, so the edit box covers the
        // boxes exactly.
        int boxSize = dp(44);
        LinearLayout boxes = new LinearLayout(context);
        boxes.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < CODE_LENGTH; i++) {
            TextView textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            textView.setTextColor(Color.parseColor("#333333"));
            GradientDrawable box = new GradientDrawable();
            box.setColor(Color.WHITE);
            box.setStroke(dp(1), Color.parseColor("#cccccc"));
            box.setCornerRadius(dp(4));
            textView.setBackground(box);
            // Width 0 with weight 1 splits the row's width evenly among the six boxes, after their
            // 4 dp side margins.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, boxSize, 1);
            params.setMargins(dp(4), 0, dp(4), 0);
            boxes.addView(textView, params);
            textViews[i] = textView;
        }
        // The box row is added before the edit box, so in this RelativeLayout the edit box is
        // drawn on top and receives the taps.
        addView(boxes, new LayoutParams(LayoutParams.MATCH_PARENT, boxSize));

        editText = new EditText(context);
        editText.setBackgroundColor(Color.TRANSPARENT);
        // The typed digits themselves stay invisible; they are seen only through the boxes below.
        editText.setTextColor(Color.TRANSPARENT);
        editText.setCursorVisible(false);
        editText.setLongClickable(false);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Caps the text at CODE_LENGTH characters, so the box loop in afterTextChanged always
        // covers the whole text.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                for (int i = 0; i < CODE_LENGTH; i++) {
                    // Box i shows character i, and boxes past the end are cleared; for example,
                    // text "123" fills boxes 0 to 2 and blanks 3 to 5.
                    textViews[i].setText(i < content.length() ? String.valueOf(content.charAt(i)) : "");
                }
                int length = content.length();
                // Any shrink counts as a deletion, including clearInputContent going from 6 to 0.
                // Growing from 5 to 6 reports inputComplete. A change that keeps the length below
                // 6 reports nothing.
                boolean deleted = length < lastLength;
                // Updated even when no listener is set, so the comparison stays right for a
                // listener set later.
                lastLength = length;
                if (inputCompleteListener != null) {
                    if (deleted) {
                        inputCompleteListener.deleteContent();
                    } else if (length == CODE_LENGTH) {
                        inputCompleteListener.inputComplete();
                    }
                }
            }
        });
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, boxSize));
    }

    public void setInputCompleteListener(InputCompleteListener inputCompleteListener) {
        this.inputCompleteListener = inputCompleteListener;
    }

    /** The digits entered so far. */
    public String getInputContent() {
        return editText.getText().toString();
    }

    /** Empties all boxes. */
    public void clearInputContent() {
        // Goes through the text watcher, which blanks every box and reports deleteContent if any
        // digits were there.
        editText.setText("");
    }

    /** Puts the focus on the code and opens the keyboard (once the view is on screen). */
    public void setInputMethodShow() {
        // Posted rather than run at once, so focus and the keyboard request happen in a later turn
        // of the main thread, after the work in progress.
        editText.post(new Runnable() {
            @Override
            public void run() {
                editText.requestFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // SHOW_IMPLICIT is a soft request; the system may leave the keyboard hidden.
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    /**
     * Converts density-independent pixels to pixels for this display and truncates; for example,
     * 44 dp at density 2.0 gives 88.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
