/*
 * Lets the user edit a quantity, with minus and plus icons around an editable number and yes and
 * no buttons. mCount is the shared state: setMessage seeds it, the text watcher reparses it on
 * every edit, the icons step it, and the yes button passes it on only when it is at least 1. The
 * title, the button labels and the count must be set before the dialog is first shown, because
 * onCreate copies them into the views once. The minus icon shows its disabled image whenever the
 * count is 1 or less.
 */
package cn.aldevia.tianji3.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.utils.ToastUtils;

/**
 * 修改数量对话框-功能描述
 */

public class ChangeNumDialog extends Dialog implements View.OnClickListener {
    private TextView titleTv;
    private EditText mMessageTv;
    private Button yes;
    private Button no;

    /**
     * A null str keeps the layout's own label; the listener is stored even when it is null.
     */
    public void setYesOnclickListener(final String str,
                                      final onYesOnclickListener onYesOnclickListener) {
        if (str != null) {
            this.yesStr = str;
        }
        this.yesOnclickListener = onYesOnclickListener;
    }

    private ImageView ivLeft;
    private ImageView ivRight;
    private onYesOnclickListener yesOnclickListener;
    private onNoOnclickListener noOnclickListener;
    /**
     * Current quantity; it stays 0 until setMessage, an edit or an icon tap changes it.
     */
    private int mCount = 0;
    private String titleStr;
    private String noStr;
    private String yesStr;

    public ChangeNumDialog(Context context) {
        super(context, R.style.MyDialog);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_change_num);
        setCanceledOnTouchOutside(false);
        initView();
        // initData runs before initEvent, so setting the initial text does not yet trigger the
        // watcher, and initData sets the minus icon itself.
        initData();
        initEvent();
    }

    private void initEvent() {
        mMessageTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Integer.valueOf throws on empty, non-numeric or out-of-int-range text, and each
                // of these falls back to 0; clearing the field, for example, makes mCount 0.
                try {
                    mCount = Integer.valueOf(s.toString());
                } catch (NumberFormatException e) {
                    mCount = 0;
                }

                // At 1 or below, the minus icon switches to its disabled image, which matches the
                // clamp in onClick.
                if (mCount <= 1) {
                    ivLeft.setImageResource(R.mipmap.pd_ic_num_minus_un2x);
                } else {
                    ivLeft.setImageResource(R.mipmap.pd_ic_num_minus2x);
                }
            }
        });

        ivLeft.setOnClickListener(this);
        ivRight.setOnClickListener(this);

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts below 1 are refused with a toast saying the quantity cannot be less than
                // 1, and the yes listener is not called.
                if (mCount < 1) {
                    ToastUtils.showToast("商品数量不能小于1");
                } else if (yesOnclickListener != null) {
                    // The dialog passes itself, because nothing here dismisses it after a confirm.
                    yesOnclickListener.onYesClick(ChangeNumDialog.this, mCount);
                }
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick(ChangeNumDialog.this);
                }
            }
        });
    }

    private void initData() {
        if (titleStr != null) {
            titleTv.setText(titleStr);
        }
        mMessageTv.setText(mCount + "");

        if (mCount <= 1) {
            ivLeft.setImageResource(R.mipmap.pd_ic_num_minus_un2x);
        } else {
            ivLeft.setImageResource(R.mipmap.pd_ic_num_minus2x);
        }
        if (yesStr != null) {
            yes.setText(yesStr);
        }
        if (noStr != null) {
            no.setText(noStr);
        }
    }

    private void initView() {
        yes = (Button) findViewById(R.id.yes);
        no = (Button) findViewById(R.id.no);
        titleTv = (TextView) findViewById(R.id.title);
        ivLeft = (ImageView) findViewById(R.id.iv_left);
        ivRight = (ImageView) findViewById(R.id.iv_right);
        mMessageTv = (EditText) findViewById(R.id.message);
    }

    /**
     * Overloads Dialog.setTitle; a String argument selects this version, which only stores the
     * text for onCreate.
     */
    public void setTitle(String title) {
        this.titleStr = title;
    }

    /**
     * Sets only mCount; the text field shows it only if this runs before the first show.
     */
    public void setMessage(int count) {
        mCount = count;
    }

    /**
     * As with the yes button, a null label keeps the layout's default text.
     */
    public void setNoOnclickListener(String str,
                                     onNoOnclickListener onNoOnclickListener) {
        if (str != null) {
            noStr = str;
        }
        this.noOnclickListener = onNoOnclickListener;
    }

    @Override
    public void onClick(View v) {
        // Minus clamps at 1: from 0 or 1 it becomes 1, and from 5 it becomes 4. Each setText fires
        // the watcher, which reparses the text and updates the minus icon.
        switch (v.getId()) {
            case R.id.iv_left:
                if (mCount <= 1) {
                    mCount = 1;
                } else {
                    --mCount;
                }
                mMessageTv.setText(mCount + "");
                break;
            case R.id.iv_right:
                // There is no upper bound; incrementing at Integer.MAX_VALUE wraps to the minimum
                // int, which the yes check then refuses.
                ++mCount;
                mMessageTv.setText(mCount + "");
                break;
        }
    }

    /**
     * Called from the no button with the dialog itself.
     */
    public interface onNoOnclickListener {
        void onNoClick(ChangeNumDialog dialog);
    }

    /**
     * Called from the yes button with the dialog and a count of at least 1.
     */
    public interface onYesOnclickListener {
        void onYesClick(ChangeNumDialog dialog, int count);
    }
}
