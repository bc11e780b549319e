/*
 * Shows a paged list of cloud recipes for one device, fetched from the server twenty rows at a
 * time, and turns a tapped recipe into a scene action. Loading starts in onCreate, restarts from
 * page 1 on pull-to-refresh and grows by one page when the list comes to rest at its bottom. All
 * three paths share getChooseData2Server and the fields isLoad, isRefresh, canLoadMore and
 * pageNum. A tap builds an AddSceneEvent whose command string comes from getCode, posts it on the
 * EventBus and then opens AddOrEditSceneActivity.
 */
package cn.aldevia.tianji3.ui.activity.devcontrol.myscene;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.event.AddSceneEvent;
import cn.aldevia.tianji3.module.bean.SceneCloudMenuBean;
import cn.aldevia.tianji3.module.http.HttpCallback;
import cn.aldevia.tianji3.protocol.yunguodevice.CookerCmdFactory;
import cn.aldevia.tianji3.protocol.yunguodevice.CookingPotCmdFactory;
import cn.aldevia.tianji3.protocol.yunguodevice.KettleCmdFactory;
import cn.aldevia.tianji3.protocol.yunguodevice.OutWaterCmdFactory;
import cn.aldevia.tianji3.protocol.yunguodevice.YunCmdFactory;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.ui.adapter.CloudMenuAdapter;
import cn.aldevia.tianji3.utils.CalculateEventUtils;
import cn.aldevia.tianji3.utils.ConversionUtil;
import cn.aldevia.tianji3.utils.HttpUtils;
import cn.aldevia.tianji3.utils.LogUtil;
import cn.aldevia.tianji3.utils.ToastUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.HttpException;
import org.xutils.x;

public class CloudMenuActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

    @Bind(R.id.iv_left)
    ImageView ivLeft;
    @Bind(R.id.tv_center)
    TextView tvCenter;
    @Bind(R.id.lv_menu)
    ListView lvMenu;
    @Bind(R.id.refresh)
    PtrClassicFrameLayout refresh;
    private CloudMenuAdapter mAdapter;
    /**
     * Equipment type from the launching intent, 0 if absent; it is sent with every request and
     * picks the command factory in getCode.
     */
    private int equipment;
    private String productId;
    private int deviceId;
    private String deviceName;
    private int pageSize = 20;
    /**
     * 1-based page index sent as page_num; raised before a load-more request and stepped back when
     * that page fails.
     */
    private int pageNum = 1;
    private boolean canLoadMore = true;//是否能加载更多
    /**
     * Rows handed to mAdapter: a refresh clears it, load-more appends to it, and a failed
     * load-more trims it back to its earlier size.
     */
    private List<SceneCloudMenuBean.ResultBean> menuList = new ArrayList<>();
    /**
     * True while the current request is a pull-to-refresh; it suppresses the progress dialog and
     * makes a successful response replace the rows instead of appending.
     */
    private boolean isRefresh;
    /**
     * Set while a request is in flight; it blocks another load-more and makes a new
     * pull-to-refresh end at once.
     */
    private boolean isLoad;
    private boolean isBottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_menu);
        ButterKnife.bind(this);
        initView();
        getChooseData2Server();
    }

    @Override
    protected void onResume() {
        super.onResume();
        CalculateEventUtils.markAction(this, "006-04-10", 1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CalculateEventUtils.markAction(this, "006-04-10", 2);
    }

    private void initView() {
        // Device details are read before the first request in onCreate, since that request sends
        // equipment and a later tap copies the rest into the event.
        equipment = getIntent().getIntExtra("equipment", 0);
        deviceName = getIntent().getStringExtra("device_name");
        productId = getIntent().getStringExtra("product_id");
        deviceId = getIntent().getIntExtra("device_id", 0);
        tvCenter.setText("云菜谱");
        mAdapter = new CloudMenuAdapter(menuList, this);
        lvMenu.setAdapter(mAdapter);
        lvMenu.setOnItemClickListener(this);
        ivLeft.setOnClickListener(this);
        lvMenu.setOnScrollListener(this);
        refresh.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh started while another page is loading is ended at once, so two
                // responses never write menuList together.
                if (isLoad) {
                    refresh.refreshComplete();
                    return;
                }
                // Refresh restarts paging at page 1 and re-enables load-more; the response then
                // clears the old rows.
                isRefresh = true;
                canLoadMore = true;
                pageNum = 1;
                getChooseData2Server();
            }
        });
    }

    private void getChooseData2Server() {
        isLoad = true;
        if (!isRefresh) {
            // Pull-to-refresh shows its own header, so the dialog appears only for the first load
            // and for load-more.
            showProgress(getResources().getString(R.string.loading));
        }
        Map<String, String> map = new HashMap<>();
        map.put("type", "1");
        map.put("equipment", equipment + "");
        map.put("page_num", pageNum + "");
        map.put("page_size", pageSize + "");

        HttpUtils.postByMapPlus("http://api.example/webapp/cook/index", map, new HttpCallback<String>() {
            @Override
            public void onSuc(String result) {
                // Size before this page is parsed, so a failed parse can cut off just the rows
                // this response added.
                int oldSize = menuList.size();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray jsonArray = jsonObject.getJSONArray("result");
                    // Old rows are dropped only after result is read as an array, so a response
                    // without it leaves the previous list in place.
                    if (isRefresh) {
                        menuList.clear();
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject arrayObj = (JSONObject) jsonArray.get(i);
                        SceneCloudMenuBean.ResultBean bean = new SceneCloudMenuBean.ResultBean();
                        String abs = arrayObj.getString("abstract");
                        String imgUrl = arrayObj.getString("image_id_cover");
                        int isYun = arrayObj.getInt("is_yun");
                        int cookId = arrayObj.getInt("cook_id");
                        String name = arrayObj.getString("name");
                        int likeNum = arrayObj.getInt("like_number");
                        int readNum = arrayObj.getInt("reading_number");
                        // code and tag_id use optString, so a record without them still loads; the
                        // other fields use get methods, and a missing one throws and stops the
                        // loop at that record.
                        String code = arrayObj.optString("code");
                        String tagId = arrayObj.optString("tag_id");

                        bean.setCode(code);
                        bean.setAbstractX(abs);
                        bean.setImage_id_cover(imgUrl);
                        bean.setIs_yun(isYun);
                        bean.setCook_id(cookId);
                        bean.setNameX(name);
                        bean.setLike_number(likeNum);
                        bean.setReading_number(readNum);
                        bean.setTag_id(tagId);

                        menuList.add(bean);
                    }
                    // More pages exist while total_num exceeds the rows requested so far: with
                    // total_num 45 and page size 20, page 2 gives 45 > 40 so load-more stays on,
                    // and page 3 gives 45 > 60 so it stops. A missing total_num counts as 0 and
                    // turns load-more off.
                    canLoadMore = jsonObject.optInt("total_num") > pageSize * pageNum ? true : false;
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A failed load-more drops its partial rows and steps pageNum back so the next
                    // scroll asks for the same page; a failed refresh keeps whatever rows were
                    // parsed before the error.
                    if (!isRefresh) {
                        menuList.subList(oldSize, menuList.size()).clear();
                        pageNum--;
                    }
                }
                if (refresh.isRefreshing()) {
                    refresh.refreshComplete();
                }
                mAdapter.notifyDataSetChanged();
                dismissProgress();
                isLoad = false;
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                // A failed refresh empties the list. A failed load-more keeps the loaded rows and
                // steps paging back so the same page is requested again.
                if (isRefresh) {
                    menuList.clear();
                    mAdapter.notifyDataSetChanged();
                }
                dismissProgress();
                if (refresh.isRefreshing()) {
                    refresh.refreshComplete();
                }
                isLoad = false;
                // Never drops below page 1, since a first load or refresh is already at page 1.
                if (pageNum > 1) {
                    pageNum--;
                }
                // Load-more is re-enabled so the next stop at the bottom retries.
                canLoadMore = true;
                // For HTTP errors the response body is parsed as JSON and its message, if present,
                // is shown as a toast; a body that is not JSON is only printed.
                if (ex instanceof HttpException) {
                    HttpException httpEx = (HttpException) ex;
                    try {
                        String errorResult = httpEx.getResult();
                        JSONObject jsonObject = null;
                        jsonObject = new JSONObject(errorResult);
                        if (jsonObject.has("message")) {
                            String errStr = jsonObject.getString("message");
                            ToastUtils.showToast(x.app(), errStr);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The event carries the device from the intent and the recipe's cook_id; its display name
        // is the recipe name after a fixed prefix.
        AddSceneEvent event = new AddSceneEvent(productId, deviceId, deviceName, 1, menuList.get(position).getCook_id());
        event.setName("云菜谱:" + menuList.get(position).getNameX());
        // A tag_id of "4" selects isTang true and any other value selects false; getCode uses
        // isTang only for equipment 6.
        if ("4".equals(menuList.get(position).getTag_id())) {
            event.setCode(getCode(equipment, menuList.get(position).getCode(), menuList.get(position).getNameX(), true));
        } else {
            event.setCode(getCode(equipment, menuList.get(position).getCode(), menuList.get(position).getNameX(), false));
        }
        // The event is posted before AddOrEditSceneActivity starts, and the intent itself carries
        // no extras.
        event.setEventType(1223);
        EventBus.getDefault().post(event);
        Intent intent = new Intent(this, AddOrEditSceneActivity.class);
        startActivity(intent);
    }


    /**
     * Turns a recipe's code string into the hex command stored with the scene, choosing the
     * factory by equipment. Equipment 1 uses only the first byte of the code, or 0 when the code
     * is empty.
     */
    private String getCode(int equipment, String code100Str, String name, boolean isTang) {
        byte[] dataByte100 = ConversionUtil.string2ByteArray(code100Str);
        byte[] bytes = null;
        switch (equipment) {
            case 1:
                bytes = CookingPotCmdFactory.createSetDeviceStatusCMDYun(name, (byte) 0x00, (byte) 0x00, dataByte100.length > 0 ? dataByte100[0] : (byte) 0x00);
                break;
            // Equipment 2 to 5 pass the whole code array with the same two zero bytes, each to its
            // own factory.
            case 2:
                bytes = KettleCmdFactory.createSetDeviceStatusCMDYun(name, (byte) 0x00, (byte) 0x00, dataByte100);
                break;
            case 3:
                bytes = CookerCmdFactory.createSetDeviceStatusCMDYun(name, (byte) 0x00, (byte) 0x00, dataByte100);
                break;
            case 4:
                bytes = YunCmdFactory.createSetDeviceStatusCMDYun(name, (byte) 0x00, (byte) 0x00, dataByte100);
                break;
            case 5:
                bytes = OutWaterCmdFactory.createSetDeviceStatusCMDYun(name, (byte) 0x00, (byte) 0x00, dataByte100);
                break;
            case 6:
                // Equipment 6 returns two hex commands joined by "|", the preference command first
                // and the status command second, and skips the log below.
                bytes = OutWaterCmdFactory.createSetDevicePreferPROPCMDYun_V2(name, dataByte100, isTang);
                String preferCommand = ConversionUtil.ByteToString(bytes);
                String statusCommand = ConversionUtil.ByteToString(OutWaterCmdFactory.createSetDeviceStatusCMDYun_V2((byte) 0x00, (byte) 0x00, isTang));
                return preferCommand + "|" + statusCommand;
        }
        LogUtil.i_test("----------0---------" + ConversionUtil.ByteToString(bytes));
        return ConversionUtil.ByteToString(bytes);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads the next page only once scrolling has stopped at the bottom, no request is running
        // and the last response reported more rows.
        if (scrollState == SCROLL_STATE_IDLE && isBottom && !isLoad && canLoadMore) {
            pageNum++;
            // With isRefresh cleared, the response appends to the list and the progress dialog is
            // shown.
            isRefresh = false;
            getChooseData2Server();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // True when the last visible row is the last item, for example 12 first visible plus 8
        // visible equals 20 total; an empty list also counts, since 0 + 0 == 0.
        isBottom = firstVisibleItem + visibleItemCount == totalItemCount;
    }
}
