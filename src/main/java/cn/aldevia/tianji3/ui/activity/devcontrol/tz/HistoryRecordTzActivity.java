/*
 * Hosts body-index history in one container and swaps the title between list and detail. On first
 * creation it adds the list fragment. The fragment calls onRecall when a record is opened, which
 * sets the detail title. A back-stack listener restores the list title once the stack is empty,
 * and the title arrow goes through onBackPressed so it pops a shown detail before it closes the
 * screen.
 */
package cn.aldevia.tianji3.ui.activity.devcontrol.tz;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;

/**
 * Body-index history: hosts the paged record list; a tapped record opens its detail above the
 * list, and back returns to the list.
 */
public class HistoryRecordTzActivity extends BaseActivity implements HistoryRecordTzListFragment.OnItemClickRecallListener {

    private TextView tvCenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_record_tz);
        tvCenter = (TextView) findViewById(R.id.tv_center);
        tvCenter.setText(getString(R.string.history_record));
        ImageView ivLeft = (ImageView) findViewById(R.id.iv_left);
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The title is reset only when the back-stack count reaches 0, not on every change.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    tvCenter.setText(getString(R.string.history_record));
                }
            }
        });
        // After recreation the fragment manager restores the list fragment itself, so adding it
        // again would put a second list in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_layout, new HistoryRecordTzListFragment()).commit();
        }
    }

    @Override
    public void onRecall() {
        // This title is a fixed string, not a string resource.
        tvCenter.setText("记录详情");
    }
}
