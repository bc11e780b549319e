/*
 * Stores the title, message, button texts and single-button flag in fields, and refreshViews
 * copies them onto the views. The views exist only after onCreate, which runs on first show. Until
 * then refreshViews returns early, and onCreate's final call applies everything set so far. Later
 * setter calls update the shown dialog at once. The click handlers read the listener fields at
 * click time, so a listener can be replaced at any point.
 */
package cn.aldevia.tianji3.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.aldevia.tianji3.R;

/**
 * A confirm dialog: optional title, a message, and a yes and a no button (or only yes with
 * setSingleBtn(true)). The setters can be called before or after show(). A button without a
 * listener does nothing; the listeners decide whether to dismiss.
 */
public class NormalDialog extends Dialog {

    private TextView titleTv;
    private TextView messageTv;
    private Button yes;
    private Button no;
    private View line;

    /**
     * Null hides the title view; any non-null value, even an empty one, shows it.
     */
    private CharSequence titleStr;
    private String messageStr;
    private String yesStr;
    private String noStr;
    /**
     * False by default, so both buttons show unless setSingleBtn(true) is called.
     */
    private boolean singleBtn;

    private onYesOnclickListener yesOnclickListener;
    private onNoOnclickListener noOnclickListener;

    public NormalDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_normal);
        setCanceledOnTouchOutside(false);
        titleTv = (TextView) findViewById(R.id.normal_dialog_title);
        messageTv = (TextView) findViewById(R.id.normal_dialog_message);
        yes = (Button) findViewById(R.id.normal_dialog_yes);
        no = (Button) findViewById(R.id.normal_dialog_no);
        line = findViewById(R.id.normal_dialog_line);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                }
            }
        });
        // Applies the values that setters stored before the views existed.
        refreshViews();
    }

    private void refreshViews() {
        // titleTv is assigned only in onCreate, so null here means the views are not built yet;
        // the values wait for onCreate.
        if (titleTv == null) {
            return;
        }
        // Checked on every refresh, so setTitle(null) hides a title that was shown.
        if (titleStr != null) {
            titleTv.setText(titleStr);
            titleTv.setVisibility(View.VISIBLE);
        } else {
            titleTv.setVisibility(View.GONE);
        }
        // Null leaves the text already shown; once set, a message or button text is not reset to
        // the layout's text by passing null.
        if (messageStr != null) {
            messageTv.setText(messageStr);
        }
        if (yesStr != null) {
            yes.setText(yesStr);
        }
        if (noStr != null) {
            no.setText(noStr);
        }
        // The divider is hidden together with the no button, so a single button does not leave a
        // stray line.
        no.setVisibility(singleBtn ? View.GONE : View.VISIBLE);
        line.setVisibility(singleBtn ? View.GONE : View.VISIBLE);
    }

    /**
     * Shows the title above the message.
     */
    @Override
    public void setTitle(CharSequence title) {
        // Dialog's own setTitle is not called; the text goes only to the layout's title view.
        titleStr = title;
        refreshViews();
    }

    public void setMessage(String message) {
        messageStr = message;
        refreshViews();
    }

    /**
     * true hides the no button, leaving a single yes button.
     */
    public void setSingleBtn(boolean singleBtn) {
        this.singleBtn = singleBtn;
        refreshViews();
    }

    /**
     * A null buttonText keeps the layout's text.
     */
    public void setYesOnclickListener(String buttonText, onYesOnclickListener listener) {
        yesStr = buttonText;
        yesOnclickListener = listener;
        refreshViews();
    }

    public void setNoOnclickListener(String buttonText, onNoOnclickListener listener) {
        noStr = buttonText;
        noOnclickListener = listener;
        refreshViews();
    }

    public interface onYesOnclickListener {
        void onYesClick();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }
}
