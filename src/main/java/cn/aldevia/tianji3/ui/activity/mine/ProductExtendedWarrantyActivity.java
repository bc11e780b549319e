/*
 * Shows the user's extended warranty records in a list, with a return button and an add button in
 * the title bar. Each onResume starts a two-step load: getApplyToken fetches a token and saves it
 * under APPLY_TOKEN, and only after a 200 response does getWarrantyList run. That result replaces
 * warranty_List, and initListView builds a fresh adapter whose item clicks open the detail screen
 * with the chosen record. One progress dialog spans both requests and is dismissed on every ending
 * path, success or failure.
 */
package cn.aldevia.tianji3.ui.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.module.bean.WarrantyBean;
import cn.aldevia.tianji3.module.http.HttpManage;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.ui.activity.mine.warranty.AddProductExtendedWarrantyActivity;
import cn.aldevia.tianji3.ui.activity.mine.warranty.ShowProductExtendedWarrantyActivity;
import cn.aldevia.tianji3.ui.adapter.WarrantyListAdapter;
import cn.aldevia.tianji3.utils.SharedPreferencesUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductExtendedWarrantyActivity extends BaseActivity {
    @Bind(R.id.view_titlebar_centertext)
    TextView viewTitlebarCentertext;
    @Bind(R.id.view_titlebar_rightimage)
    ImageView viewTitlebarRightimage;
    @Bind(R.id.warranty_list)
    ListView warrantyList;

    WarrantyListAdapter warrantyListAdapter;
    /**
     * Backs the adapter; each load replaces the whole list rather than updating it in place, which
     * is why initListView builds a new adapter every time.
     */
    private ArrayList<WarrantyBean> warranty_List;
    private View view;

    @OnClick(R.id.view_titlebar_leftimage)
    void btnReturn() {
        finish();
    }

    @OnClick(R.id.view_titlebar_rightimage)
    void btnAddProductExtendedWarranty() {
        Intent intent = new Intent(this,AddProductExtendedWarrantyActivity.class);
        startActivity(intent);
    }
    /**
     * 当activity创建出来后调用
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_extended_warranty);
        ButterKnife.bind(this);
        initTitle();
        //添加空布局
        view = getLayoutInflater().inflate(R.layout.view_warranty_list_null_tip, null);
        view.setVisibility(View.GONE);
        ((ViewGroup) warrantyList.getParent()).addView(view);
        // The tip view is added to the list's parent so it sits in the same layout, and ListView
        // shows it in place of rows while the adapter has no items.
        warrantyList.setEmptyView(view);
    }
    private void initView() {

    }

    private void initListView(){
        // The binder clears warrantyList in onDestroy, so a response that arrives after the screen
        // is gone returns here without touching any views.
        if(warrantyList == null){
            return;
        }
        if(warranty_List == null){
            warranty_List = new ArrayList<>();
        }
        // A null list is replaced by an empty one so the adapter never receives null.
        warrantyListAdapter = new WarrantyListAdapter(this,warranty_List);
        warrantyList.setAdapter(warrantyListAdapter);
        warrantyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ProductExtendedWarrantyActivity.this, ShowProductExtendedWarrantyActivity.class);
                // The position indexes warranty_List directly because the adapter was built over
                // this same list; the record travels as a Serializable extra under WARRANTYBEAN.
                intent.putExtra("WARRANTYBEAN",(Serializable)warranty_List.get(position));
                startActivity(intent);
            }
        });
    }

    private void initData() {
        getApplyToken();
    }

    private void getApplyToken() {
        showProgress("获取延保记录中...");
        // The list request is started only after the token is stored, and the progress dialog
        // opened above stays up across both calls.
        HttpManage.getInstance().getApplyToken2(new HttpManage.ResultCallback<String>() {
            @Override
            public void onError(Header[] headers, HttpManage.Error error) {
                Logger.d("getApplyToken"+error);
                dismissProgress();
                ProductExtendedWarrantyActivity.this.showCustomTipsDialog(null, "获取延保记录失败", "确定", null);
            }

            @Override
            public void onSuccess(int code, String response) {
                if(code == 200) {
                    Logger.d("getApplyToken"+response);
                    Gson gson = new Gson();
                    java.lang.reflect.Type type = new TypeToken<Map<String, String>>() {}.getType();
                    // The body is read as a flat string map, so {"access_token":"abc"} yields
                    // "abc"; a body without that key gives null here.
                    Map<String, String> stringMap = (Map<String, String>) gson.fromJson(response, type);
                    String access_token = stringMap.get("access_token");
                    SharedPreferencesUtil.keepShared("APPLY_TOKEN",access_token);
                    getWarrantyList();
                } else {
                    dismissProgress();
                    ProductExtendedWarrantyActivity.this.showCustomTipsDialog(null, "获取延保记录失败", "确定", null);
                }
            }
        });
    }

    private void getWarrantyList() {
        HttpManage.getInstance().getWarrantyList(new HttpManage.ResultCallback<String>() {
            @Override
            public void onError(Header[] headers, HttpManage.Error error) {
                Logger.d("getWarrantyList"+error);
                dismissProgress();
                ProductExtendedWarrantyActivity.this.showCustomTipsDialog(null, "获取延保记录失败", "确定", null);
            }

            @Override
            public void onSuccess(int code, String response) {
                Logger.d("getWarrantyList"+response);
                if(code == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int count = jsonObject.optInt("count");
                        // getString throws when the list key is absent, so such a response takes
                        // the failure dialog even when count is 0.
                        String wranty_list = jsonObject.getString("list");
                        Logger.d(""+count);
                        // A count of 0 skips parsing and gives an empty list, which brings up the
                        // empty tip view; otherwise the list JSON is parsed by Gson into
                        // WarrantyBean objects.
                        if(count == 0){
                            dismissProgress();
                            warranty_List = new ArrayList<>();
                            initListView();
                        } else {
                            dismissProgress();
                            warranty_List = new Gson().fromJson(wranty_list,new TypeToken<List<WarrantyBean>>(){}.getType());
                            initListView();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        dismissProgress();
                        ProductExtendedWarrantyActivity.this.showCustomTipsDialog(null, "获取延保记录失败", "确定", null);
                    }

                } else {
                    dismissProgress();
                    ProductExtendedWarrantyActivity.this.showCustomTipsDialog(null, "获取延保记录失败", "确定", null);
                }
            }
        });
    }

    private void initTitle() {
        viewTitlebarCentertext.setText("产品延保");
        viewTitlebarRightimage.setVisibility(View.VISIBLE);
        viewTitlebarRightimage.setImageResource(R.mipmap.icon_add);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the records each time the screen returns
        // to the foreground, for example after a record is added on the add screen.
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        ButterKnife.unbind(this);//解除引用 避免内存泄漏
    }
}
