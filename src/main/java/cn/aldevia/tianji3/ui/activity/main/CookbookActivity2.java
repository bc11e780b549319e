/*
 * Shows a paged list of cloud recipes for one product and opens a recipe's detail screen when a
 * row is tapped. onCreate maps the product id extra to an equipment number, sets up the list and
 * loads page 1. Pull-to-refresh sets pageNum back to 1, and scrolling to the end sets it to the
 * scroll listener's page; both then call getChooseData2Server again. That method posts the
 * equipment, page and optional tag, and its callback rebuilds menuList for page 1 or appends to it
 * for later pages. It then refreshes the adapter and the empty-state view.
 */
package cn.aldevia.tianji3.ui.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.listener.LoadMoreOnScrollListener;
import cn.aldevia.tianji3.module.bean.MenuBean;
import cn.aldevia.tianji3.module.http.HttpCallback;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.ui.adapter.MenuRecyAdapter;
import cn.aldevia.tianji3.ui.adapter.SpacesItemDecoration;
import cn.aldevia.tianji3.utils.HttpUtils;
import cn.aldevia.tianji3.utils.LogUtil;
import cn.aldevia.tianji3.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.HttpException;
import org.xutils.x;

public class CookbookActivity2 extends BaseActivity {
    /**
     * Stays 2 when the product id matches none of the known ids, because pdtIndex then stays -1
     * and no switch case runs.
     */
    private int deviceGetCloudMenuId = 2; //设备端用的菜谱id
    /**
     * 0 means no tag filter is sent with the request.
     */
    private int cloudMenuTag;
    /**
     * Not used by this screen except to pass it unchanged to the detail screen.
     */
    private boolean isShowPerfer;

    //数据index
    private int pageNum = 1;

    //Recyview
    MenuRecyAdapter mAdapter;
    /**
     * The adapter is given this same list, so the network callbacks change it in place and then
     * call notifyDataSetChanged.
     */
    ArrayList<MenuBean.ResultBean> menuList = new ArrayList<>();

    private SpacesItemDecoration mDecorationLLayout;

    @Bind(R.id.iv_left)
    ImageView ivLeft;
    @Bind(R.id.tv_center)
    TextView tvCenter;
    @Bind(R.id.recycler_view_menu)
    RecyclerView recyclerViewMenu;
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.tv_no_record)
    View mNotRecordView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cookbook2);
        ButterKnife.bind(this);

        String pid = getIntent().getStringExtra("KEY_PRODUCT_ID");
        cloudMenuTag = getIntent().getIntExtra("KEY_MENU_TAG", 0);
        isShowPerfer = getIntent().getBooleanExtra("isShowPerfer", false);
        int pdtIndex = -1;
        // Without a product id the screen stops after the toast, with no title, adapter, listeners
        // or request set up.
        if (pid == null) {
            ToastUtils.showToast("no pid");
            return;
        } else if (pid.equals("160fa2adcd1cb000160fa2adcd1cb001")) {
            pdtIndex = 1;
        } else if (pid.equals("160fa2ad504e6000160fa2ad504e6001")) {
            pdtIndex = 2;
        } else if (pid.equals("160fa2ad504ed800160fa2ad504ed801")) {
            pdtIndex = 3;
        } else if (pid.equals("160fa2ad4bf73800160fa2ad4bf73801")) {
            pdtIndex = 4;
        } else if (pid.equals("1607d2af9faabe001607d2af9faabe01")) {
            pdtIndex = 5;
        } else if (pid.equals("1607d2afae93fc001607d2afae93fc01")) {
            pdtIndex = 0;
        }
        // Each known product index maps to an equipment number one higher; for example, pdtIndex 3
        // sends equipment 4.
        switch (pdtIndex) {
            case 0:
                deviceGetCloudMenuId = 1;
                break;
            case 1:
                deviceGetCloudMenuId = 2;
                break;
            case 2:
                deviceGetCloudMenuId = 3;
                break;
            case 3:
                deviceGetCloudMenuId = 4;
                break;
            case 4:
                deviceGetCloudMenuId = 5;
                break;
            case 5:
                deviceGetCloudMenuId = 6;
                break;
        }

        tvCenter.setText(R.string.devcontrol_yun_cooktype8);

        //Swiperefresh
        swipeRefreshLayout.setColorSchemeResources(R.color.orange, R.color.green, R.color.red, R.color.yellow);

        mAdapter = new MenuRecyAdapter(CookbookActivity2.this, menuList);
        mAdapter.setLayout(R.layout.item_menu_list);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        recyclerViewMenu.setLayoutManager(linearLayoutManager);
        pageNum = 1;
        recyclerViewMenu.setAdapter(mAdapter);

        getChooseData2Server(deviceGetCloudMenuId);//显示第一页的item

        //设置刷新监听
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                LogUtil.i_test("onRefresh");
                // Going back to 1 makes the callback clear the list instead of appending, so a
                // refresh replaces the rows.
                pageNum = 1;
                getChooseData2Server(deviceGetCloudMenuId);
            }
        });

        //add pull up lister for load more
        recyclerViewMenu.setOnScrollListener(new LoadMoreOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                LogUtil.i_test("onLoadMore");
                // currentPage comes from LoadMoreOnScrollListener; any value above 1 makes the
                // callback append the new rows after the current ones.
                pageNum = currentPage;
                getChooseData2Server(deviceGetCloudMenuId);
            }
        });

        mAdapter.setOnItemActionListener(new MenuRecyAdapter.OnItemActionListener() {
            @Override
            public void onItemClickListener(View v, int pos) {
                /* Goto 菜谱详细页面 */
                Intent intent = new Intent(CookbookActivity2.this, MenuDetailActivity.class);

                // pos indexes menuList directly, which works because the adapter draws its rows
                // from this same list in the same order.
                int id = menuList.get(pos).getCook_id();
                intent.putExtra("id", id);
                intent.putExtra("isShowPerfer", isShowPerfer);
                // The device MAC is forwarded only when the launching intent carried a non-empty
                // one.
                String jumpFromDeviceMac = getIntent().getStringExtra("CUR_DeviceMAC");

                if (!TextUtils.isEmpty(jumpFromDeviceMac)) {
                    intent.putExtra("CUR_DeviceMAC", jumpFromDeviceMac);
                }
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClickListener(View v, int pos) {
                return false;
            }
        });

    }

    /**
     * indexDriver 设备端用的菜谱id，传到服务器用的
     */
    void getChooseData2Server(int indexDriver) {
        // The progress dialog shown here is dismissed by both onSuc and onErr.
        showProgress(getResources().getString(R.string.loading));

        //post
        final String url = "http://api.menu-service.example/webapp/cook/index";
        Map<String, String> map = new HashMap<>();
        map.put("type", "1");
        map.put("equipment", indexDriver + "");
        map.put("page_num", pageNum + ""); //分页 其中1代表第1页
        LogUtil.i_test("cloudMenuTag -- >> " + cloudMenuTag);
        // Only a non-zero tag is sent; with 0 the server receives no tag parameter.
        if (cloudMenuTag != 0) {
            map.put("tag", cloudMenuTag + "");
        }

        map.put("page_size", "20"); //每页显示多少个 定义为20
        // reqPage keeps the page number as it was when the request was sent, so the callback still
        // knows which page it answers if pageNum changes in the meantime.
        final int reqPage = pageNum;
        HttpUtils.postByMapPlus(url, map, new HttpCallback<String>() {
            @Override
            public void onSuc(String result) {
                try {
                    // For page 1 the list is cleared before parsing. For later pages rows are
                    // added to the end; for example, page 2 with 20 rows grows a 20-row list to
                    // 40.
                    if (reqPage == 1) menuList.clear();
                    JSONObject jsonObject = new JSONObject(result);
                    // getString throws JSONException when "message" is missing, which skips the
                    // whole result array.
                    jsonObject.getString("message");
                    JSONArray jsonArray = jsonObject.getJSONArray("result");
                    // If any row lacks one of the keys below, the loop stops at that row; rows
                    // already added stay in the list.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject arrayObj = (JSONObject) jsonArray.get(i);

                        MenuBean.ResultBean bean = new MenuBean.ResultBean();
                        String abs = arrayObj.getString("abstract");
                        String imgUrl = arrayObj.getString("image_id_cover");
                        int isYun = arrayObj.getInt("is_yun");//是否云菜谱
                        int cookId = arrayObj.getInt("cook_id");
                        String name = arrayObj.getString("name");
                        int likeNum = arrayObj.getInt("like_number");
                        int readNum = arrayObj.getInt("reading_number");
                        bean.setAbstractX(abs);
                        bean.setImage_id_cover(imgUrl);
                        bean.setIs_yun(isYun);
                        bean.setCook_id(cookId);
                        bean.setNameX(name);
                        bean.setLike_number(likeNum);
                        bean.setReading_number(readNum);

                        menuList.add(bean);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                dismissProgress();
                // Stops the pull-to-refresh spinner, which does not hide on its own after
                // onRefresh.
                swipeRefreshLayout.setRefreshing(false); //需要手动隐藏刷新progrss
                mAdapter.notifyDataSetChanged();
                // The empty-state view is shown whenever the list holds no rows after this
                // response, whether page 1 returned none or parsing failed early.
                if (menuList == null || menuList.size() <= 0) {
                    mNotRecordView.setVisibility(View.VISIBLE);
                } else {
                    mNotRecordView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                // A failure on the first page empties the shown list; later pages keep loaded rows.
                if (reqPage == 1) menuList.clear();
                mAdapter.notifyDataSetChanged();
                dismissProgress();
                swipeRefreshLayout.setRefreshing(false);
                // Only an HttpException is examined, and only its body's "message" field is shown
                // as a toast. Other errors, or an HttpException with no body, end with no message
                // to the user.
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    String errorResult = null;
                    try {
                        errorResult = httpEx.getResult();
                        if (errorResult == null) return;
                        JSONObject jsonObject = new JSONObject(errorResult);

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

    /**
     * The title bar's left arrow acts as the back button.
     */
    @OnClick(R.id.iv_left)
    public void onViewClicked() {
        onBackPressed();
    }
}
