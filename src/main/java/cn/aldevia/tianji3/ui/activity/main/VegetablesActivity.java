/*
 * Shows a paged list of recipes and lets the user narrow it with a sort popup and a right-hand
 * filter drawer. The sort popup and the type, device and effect tag layouts write their choices
 * into the string fields order, menuType, equipment and effect. getCookList posts those fields
 * together with pageNum and fills menuList, clearing it first unless it is loading more. A page-1
 * reload follows sorting, the drawer's OK button, pull-to-refresh, a layout toggle or an
 * "updateMenu" event, while the scroll listeners request later pages. Device and effect options
 * are fetched once, in onCreate, and turned into tags when their responses arrive.
 */
package cn.aldevia.tianji3.ui.activity.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.DriverBean;
import cn.aldevia.tianji3.bean.EffectBean;
import cn.aldevia.tianji3.bean.EnergySortBean;
import cn.aldevia.tianji3.bean.FirstEvent;
import cn.aldevia.tianji3.listener.LoadMoreOnScrollListener;
import cn.aldevia.tianji3.module.bean.MenuBean;
import cn.aldevia.tianji3.module.http.HttpCallback;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.ui.adapter.EnergySortAdapter;
import cn.aldevia.tianji3.ui.adapter.MenuRecyAdapter;
import cn.aldevia.tianji3.ui.adapter.SpacesItemDecoration;
import cn.aldevia.tianji3.ui.view.Solve7PopupWindow;
import cn.aldevia.tianji3.ui.view.flowlayout.FlowLayout;
import cn.aldevia.tianji3.ui.view.flowlayout.TagAdapter;
import cn.aldevia.tianji3.ui.view.flowlayout.TagFlowLayout;
import cn.aldevia.tianji3.utils.CalculateEventUtils;
import cn.aldevia.tianji3.utils.HttpUtils;
import cn.aldevia.tianji3.utils.JsonUtil;
import cn.aldevia.tianji3.utils.ToastUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.HttpException;
import org.xutils.x;

public class VegetablesActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    @Bind(R.id.iv_left)
    ImageView mIvLeft;
    @Bind(R.id.tv_left)
    TextView mTvLeft;
    @Bind(R.id.frame_left)
    FrameLayout mFrameLeft;
    @Bind(R.id.tv_right)
    TextView mTvRight;
    @Bind(R.id.frame_right)
    FrameLayout mFrameRight;
    @Bind(R.id.tv_center)
    TextView mTvCenter;
    @Bind(R.id.recycler_view_menu)
    RecyclerView mRecyclerViewMenu;
    @Bind(R.id.iv_search)
    ImageView mIvSearch;
    @Bind(R.id.iv_right_dialog)
    ImageView mIvRightDialog;
    @Bind(R.id.tv_menu)
    TextView mTvMenu;
    @Bind(R.id.view)
    View mView;
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @Bind(R.id.tl_menu)
    TagFlowLayout mTlMenuLayout;
    @Bind(R.id.tl_device)
    TagFlowLayout mTLDeviceLayout;
    @Bind(R.id.tl_effect)
    TagFlowLayout mTlEffectLayout;
    @Bind(R.id.top_bar)
    LinearLayout topBar;
    /**
     * True while the staggered grid is shown, even though the name suggests the opposite.
     * changeLayout reads it to pick the layout to switch to, then flips it.
     */
    boolean isLinear = true;
    @Bind(R.id.tv_sort)
    TextView sortTv;
    @Bind(R.id.tv_selected)
    TextView selectedTv;
    @Bind(R.id.tv_device_tag)
    TextView deviceTagTv;
    @Bind(R.id.tv_ok)
    TextView okTv;
    @Bind(R.id.tv_effect_tag)
    TextView effectTagTv;
    @Bind(R.id.tv_menu_tag)
    TextView menuTagTv;
    @Bind(R.id.tv_reset)
    TextView resetTv;
    @Bind(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @Bind(R.id.rl_empty_view)
    View emptyView;
    @Bind(R.id.layout_device)
    LinearLayout mLayoutDevice;        //设备过滤

    /**
     * Sent as "order". It stays "0" until a row of the sort popup is chosen.
     */
    String order = "0"; //排序
    /**
     * Sent as "type". "0" means no type tag is selected; the type tag listener sets "1" or "2".
     */
    String menuType = "0";
    /**
     * Sent as "equipment" and holds a device id as a string. "0" means no device filter.
     */
    String equipment = "0";
    /**
     * Holds a JSON array of the selected effect ids, or an empty string when none are selected;
     * setEffectParam builds it.
     */
    String effect = ""; //功效的选项
    /**
     * The effect tag listener keeps these two lists side by side, holding the name and the id of
     * each selected effect. The names feed the label and the ids feed effect.
     */
    List<String> effectStrList = new ArrayList<>();
    List<String> effectIdList = new ArrayList<>();
    /**
     * Replaced on page-1 loads and appended on load-more. The item click also reads it, by
     * position, to find the recipe's cook_id.
     */
    ArrayList<MenuBean.ResultBean> menuList = new ArrayList<>(); //列表显示的数据
    ArrayList<MenuBean.ResultBean> LlMenuList = new ArrayList<>();
    ArrayList<MenuBean.ResultBean> SlMenuList = new ArrayList<>();
    Context mContext = this;
    //加载设备的选项
    ArrayList<String> list = new ArrayList<>();
    /**
     * Maps a device name to its id. It is filled from the device response and turns the selected
     * device tag into the value of equipment.
     */
    Map<String, Integer> driverMap = new HashMap<>();
    List<String> mDriverList = new ArrayList<>();
    /**
     * The page getCookList requests next. It is reset to 1 before every full reload and
     * overwritten by the load-more listeners.
     */
    int pageNum = 1;


    MenuRecyAdapter mAdapter;
    GridLayoutManager mLayoutManager;
    StaggeredGridLayoutManager mStaggeredGridLayoutManager;
    SpacesItemDecoration mDecorationGLayout;
    SpacesItemDecoration mDecorationLLayout;
    List<EffectBean.ResultBean> resultEffectList;
    /**
     * Created the first time the sort popup opens and reused afterwards.
     */
    PopupWindow popupWindowOrderBy;

    /**
     * ButterKnife.bind must run first because every init step below reads the bound views.
     * setDataForRecycleView must run before initRecycleView, because it creates mAdapter; with the
     * two swapped, the list would get a null adapter and no click listener. initView adds the
     * label watchers before initMenuFilterView sets a label, so that first label is colored too.
     * The first page is requested before the filter options are fetched. The EventBus registration
     * here is paired with the unregister in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置布局内容
        setContentView(R.layout.activity_cookbook_list);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initView();
        initMenuFilterView();
        setDataForRecycleView();
        initRecycleView();
        getCookList(false);
        initData();
        initListener();
    }


    /**
     * onResume and onPause report the same event code, with 1 on resume and 2 on pause, so the two
     * calls mark the start and end of the time in the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        CalculateEventUtils.markAction(this, "004-03-01", 1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CalculateEventUtils.markAction(this, "004-03-01", 2);
    }

    /**
     * Builds the recipe-type tags from two fixed labels and keeps menuType, the type label and the
     * device section's visibility in step with the selection. Reset calls it again, which installs
     * a new adapter and hides the device section.
     */
    private void initMenuFilterView() {
        mLayoutDevice.setVisibility(View.GONE);
        final List<String> cookBookList = new ArrayList<>();
        cookBookList.add("云菜谱");
        cookBookList.add("普通菜谱");
        mTlMenuLayout.setAdapter(new TagAdapter<String>(cookBookList) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(VegetablesActivity.this).inflate(R.layout.item_menu_tag, mTlMenuLayout, false);
                tv.setText(s);
                return tv;

            }
        });

        mTlMenuLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                // An empty selection means no type filter. menuType becomes "0", the label shows
                // "全部", and the device section is hidden, because it is only offered for the "云菜谱"
                // tag.
                if (selectPosSet.size() <= 0) {
                    menuTagTv.setText("全部");
                    menuType = "0";
                    mLayoutDevice.setVisibility(View.GONE);
                }
                // Each selected position is matched by its text. Position 0, "云菜谱", gives menuType
                // "1" and shows the device section. Position 1, "普通菜谱", gives "2" and hides that
                // section. If several positions are selected, the last one iterated decides.
                for (int value : selectPosSet) {
                    menuTagTv.setText(cookBookList.get(value));
                    if (cookBookList.get(value).equals("云菜谱")) {
                        menuType = "1";
                        mLayoutDevice.setVisibility(View.VISIBLE);
                    } else if (cookBookList.get(value).equals("普通菜谱")) {
                        menuType = "2";
                        mLayoutDevice.setVisibility(View.GONE);
                    }
                }
            }
        });
        menuTagTv.setText("全部");

    }

    /**
     * Sets the title and wires the drawer buttons, the sort label and the filter button to
     * onClick. It also sets the refresh spinner colors and the label color watchers.
     */
    void initView() {
        mTvCenter.setText(getString(R.string.menu));
        resetTv.setOnClickListener(this);
        okTv.setOnClickListener(this);
        sortTv.setOnClickListener(this);
        selectedTv.setOnClickListener(this);
        mIvRightDialog.setVisibility(View.VISIBLE);
        mIvSearch.setImageResource(R.mipmap.icon_search);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.orange, R.color.green, R.color.red, R.color.yellow);
        // Colors the label gray when it reads "全部" and orange for any other text. onTextChanged
        // fires on every setText, so each filter change recolors its label with no further code.
        // The menu and device labels below get the same watcher.
        effectTagTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if ("全部".equals(s.toString())) {
                    effectTagTv.setTextColor(getResources().getColor(R.color.gray_959595));
                } else {
                    effectTagTv.setTextColor(getResources().getColor(R.color.orange_66000));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        menuTagTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if ("全部".equals(s.toString())) {
                    menuTagTv.setTextColor(getResources().getColor(R.color.gray_959595));
                } else {
                    menuTagTv.setTextColor(getResources().getColor(R.color.orange_66000));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        deviceTagTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if ("全部".equals(s.toString())) {
                    deviceTagTv.setTextColor(getResources().getColor(R.color.gray_959595));
                } else {
                    deviceTagTv.setTextColor(getResources().getColor(R.color.orange_66000));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * The popup is built only when popupWindowOrderBy is null, so the same view, adapter and
     * listeners are reused on later openings. Every call then shows the popup under topBar,
     * shifted down by 10 pixels.
     */
    private void showEnergySortDialog() {
        if (popupWindowOrderBy == null) {
            View popupWindowView = LayoutInflater.from(this).inflate(R.layout.energy_sort_layout, null, false);
            popupWindowOrderBy = new Solve7PopupWindow(popupWindowView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);

            // Color 0 makes the popup background transparent.
            ColorDrawable dw = new ColorDrawable(0);
            popupWindowOrderBy.setBackgroundDrawable(dw);
            popupWindowOrderBy.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    // Restores full window opacity each time the popup closes, whichever way it is
                    // dismissed.
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 1f;
                    getWindow().setAttributes(lp);
                }
            });
            popupWindowView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;//不消耗事件事件
                }
            });
            ListView listView = (ListView) popupWindowView.findViewById(R.id.list_view);
            List<EnergySortBean> energySortBeanList = new ArrayList<>();
            energySortBeanList.add(new EnergySortBean("默认", "0", true));
            energySortBeanList.add(new EnergySortBean("热量由低到高", "1", false));
            energySortBeanList.add(new EnergySortBean("热量由高到低", "2", false));

            final EnergySortAdapter adapter = new EnergySortAdapter(energySortBeanList, this);
            listView.setAdapter(adapter);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Choosing a row marks it in the adapter, stores that row's sort parameter in
                    // order and its text in the sort label, then closes the popup. The list is
                    // then reloaded from page 1 so results in the new order start at the top.
                    adapter.setSelected(position);
                    order = adapter.getSortParm(position);
                    sortTv.setText(adapter.getSortStr(position));
                    popupWindowOrderBy.dismiss();
                    pageNum = 1;
                    getCookList(false);
                }
            });

            // The R.id.view area inside the popup layout also closes the popup.
            popupWindowView.findViewById(R.id.view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindowOrderBy != null) {
                        popupWindowOrderBy.dismiss();
                    }
                }
            });
        }
        popupWindowOrderBy.showAsDropDown(topBar, 0, 10);

    }

    /**
     * Attaches mAdapter and, only when it is not null, its item listener. changeLayout calls this
     * again after every layout switch.
     */
    private void initRecycleView() {
        mRecyclerViewMenu.setAdapter(mAdapter);
        if (mAdapter != null) {
            mAdapter.setOnItemActionListener(new MenuRecyAdapter.OnItemActionListener() {
                @Override
                public boolean onItemLongClickListener(View v, int pos) {
                    return false;
                }

                @Override
                public void onItemClickListener(View v, int pos) {
                    CalculateEventUtils.markClick(mContext, "004-03-01");
                    Intent intent = new Intent(mContext, MenuDetailActivity.class);
                    // The adapter position indexes menuList directly, and the recipe's cook_id is
                    // passed to MenuDetailActivity as the "id" extra.
                    int id = menuList.get(pos).getCook_id();
                    intent.putExtra("id", id);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * 初始化过滤条件的数据
     */
    void initData() {
        // 获取设备
        getDriverData();
        // 获取功效
        getMenuEffectData();

    }

    /**
     * Fetches the device list and builds the device tags only when the request succeeds. driverMap
     * is emptied before the request is sent.
     */
    private void getDriverData() {
        driverMap.clear();
        Map<String, String> map = new HashMap<>();
        HttpUtils.getByMap("http://api.example/webapp/cook/getEquipment", map, new HttpCallback<String>() {
            @Override
            public void onSuc(String result) {
                DriverBean driverBean = JsonUtil.parseJson(result, new TypeToken<DriverBean>() {
                }.getType());
                List<DriverBean.ResultBean> resultList = driverBean.getResult();
                // Each device name is mapped to its id and added to mDriverList in the order the
                // server sends it. A repeated name keeps only the last id in the map but appears
                // twice in the list.
                for (int i = 0; i < resultList.size(); i++) {
                    DriverBean.ResultBean resultBean = resultList.get(i);
                    int id = resultBean.getId();
                    String name = resultBean.getName();
                    driverMap.put(name, id);
                    mDriverList.add(name);
                }
                // The tags can only be built here, after the response has filled mDriverList.
                initDeviceFilterView();
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                // On failure, only a "全部设备" entry with id 0 is put in the map, and no device tags
                // are built.
                driverMap.put("全部设备", 0);
                // For an HTTP error whose body is a JSON object with a "message" field, that
                // message is shown as a toast. A non-JSON body only prints the parse exception,
                // and failures of any other type stay silent.
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    try {
                        String errorResult = httpEx.getResult();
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
     * Fetches the effect list. On success it is kept in resultEffectList and turned into tags; on
     * failure only the same HTTP message toast is shown and no effect tags are built.
     */
    private void getMenuEffectData() {
        Map<String, String> map = new HashMap<>();
        HttpUtils.getByMap("http://api.example/webapp/cook/effect_list", map, new HttpCallback<String>() {
            @Override
            public void onSuc(String result) {
                EffectBean effectBean = JsonUtil.parseJson(result, new TypeToken<EffectBean>() {
                }.getType());
                resultEffectList = effectBean.getResult();
                initEffectFilterView();
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {

                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    try {
                        String errorResult = httpEx.getResult();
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

    //功效tagLayout
    private void initEffectFilterView() {
        // There is one tag per effect, labeled with the effect's name, in the order received. The
        // menu layout is passed only as the parent for layout parameters, and the tag is not
        // attached to it.
        mTlEffectLayout.setAdapter(new TagAdapter<EffectBean.ResultBean>(resultEffectList) {

            @Override
            public View getView(FlowLayout parent, int position, EffectBean.ResultBean s) {
                TextView tv = (TextView) LayoutInflater.from(VegetablesActivity.this).inflate(R.layout.item_menu_tag, mTlMenuLayout, false);
                tv.setText(s.getName());
                return tv;
            }
        });

        // A tap toggles that effect. Its name and its id, as a string, are added to both selection
        // lists, or removed from both by value. The request parameter and the label are then
        // rebuilt from the lists after every tap.
        mTlEffectLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override public boolean onTagClick(View view, int position, FlowLayout parent) {
                String str = resultEffectList.get(position).getName();
                int id = resultEffectList.get(position).getEffect_id();
                if (effectStrList.contains(str)) {
                    effectStrList.remove(str);
                    effectIdList.remove(String.valueOf(id));
                } else {
                    effectStrList.add(str);
                    effectIdList.add(String.valueOf(id));
                }
                setEffectParam();
                setEffectTagValue();
                return false;
            }
        });
        // This only resets the label. The reset button empties the selection lists itself before
        // calling this method.
        effectTagTv.setText("全部");
    }

    /**
     * Encodes the selected ids as a JSON array of strings; for example, ids 3 and 5 give
     * ["3","5"]. With nothing selected, effect becomes an empty string, which still goes out as
     * the "effect" value.
     */
    private void setEffectParam() {
        if (effectIdList.size() > 0) {
            effect = new Gson().toJson(effectIdList, effectIdList.getClass());
        } else {
            effect = "";
        }
    }

    /**
     * Appends "name," for each selected effect, then cuts the text at its last comma. For example,
     * ["A","B"] builds "A,B," and becomes "A,B", while an empty selection gives "全部".
     */
    private void setEffectTagValue() {
        String text = "";
        for (int i = 0; i < effectStrList.size(); i++) {
            text += effectStrList.get(i) + ",";
        }
        if (!TextUtils.isEmpty(text)) {
            text = text.substring(0, text.lastIndexOf(","));
        } else {
            text = "全部";
        }
        effectTagTv.setText(text);
    }

    //设备
    private void initDeviceFilterView() {
        // Builds one tag per name in mDriverList, so it shows only what getDriverData has already
        // added there.
        mTLDeviceLayout.setAdapter(new TagAdapter<String>(mDriverList) {

            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(VegetablesActivity.this).inflate(R.layout.item_menu_tag, mTlMenuLayout, false);
                tv.setText(s);
                return tv;
            }
        });

        mTLDeviceLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                // With no device selected, equipment is "0". Otherwise the selected name is looked
                // up in driverMap and its id is sent as text, so id 7 becomes "7". With several
                // positions selected, the last one iterated decides.
                if (selectPosSet.size() <= 0) {
                    deviceTagTv.setText("全部");
                    equipment = "0";
                }
                for (int value : selectPosSet) {
                    deviceTagTv.setText(mDriverList.get(value));
                    equipment = String.valueOf(driverMap.get(mDriverList.get(value)));
                }
            }
        });
        deviceTagTv.setText("全部");

    }


    /**
     * The scroll listener added here only calls the superclass. Load-more paging comes from the
     * LoadMoreOnScrollListener that setDataForRecycleView and changeLayout install.
     */
    void initListener() {
        mIvLeft.setOnClickListener(this);
        mIvSearch.setOnClickListener(this);
        mIvRightDialog.setOnClickListener(this);

        mRecyclerViewMenu.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }


    @Override
    public void onBackPressed() {
        // 如果右边的抽屉打开，那么点击返回键直接关闭抽屉
        if (drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.closeDrawer(Gravity.END);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Handles every click routed here by view id. Only OK, not reset, reloads the list.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            // Restores the default type, device and effect values and empties both effect lists.
            // It then rebuilds the three tag layouts with new adapters, which hides the device
            // section and sets every label back to "全部". The sort order and the rows on screen
            // stay unchanged until OK is pressed.
            case R.id.tv_reset:
                menuType = "0";
                equipment = "0";
                effect = "";
                effectStrList.clear();
                effectIdList.clear();
                initMenuFilterView();
                initDeviceFilterView();
                initEffectFilterView();
                break;
            // Closes the drawer and reloads from page 1 with whatever filter fields are set at
            // that moment.
            case R.id.tv_ok:
                drawerLayout.closeDrawer(Gravity.END);
                pageNum = 1;
                getCookList(false);
                break;
            case R.id.iv_search:
                CalculateEventUtils.markClick(this, "004-03-05");
                startActivity(new Intent(mContext, SearchMenuActivity.class));
                break;
            case R.id.tv_sort:
                showEnergySortDialog();
                break;
            case R.id.tv_selected:
                drawerLayout.openDrawer(Gravity.END);
                break;
            case R.id.iv_right_dialog:
                CalculateEventUtils.markClick(this, "004-03-04");
                changeLayout();
                break;
        }
    }

    /**
     * Toggles between a single-column list and the two-column staggered grid, and does nothing to
     * the layout while mAdapter is null. Each branch swaps the item layout, layout manager and
     * spacing, flips isLinear and reloads page 1. It also installs a new load-more listener bound
     * to the new layout manager, so paging follows the current layout.
     */
    private void changeLayout() {

        if (isLinear) {
            if (mAdapter != null) {
                mIvRightDialog.setImageResource(R.mipmap.ic_top_card2x);
                mAdapter.setLayout(R.layout.item_menu_list);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
                mRecyclerViewMenu.setLayoutManager(linearLayoutManager);
                // The linear spacing is created on the first switch and reused after that.
                if (mDecorationLLayout == null) {
                    mDecorationLLayout = new SpacesItemDecoration(mContext, 0);
                }
                // Removing the decoration before adding it keeps it from being attached twice,
                // which would otherwise stack its spacing on repeated toggles.
                mRecyclerViewMenu.removeItemDecoration(mDecorationLLayout);
                mRecyclerViewMenu.addItemDecoration(mDecorationLLayout);
                isLinear = !isLinear;
                pageNum = 1;
                getCookList(false);
                mRecyclerViewMenu.setOnScrollListener(new LoadMoreOnScrollListener(linearLayoutManager) {
                    //重写 onLoadMore 接口获取请求参数
                    @Override
                    public void onLoadMore(int currentPage) {
                        pageNum = currentPage;
                        getCookList(true);
                    }
                });
            }
        } else {
            if (mAdapter != null) {
                mIvRightDialog.setImageResource(R.mipmap.ic_top_list2x);
                mAdapter.setLayout(R.layout.menu_item);
                mRecyclerViewMenu.setLayoutManager(mStaggeredGridLayoutManager);
                // Both decorations are removed before the grid one is added back, so only the grid
                // spacing applies in this layout.
                mRecyclerViewMenu.removeItemDecoration(mDecorationGLayout);
                mRecyclerViewMenu.removeItemDecoration(mDecorationLLayout);
                mRecyclerViewMenu.addItemDecoration(mDecorationGLayout);
                isLinear = !isLinear;
                pageNum = 1;
                getCookList(false);
                mRecyclerViewMenu.setOnScrollListener(new LoadMoreOnScrollListener(mStaggeredGridLayoutManager) {
                    @Override
                    public void onLoadMore(int currentPage) {
                        pageNum = currentPage;
                        getCookList(true);
                    }
                });
            }
        }
        // Re-attaches the adapter and its click listener after the layout manager has changed.
        initRecycleView();

    }


    /**
     * Pull-to-refresh replaces the list with page 1. Both getCookList callbacks stop the spinner.
     */
    @Override
    public void onRefresh() {
        pageNum = 1;
        getCookList(false);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * An "updateMenu" event reloads page 1. It then replaces the load-more listener with one bound
     * to whichever layout manager is attached at that moment, so paging matches the current
     * layout.
     */
    @Subscribe
    public void onEventMainThread(FirstEvent event) {
        if ("updateMenu".equals(event.getMsg())) {
            pageNum = 1;
            getCookList(false);
            mRecyclerViewMenu.setOnScrollListener(new LoadMoreOnScrollListener(mRecyclerViewMenu.getLayoutManager()) {
                @Override
                public void onLoadMore(int currentPage) {
                    pageNum = currentPage;
                    getCookList(true);
                }
            });
        }
    }

    /**
     * Sets the starting state: a two-column vertical staggered grid with a spacing decoration
     * built from 14, and the adapter created over menuList. It also connects pull-to-refresh to
     * onRefresh and adds load-more paging that stores the requested page in pageNum and appends
     * that page. The GridLayoutManager created here is never attached.
     */
    private void setDataForRecycleView() {
        mLayoutManager = new GridLayoutManager(mContext, 2);
        mStaggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerViewMenu.setLayoutManager(mStaggeredGridLayoutManager);
        mAdapter = new MenuRecyAdapter(mContext, menuList);
        mDecorationGLayout = new SpacesItemDecoration(14);
        mRecyclerViewMenu.addItemDecoration(mDecorationGLayout);
        mRecyclerViewMenu.setHasFixedSize(true);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerViewMenu.setOnScrollListener(new LoadMoreOnScrollListener(mStaggeredGridLayoutManager) {
            //重写 onLoadMore 接口获取请求参数
            @Override
            public void onLoadMore(int currentPage) {
                pageNum = currentPage;
                getCookList(true);
            }
        });
    }


    /**
     * Requests one page of recipes with the current filter fields and shows a progress indicator
     * until either callback dismisses it. With isloadMore false the response replaces menuList;
     * with true it is appended, which is how the load-more listeners use it.
     */
    public void getCookList(final boolean isloadMore) {
        showProgress(getResources().getString(R.string.loading));

        Map<String, String> map = new HashMap<>();
        map.put("type", menuType); //菜谱的类型：1：云菜谱；2：普通菜谱
        map.put("equipment", equipment); //equipment驱动列表接口（ 全部是0）
        map.put("effect", effect);    //效果列表接口
        map.put("order", order);    //默认0,热量1,2
        // page_num comes from pageNum, and every page holds 20 items.
        map.put("page_num", "" + pageNum);
        map.put("page_size", "20");

        HttpUtils.postByMapPlus("http://api.example/webapp/cook/index", map, new HttpCallback<String>() {
            @Override
            public void onSuc(String result) {
                mSwipeRefreshLayout.setRefreshing(false);
                try {
                    // Clearing happens only inside onSuc, so a failed reload leaves the old rows
                    // in place.
                    if (!isloadMore) {
                        menuList.clear();
                    }
                    JSONObject jsonObject = new JSONObject(result);
                    // Reading "message" throws when that field is missing, which skips the whole
                    // result array. If isloadMore is false, the list then ends up empty.
                    jsonObject.getString("message");
                    JSONArray jsonArray = jsonObject.getJSONArray("result");
                    // Every field read below is required. A missing or mistyped field throws and
                    // ends the loop, but the items added before it are kept.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject arrayObj = (JSONObject) jsonArray.get(i);
                        MenuBean.ResultBean bean = new MenuBean.ResultBean();
                        String abs = arrayObj.getString("abstract");
                        String imgUrl = arrayObj.getString("image_id_cover");
                        int isYun = arrayObj.getInt("is_yun");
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
                // Redraws the list and shows the empty view only when menuList holds no items
                // after the merge.
                dismissProgress();
                mSwipeRefreshLayout.setRefreshing(false);
                mAdapter.notifyDataSetChanged();
                if (menuList.isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }

            // A failed request keeps the current rows, and the empty view reflects them. An HTTP
            // error whose body carries a JSON "message" also shows that message as a toast.
            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                mSwipeRefreshLayout.setRefreshing(false);
                dismissProgress();
                if (menuList.isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    try {
                        String errorResult = httpEx.getResult();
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
}
