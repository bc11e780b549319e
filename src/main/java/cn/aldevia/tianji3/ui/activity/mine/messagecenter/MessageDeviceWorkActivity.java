/*
 * Lists the signed-in user's device work messages. initView reads the user id from shared
 * preferences and loads that user's messages from LocalMessageHelper. It keeps those whose type is
 * not 1 and that are not warnings, and hands them to MessageDeviceWorkAdapter, which sorts them
 * newest first. onResume and onPause report one event code to CalculateEventUtils, with 1 and 2
 * respectively.
 */
package cn.aldevia.tianji3.ui.activity.mine.messagecenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.module.bean.MessageInfo;
import cn.aldevia.tianji3.module.device.LocalMessageHelper;
import cn.aldevia.tianji3.utils.CalculateEventUtils;
import cn.aldevia.tianji3.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *  设备工作状态消息
 */
public class MessageDeviceWorkActivity extends Activity {
    @Bind(R.id.lv_message_device_work)
    ListView lvMessageDeviceWork;


    private MessageDeviceWorkAdapter messageDeviceWorkAdapter ;
    @Bind(R.id.view_titlebar_centertext)
    TextView viewTitlebarCentertext;
    private List<MessageInfo> messageInfos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_device_work);
        // Binding has to follow setContentView, because the views are looked up in that layout.
        // initView has to follow binding, because it uses the list view.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        CalculateEventUtils.markAction(this,"003-03-02",1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CalculateEventUtils.markAction(this,"003-03-02",2);
    }


    private void initView() {

        int  userId = SharedPreferencesUtil.queryIntValue("APP_ID");
        List<MessageInfo> messageInfos_all = LocalMessageHelper.getInstance().getMessagesByUser(""+userId);
        messageInfos.clear();
        for (MessageInfo messageInfo : messageInfos_all){
            // Warnings are left out here; MessageErrorActivity keeps the same type filter but
            // takes only the warnings.
            if(messageInfo.getMessage_type() != 1 && !messageInfo.isWarning()){
                messageInfos.add(messageInfo);
            }
        }

        // The adapter sorts messageInfos in place, so this field ends up newest first too.
        messageDeviceWorkAdapter = new MessageDeviceWorkAdapter(this,messageInfos);
        lvMessageDeviceWork.setAdapter(messageDeviceWorkAdapter);
        //  空视图
        TextView emptyView=new TextView(this);
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        emptyView.setLayoutParams(params);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setText(R.string.no_information_record);
        // Starts hidden. Once it is set as the empty view, the ListView shows it only while the
        // adapter has no rows. Adding it to the list's parent puts it in the layout, where it can
        // be seen.
        emptyView.setVisibility(View.GONE);
        ((ViewGroup)lvMessageDeviceWork.getParent()).addView(emptyView);
        //  设置空图
        lvMessageDeviceWork.setEmptyView(emptyView);

    }

    @OnClick(R.id.btn_return)
    void onBtnReturnClick() {
        this.finish();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }
}
