/*
 * Lets the user pick foods for a meal record from two tabs, a food list and a menu list, each held
 * in its own fragment. The chosen foods live in the static RecordEatingActivity.mapSelectedFood,
 * keyed by food id, which this screen, its fragments and the search screens all read or change.
 * Any change to that map is followed by changeSelectFoodResult, which caches the count in mNum and
 * sets the confirm button's state; mNum then decides whether leaving needs a confirmation dialog.
 * The selected-food popup lets the user reweigh, remove or clear items, updating the map, the
 * popup list and the visible fragment together. The activity finishes with SELECT_FOOD_SUC on
 * confirm or SELECT_FOOD_FAL when the user backs out.
 */
package cn.aldevia.tianji3.ui.activity.health;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.Constant;
import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.module.bean.FoodBean;
import cn.aldevia.tianji3.ui.activity.main.SearchActivity;
import cn.aldevia.tianji3.ui.activity.main.SearchMenuFromAddRecordActivity;
import cn.aldevia.tianji3.ui.adapter.RecordFoodAdapter1;
import cn.aldevia.tianji3.ui.view.MyLinearLayout;
import cn.aldevia.tianji3.ui.view.dialog.NormalDialog;
import cn.aldevia.tianji3.ui.view.dialog.PopuWindowParent;
import cn.aldevia.tianji3.ui.view.dialog.RulerPopuwindow;
import cn.aldevia.tianji3.utils.CalculateEventUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddEatingFoodActivity extends FragmentActivity implements OnClickListener {

    /**
     * Result code set only by the confirm button.
     */
    public static final int SELECT_FOOD_SUC = 1;
    /**
     * Result code set when the user leaves without confirming, either directly or through the
     * discard dialog.
     */
    public static final int SELECT_FOOD_FAL = 2;
    //顶部
    @Bind(R.id.iv_left)
    ImageView mIvLeft;
    @Bind(R.id.frame_left)
    FrameLayout mFrameLeft;
    @Bind(R.id.iv_right)
    ImageView mIvRight;
    @Bind(R.id.tv_right)
    TextView mTvRight;
    @Bind(R.id.frame_right)
    FrameLayout mFrameRight;
    @Bind(R.id.rb_food)
    RadioButton mRbFood;
    @Bind(R.id.rb_food_menu)
    RadioButton mRbFoodMenu;
    @Bind(R.id.food_select)
    TextView mFoodSelect;
    @Bind(R.id.rg_rice_analyze)
    RadioGroup mRgRiceAnalyze;
    @Bind(R.id.relative_topbar)
    RelativeLayout mRelativeTopbar;
    @Bind(R.id.content)
    FrameLayout mContent;
    @Bind(R.id.tv_food_num)
    TextView mTvFoodNum;
    @Bind(R.id.btn_confirm)
    Button mBtnConfirm;
    @Bind(R.id.linear_selected)
    LinearLayout mLinearSelected;
    @Bind(R.id.et_search)
    EditText etSearch;
    @Bind(R.id.linear)
    MyLinearLayout linear;
    //集合 fragment
    private Fragment[] mFragments;
    /**
     * Position in mFragments of the tab now shown: 0 for the food list, 1 for menus. It starts at
     * 0 because the food fragment is the one added first.
     */
    private int mIndex;

    //已经选择的listivew
    private ListView mListView;
    /**
     * Kept as a field so the dialog's own click handlers can dismiss it.
     */
    private NormalDialog dialog;
    /**
     * Set each time a row in the selected-food popup is tapped, and read by that ruler popup's
     * confirm handler.
     */
    private int foodId;
    /**
     * Copy of the selected map's size, refreshed only by changeSelectFoodResult; the back key and
     * the left icon use it to decide whether to ask before discarding.
     */
    private int mNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_eating_food);
        // Must come before initView, which sets listeners on the bound fields and would hit null
        // references otherwise.
        ButterKnife.bind(this);
        initView();
        initFragment();
    }

    private void initView() {
        mIvLeft.setOnClickListener(this);
        mRbFood.setOnClickListener(this);
        mRbFoodMenu.setOnClickListener(this);
        mLinearSelected.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
        // The search box takes no focus or keyboard input; searching is started from the click
        // handler on linear instead.
        etSearch.setFocusable(false);
        etSearch.setInputType(InputType.TYPE_NULL);
        etSearch.setOnKeyListener(null);
        linear.setOnClickListener(this);
        // The shared map can already hold foods when this screen opens, so the count and button
        // state are painted at once.
        changeSelectFoodResult();
    }

    private void initFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FoodFragment1 mFoodFragment = (FoodFragment1) fm.findFragmentByTag("0");
        FoodMenuFragment mFoodMenuFragment = (FoodMenuFragment) fm.findFragmentByTag("1");
        if (mFoodMenuFragment == null) {
            mFoodMenuFragment = new FoodMenuFragment();
        }
        if (mFoodFragment == null) {
            mFoodFragment = new FoodFragment1();
            // The first fragment must be added here. setIndexSelected returns early because mIndex
            // already matches, so it would not add it.
            fm.beginTransaction().add(R.id.content, mFoodFragment, "0").commit();
        } else if (mFoodFragment.isHidden()) {
            // Restored after recreation while the second tab was showing.
            mIndex = 1;
        }
        mFragments = new Fragment[]{mFoodFragment, mFoodMenuFragment};
        setIndexSelected(mIndex);
    }

    /**
     * Hides the current tab's fragment and shows the requested one, adding it on first use under a
     * tag equal to its index, which is the tag initFragment looks up after recreation. For
     * example, going from 0 to 1 the first time hides fragment 0, adds FoodMenuFragment as "1" and
     * commits; returning to 0 hides fragment 1 and shows fragment 0. A request for the tab already
     * shown changes nothing.
     */
    private void setIndexSelected(int index) {
        if (mIndex == index) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.hide(mFragments[mIndex]);
        if (!mFragments[index].isAdded()) {
            ft.add(R.id.content, mFragments[index], String.valueOf(index)).show(mFragments[index]);
        } else {
            ft.show(mFragments[index]);
        }
        ft.commit();
        // Updated only after the commit is queued, so the next call hides the fragment that is now
        // showing.
        mIndex = index;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it clicks views. performClick calls onClick, which logs the
     * click and switches the tab; the explicit setIndexSelected that follows then returns early
     * because mIndex already matches. Null messages and unknown tags are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setGoIndex(EventMessage message) {
        if (message == null) {
            return;
        }
        switch (message.getTag()) {
            case EventMessage.EventMessageAction.TAG_GO_MAIN:
                mRbFood.performClick();
                setIndexSelected(0);
                break;
            case EventMessage.EventMessageAction.TAG_GO_SHOPCART:
                mRbFoodMenu.performClick();
                setIndexSelected(1);
                break;
        }

    }

    /**
     * 页面统计埋点
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The same event id is logged with 1 on resume and 2 on pause, marking the start and end
        // of each visible period.
        CalculateEventUtils.markAction(this, "005-01-10", 1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CalculateEventUtils.markAction(this, "005-01-10", 2);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                // With foods selected, the dialog decides whether to leave; with none, the screen
                // closes at once reporting SELECT_FOOD_FAL.
                if (mNum > 0) {
                    showDialogs();
                    return;
                }
                setResult(SELECT_FOOD_FAL);
                finish();
                break;
            case R.id.rb_food:
                CalculateEventUtils.markClick(this, "005-01-07");
                setIndexSelected(0);
                break;
            case R.id.rb_food_menu:
                CalculateEventUtils.markClick(this, "005-01-08");
                setIndexSelected(1);
                break;
            case R.id.linear:
                CalculateEventUtils.markClick(this, "005-01-16");
                // The search screen depends on the tab: food search is flagged as coming from
                // record adding, and menu search gets no extra. Both share one request code, so
                // onActivityResult recounts after either.
                if (mIndex == 0) {
                    Intent intent = new Intent(this, SearchActivity.class);
                    intent.putExtra(Constant.IS_FROM_ADD_RECORD, true);
                    startActivityForResult(intent, Constant.ADD_EATING_RECORD_INTENT);
                } else if (mIndex == 1) {
                    Intent intent = new Intent(this, SearchMenuFromAddRecordActivity.class);
                    startActivityForResult(intent, Constant.ADD_EATING_RECORD_INTENT);
                }
                break;
            case R.id.linear_selected:
                CalculateEventUtils.markClick(this, "005-01-13");
                showPopuWindow(mLinearSelected);
                break;
            case R.id.btn_confirm:
                CalculateEventUtils.markClick(this, "005-01-12");
                setResult(SELECT_FOOD_SUC);
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked; the search screens may have changed the shared map, so
        // the count is refreshed on any return.
        if (requestCode == Constant.ADD_EATING_RECORD_INTENT) {
            changeSelectFoodResult();
        }
    }

    /**
     * Choosing yes reports SELECT_FOOD_FAL and finishes without emptying the shared map; choosing
     * no only closes the dialog.
     */
    private void showDialogs() {
        //自定义的dialog
        dialog = new NormalDialog(this);
        dialog.setMessage("确认放弃已添加的食物?");
        dialog.setYesOnclickListener(getString(R.string.sure),
                new NormalDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        setResult(SELECT_FOOD_FAL);
                        finish();
                        dialog.dismiss();
                    }
                });
        dialog.setNoOnclickListener(getString(R.string.cancel),
                new NormalDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    /**
     * Builds a popup listing the selected foods, with three ways to change them: the row image
     * removes one item, tapping a row opens a weight ruler, and the header's right text clears
     * all. Each path keeps the shared map, listData, the adapter and the visible fragment in step
     * and then recounts.
     */
    private void showPopuWindow(View view) {
        final PopuWindowParent popuWindowParent;
        View contentView;
        contentView = LayoutInflater.from(this)
                .inflate(R.layout.pop_window_already_select_food, null);
        popuWindowParent = new PopuWindowParent(contentView,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        mListView = (ListView) contentView.findViewById(R.id.lv_aready_food);
        TextView tv_right = (TextView) contentView.findViewById(R.id.tv_right);
        popuWindowParent.bindActivity(this);
        Map<Integer, FoodBean> map = RecordEatingActivity.mapSelectedFood;
        // listData is a separate list in the map's iteration order, so every removal must be made
        // in both the map and this list.
        final List<FoodBean> listData = new ArrayList<>();
        for (Map.Entry<Integer, FoodBean> m : map.entrySet()) {
            listData.add(m.getValue());
        }
        final RecordFoodAdapter1 adapter = new RecordFoodAdapter1(this, listData);
        adapter.setIsInAddEatingFoodActivity(true);
        // Zeroing the weight first lets the adapter and the fragment show the item as unselected.
        // Only the fragment of the current tab is told to drop the id.
        adapter.setItemImgClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CalculateEventUtils.markClick(AddEatingFoodActivity.this, "005-01-14");
                FoodBean bean = listData.get(position);
                bean.setTotalWeight(0);
                adapter.notifyDataSetChanged();
                if (mIndex == 0) {
                    ((FoodFragment1) mFragments[0]).refreshRemove(bean.getId());
                } else if (mIndex == 1) {
                    ((FoodMenuFragment) mFragments[1]).refreshRemove(bean.getId());
                }
                RecordEatingActivity.mapSelectedFood.remove(bean.getId());
                listData.remove(bean);
                adapter.notifyDataSetChanged();
                changeSelectFoodResult();
            }
        });
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Opens a ruler preset from the tapped food. A food with no weight yet starts at
                // 100, and the second value is count divided by unit in float arithmetic, so count
                // 2 with unit 4 gives 0.5.
                final RulerPopuwindow popuwindow;
                final FoodBean bean = listData.get(i);
                foodId = bean.getId();
                int unit = bean.getUnit();
                int count = bean.getCount();
                int totalWeight = (int) bean.getTotalWeight();
                String foodName = bean.getFirstTitle();
                int type = bean.getType();
                popuwindow = new RulerPopuwindow(AddEatingFoodActivity.this, type, totalWeight, foodId);
                popuwindow.setPopuwindowTitle(foodName);
                popuwindow.setCurrentValue(totalWeight == 0 ? 100 : totalWeight, count * 1.0f / unit);
                //点击确定
                popuwindow.setConfirmLis(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The ruler's result is truncated to an int. A weight of 0 removes the
                        // food from the map but leaves its row in listData; any other weight adds
                        // or replaces the map entry for foodId.
                        int w = (int) popuwindow.getResultWeight();
                        bean.setTotalWeight(w);
                        if (w == 0) {
                            if (RecordEatingActivity.mapSelectedFood.containsKey(foodId)) {
                                RecordEatingActivity.mapSelectedFood.remove(foodId);
                            }
                        } else {
                            RecordEatingActivity.mapSelectedFood.put(foodId, bean);
                        }
                        changeSelectFoodResult();
                        adapter.notifyDataSetChanged();
                        // Only the fragment of the current tab reloads its list to show the new
                        // weight.
                        if (mIndex == 0) {
                            ((FoodFragment1) mFragments[0]).refreshFoodList();
                        } else if (mIndex == 1) {
                            ((FoodMenuFragment) mFragments[1]).refreshFoodList();
                        }
                    }
                });
                //点击删除
                popuwindow.setDeleteItemListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same steps as the row-image removal: zero the weight, tell the visible
                        // fragment, then drop the food from both the map and listData.
                        bean.setTotalWeight(0);
                        adapter.notifyDataSetChanged();
                        if (mIndex == 0) {
                            ((FoodFragment1) mFragments[0]).refreshRemove(bean.getId());
                        } else if (mIndex == 1) {
                            ((FoodMenuFragment) mFragments[1]).refreshRemove(bean.getId());
                        }
                        RecordEatingActivity.mapSelectedFood.remove(bean.getId());
                        listData.remove(bean);
                        adapter.notifyDataSetChanged();
                        changeSelectFoodResult();
                    }
                });
                popuwindow.showAtLocation(mBtnConfirm, Gravity.BOTTOM, 0, 0);
            }
        });
        //清空已选食物
        tv_right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CalculateEventUtils.markClick(AddEatingFoodActivity.this, "005-01-15");
                // Weights are zeroed before listData is emptied, because the beans are reached
                // only through this list.
                for (FoodBean bean : listData) {
                    bean.setTotalWeight(0);
                }
                listData.clear();
                if (mIndex == 0) {
                    ((FoodFragment1) mFragments[0]).refresh();
                } else if (mIndex == 1) {
                    ((FoodMenuFragment) mFragments[1]).refresh();
                }
                RecordEatingActivity.mapSelectedFood.clear();
                adapter.notifyDataSetChanged();
                changeSelectFoodResult();
                // Unlike the per-item actions, clearing also closes the popup.
                popuWindowParent.dismiss();
            }
        });
        // The popup is anchored to the bottom of the window that holds the passed view.
        popuWindowParent.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }


    /**
     * Recounts the shared map and sets the screen to match. With 0 foods the confirm button is
     * disabled with the unselected meal icon and a grey background. With 3 foods it is enabled
     * with the selected icon and an orange background, and the counter reads "3".
     */
    public void changeSelectFoodResult() {
        mNum = RecordEatingActivity.mapSelectedFood.size();
        if (mNum == 0) {
            //导航图标
            Drawable nav_up = getResources().getDrawable(R.mipmap.ic_n_meal_nor2x);
            // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
            // to its own minimum size.
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            mBtnConfirm.setBackgroundColor(Color.parseColor("#C7C7C7"));
            mFoodSelect.setCompoundDrawables(nav_up, null, null, null);
            mBtnConfirm.setEnabled(false);
        } else {
            //导航图标
            Drawable nav_up = getResources().getDrawable(R.mipmap.ic_n_meal_sel2x);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            mBtnConfirm.setBackgroundColor(Color.parseColor("#ff8314"));
            mFoodSelect.setCompoundDrawables(nav_up, null, null, null);
            mBtnConfirm.setEnabled(true);
        }
        // Concatenation with an empty string turns the int into text; passing the int alone would
        // be read as a string resource id.
        mTvFoodNum.setText(mNum + "");
    }

    /**
     * Follows the same rule as the left icon, so the system back key cannot discard selected foods
     * without the dialog.
     */
    @Override
    public void onBackPressed() {
        if (mNum > 0) {
            showDialogs();
        } else {
            setResult(SELECT_FOOD_FAL);
            finish();
        }
    }

    /**
     * Event carrying a tag, compared against EventMessageAction's constants in setGoIndex, and an
     * optional Bundle that this activity never reads.
     */
    private class EventMessage {
        int tag;
        Bundle mBundle;

        public Bundle getBundle() {
            return mBundle;
        }

        public void setBundle(Bundle bundle) {
            mBundle = bundle;
        }

        public int getTag() {
            return tag;
        }

        public void setTag(int tag) {
            this.tag = tag;
        }

        /**
         * TAG_GO_MAIN selects the food tab and TAG_GO_SHOPCART the menu tab in setGoIndex.
         */
        public class EventMessageAction {

            public static final int TAG_GO_MAIN = 1;
            public static final int TAG_GO_SHOPCART = 2;

        }
    }

}
