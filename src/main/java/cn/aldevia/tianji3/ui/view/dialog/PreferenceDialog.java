/*
 * Shows a bottom-anchored, full-width dialog with recipe detail text and an image, a button for
 * changing the detail, and two cooking action areas. The caller opens it with the three-listener
 * showPreferenceDialog: the change listener is attached at once, while the two action listeners
 * are only stored. showPreferenceLoad swaps in a spinning loading view and greys out and detaches
 * the action areas. dismissPreferenceLoad brings back the detail view, which the caller fills
 * through setPreferenceTitle, setPreferenceContent and the image view, and attaches the stored
 * listeners. Dismissing the dialog stops the spinner.
 */
package cn.aldevia.tianji3.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.TianjiApplication;

/**菜谱详情
 */
public class PreferenceDialog extends Dialog {
    private Context mContext;
    private TextView preference_title,preference_text;
    private ImageView preference_img;
    private Button change_preference;
    private LinearLayout preference_layout,preference_loadlayout,bt_yuyuecook,bt_startcook;
    private ImageView loading;
    private Animation operatingAnim;
    /**
     * Kept here rather than set on the views directly, so that showPreferenceLoad can remove them
     * and dismissPreferenceLoad can put them back.
     */
    private View.OnClickListener mStartCookListener,mYuYueCookListener;



    /**
     * The passed context is not used; both the dialog and mContext take the application's current
     * context. mContext must be set before initDialog, which loads the spinner animation from it.
     * The window then gets full width, content height and bottom gravity.
     */
    public PreferenceDialog(Context context) {
        super(TianjiApplication.getInstance().getCurContext(), R.style.notitleDialogstyle);
        mContext = TianjiApplication.getInstance().getCurContext();
        initDialog();
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = LinearLayout.LayoutParams.MATCH_PARENT;
        wl.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        wl.gravity = Gravity.BOTTOM;
        window.setAttributes(wl);
    }

    public PreferenceDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected PreferenceDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    /**
     * Inflates the layout and looks up the views. It gives the spinner a linear interpolator so it
     * turns at a constant speed, and registers the dismiss listener before installing the view as
     * content.
     */
    private void initDialog() {
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.view_dialog_preference, null);
        bt_yuyuecook=(LinearLayout)mView.findViewById(R.id.bt_yuyuecook);
        bt_startcook=(LinearLayout)mView.findViewById(R.id.bt_startcook);
        preference_loadlayout=(LinearLayout)mView.findViewById(R.id.preference_loadlayout);
        loading=(ImageView)mView.findViewById(R.id.loading);
        preference_layout=(LinearLayout)mView.findViewById(R.id.preference_layout);
        preference_img=(ImageView)mView.findViewById(R.id.preference_img);
        preference_title=(TextView)mView.findViewById(R.id.preference_title);
        preference_text=(TextView)mView.findViewById(R.id.preference_text);
        change_preference=(Button)mView.findViewById(R.id.change_preference);

        operatingAnim = AnimationUtils.loadAnimation(mContext, R.anim.loading);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                //加载关闭动画
                loading.clearAnimation();
            }
        });

        super.setContentView(mView);
    }
    //设置详情标题
    public void setPreferenceTitle(String p_title){
        preference_title.setText(p_title);
    }
    //设置详情文本内容
    public void setPreferenceContent(String con){
        preference_text.setText(con);
    }
    //获取菜谱详情图片
    public ImageView getPreferenceImageview(){
        return preference_img;
    }
    //显示菜谱请求加载
    public void showPreferenceLoad(){
        // The action areas are greyed and left without a listener, so taps do nothing while
        // loading.
        preference_loadlayout.setVisibility(View.VISIBLE);
        preference_layout.setVisibility(View.GONE);
        bt_startcook.setBackgroundColor(this.getContext().getResources().getColor(R.color.gray_c2c2c2));
        bt_yuyuecook.setBackgroundColor(this.getContext().getResources().getColor(R.color.gray_c2c2c2));
        bt_startcook.setOnClickListener(null);
        bt_yuyuecook.setOnClickListener(null);
        //加载动画
        if (operatingAnim != null) {
            loading.startAnimation(operatingAnim);
        }
    }
    //关闭菜谱请求加载
    public void dismissPreferenceLoad(){
        // If the three-argument showPreferenceDialog has not run yet, both stored listeners are
        // null, so the action areas turn white but stay unclickable.
        preference_loadlayout.setVisibility(View.GONE);
        preference_layout.setVisibility(View.VISIBLE);
        bt_startcook.setBackgroundColor(this.getContext().getResources().getColor(R.color.white));
        bt_yuyuecook.setBackgroundColor(this.getContext().getResources().getColor(R.color.white));
        bt_startcook.setOnClickListener(mStartCookListener);
        bt_yuyuecook.setOnClickListener(mYuYueCookListener);
        //关闭动画
        if (operatingAnim != null) {
            loading.clearAnimation();
        }
    }
    //是否允许点击 "菜谱详情布局"
    public void set_preference_layout_click(boolean check){
        preference_layout.setClickable(check);
    }
    //设置 "菜谱详情布局" 点击事件
    public void set_preference_layout_onclicklistener(View.OnClickListener listener){
        preference_layout.setOnClickListener(listener);
    }
    //显示菜谱详情Dialog
    public void showPreferenceDialog(){
        this.show();
    }
    //隐藏菜谱详情Dialog
    public void hidePreferenceDialog(){
        // dismiss runs only while showing; hide is called either way.
        if(this.isShowing())
            this.dismiss();
        this.hide();
    }
    //显示菜谱详情Dialog
    public void showPreferenceDialog(View.OnClickListener click1,View.OnClickListener click2,View.OnClickListener click3 ){
        // click1 works immediately, while click2 and click3 only take effect once
        // dismissPreferenceLoad runs.
        change_preference.setOnClickListener(click1);
        mStartCookListener=click2;
        mYuYueCookListener=click3;
        this.show();
    }



}
