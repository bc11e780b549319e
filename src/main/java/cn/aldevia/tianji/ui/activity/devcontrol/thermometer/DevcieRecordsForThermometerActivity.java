/*
 * Shows one device's thermometer measurement history in an expandable list with every group
 * expanded. The device is found by the MAC address passed in the launching intent, and its records
 * are loaded once at creation and loaded again each time an event of type 2 arrives on the default
 * EventBus. The screen stays registered on the bus for its whole life, and on destruction it posts
 * a type-3 event tagged TagStopThermometerHRUpdate before unregistering.
 */
package cn.aldevia.tianji.ui.activity.devcontrol.thermometer;

import android.os.Bundle;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.aldevia.tianji.R;
import cn.aldevia.tianji.event.BusEvent;
import cn.aldevia.tianji.module.bean.ThermomterMeasureBean;
import cn.aldevia.tianji.module.device.Device;
import cn.aldevia.tianji.module.device.DeviceManage;
import cn.aldevia.tianji.module.thermometerble.ThermomterHRHelper;
import cn.aldevia.tianji.ui.activity.base.BaseActivity;
import cn.aldevia.tianji.ui.adapter.HRFTExpandableListAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DevcieRecordsForThermometerActivity extends BaseActivity {
    @Bind(R.id.title_more)
    TextView titleMore;
    @Bind(R.id.elv_historical_reconds)
    ExpandableListView elvHistoricalReconds;
    private Device device;
    private String v_mac;
    private List<ThermomterMeasureBean> list;
     private HRFTExpandableListAdapter hRExpandableListAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_devcie_records_for_thermometer);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // initData must run first because initView reads the id of the device it looks up.
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        // Posted while this screen is still registered, so its own subscriber also receives it,
        // but that subscriber acts only on type 2.
        EventBus.getDefault().post(new BusEvent(3, "TagStopThermometerHRUpdate"));
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
        super.onDestroy();

    }

    @Subscribe
    public void onEventMainThread(BusEvent event) {
        // Type 2 builds a new adapter from fresh records instead of updating the old one, which
        // resets expansion, so every group is expanded again afterwards.
        switch (event.getEvrntType()) {
            case 2:
                list = ThermomterHRHelper.getInstance().getMeasureRecordsByDeviceID(device.getDeviceID() + "");
                hRExpandableListAdapter = new HRFTExpandableListAdapter(this, list);
                elvHistoricalReconds.setAdapter(hRExpandableListAdapter);
                for (int i = 0; i < hRExpandableListAdapter.getGroupCount(); i++)
                    elvHistoricalReconds.expandGroup(i);
                break;
        }
    }

    @OnClick(R.id.title_return)
    void onTitleReturnClick() {
        finish();

    }

    /**
     * Precondition: the intent carries CUR_DeviceMAC for a device known to DeviceManage, because
     * initView and type-2 events call device.getDeviceID().
     */
    private void initData() {
        v_mac = getIntent().getStringExtra("CUR_DeviceMAC");
        device = DeviceManage.getInstance().getDevice(v_mac);

    }

    private void initView() {
        // The device id is turned into text by concatenation with an empty string, since the
        // helper takes the id as a String.
        list = ThermomterHRHelper.getInstance().getMeasureRecordsByDeviceID(device.getDeviceID() + "");
        hRExpandableListAdapter = new HRFTExpandableListAdapter(this, list);
        elvHistoricalReconds.setAdapter(hRExpandableListAdapter);
        for (int i = 0; i < hRExpandableListAdapter.getGroupCount(); i++)
            elvHistoricalReconds.expandGroup(i);

    }
}
