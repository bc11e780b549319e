/*
 * Shows product categories as a row of tabs above a single list of products, with an auto-turning
 * banner that runs only while the screen is in the foreground. onCreate binds the views, then
 * getProductType fetches the categories, fills listTitle and builds the tabs, and loads the first
 * category through changeContainer. changeContainer clears the shared product list and calls
 * getGoods, which appends parsed products to that same list for ProductAdapter to draw. Failed or
 * unparsable responses show the error panel, whose retry button reloads the current tab. Tapping a
 * product opens SingleProductActivity with that product's fields.
 */
package cn.aldevia.tianji3.ui.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.TianjiApplication;
import cn.aldevia.tianji3.module.bean.BannerBean;
import cn.aldevia.tianji3.module.bean.ProductBean;
import cn.aldevia.tianji3.module.http.HttpManageSan;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.ui.activity.product.SingleProductActivity;
import cn.aldevia.tianji3.ui.adapter.IndexViewPagerAdapter;
import cn.aldevia.tianji3.ui.adapter.ProductAdapter;
import cn.aldevia.tianji3.ui.view.fastview.RadioGroupSelectTitleUtils;
import cn.aldevia.tianji3.utils.LogUtil;
import cn.aldevia.tianji3.utils.ToastUtils;

import com.bigkoo.convenientbanner.ConvenientBanner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Interval passed to ConvenientBanner.startTurning each time the screen resumes.
     */
    private final int AUTO_TIME = 6000;
    private List<BannerBean> listBanner;
    /**
     * Backing list shared with productAdapter and the item click handler; changeContainer empties
     * it and getGoods appends to it, so list positions match adapter rows.
     */
    private List<ProductBean> listProductBean1 = new ArrayList<>();
    /**
     * One map per category with keys "name" and "cat_id", in server order; a tab's index
     * (currentSelect) selects its map here.
     */
    private List<Map<String, String>> listTitle = new ArrayList<>();
    private ConvenientBanner convenient_banner1;
    private TextView tv_banner_title1;
    private TextView tv_banner_describe1;
    private ViewPager viewPager;
    private ArrayList<View> listViewProduct;
    private ListView lv_display1;
    private ProductAdapter productAdapter;
    private RelativeLayout relative_empty;
    private TextView tv_error;
    private Button btn_retry;
    private RadioGroup rg_tab;
    /**
     * Sent as the page size string with every goods request.
     */
    private final int PAGE_SIZE = 10;
    /**
     * Page number sent by changeContainer; nothing shown here changes it from 1.
     */
    private int page_num = 1;
    /**
     * Index of the checked tab, or -1 until the user checks one; the automatic first load does not
     * set it.
     */
    private int currentSelect = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);
        convenient_banner1 = (ConvenientBanner) findViewById(R.id.convenient_banner1);
        // Must run before initview, which hides relative_empty and would otherwise use an
        // unassigned field.
        initErrorView();
        initview();
        initData();
    }

    private void initErrorView() {
        relative_empty = (RelativeLayout) findViewById(R.id.relative_empty);
        tv_error = (TextView) findViewById(R.id.tv_error);
        btn_retry = (Button) findViewById(R.id.btn_retry);
        btn_retry.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        LogUtil.i_test("this onresume never be used!");
        super.onResume();
        // Turning starts here and stops in onPause, so the banner only animates while visible.
        convenient_banner1.startTurning(AUTO_TIME);
    }

    @Override
    protected void onPause() {
        super.onPause();
        convenient_banner1.stopTurning();
    }

    private void initData() {
        getProductType();
    }

    private void initview() {
        // The error panel starts hidden and is shown only by the request callbacks.
        relative_empty.setVisibility(View.GONE);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        rg_tab = (RadioGroup) findViewById(R.id.rg_tab);
        rg_tab.setVisibility(View.GONE);
//      设置显示内容
        View view1 = getLayoutInflater().inflate(R.layout.view_product_p1, null);
        listViewProduct = new ArrayList<>();
        listViewProduct.add(view1);
        // The pager holds a single page, the product list inflated just above.
        viewPager.setAdapter(new IndexViewPagerAdapter(listViewProduct));
        initView1(view1);
    }

    /**
     * The parameter is a tab index, not a category id: for example index 2 reads
     * listTitle.get(2).get("cat_id") and requests that category's goods.
     */
    private void changeContainer(int cat_id) {
        // Cleared before the request, so the adapter shows the new category only; the old rows
        // stay on screen until a callback calls notifyDataSetChanged.
        listProductBean1.clear();
        if (listTitle.size() > 0) {
            getGoods(page_num, listTitle.get(cat_id).get("cat_id"));
        } else {
            getProductType();
        }
    }

    private void initView1(View view1) {
        lv_display1 = (ListView) view1.findViewById(R.id.lv_display1);
        productAdapter = new ProductAdapter(this, listProductBean1);
        lv_display1.setAdapter(productAdapter);
        lv_display1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ProductActivity.this, SingleProductActivity.class);
                // position indexes listProductBean1 directly because that list is the adapter's
                // data, so row and bean stay in step.
                intent.putExtra("productName", listProductBean1.get(position).getTitle());
                intent.putExtra("productDescribe", listProductBean1.get(position).getDescribe());
                intent.putExtra("productId", listProductBean1.get(position).getId());
                startActivity(intent);
            }
        });
    }

    private void getProductType() {
        showProgress();
        HttpManageSan.getInstance().getProductTypes(new HttpManageSan.ResultCallback<String>() {
            @Override
            public void onError(Header[] headers, HttpManageSan.Error error) {
                // A failed category request leaves the tabs and list unchanged and offers the
                // retry panel.
                relative_empty.setVisibility(View.VISIBLE);
                dismissProgress();
            }

            @Override
            public void onSuccess(int httpStatusCode, String response) {
                LogUtil.i_test("response: " + response);
                try {
                    // Clearing instead of appending means a repeated category fetch after retry
                    // replaces the old tabs rather than duplicating them.
                    if (listTitle == null)
                        listTitle = new ArrayList<>();
                    else
                        listTitle.clear();
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Map<String, String> map = new HashMap<>();
                        map.put("name", jsonArray.getJSONObject(i).getString("cat_name"));
                        map.put("cat_id", jsonArray.getJSONObject(i).getString("cat_id"));
                        listTitle.add(map);
                    }

                    // Each category becomes a radio button; only the ids rb_1 to rb_5 are mapped
                    // to indexes 0 to 4 below.
                    RadioGroupSelectTitleUtils.initRadioGropSelectTitleWithData(rg_tab, listTitle,
                            new RadioGroup.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(RadioGroup group, int checkedId) {
                                    switch (checkedId) {
                                        case R.id.rb_1:
                                            currentSelect = 0;
                                            break;
                                        case R.id.rb_2:
                                            currentSelect = 1;
                                            break;
                                        case R.id.rb_3:
                                            currentSelect = 2;
                                            break;
                                        case R.id.rb_4:
                                            currentSelect = 3;
                                            break;
                                        case R.id.rb_5:
                                            currentSelect = 4;
                                            break;
                                    }
                                    changeContainer(currentSelect);
                                }
                            }, false);
                    // Loading the first category leaves the progress indicator to getGoods; only
                    // an empty category list dismisses it here.
                    if (listTitle.size() > 0)
                        changeContainer(0);
                    else
                        dismissProgress();
                    // The tab row is shown only when there are at least two categories; a single
                    // category needs no choice.
                    rg_tab.setVisibility(listTitle.size() > 1 ? View.VISIBLE : View.GONE);
                } catch (JSONException e) {
                    // A parse failure is routed to onError, so it shows the same retry panel as a
                    // network failure.
                    onError(null, null);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                LogUtil.i_test("onFinish: ");
            }
        });
    }

    private void getGoods(int pageNum, String productType) {
        showProgress();
        // Page size and page number are sent as strings, for example "10" and "1".
        HttpManageSan.getInstance().getProductsListByType(PAGE_SIZE+"", pageNum+"", productType, new HttpManageSan.ResultCallback<String>() {
            @Override
            public void onError(Header[] headers, HttpManageSan.Error error) {
                LogUtil.e_test("Error: " + (error != null ? error.getMsg() : "null"));
                // A 404 carries a message that is toasted; the list was already cleared, so
                // refreshing the adapter shows an empty list and the retry panel stays hidden.
                if (error != null && error.getCode()==404){
                    ToastUtils.showToast(TianjiApplication.getInstance(),error.getMsg());
                    productAdapter.notifyDataSetChanged();
                    relative_empty.setVisibility(View.GONE);
                    dismissProgress();
                }else {
                    // Any other failure, including the null error passed from a parse failure,
                    // shows the retry panel.
                    relative_empty.setVisibility(View.VISIBLE);
                    dismissProgress();
                }
            }

            @Override
            public void onSuccess(int httpStatusCode, String response) {
                LogUtil.i_test("response: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A body whose response_code is not the string "200" is treated as a
                    // server-side refusal: its response_msg is toasted and the emptied list is
                    // redrawn without changing the error panel.
                    if (!jsonObject.getString("response_code").equals("200")){
                        ToastUtils.showToast(TianjiApplication.getInstance(),jsonObject.getString("response_msg"));
                        productAdapter.notifyDataSetChanged();
                        dismissProgress();
                        return;
                    }
                    // Products sit under data.goodsData; a missing key throws JSONException and
                    // takes the error path.
                    JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("goodsData");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObjectItem = jsonArray.getJSONObject(i);
                        String title = jsonObjectItem.getString("name");
                        String describe = jsonObjectItem.getString("brief");
                        String imgUrl = jsonObjectItem.getString("m_image");
                        String id = jsonObjectItem.getString("goods_id");
                        ProductBean  productBean = new ProductBean(title, describe, imgUrl);
                        productBean.setId(id);
                        // Items are appended, so items parsed before a malformed later entry
                        // remain in the list when the exception is thrown.
                        listProductBean1.add(productBean);
                    }
                    productAdapter.notifyDataSetChanged();
                    relative_empty.setVisibility(View.GONE);
                } catch (JSONException e) {
                    onError(null, null);
                    e.printStackTrace();

                }
                // Runs after both success and the catch branch, so the progress indicator is
                // dismissed even when onError already did so.
                dismissProgress();
            }
        });
    }


    @Override
    public void onClick(View v) {
        // btn_retry is the only view registered with this listener.
        switch (v.getId()) {
            case R.id.btn_retry://点击后刷新
                // Retry reloads the tab that was last checked, or the first one if none has been checked.
                changeContainer(currentSelect < 0 ? 0 : currentSelect);
                break;
        }
    }
}
