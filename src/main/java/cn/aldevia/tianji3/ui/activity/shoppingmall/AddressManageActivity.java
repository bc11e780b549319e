/*
 * Lists the member's saved shipping addresses and lets the user add new ones, up to ten. onCreate
 * binds views, registers for EventBus events, then calls initView and initData. initView sets the
 * title bar, click handlers and divider and starts loadData. initData then creates the adapter, so
 * the request is already in flight before the adapter exists, and its callback fills the adapter
 * created here. Each "address" FirstEvent reloads the list while the screen is open. Leaving by
 * the back arrow or the back key posts that same event, so other subscribers refresh.
 */
package cn.aldevia.tianji3.ui.activity.shoppingmall;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.Constant;
import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.AddressBean;
import cn.aldevia.tianji3.bean.FirstEvent;
import cn.aldevia.tianji3.module.http.HttpCallBackWithTips;
import cn.aldevia.tianji3.module.user.User;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.ui.view.viewholder.AddressManageViewHolder;
import cn.aldevia.tianji3.utils.DisplayUtil;
import cn.aldevia.tianji3.utils.HttpUtils;
import cn.aldevia.tianji3.utils.JsonUtil;
import cn.aldevia.tianji3.utils.ToastUtils;

import com.google.gson.reflect.TypeToken;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.umeng.socialize.utils.ContextUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 地址管理页
 */
public class AddressManageActivity extends BaseActivity implements RecyclerArrayAdapter.OnItemClickListener {
    @Bind(R.id.recyclerview)
    EasyRecyclerView mRecyclerView;
    @Bind(R.id.add_address)
    TextView mAddAddress;
    @Bind(R.id.iv_left)
    ImageView mIvLeft;
    @Bind(R.id.tv_center)
    TextView mTvCenter;

    /**
     * The adapter is assigned inside initData; loadData's callbacks read it through this field.
     */
    private RecyclerArrayAdapter<AddressBean.ResultBean.AddrListBean> adapter;
    /**
     * Rebuilt from scratch on each successful load and copied into the adapter.
     */
    private List<AddressBean.ResultBean.AddrListBean> mBeanList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_manage);
        ButterKnife.bind(this);
        // Registration is paired with the unregister in onDestroy, so events reach this screen for
        // its whole lifetime.
        EventBus.getDefault().register(this);
        initView();
        initData();
    }
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    private void initView() {
        mIvLeft.setVisibility(View.VISIBLE);
        mTvCenter.setText(R.string.address_manage);
        mIvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Posted after finish(), so it reloads the other subscribers; this activity stays
                // registered until onDestroy and receives it too, but skips the reload while finishing.
                EventBus.getDefault().post(new FirstEvent("address"));
            }
        });
        mAddAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The limit is an exact match on ten rows; the current count goes to the add
                // screen as "size", with type 1.
                if (adapter.getAllData().size() == 10) {
                    ToastUtils.showToast("最多只能添加10个地址");
                } else {
                    startActivity(new Intent(AddressManageActivity.this, AddNewAddressActivity.class).putExtra("size", adapter.getAllData().size()).putExtra("type", 1));
                }
            }
        });
        // Rows are separated by a 10dp band in #f5f9fa. No band is drawn after the last row or
        // around headers and footers.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        //设置10dp的divider
        DividerDecoration itemDecoration = new DividerDecoration(Color.parseColor("#f5f9fa"),
                DisplayUtil.dip2px(ContextUtil.getContext(), 10), 0, 0);
        itemDecoration.setDrawLastItem(false);
        itemDecoration.setDrawHeaderFooter(false);
        mRecyclerView.addItemDecoration(itemDecoration);
        loadData();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back is handled here as well as on the back arrow, so either way of leaving tells
        // subscribers to reload addresses.
        EventBus.getDefault().post(new FirstEvent("address"));
    }
    private void loadData() {
        showProgress();
        Map<String, String> paramsMap = new HashMap<>();
        // The member mall id is joined with "" to turn it into the String the parameter map needs.
        paramsMap.put("member_id", User.getInstance().getMemberMallId()+"");
        HttpUtils.postByMap_SP(Constant.GET_ADDRESS, paramsMap, new HttpCallBackWithTips<String>() {
            @Override
            public void onSuc(String result) {
                // A fresh list per response, so rows from an earlier load are never carried over.
                mBeanList = new ArrayList<>();
                AddressBean bean = (AddressBean) JsonUtil.parseJson(result, new TypeToken<AddressBean>() {
                }.getType());
                // When parsing yields null, the list stays empty. Clearing the adapter and adding
                // nothing then leaves the empty view showing.
                if (bean != null) {
                    mBeanList.addAll(bean.getResult().getAddrList());
                }
                if (adapter != null) {
                    // Clearing before addAll replaces the rows on each reload instead of appending
                    // to them.
                    adapter.clear();
                }
                adapter.addAll(mBeanList);
                adapter.notifyDataSetChanged();
                dismissProgress();
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                // On failure the current rows are kept; nothing is added, and only the progress
                // indicator is hidden.
                adapter.addAll(new ArrayList<AddressBean.ResultBean.AddrListBean>());
                dismissProgress();
            }
        });
    }

    private void initData() {
        // Each row holder gets this activity and the adapter, so a row can act on the list it
        // belongs to.
        mRecyclerView.setAdapterWithProgress(adapter = new RecyclerArrayAdapter<AddressBean.ResultBean.AddrListBean>(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new AddressManageViewHolder(parent, AddressManageActivity.this, adapter);
            }
        });
        adapter.setOnItemClickListener(this);
        // Both showing and tapping the error view call resumeMore.
        adapter.setError(R.layout.view_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
                adapter.resumeMore();
            }

            @Override
            public void onErrorClick() {
                adapter.resumeMore();
            }
        });
        // The address-empty layout is shown until the first load fills the adapter.
        mRecyclerView.setEmptyView(R.layout.view_address_empty);
        mRecyclerView.showEmpty();
    }

    /**
     * Row clicks are registered but have no effect here.
     */
    @Override
    public void onItemClick(int position) {
    }

    @Subscribe
    public void onEventMainThread(FirstEvent event) {
        // Only the "address" message triggers a reload, and not once this screen is finishing;
        // every other message is ignored.
        switch (event.getMsg()) {
            case "address":
                if (!isFinishing()) {
                    loadData();
                }
                break;
        }
    }
}
