/*
 * Shows and manages which users a device is shared with, and sends new shares. The device is found
 * from the MAC address passed in the intent, and the list is reloaded in two steps on every
 * resume. First the device's subscribers are fetched; if the current user is admin, the other
 * users become accepted-share filters. Then the full share list is fetched and only records
 * matching those filters are shown. A three-page pager (0 list, 1 share type, 2 share by ID)
 * drives the title text and right icon, and list rows swipe left to cancel a share by its invite
 * code.
 */
package cn.aldevia.tianji.ui.activity.devcontrol.common;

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

import cn.aldevia.tianji.R;
import cn.aldevia.tianji.TianjiApplication;
import cn.aldevia.tianji.module.bean.MessageInfo;
import cn.aldevia.tianji.module.bean.SubscribeUsers;
import cn.aldevia.tianji.module.device.Device;
import cn.aldevia.tianji.module.device.DeviceManage;
import cn.aldevia.tianji.module.http.HttpManage;
import cn.aldevia.tianji.module.user.AccountManager;
import cn.aldevia.tianji.share.Util;
import cn.aldevia.tianji.share.zxing.activity.ShareTwoDimensionalActivity;
import cn.aldevia.tianji.ui.activity.base.BaseActivity;
import cn.aldevia.tianji.ui.adapter.DeviceShareListAdapter;
import cn.aldevia.tianji.ui.adapter.IndexViewPagerAdapter;
import cn.aldevia.tianji.ui.view.IndexViewPager;
import cn.aldevia.tianji.ui.view.dialog.ShareTypeChooseDialog;
import cn.aldevia.tianji.utils.LogUtil;
import cn.aldevia.tianji.utils.SharedPreferencesUtil;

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
 * @describle 分享设备
 */
public class ShareActivity extends BaseActivity {
    /**
     * Swipe list on page 0; rows come from shareListAdapter, which initSwipeMenu binds to it.
     */
    private SwipeMenuListView mShareList;
    private DeviceShareListAdapter shareListAdapter;
    private Button bt_share;
    private TextView tv_shareTo;
    private IndexViewPager mViewPager;
    /**
     * Pager pages in a fixed order: index 0 is the share list, 1 the share-type list, 2 the
     * share-by-ID form. Every setCurrentItem call in this class relies on this order.
     */
    private ArrayList<View> views;
    /**
     * MAC read from the "CUR_DeviceMAC" intent extra; used only to look up device.
     */
    private String mac;
    /**
     * Stays null when DeviceManage has no device for the MAC. Resume, the back button, the ID send
     * button and the QR request then skip their network calls.
     */
    private Device device;
    private TextView view_titlebar_centertext;
    private ImageView view_titlebar_rightimage;
    private ShareTypeChooseDialog shareTypeDialog;
    /*
     * 空列表提示
     */
    private View nodate;
    /**
     * Filled by the subscriber request and read by the share-list request as its match filter.
     * loadShareHistory() with no arguments shows nothing unless this list was filled first.
     */
    private List<MessageInfo> users = new ArrayList<MessageInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // initView must finish before onResume, which follows onCreate, starts a load whose
        // callbacks use shareListAdapter and nodate.
        initData();
        initView();
    }

    @Override
    protected void onResume() {
        // Reloading on every resume also refreshes the list after returning from the QR code
        // screen.
        if (device != null) {
            loadShareHistory(device.getDeviceID());
        }
        /**
         * 推送之后的动作
         */
        TianjiApplication.getInstance().registerAccept_callbacks(accept_callback);
        // 设置广播接收到时候的 activity
        TianjiApplication.getInstance().setCurContext(this);
        // The accept callback is registered above on each resume, so a later accept event closes
        // this screen through finish().
        super.onResume();
    }

    /**
     * Looks up the device once at creation; later loads use this cached device.
     */
    private void initData() {
        mac = getIntent().getStringExtra("CUR_DeviceMAC");
        device = DeviceManage.getInstance().getDevice(mac);
    }

    /**
     * Shows the right title icon, which opens the share-type dialog through onClick, then builds
     * the pager pages.
     */
    private void initView() {
        view_titlebar_centertext = ((TextView) findViewById(R.id.view_titlebar_centertext));
        view_titlebar_centertext.setText("分享管理");
        view_titlebar_rightimage = (ImageView) findViewById(R.id.view_titlebar_rightimage);
        view_titlebar_rightimage.setVisibility(View.VISIBLE);
        initViewPager();
    }

    /**
     * First loading step. It asks the server for the device's subscribers, works out whether the
     * current user is admin, and collects every other subscriber as a filter for the second step.
     */
    private void loadShareHistory(final int deviceID) {
        // The stored "APP_ID" value is compared with each subscriber's user_id to find the current
        // user's own entry.
        final int usrID = SharedPreferencesUtil.queryIntValue("APP_ID");
        HttpManage.getInstance().getSubscribeUsers(usrID, deviceID, new HttpManage.ResultCallback<SubscribeUsers>() {

            @Override
            public void onError(Header[] headers, HttpManage.Error error) {
                if (error != null) {
                    showCustomTipsDialog(null, error.getMsg(), "确定", null);
                } else {
                    showCustomTipsDialog(null, "网络错误", "确定", null);
                }
            }

            @Override
            public void onSuccess(int statueCode, SubscribeUsers response) {

                LogUtil.LogXlink("load response : " + response.toString());
                response.mac = DeviceManage.getInstance().getDevice(deviceID).getMacAddress();
                // Clearing the adapter and users before refilling keeps repeated resumes from
                // duplicating rows.
                shareListAdapter.clearMsgs();
                users.clear();


                // Sets isAdmin from the role of the current user's entry: role 0 means admin. If
                // the user has no entry, isAdmin keeps its default.
                if (response.getList() != null && response.getList().size() > 0) {
                    for (int i = 0; i < response.getList().size(); i++) {
                        SubscribeUsers.ListEntity item = response.getList().get(i);
                        if (item.getUser_id() == usrID) {
                            response.isAdmin = item.getRole() == 0;
                        }
                    }
                }

                // Needs more than one entry because the current user is counted too. Example:
                // [self role 0, user 7 from 3] makes users hold one entry with user_id 7, from_id
                // 3, this deviceID and state "accept".
                if (response.getList() != null && response.getList().size() > 1) {
                    //当前用户为管理员
                    if (response.isAdmin) {
                        //管理员显示已经接受分享的其他用户
                        for (int i = 0; i < response.getList().size(); i++) {
                            SubscribeUsers.ListEntity item = response.getList().get(i);
                            if (item.getUser_id() == usrID) {
                                response.isAdmin = item.getRole() == 0;
                            } else {
                                MessageInfo tempMessage = new MessageInfo();
                                tempMessage.setUser_id(item.getUser_id());
                                tempMessage.setDevice_id(deviceID);
                                tempMessage.setFrom_id(item.getFrom_id());
                                tempMessage.setState("accept");
                                users.add(tempMessage);
                            }
                        }

                        // The second request only runs when at least one other subscriber was
                        // found.
                        if (users.size() >= 1) {
                            loadShareHistory();
                        }
                    }
                    //当前用户不为管理员
                    else {
                        // Non-admins never see other users' shares; only the empty-list tip is
                        // shown.
                        nodate.setVisibility(View.VISIBLE);
                    }
                } else {
                    nodate.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Second loading step. It fetches all share records and shows only those matching an entry in
     * users. It shows its own progress dialog and closes it in both callbacks.
     */
    private void loadShareHistory() {
        showProgress("加载中...");
        HttpManage.getInstance().getShareList(new HttpManage.ResultCallback<String>() {
            @Override
            public void onError(Header[] headers, HttpManage.Error error) {
                dismissProgress();
                if (error != null) {
                    showCustomTipsDialog(null, error.getMsg(), "确定", null);
                } else {
                    showCustomTipsDialog(null, "网络错误", "确定", null);
                }
            }

            @Override
            public void onSuccess(int statueCode, String response) {
                dismissProgress();
                // A 200 body is read as a JSON array of MessageInfo. Any other status is read as
                // an error object below.
                if (statueCode == 200) {
                    Gson gson = new Gson();
                    List<MessageInfo> messages = gson.fromJson(response, new TypeToken<List<MessageInfo>>() {
                    }.getType());
                    shareListAdapter.clearMsgs();
                    if (messages != null && messages.size() > 0) {
                        /**
                         * 只显示分享记录中与已接受分享的用户匹配的记录
                         */
                        for (MessageInfo user : users) {
                            for (MessageInfo info : messages) {
                                if ((user.getUser_id() == info.getUser_id())
                                        && (user.getFrom_id() == info.getFrom_id())
                                        && (user.getState().equals(info.getState()))
                                        && (user.getDevice_id() == info.getDevice_id())) {

                                    shareListAdapter.addData(info);
                                    break;
                                }

                            }
                        }

                        // The tip shows when no record matched, even if the server returned
                        // records.
                        if (shareListAdapter.getCount() > 0) {
                            nodate.setVisibility(View.GONE);
                        } else {
                            nodate.setVisibility(View.VISIBLE);
                        }

                        shareListAdapter.notifyDataSetChanged();
                    } else {
                        nodate.setVisibility(View.VISIBLE);
                    }
                } else {
                    Gson gson = new Gson();
                    // Two error codes share the name hint string, one maps to the service hint,
                    // and any other code shows the server message after a fixed prefix.
                    HttpManage.Error errorEntity = gson.fromJson(response, HttpManage.Error.class);
                    String tips = "";
                    switch (errorEntity.getCode()) {
                        case 5031001:
                            tips = getString(R.string.service_err_hint);
                            break;
                        case 4001007:
                        case 4001008:
                            tips = getString(R.string.name_err_hint);
                            break;
                        default:
                            tips = "数据加载失败：" + errorEntity.getMsg();
                            break;
                    }
                    showCustomTipsDialog(null, tips, "确定");
                }
            }
        });
    }

    //初始化 ViewPager 及其页面
    private void initViewPager() {
        // Builds the three pages by hand and finds page-specific views on the inflated pages, not
        // the activity. bt_share and et_mail belong to page 2, and the empty tip belongs to page
        // 0.
        mViewPager = (IndexViewPager) findViewById(R.id.viewPager);
        LayoutInflater inflater = getLayoutInflater();
        View vPageFirst = inflater.inflate(R.layout.view_share_list, null);
        View vPageShare = inflater.inflate(R.layout.view_share_type_list, null);
        View vPageScond = inflater.inflate(R.layout.view_share_by_account, null);
        views = new ArrayList<View>();
        views.add(vPageFirst);
        views.add(vPageShare);
        views.add(vPageScond);
        IndexViewPagerAdapter mAdapter = new IndexViewPagerAdapter(views);
        mViewPager.setAdapter(mAdapter);
        bt_share = (Button) vPageScond.findViewById(R.id.bt_share);
        tv_shareTo = (TextView) vPageScond.findViewById(R.id.et_mail);
        nodate = vPageFirst.findViewById(R.id.emptyListTip);
        initSwipeMenu(vPageFirst);
        // Tapping the empty-list tip moves to page 1 (share type) and hides the right icon, as the
        // other page switches do.
        nodate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(1);
                view_titlebar_centertext.setText("分享方式");
                findViewById(R.id.view_titlebar_rightimage).setVisibility(View.GONE);
            }
        });
    }

    /**
     * Sets up the page-0 list: the adapter gets the full device list from DeviceManage, and each
     * row gets a left-swipe cancel button.
     */
    private void initSwipeMenu(View rootView) {
        mShareList = (SwipeMenuListView) rootView.findViewById(R.id.shareList);
        shareListAdapter = new DeviceShareListAdapter(ShareActivity.this);
        shareListAdapter.setDevice(DeviceManage.getInstance().getDevices());
        mShareList.setAdapter(shareListAdapter);
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // Row view types 0 and 1 get a single red cancel item 80 dp wide. Any other view
                // type gets no menu, so it cannot be cancelled by swiping.
                switch (menu.getViewType()) {
                    case 0:
                    case 1:
                        SwipeMenuItem item1 = new SwipeMenuItem(
                                getApplicationContext());
                        item1.setBackground(new ColorDrawable(Color.rgb(0xF2, 0x41, 0x41)));
                        item1.setWidth(Util.convertDIP2PX(ShareActivity.this, 80));
                        item1.setTitle("取消分享");
                        item1.setTitleSize(13);
                        item1.setTitleColor(Color.WHITE);
                        menu.addMenuItem(item1);
                        break;
                    default:
                        break;
                }

            }
        };
        mShareList.setMenuCreator(creator);
        mShareList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, final int index) {
                // index is the menu item's index, which is 0 for the single cancel item. The
                // request therefore runs whenever the list has at least one row.
                if (index < shareListAdapter.getCount()) {

                    showProgress();
                    // The cancel request is identified by the row's invite code, not by user or
                    // device id.
                    String inviteCode = shareListAdapter.getItem(position).getInvite_code();

                    HttpManage.getInstance().cancalShareUrl(inviteCode, new HttpManage.ResultCallback<String>() {
                        @Override
                        public void onError(Header[] headers, HttpManage.Error error) {
                            dismissProgress();
                            if (error == null) {
                                showCustomTipsDialog(null, "网络错误", "确定", null);
                            } else {
                                showCustomTipsDialog(null, error.getMsg(), "确定", null);
                            }
                        }

                        @Override
                        public void onSuccess(int statueCode, String response) {
                            dismissProgress();
                            if (statueCode == 200) {
                                // The row is removed only after the user confirms the success
                                // dialog. The list is then reloaded from the server, so the server
                                // state wins.
                                showCustomTipsDialog(null, "取消成功！", "确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dismissCustomTipsDialog();
                                        shareListAdapter.removeItem(position);
                                        loadShareHistory(device.getDeviceID());
                                    }
                                });
                            } else {
                                showCustomTipsDialog(null, "加载失败！请重试！", "确定");
                            }
                        }
                    });
                }
                return false;
            }
        });
        mShareList.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
    }

    /**
     * Handles clicks by view id for the share-type items, the ID send button and both title bar
     * icons. No listener in this class is set to call it.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            // The progress dialog shown here is dismissed by loadDeviceShareId's callbacks.
            case R.id.share_type_two_dimen:
                showProgress("加载中...");
                loadDeviceShareId();
                break;
            case R.id.share_type_account:
                mViewPager.setCurrentItem(2);
                findViewById(R.id.view_titlebar_rightimage).setVisibility(View.GONE);
                view_titlebar_centertext.setText("ID分享");
                break;
            case R.id.bt_share:
                if (device != null) {
                    // The typed text is sent as the share target exactly as entered; only
                    // emptiness and self-sharing are checked.
                    final String em = tv_shareTo.getText().toString();
                    if (TextUtils.isEmpty(em)) {
                        showCustomTipsDialog(null, "请输入分享的ID", "确定", null);
                        return;
                    }
                    // The self-share check compares text with the stored APP_ID, and only when
                    // account info exists. Example: with APP_ID 1234, "1234" is rejected, while
                    // "01234" or " 1234" passes.
                    if (AccountManager.getInstance().getSpUserInfo() != null
                            && ("" + SharedPreferencesUtil.queryIntValue("APP_ID")).equals(em)) {
                        showCustomTipsDialog(null, "不能分享给自己", "确定", null);
                        return;
                    }
                    showProgress("分享中...");
                    // This overload takes the target ID and the device id and sends an invite. The
                    // one-argument overload in loadDeviceShareId returns an invite code instead.
                    HttpManage.getInstance().shareDevice(em, device.getDeviceID(), new HttpManage.ResultCallback<String>() {
                        @Override
                        public void onError(Header[] headers, HttpManage.Error error) {
                            dismissProgress();
                            if (error == null) {
                                showCustomTipsDialog(null, "网络错误", "确定", null);
                            } else {
                                String tips = "";
                                switch (error.getCode()) {
                                    // One error code gets a fixed "account does not exist"
                                    // message; any other code shows the server's message.
                                    case 4041011:
                                        tips = "帐号不存在，请检查是否拼写有误";
                                        break;
                                    default:
                                        tips = error.getMsg();
                                        break;
                                }
                                showCustomTipsDialog(null, tips, "确定", null);
                            }
                        }

                        @Override
                        public void onSuccess(int statueCode, String response) {
                            dismissProgress();
                            if (statueCode == 200) {
                                // After confirming, the screen returns to page 0, restores the
                                // title and icon, and reloads the list with both steps.
                                showCustomTipsDialog(null, "邀请已发送，等待成员处理", "确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dismissCustomTipsDialog();
                                        mViewPager.setCurrentItem(0);
                                        view_titlebar_centertext.setText("分享管理");
                                        findViewById(R.id.view_titlebar_rightimage).setVisibility(View.VISIBLE);
                                        loadShareHistory(device.getDeviceID());
                                    }
                                });
                            } else {
                                showCustomTipsDialog(null, "加载失败！请重试！", "确定");
                            }
                        }
                    });
                }

                break;
            // The back icon closes the activity only from page 0. From page 1 or 2 it returns to
            // the list, restores the title and icon, and reloads when device is known.
            case R.id.view_titlebar_leftimage:
                switch (mViewPager.getCurrentItem()) {
                    case 0:
                        finish();
                        break;
                    case 1:
                        mViewPager.setCurrentItem(0);
                        if (device != null) {
                            loadShareHistory(device.getDeviceID());
                        }
                        findViewById(R.id.view_titlebar_rightimage).setVisibility(View.VISIBLE);
                        view_titlebar_centertext.setText("分享管理");
                        break;
                    case 2:
                        mViewPager.setCurrentItem(0);
                        findViewById(R.id.view_titlebar_rightimage).setVisibility(View.VISIBLE);
                        if (device != null) {
                            loadShareHistory(device.getDeviceID());
                        }
                        view_titlebar_centertext.setText("分享管理");
                        break;
                }
                break;
            case R.id.view_titlebar_rightimage:
                showShareTypeDialog();
                break;


            default:
                break;
        }

    }

    /**
     * A new dialog is built on each call and replaces the field, so later hide calls act on the
     * last one shown. The first listener opens the ID page; the second requests a QR invite code.
     */
    private void showShareTypeDialog() {
        shareTypeDialog = new ShareTypeChooseDialog(ShareActivity.this);

        Window window = shareTypeDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle); // 添加动画
        shareTypeDialog.showDialog(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(2);
                        view_titlebar_centertext.setText("ID分享");
                        findViewById(R.id.view_titlebar_rightimage).setVisibility(View.GONE);
                        if (shareTypeDialog != null) {
                            // Only the ID path hides the dialog here. The QR path closes it in
                            // loadDeviceShareId after a successful response.
                            shareTypeDialog.hide();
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
     * Requests an invite code for the device and opens the QR screen with "tianji-" put before it.
     * Example: a response {"invite_code":"ab12"} sends shareId "tianji-ab12". The caller must have
     * shown the progress dialog, which both callbacks dismiss.
     */
    private void loadDeviceShareId() {
        if (device != null) {
            HttpManage.getInstance().shareDevice(device.getDeviceID(), new HttpManage.ResultCallback<String>() {
                @Override
                public void onError(Header[] headers, HttpManage.Error error) {
                    dismissProgress();
                    showCustomTipsDialog(null, "网络错误", "确定", null);

                }

                @Override
                public void onSuccess(int statueCode, String response) {
                    dismissProgress();
                    if (statueCode == 200) {

                        Gson gson = new Gson();

                        // The response is read as a flat string map, and only its "invite_code"
                        // key is used.
                        Map<String, String> shareId = gson.fromJson(response, new TypeToken<Map<String, String>>() {
                        }.getType());
                        Intent intent = new Intent(ShareActivity.this, ShareTwoDimensionalActivity.class);
                        intent.putExtra("shareId", "tianji-" + shareId.get("invite_code"));
                        startActivity(intent);
                        mViewPager.setCurrentItem(0);
                        findViewById(R.id.view_titlebar_rightimage).setVisibility(View.VISIBLE);
                        // Only the second loading step runs here, filtering with users from the
                        // last subscriber load. The full reload happens in onResume after the QR
                        // screen returns.
                        loadShareHistory();
                        view_titlebar_centertext.setText("分享管理");
                        if (shareTypeDialog != null) {
                            shareTypeDialog.hideDialog();
                        }
                    } else {
                        showCustomTipsDialog(null, "加载失败！请重试！", "确定");
                    }
                }
            });
        }
    }


    /**
     * Handed to the application in onResume; when the application calls accept(), this screen
     * closes.
     */
    TianjiApplication.Accept_callback accept_callback = new TianjiApplication.Accept_callback() {
        @Override
        public void accept() {
            finish();
        }
    };

    @Override
    public void finish() {
        super.finish();
        // The dialog reference is cleared after finishing, so later null checks on shareTypeDialog
        // skip hiding it.
        shareTypeDialog = null;
    }
}
