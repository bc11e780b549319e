package cn.aldevia.tianji3.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.aldevia.tianji3.R;

/**
 * A two-button question dialog: a message, a yes and a no (cancel) button. The setters can be
 * called before or after show(). A button without a listener does nothing; the listeners decide
 * whether to dismiss.
 */
public class MyDialog extends Dialog {

    private TextView messageTv;
    private Button yes;
    private Button no;

    private String messageStr;
    private String yesStr;
    private String noStr;
    /**
     * Colour value (not a resource id) of the no button's text; 0 keeps the layout's colour.
     */
    private int noTextColor;

    private onYesOnclickListener yesOnclickListener;
    private onNoOnclickListener noOnclickListener;

    public MyDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_my);
        setCanceledOnTouchOutside(false);
        messageTv = (TextView) findViewById(R.id.my_dialog_message);
        yes = (Button) findViewById(R.id.my_dialog_yes);
        no = (Button) findViewById(R.id.my_dialog_no);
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
        refreshViews();
    }

    private void refreshViews() {
        if (messageTv == null) {
            return;
        }
        if (messageStr != null) {
            messageTv.setText(messageStr);
        }
        if (yesStr != null) {
            yes.setText(yesStr);
        }
        if (noStr != null) {
            no.setText(noStr);
        }
        if (noTextColor != 0) {
            no.setTextColor(noTextColor);
        }
    }

    public void setMessage(String message) {
        messageStr = message;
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

    /**
     * Keeps the no button's text as it is.
     */
    public void setNoOnclickListener(onNoOnclickListener listener) {
        noOnclickListener = listener;
    }

    /**
     * Text and colour value of the no button.
     */
    public void setCannelTextAndTextColor(String buttonText, int color) {
        noStr = buttonText;
        noTextColor = color;
        refreshViews();
    }

    public interface onYesOnclickListener {
        void onYesClick();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }
}
