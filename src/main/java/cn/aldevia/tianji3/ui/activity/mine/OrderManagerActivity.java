/*
 * Builds the order screen's tabs from a string array. Each title gets its own OrderMangerFragment
 * with its index as the "position" argument. The fragments and titles go to one pager adapter, and
 * the TabLayout is bound to that pager. The tab count follows the array length.
 */
package cn.aldevia.tianji3.ui.activity.mine;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.ui.adapter.GoodListFragmentAdapter;
import cn.aldevia.tianji3.ui.fragment.OrderMangerFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单: one OrderMangerFragment per order status tab. The "position" extra picks the tab shown
 * first (0 all, 1 to pay, 2 to deliver, 3 to receive, 4 finished, 5 cancelled); without it the
 * full list is shown.
 */
public class OrderManagerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_manager);
        ((TextView) findViewById(R.id.title_text)).setText(R.string.my_order);
        findViewById(R.id.title_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Adding or removing a title in this array adds or removes a tab and its fragment.
        String[] titles = getResources().getStringArray(R.array.order_status_titles);
        List<String> titleList = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            OrderMangerFragment fragment = new OrderMangerFragment();
            Bundle args = new Bundle();
            // OrderMangerFragment maps this position to its order status.
            args.putInt("position", i);
            fragment.setArguments(args);
            fragments.add(fragment);
            titleList.add(titles[i]);
        }
        ViewPager vpOrder = (ViewPager) findViewById(R.id.vp_order);
        // A limit equal to the page count keeps every page alive, so switching tabs does not
        // rebuild a list.
        vpOrder.setOffscreenPageLimit(titles.length);
        vpOrder.setAdapter(new GoodListFragmentAdapter(getSupportFragmentManager(), titleList, fragments));
        TabLayout tabOrder = (TabLayout) findViewById(R.id.tab_order);
        // The tabs are filled from the adapter's page titles.
        tabOrder.setupWithViewPager(vpOrder);
        // This must run after setAdapter; passing false jumps to the tab without the scroll
        // animation.
        vpOrder.setCurrentItem(getIntent().getIntExtra("position", 0), false);
    }
}
