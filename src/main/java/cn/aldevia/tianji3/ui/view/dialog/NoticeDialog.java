/*
 * A centred popup that shows an image loaded with Glide, a text, a confirm button and a close
 * icon. setContent only stores the values. onCreate runs when the dialog is first shown: it binds
 * the views, fills them from those values and attaches click handling. The confirm button calls
 * the caller's listener, while the close icon dismisses the dialog.
 */
package cn.aldevia.tianji3.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.aldevia.tianji3.R;

import com.bumptech.glide.Glide;

public class NoticeDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private TextView tvContent, btnSure;
    /**
     * These fields are read only in initData, during onCreate, so setContent must be called before
     * the first show for the values to appear.
     */
    private String url, content, btnMsg;

    private ImageView ivContent,ivDel;
    private OnClickListener listener;

    public NoticeDialog(Context context, OnClickListener listener) {
        super(context, R.style.MyDialog);
        this.listener = listener;
        this.mContext = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_notice);
        // Taps outside the popup do not close it.
        setCanceledOnTouchOutside(false);
        getWindow().setGravity(Gravity.CENTER);
        initView();
        initData();
        initListener();
    }

    private void initListener() {
        btnSure.setOnClickListener(this);
        ivDel.setOnClickListener(this);
    }

    private void initData() {
        // If url is null or fails to load, the error image is shown, which is the same drawable as
        // the placeholder.
        Glide.with(mContext).load(url)
                .placeholder(R.mipmap.ic_load_img_default)
                .error(R.mipmap.ic_load_img_default)
                .into(ivContent);
        tvContent.setText(content);
        btnSure.setText(btnMsg);
    }

    private void initView() {
        tvContent = findViewById(R.id.tv_content);
        btnSure = findViewById(R.id.btn_sure);
        ivContent = findViewById(R.id.iv_content);
        ivDel = findViewById(R.id.iv_del);
    }


    public void setContent(String url, String content, String btnMsg) {
        this.url = url;
        this.content = content;
        this.btnMsg = btnMsg;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure:
                if (listener != null) {
                    // The confirm button does not dismiss the dialog by itself; the listener
                    // receives the dialog so that it can close it.
                    listener.sureBtnListener(this);
                }
                break;
            case R.id.iv_del:
                dismiss();
                break;
            default:
                break;
        }
    }

    public interface OnClickListener {
        public abstract void sureBtnListener(NoticeDialog dialog);
    }
}
