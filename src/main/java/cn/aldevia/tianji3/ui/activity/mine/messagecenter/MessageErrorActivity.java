/*
 * Lists the signed-in user's device fault messages. These are the messages stored for the "APP_ID"
 * user id that are not of type 1 and are warnings, which complements MessageDeviceWorkActivity's
 * filter. onCreate sets the layout, binds the views and calls initView, which hands the filtered
 * list to MessageErrorAdapter. A centered text view reading "no device fault messages" appears
 * only while the list is empty. onResume and onPause report one event code with 1 and 2.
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
 * 设备故障消息
 */
public class MessageErrorActivity extends Activity {
    @Bind(R.id.lv_message_device_error)
    ListView lvMessageDeviceError;
    @Bind(R.id.view_titlebar_centertext)
    TextView viewTitlebarCentertext;

    private MessageErrorAdapter messageErrorAdapter ;
    private List<MessageInfo> messageInfos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_error);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {

        int  userId = SharedPreferencesUtil.queryIntValue("APP_ID");
        List<MessageInfo> messageInfos_all = LocalMessageHelper.getInstance().getMessagesByUser(""+userId);
        // Clearing first keeps the list from growing if initView runs again.
        messageInfos.clear();
        for (MessageInfo messageInfo : messageInfos_all){
            if (messageInfo.getMessage_type() != 1 && messageInfo.isWarning() ){
                messageInfos.add(messageInfo);
            }
        }

        messageErrorAdapter = new MessageErrorAdapter(this,messageInfos);
        lvMessageDeviceError.setAdapter(messageErrorAdapter);

        //  空视图
        TextView emptyView=new TextView(this);
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        emptyView.setLayoutParams(params);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setText("没有设备故障消息");
        // Starts hidden. setEmptyView makes the ListView show it only while the adapter reports no
        // rows. Adding it to the list's parent puts it in the layout, where it can be seen.
        emptyView.setVisibility(View.GONE);
        ((ViewGroup)lvMessageDeviceError.getParent()).addView(emptyView);
        //  设置空图
        lvMessageDeviceError.setEmptyView(emptyView);

    }

    private void loadShareHistory() {

    }

    @OnClick(R.id.btn_return)
    void onBtnReturnClick() {
        this.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        CalculateEventUtils.markAction(this,"003-03-05",1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CalculateEventUtils.markAction(this,"003-03-05",2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields.
        ButterKnife.unbind(this);
    }
}
