/*
 * Shows the member's shipping addresses in a list and returns the tapped one to the calling screen
 * as a result. onCreate binds the views and registers on the EventBus. initView then styles the
 * list and starts loadData, and initData installs the adapter that loadData's callback fills when
 * the server answers. An "address" event reloads the list, so changes made in other screens appear
 * here. Leaving by back checks whether the address id passed in is still among the loaded
 * addresses, and that decides which result is returned.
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
import butterknife.OnClick;

import cn.aldevia.tianji3.Constant;
import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.AddressBean;
import cn.aldevia.tianji3.bean.FirstEvent;
import cn.aldevia.tianji3.module.http.HttpCallBackWithTips;
import cn.aldevia.tianji3.module.user.User;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.ui.view.viewholder.SelectAddressHolder;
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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 选择地址页面
 */
public class SelectAddressActivity extends BaseActivity implements RecyclerArrayAdapter.OnItemClickListener {

    @Bind(R.id.recyclerview)
    EasyRecyclerView mRecyclerView;
    @Bind(R.id.add_address)
    TextView mAddAddress;
    @Bind(R.id.iv_left)
    ImageView mIvLeft;
    @Bind(R.id.tv_center)
    TextView mTvCenter;
    @Bind(R.id.tv_right)
    TextView mTvRight;
    private RecyclerArrayAdapter<AddressBean.ResultBean.AddrListBean> adapter;
    private List<AddressBean.ResultBean.AddrListBean> mBeanList;
    /**
     * Id of the currently chosen address, read from the launching intent's "addressId" extra;
     * every row holder receives it, and onBackPressed searches the loaded list for it.
     */
    private String addressId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_manage);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so events stop reaching the screen once
        // it is destroyed.
        EventBus.getDefault().register(this);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        mIvLeft.setVisibility(View.VISIBLE);
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setText(R.string.manage);
        mTvCenter.setText(R.string.select_address);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The divider is colour #e5e5e5 and 1dp tall, converted to pixels, with 35 as the left
        // padding argument and 0 as the right; the last row and any header or footer get no
        // divider.
        DividerDecoration itemDecoration = new DividerDecoration(Color.parseColor("#e5e5e5"), DisplayUtil.dip2px(ContextUtil.getContext(), 1), 35, 0);//这里设置的是有RecyclerView的左边距起始
        itemDecoration.setDrawLastItem(false);
        itemDecoration.setDrawHeaderFooter(false);
        mRecyclerView.addItemDecoration(itemDecoration);

        loadData();
    }

    private void loadData() {
        showProgress();
        Map<String, String> paramsMap = new HashMap<String, String>();
        // Concatenating with an empty string turns the member mall id into the String the
        // parameter map requires.
        paramsMap.put("member_id", User.getInstance().getMemberMallId() + "");
        HttpUtils.postByMap_SP(Constant.GET_ADDRESS, paramsMap, new HttpCallBackWithTips<String>() {
            @Override
            public void onSuc(String result) {
                // The list is rebuilt on every successful response; if parsing yields null it
                // stays empty, and the adapter is then cleared and shows no rows.
                mBeanList = new ArrayList<>();
                Type type = new TypeToken<AddressBean>() {
                }.getType();
                AddressBean bean = (AddressBean) JsonUtil.parseJson(result, type);
                if (bean != null) {
                    mBeanList.addAll(bean.getResult().getAddrList());
                }
                if (adapter != null) {
                    adapter.clear();
                }
                adapter.addAll(mBeanList);
                adapter.notifyDataSetChanged();
                dismissProgress();
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                // On failure an empty batch is added, so the rows already shown stay unchanged.
                adapter.addAll(new ArrayList<AddressBean.ResultBean.AddrListBean>());
                dismissProgress();
            }
        });
    }

    private void initData() {
        addressId = getIntent().getStringExtra("addressId");
        // setAdapterWithProgress shows the progress view until data arrives; each row holder is
        // created with the parent, the context and addressId.
        mRecyclerView.setAdapterWithProgress(adapter =
                new RecyclerArrayAdapter<AddressBean.ResultBean.AddrListBean>(this) {
                    @Override
                    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                        return new SelectAddressHolder(parent, getContext(), addressId);
                    }

                });
        adapter.setOnItemClickListener(this);
        // Both showing and clicking the error view call resumeMore on the adapter.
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
        mRecyclerView.setEmptyView(R.layout.view_address_empty);
        // The screen starts on the empty view until loadData's response fills the adapter.
        mRecyclerView.showEmpty();
    }

    @OnClick({R.id.iv_left, R.id.tv_right, R.id.add_address})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                onBackPressed();
                break;
            case R.id.tv_right:
                startActivity(new Intent(this, AddressManageActivity.class));
                break;
            case R.id.add_address:
                // Adding is refused when the list already holds exactly 10 addresses, the cap
                // named in the toast.
                if (adapter.getAllData().size() == 10) {
                    ToastUtils.showToast("最多只能添加10个地址");
                    return;
                }
                // 1 是添加
                startActivity(new Intent(this, AddNewAddressActivity.class)
                        .putExtra("size", adapter.getAllData().size())
                        .putExtra("type", 1));
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(int position) {
        AddressBean.ResultBean.AddrListBean dataBean = adapter.getAllData().get(position);
        adapter.notifyDataSetChanged();
        final Intent intent = new Intent();
        intent.putExtra("address", dataBean);
        // The 100 ms delay lets the refresh above run first; after it, the tapped address is set
        // as the result under RESP_SELCET_ADDRESS and the screen finishes.
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                setResult(ConfirmOrderActivity.RESP_SELCET_ADDRESS, intent);
                finish();
            }
        }, 100);
    }

    @Subscribe
    public void onEventMainThread(FirstEvent event) {
        // A String switch compares with equals; only "address" triggers a reload, and any other
        // message is ignored.
        switch (event.getMsg()) {
            case "address":
                loadData();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Example: with addressId "5" and loaded ship ids "3" and "5", the loop stops at "5" with
        // the flag true, so the normal back handling runs.
        boolean isHaveOrignal = false;
        if (mBeanList != null) {
            for (AddressBean.ResultBean.AddrListBean itemBeam : mBeanList
                    ) {
                if (addressId.equals(itemBeam.getShip_id())) {
                    isHaveOrignal = true;
                    break;
                } else {
                    isHaveOrignal = false;
                }
            }
        }
        // When the original address is no longer in the list, or nothing has loaded yet, the
        // caller receives RESP_SELCET_ADDRESS with an intent that carries no address extra.
        if (isHaveOrignal == false) {
            final Intent intent = new Intent();
            setResult(ConfirmOrderActivity.RESP_SELCET_ADDRESS, intent);
            finish();
        } else {
            super.onBackPressed();
        }

    }
}
