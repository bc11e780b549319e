/*
 * Lets the user pick one of four labour-strength levels from a list and returns the chosen title
 * to the caller. onCreate reads the current choice from the launching intent's
 * "labour_strength_key" extra. It builds four rows, giving a count of 1 to the row whose title
 * equals that key and 0 to the rest, and hands them to ChooseCheckBoxAdapter. Tapping a row marks
 * only that row, sets the result with code R_CODE_SELECT_LABOUR and the row's title under
 * "selectStr", then finishes; the back icon finishes without setting a result.
 */
package cn.aldevia.tianji3.ui.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.module.bean.SimpleListDataBean;
import cn.aldevia.tianji3.ui.adapter.ChooseCheckBoxAdapter;

import java.util.ArrayList;
import java.util.List;

public class LabourStrengthChooseActivity extends AppCompatActivity implements View.OnClickListener{

    @Bind(R.id.iv_left)
    ImageView mIvLeft;
    @Bind(R.id.tv_left)
    TextView mTvLeft;
    @Bind(R.id.frame_left)
    FrameLayout mFrameLeft;
    @Bind(R.id.iv_right)
    ImageView mIvRight;
    @Bind(R.id.tv_right)
    TextView mTvRight;
    @Bind(R.id.frame_right)
    FrameLayout mFrameRight;
    @Bind(R.id.tv_center)
    TextView mTvCenter;
    @Bind(R.id.lv_choose)
    ListView mLvChoose;
    private ChooseCheckBoxAdapter adapter;
    private List<SimpleListDataBean> listData = new ArrayList<>();
    private ArrayList<String> list = new ArrayList<>();
    private boolean flag;
    /**
     * Used as the result code passed to setResult, not as a request code.
     */
    public static final int R_CODE_SELECT_LABOUR = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_labour_strength_choose);
        ButterKnife.bind(this);
        mTvCenter.setText(R.string.labour_strength);
        // getExtras() is dereferenced directly, so callers must start this screen with extras; if
        // the key matches no level title, no row starts marked.
        String labour_strength_key = getIntent().getExtras().getString("labour_strength_key");
        // Each row gets the same image URL, a level title, a second line of text and a starting
        // count of 1 or 0.
        listData.add(new SimpleListDataBean("http://static0.tuicool.com/images/upload/aliyun120.jpg",getString(R.string.relax_status),getString(R.string.lie_in_bed), (getString(R.string.relax_status).equals(labour_strength_key)?1:0)));
        listData.add(new SimpleListDataBean("http://static0.tuicool.com/images/upload/aliyun120.jpg",getString(R.string.light_labour),getString(R.string.office_teacher), (getString(R.string.light_labour).equals(labour_strength_key)?1:0)));
        listData.add(new SimpleListDataBean("http://static0.tuicool.com/images/upload/aliyun120.jpg",getString(R.string.middle_labour),getString(R.string.student_driver),(getString(R.string.middle_labour).equals(labour_strength_key)?1:0)));
        listData.add(new SimpleListDataBean("http://static0.tuicool.com/images/upload/aliyun120.jpg",getString(R.string.weight_labour),getString(R.string.construction),(getString(R.string.weight_labour).equals(labour_strength_key)?1:0)));
        adapter = new ChooseCheckBoxAdapter(this,listData);
        mLvChoose.setAdapter(adapter);
        mLvChoose.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RelativeLayout childView = null;
                // map the adapter position to the index among the visible child views
                int i = position;
                // When the list has scrolled, getChildAt needs an index relative to the first
                // visible child: with last visible position 9, 6 children and a tap on position 7,
                // i = 6 - 1 - (9 - 7) = 3.
                if (mLvChoose.getLastVisiblePosition() >= mLvChoose.getChildCount()){
                    i = mLvChoose.getChildCount() - 1 - (mLvChoose.getLastVisiblePosition() - position);
                }
                if (parent != null)
                    childView = (RelativeLayout) parent.getChildAt(i);
                // Nothing is selected or returned unless a child view was found at that index.
                if (childView != null){
                    // Resets every row so that only the tapped one ends with count 1.
                    for (int j = 0; j < listData.size(); j++) {
                        if(j == position){
                            listData.get(j).setCount(1);
                        }else {
                            listData.get(j).setCount(0);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    Intent intent = new Intent();
                    // The caller receives the row's first title, the same string that was compared
                    // against the incoming key.
                    intent.putExtra("selectStr",listData.get(position).getFirstTitle());
                    setResult(R_CODE_SELECT_LABOUR,intent);
                    finish();
                }
            }
        });
        mIvLeft.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
        }
    }
}
