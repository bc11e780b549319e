/*
 * Shows the stored thermometer measurement records of one device, chosen by the MAC address passed
 * in the launching intent, in an expandable list with every group expanded. onCreate resolves the
 * device and builds a main-thread handler, then starts a worker thread that loads the records and
 * sends INITDATA, and the handler builds the adapter from the loaded list. The handler is also
 * published through the static mHandler, which onDestroy clears only if it still belongs to this
 * instance.
 */
package cn.aldevia.tianji3.ui.activity.devcontrol.thermometer;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.event.BusEvent;
import cn.aldevia.tianji3.event.EventConstant;
import cn.aldevia.tianji3.module.bean.ThermomterMeasureBean;
import cn.aldevia.tianji3.module.device.Device;
import cn.aldevia.tianji3.module.device.DeviceManage;
import cn.aldevia.tianji3.module.thermometerble.ThermomterHRHelper;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.ui.adapter.HRFTExpandableListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DevcieRecordsForThermometerActivity extends BaseActivity {
    @Bind(R.id.title_more)
    TextView titleMore;
    @Bind(R.id.elv_historical_reconds)
    ExpandableListView elvHistoricalReconds;
    private HRFTExpandableListAdapter hRExpandableListAdapter;
    private List<ThermomterMeasureBean> list = new ArrayList<>();
    /**
     * Static so other code can reach the live handler; it points at this instance's ownHandler
     * from initHandler until onDestroy.
     */
    public static Handler mHandler;
    private Handler ownHandler;
    public int INITDATA = 1;

    private String v_mac;
    private Device device;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_devcie_records_for_thermometer);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // Order matters: initData sets device and initHandler sets ownHandler, and the worker
        // thread started by initView reads both.
        initData();
        initHandler();
        initView();
    }

    private void initHandler() {
        ownHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == INITDATA) {
                    hRExpandableListAdapter = new HRFTExpandableListAdapter(DevcieRecordsForThermometerActivity.this,
                            list);
                    // ButterKnife.unbind in onDestroy nulls this view, so a message handled after
                    // that skips the list update.
                    if (elvHistoricalReconds != null) {
                        elvHistoricalReconds.setAdapter(hRExpandableListAdapter);
                        for (int i = 0; i < hRExpandableListAdapter.getGroupCount(); i++) {
                            elvHistoricalReconds.expandGroup(i);
                        }
                    }
                }
            }
        };
        mHandler = ownHandler;
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().post(new BusEvent(EventConstant.StopThermometerHRUpdate, "TagStopThermometerHRUpdate"));
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
        ownHandler.removeCallbacksAndMessages(null);
        // Only clears the shared reference if no other instance has replaced it with its own
        // handler since.
        if (mHandler == ownHandler) {
            mHandler = null;
        }
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(BusEvent event) {
        event.getEvrntType();
    }

    private void initData() {
        // The stop event is posted once on entry here and again in onDestroy.
        EventBus.getDefault().post(new BusEvent(EventConstant.StopThermometerHRUpdate, "TagStopThermometerHRUpdate"));
        v_mac = getIntent().getStringExtra("CUR_DeviceMAC");
        device = DeviceManage.getInstance().getDevice(v_mac);
    }

    private void initView() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The list field is replaced on the worker thread and read by the handler only
                // after INITDATA arrives on the main thread.
                list = ThermomterHRHelper.getInstance().getMeasureRecordsByDeviceID("" + device.getDeviceID());
                ownHandler.sendEmptyMessage(INITDATA);
            }
        }).start();
    }

    @OnClick(R.id.title_return)
    void onTitleReturnClick() {
        finish();
    }

}
