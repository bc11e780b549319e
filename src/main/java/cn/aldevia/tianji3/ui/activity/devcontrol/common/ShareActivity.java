/*
 * Manages sharing of one device: it lists the users the device is shared with, cancels shares, and
 * shares by account ID or by QR code. A three-page IndexViewPager holds the share list (page 0),
 * the share-type choices (page 1) and the share-by-ID form (page 2), and the click handlers move
 * between pages and reset the title. initData resolves the device from the MAC in the intent
 * before any view or network work. Each resume reloads the list in two requests: getSubscribeUsers
 * builds the candidate users, then getShareList keeps only the share records that match them.
 */
package cn.aldevia.tianji3.ui.activity.devcontrol.common;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.TianjiApplication;
import cn.aldevia.tianji3.module.bean.MessageInfo;
import cn.aldevia.tianji3.module.bean.SubscribeUsers;
import cn.aldevia.tianji3.module.device.Device;
import cn.aldevia.tianji3.module.device.DeviceManage;
import cn.aldevia.tianji3.module.http.HttpManage;
import cn.aldevia.tianji3.module.user.AccountManager;
import cn.aldevia.tianji3.share.Util;
import cn.aldevia.tianji3.share.zxing.activity.ShareTwoDimensionalActivity;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.ui.adapter.DeviceShareListAdapter;
import cn.aldevia.tianji3.ui.adapter.IndexViewPagerAdapter;
import cn.aldevia.tianji3.ui.view.IndexViewPager;
import cn.aldevia.tianji3.ui.view.dialog.ShareTypeChooseDialog;
import cn.aldevia.tianji3.utils.LogUtil;
import cn.aldevia.tianji3.utils.SharedPreferencesUtil;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 设备分享
 */
public class ShareActivity extends BaseActivity {

    private TextView tv_shareTo;

    private Button bt_share;
    private IndexViewPager mViewPager;
    private ArrayList<View> views;

    //分享列表相关
    private SwipeMenuListView mShareList;
    private DeviceShareListAdapter shareListAdapter;

    private TextView view_titlebar_centertext;
    private ImageView view_titlebar_rightimage;

    /**
     * Read from the CUR_DeviceMAC extra; device is looked up from it once, and every later load
     * uses device.getDeviceID().
     */
    private String mac;
    private Device device;

    //分享列表没有数据的时候显示的界面
    private View nodate;

    /**
     * Re-read from the APP_ID preference on each subscriber load and compared with each
     * subscriber's user_id to find the current user's entry and role.
     */
    private int usrID;

    /**
     * initData must run before initView and onResume, because both the reloads and the share
     * actions read device.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView (R.layout.activity_share);
        initData();
        initView();
    }

    @Override
    protected void onResume() {
        // The list reloads on every resume, so it also refreshes when the user comes back from the
        // QR screen started by loadDeviceShareId. The accept callback is registered again at the
        // same time.
        loadShareHistory(device.getDeviceID());
        TianjiApplication.getInstance().registerAccept_callbacks(accept_callback);
        TianjiApplication.getInstance().setCurContext(this);
        super.onResume();
    }

    private void initData(){
        mac = getIntent().getStringExtra("CUR_DeviceMAC");
        device = DeviceManage.getInstance().getDevice(mac);
    }

    /**
     * When the application invokes accept(), this screen closes.
     */
    TianjiApplication.Accept_callback accept_callback = new TianjiApplication.Accept_callback() {
        @Override
        public void accept() {
            finish();
        }
    };

    private void initView(){
        findViewById (R.id.include).setVisibility (View.VISIBLE);
        view_titlebar_centertext = (TextView) findViewById (R.id.view_titlebar_centertext);
        view_titlebar_centertext.setText ("分享管理");
        view_titlebar_rightimage = (ImageView) findViewById(R.id.view_titlebar_rightimage);
        view_titlebar_rightimage.setVisibility (View.VISIBLE);
        initViewPager();
        // This placeholder only keeps shareListAdapter non-null before the first load; it is not
        // attached to the list here, and loadShareHistory(int) swaps in a fresh one.
        shareListAdapter = new DeviceShareListAdapter(this);
    }

    /**
     * Holds the subscribers other than the current user, all with state "accept". It is rebuilt on
     * each subscriber load and is the filter that the parameterless loadShareHistory matches share
     * records against.
     */
    private List<MessageInfo> users = new ArrayList<>();
    /**
     * First step of the reload. It asks for the device's subscribers and finds the current user's
     * role, where role 0 sets isAdmin. It then collects everyone else into users and starts the
     * second request only if someone was collected. Example: usrID 5 with the list [{user 5, role
     * 0}, {user 9}] gives isAdmin true and size 2, so users holds one entry for user 9 and
     * getShareList runs.
     */
    private void loadShareHistory(final int deviceID){
        usrID = SharedPreferencesUtil.queryIntValue("APP_ID");
        HttpManage.getInstance().getSubscribeUsers(usrID, deviceID, new HttpManage.ResultCallback<SubscribeUsers>() {
            @Override
            public void onError(Header[] headers, HttpManage.Error error) {
                showCustomTipsDialog(null, error != null ? error.getMsg() : "网络错误", "确定", null);

            }
            @Override
            public void onSuccess(int code, SubscribeUsers response) {
                LogUtil.LogXlink("load response : " +response.toString());
                // The device is looked up again by ID to attach its MAC to the response.
                response.mac = DeviceManage.getInstance().getDevice(deviceID).getMacAddress();
                // A fresh, empty adapter is attached before any filtering, so entries from the
                // last load disappear even when the method stops early with the empty tip.
                shareListAdapter = new DeviceShareListAdapter(ShareActivity.this);
                shareListAdapter.setDevice(DeviceManage.getInstance().getDevices());
                mShareList.setAdapter(shareListAdapter);
                users = new ArrayList<MessageInfo>();
                if(response.getList() != null && response.getList().size() > 0){
                    for(int i = 0; i < response.getList().size(); i++){
                        SubscribeUsers.ListEntity info = response.getList().get(i);
                        if(info.getUser_id() == usrID){
                            response.isAdmin = (info.getRole() == 0);
                        }
                    }
                }
                // There is nothing to list when the response has no list, has one entry or fewer
                // (only the caller), or the caller is not admin; the empty tip shows and the
                // second request is skipped.
                if(response.getList() == null || response.getList().size() <= 1 || !response.isAdmin){
                    nodate.setVisibility(View.VISIBLE);
                    return;
                }
                for(int i = 0; i < response.getList().size(); i++){
                    SubscribeUsers.ListEntity info = response.getList().get(i);
                    // The current user is skipped here, so users holds only the other subscribers.
                    if(info.getUser_id() == usrID){
                        response.isAdmin = (info.getRole() == 0);
                    }else {
                        MessageInfo info1 = new MessageInfo();
                        info1.setUser_id(info.getUser_id());
                        info1.setDevice_id(deviceID);
                        info1.setFrom_id(info.getFrom_id());
                        // Fixed to "accept" so that the later match keeps only share records whose
                        // state is also "accept".
                        info1.setState("accept");
                        users.add(info1);
                    }
                }
                if(users.size() >= 1){
                    loadShareHistory();
                }
            }
        });
    }

    /**
     * Second step of the reload. It fetches the share list as a JSON string and, on code 200,
     * parses it into MessageInfo. A record is added to the adapter only when some entry in users
     * has the same user_id, state and device_id. Example: users holds {user 9, device 3, accept};
     * a record {user 9, device 3, accept} is added, while {user 9, device 4, accept} is dropped.
     */
    private void loadShareHistory(){
        showProgress("加载中...");
        HttpManage.getInstance().getShareList(new HttpManage.ResultCallback<String>() {
            @Override
            public void onError(Header[] headers, HttpManage.Error error) {
                dismissProgress();
                if(error != null){
                    showCustomTipsDialog(null,error.getMsg(),"确定",null);
                }else {
                    showCustomTipsDialog(null, "网络错误", "确定", null);
                }
            }

            @Override
            public void onSuccess(int code, String response) {
                dismissProgress();
                // Any code other than 200 is read as an error body, and its code picks the message
                // shown.
                if (code == 200) {
                    Gson gson = new Gson();
                    List<MessageInfo> infos = gson.fromJson(response, new TypeToken<List<MessageInfo>>() {
                    }.getType());
                    if (infos != null && infos.size() > 0) {
                        for(MessageInfo info1 : users){
                            for(MessageInfo info : infos){
                                if(info1.getUser_id() == info.getUser_id() && info1.getState().equals(info.getState()) && info1.getDevice_id() == info.getDevice_id() ){
                                    shareListAdapter.addData(info);
                                }
                            }
                        }
                        // The empty tip follows the adapter count after filtering, not the size of
                        // the raw list.
                        if(shareListAdapter.getCount() > 0){
                            nodate.setVisibility(View.GONE);
                        }else {
                            nodate.setVisibility(View.VISIBLE);
                        }

                        shareListAdapter.notifyDataSetChanged();
                        mShareList.setAdapter(shareListAdapter);
                    } else {
                        nodate.setVisibility(View.VISIBLE);
                    }
                } else {
                    String msgTip = null;
                    Gson gson = new Gson ();
                    HttpManage.Error error = gson.fromJson (response, HttpManage.Error.class);
                    switch (error.getCode ()) {
                        case 5031001:   //服务器下发异常
                            msgTip = getString (R.string.service_err_hint);   //消息框提示信息
                            break;

                        case 4001007:
                        // Both codes show the same name_err_hint resource text.
                        case 4001008:
                            msgTip = getString (R.string.name_err_hint);   //消息框提示信息
                            break;

                        default:
                            msgTip = "数据加载失败："+error.getMsg();
                            break;
                    }
                    showCustomTipsDialog(null,msgTip,"确定");
                }
            }
        });
    }

    /**
     * 初始化viewpager
     */
    private void initViewPager() {
        // The views are added in a fixed order, and onClick and the dialog listeners move between
        // pages by index (0 list, 1 share types, 2 share by ID).
        mViewPager = (IndexViewPager) findViewById(R.id.viewPager);
        LayoutInflater inflater = getLayoutInflater();
        View vPageFirst = inflater.inflate(R.layout.view_share_list, null);
        View vPageShare = inflater.inflate(R.layout.view_share_type_list, null);
        View vPageScond = inflater.inflate(R.layout.view_share_by_account, null);

        views = new ArrayList<View>();
        views.add(vPageFirst);
        views.add(vPageShare);
        views.add(vPageScond);

        mViewPager.setAdapter(new IndexViewPagerAdapter(views));

        bt_share = (Button) vPageScond.findViewById(R.id.bt_share);
        tv_shareTo = (TextView) vPageScond.findViewById(R.id.et_mail);
        // The empty tip lives on the list page; tapping it opens page 1 and hides the title's
        // right image.
        nodate = vPageFirst.findViewById(R.id.emptyListTip);
        initSwipeMenu(vPageFirst);
        nodate.setOnClickListener(new View.OnClickListener () {

            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem (1);
                view_titlebar_centertext.setText ("分享方式");
                findViewById(R.id.view_titlebar_rightimage).setVisibility(View.GONE);
            }
        });
    }

    /**
     * Gives list rows of view type 0 or 1 a single red "取消分享" swipe item, 80dp wide, with white
     * 13-size text; other view types get no item. Rows are swiped to the left to reveal it.
     */
    private void initSwipeMenu(View rootView) {
        mShareList = (SwipeMenuListView) rootView.findViewById(R.id.shareList);
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                switch (menu.getViewType()) {
                    case 0:
                    case 1:
                        // create "cancel share" item
                        SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                        // set item background
                        deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF2, 0x41,
                                        0x41)));
                        // set item width
                        deleteItem.setWidth(Util.convertDIP2PX(ShareActivity.this,80));
                        // set item title
                        deleteItem.setTitle("取消分享");
                        // set item title fontsize
                        deleteItem.setTitleSize(13);
                        // set item title font color
                        deleteItem.setTitleColor(Color.WHITE);
                        // add to menu
                        menu.addMenuItem(deleteItem);
                        break;
                }
            }
        };
        mShareList.setMenuCreator(creator);
        // Cancels the share for the row at position using that row's invite code. On success, the
        // dialog's confirm button reloads the whole list.
        mShareList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                if (index < shareListAdapter.getCount()) {
                    showProgress();
                    HttpManage.getInstance().cancalShareUrl(shareListAdapter.getItem(position).getInvite_code(), new HttpManage.ResultCallback<String>() {
                        @Override
                        public void onError(Header[] headers, HttpManage.Error error) {
                            dismissProgress();
                            if(error == null){
                                showCustomTipsDialog(null, "网络错误", "确定",null);
                            }else {
                                showCustomTipsDialog(null, error.getMsg(), "确定",null);
                            }
                        }

                        @Override
                        public void onSuccess(int code, String response) {
                            dismissProgress();
                            if(code == 200){
                                showCustomTipsDialog(null, "取消成功！", "确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dismissCustomTipsDialog();
                                        loadShareHistory(ShareActivity.this.device.getDeviceID());
                                    }
                                });
                            }else {
                                showCustomTipsDialog(null, "加载失败！请重试！", "确定");
                            }
                        }
                    });
                }
                // Returning false lets the swipe menu close after the tap.
                return false;
            }
        });
        mShareList.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
    }

    /**
     * Dispatches clicks by view id. Back on page 0 finishes the screen. Back on page 1 or 2
     * returns to page 0, restores the title and right image, and reloads. The right image opens
     * the share-type dialog. The two share-type views go to page 2 or to the QR flow.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_titlebar_leftimage:
                switch (mViewPager.getCurrentItem()) {
                    case 0:
                        finish();
                        break;
                    case 1:
                        mViewPager.setCurrentItem(0);
                        loadShareHistory(device.getDeviceID());
                        findViewById(R.id.view_titlebar_rightimage).setVisibility(View.VISIBLE);
                        view_titlebar_centertext.setText ("分享管理");
                        break;
                    case 2:
                        mViewPager.setCurrentItem(0);
                        findViewById(R.id.view_titlebar_rightimage).setVisibility(View.VISIBLE);
                        loadShareHistory(device.getDeviceID());
                        view_titlebar_centertext.setText ("分享管理");
                        break;
                }
                break;
            case R.id.view_titlebar_rightimage:
                showShareTypeDialog();
                break;
            case R.id.share_type_account:
                mViewPager.setCurrentItem(2);
                findViewById(R.id.view_titlebar_rightimage).setVisibility(View.GONE);
                view_titlebar_centertext.setText("ID分享");
                break;
            case R.id.share_type_two_dimen:
                showProgress("加载中...");
                loadDeviceShareId();
                break;
            case R.id.bt_share:
                // Input is rejected when it is empty, or when user info exists and the text equals
                // the caller's own APP_ID as a string. Example: with APP_ID 1024, the input "1024"
                // shows "不能分享给自己" and no request is sent.
                if (device != null) {
                    final String em = tv_shareTo.getText().toString();
                    if (TextUtils.isEmpty(em)) {
                        showCustomTipsDialog(null, "请输入分享的ID", "确定", null);
                        return;
                    }
                    if(AccountManager.getInstance().getSpUserInfo() != null && (SharedPreferencesUtil.queryIntValue("APP_ID")+"").equals(em)){
                        showCustomTipsDialog(null,"不能分享给自己","确定",null);
                        return;
                    }
                    showProgress("分享中...");
                    HttpManage.getInstance().shareDevice(em, device.getDeviceID(), new HttpManage.ResultCallback<String>() {
                        @Override
                        public void onError(Header[] headers, HttpManage.Error error) {
                            dismissProgress();
                            if(error == null){
                                showCustomTipsDialog(null, "网络错误", "确定",null);
                            }else {
                                String errorMessage;
                                // Codes 4041011 and 5031001 both show the account-not-found text;
                                // any other code shows the server's message.
                                switch (error.getCode()) {
                                    case 4041011:
                                    case 5031001:
                                        errorMessage = "帐号不存在，请检查是否拼写有误";
                                        break;
                                    default:
                                        errorMessage = error.getMsg();
                                        break;
                                }
                                showCustomTipsDialog(null, errorMessage, "确定", null);
                            }
                        }

                        @Override
                        public void onSuccess(int code, String response) {
                            dismissProgress();
                            if(code == 200){
                                // Confirming the success dialog returns to the list page, restores
                                // the title bar and reloads the list.
                                showCustomTipsDialog(null, "邀请已发送，等待成员处理", "确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dismissCustomTipsDialog();
                                        mViewPager.setCurrentItem(0);
                                        view_titlebar_centertext.setText("分享管理");
                                        findViewById(R.id.view_titlebar_rightimage).setVisibility(View.VISIBLE);
                                        loadShareHistory(ShareActivity.this.device.getDeviceID());
                                    }
                                });
                            }else {
                                showCustomTipsDialog(null, "加载失败！请重试！", "确定");
                            }
                        }
                    });

                }
                break;
            default:
                break;
        }
    }

    private ShareTypeChooseDialog shareTypeDialog;
    /**
     * Any earlier dialog is dismissed before a new one is built, so only one instance is shown at
     * a time. The first listener opens the share-by-ID page; the second starts the QR flow under a
     * progress dialog.
     */
    private void showShareTypeDialog() {
        if(shareTypeDialog != null){
            shareTypeDialog.dismiss();
        }
        shareTypeDialog = new ShareTypeChooseDialog(this);
        Window win = shareTypeDialog.getWindow();
        win.setGravity(Gravity.BOTTOM);
        win.setWindowAnimations(R.style.dialogstyle);
        shareTypeDialog.showDialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(2);
                view_titlebar_centertext.setText("ID分享");
                findViewById(R.id.view_titlebar_rightimage).setVisibility(View.GONE);
                if(shareTypeDialog != null){
                    shareTypeDialog.dismiss();
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgress("加载中...");
                loadDeviceShareId();
            }
        });
    }

    /**
     * Requests an invite code for the device and parses the JSON response as a string map. It then
     * opens ShareTwoDimensionalActivity with "tianji-" prefixed to invite_code; for example, the
     * invite code "ab12" becomes "tianji-ab12". After that it resets this screen to the list page
     * and hides the share-type dialog. This overload of shareDevice takes only the device ID,
     * unlike the account share, which also passes the target ID.
     */
    private void loadDeviceShareId(){
        if(device != null){
            HttpManage.getInstance().shareDevice(device.getDeviceID(), new HttpManage.ResultCallback<String>() {
                        @Override
                        public void onError(Header[] headers, HttpManage.Error error) {
                            dismissProgress();
                            showCustomTipsDialog(null, "网络错误", "确定",null);
                        }

                        @Override
                        public void onSuccess(int code, String response) {
                            dismissProgress();
                            if(code == 200){
                                Gson gson = new Gson();
                                Map<String, String> map = gson.fromJson(response, new TypeToken<Map<String, String>>() {
                                }.getType());
                                String shareId = map.get("invite_code");

                                Intent intent = new Intent(ShareActivity.this, ShareTwoDimensionalActivity.class);
                                intent.putExtra("shareId", "tianji-"+shareId);
                                startActivity(intent);
                                mViewPager.setCurrentItem(0);
                                findViewById(R.id.view_titlebar_rightimage).setVisibility(View.VISIBLE);
                                // Only the second step runs here, reusing the users gathered by
                                // the last subscriber load; the full reload happens in onResume
                                // when the user returns from the QR screen.
                                loadShareHistory();
                                view_titlebar_centertext.setText("分享管理");
                                if(shareTypeDialog != null){
                                    shareTypeDialog.hideDialog();
                                }
                            }else {
                                showCustomTipsDialog(null, "加载失败！请重试！", "确定");
                            }
                        }
                    });
        }

    }

    @Override
    public void finish() {
        super.finish();
        // The dialog is dismissed and its reference dropped when the screen finishes.
        if(shareTypeDialog != null){
            shareTypeDialog.dismiss();
        }
        shareTypeDialog = null;
    }
}
