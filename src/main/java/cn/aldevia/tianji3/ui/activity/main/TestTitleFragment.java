/*
 * Shows one page of a multiple-choice test whose questions live in the static list of
 * TestTitleActivity. A position below the list size shows that question. A position equal to the
 * list size shows the result page. Tapping an answer appends its score to TestTitleActivity.result
 * and its index to resultIndex, then asks the activity to move to the next position. The result
 * page sums those scores and picks the text of the rule whose score range contains the sum. That
 * text and a date are cached in SharedPreferences under a key built from the user's phone and the
 * test title. onCreate must run before onCreateView, because the layout built there depends on the
 * position and title read from the arguments.
 */
package cn.aldevia.tianji3.ui.activity.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.FirstEvent;
import cn.aldevia.tianji3.bean.HealthAssessmentBean;
import cn.aldevia.tianji3.listener.NoDoubleViewClickLisenter;
import cn.aldevia.tianji3.module.user.User;
import cn.aldevia.tianji3.ui.fragment.BaseFragment;
import cn.aldevia.tianji3.utils.CalculateEventUtils;
import cn.aldevia.tianji3.utils.DisplayUtil;
import cn.aldevia.tianji3.utils.LogUtil;
import cn.aldevia.tianji3.utils.SharedPreferencesUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Each page is one fragment instance, and its position is fixed when the fragment is created. The
 * answers gathered so far are shared with the other pages only through TestTitleActivity's static
 * lists.
 */
public class TestTitleFragment extends BaseFragment {


    @Bind(R.id.relative_topbar)
    RelativeLayout relativeLayout;
    @Bind(R.id.cb_one)
    RadioButton cbOne;
    @Bind(R.id.cb_two)
    RadioButton cbTwo;
    @Bind(R.id.cb_three)
    RadioButton cbThree;
    @Bind(R.id.view_three)
    View viewThree;
    @Bind(R.id.cb_four)
    RadioButton cbFour;
    @Bind(R.id.view_four)
    View viewFour;
    @Bind(R.id.rg)
    RadioGroup rg;
    @Bind(R.id.layout_test)
    LinearLayout layoutTest;
    @Bind(R.id.tv_result)
    TextView tvResult;
    @Bind(R.id.layout_tip)
    LinearLayout layoutTip;
    @Bind(R.id.tv_time)
    TextView tvTime;
    @Bind(R.id.layout_show)
    RelativeLayout layoutShow;
    @Bind(R.id.btn_last_question)
    Button btnLastQuestion;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_number)
    TextView tvNumber;
    @Bind(R.id.layout_white)
    LinearLayout layoutWhite;
    @Bind(R.id.btn_test_again)
    Button btnTestAgain;

    /**
     * Index into TestTitleActivity.list. The value list.size() is one past the last question and
     * marks the result page.
     */
    private int position = 0;
    /**
     * Becomes part of the preference key, so each test title keeps its own cached result.
     */
    private String title;
    /**
     * Set at the end of onCreate. setUserVisibleHint can arrive before the arguments are read, and
     * this flag stops it from acting on the default position in that case.
     */
    private boolean isCreated = false;

    /**
     * Picks either the result layout or the question layout from the position.
     */
    private void initView(){
        if (position == TestTitleActivity.list.size()){
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            ViewGroup.LayoutParams params = layoutWhite.getLayoutParams();
            // Setting the height to the screen width makes the white area square, for example 1080
            // by 1080 on a screen 1080 pixels wide.
            params.height = dm.widthPixels;
            layoutWhite.setLayoutParams(params);
            layoutShow.setVisibility(View.VISIBLE);
            layoutTest.setVisibility(View.GONE);
            btnTestAgain.setVisibility(View.VISIBLE);
            btnLastQuestion.setVisibility(View.GONE);
            btnTestAgain.setText(getString(R.string.test_again));
        }else {
            layoutShow.setVisibility(View.GONE);
            layoutTest.setVisibility(View.VISIBLE);
            initQuestion();
            initButton();
        }
    }

    @Override
    protected void onFragmentInvisible() {

    }

    /**
     * The result is recomputed each time the result page becomes visible, so answers changed on
     * earlier pages are reflected. Question pages do nothing here.
     */
    @Override
    protected void onFragmentVisible() {
        if (position == TestTitleActivity.list.size()){
            EventBus.getDefault().post(new FirstEvent("healthTest"));
            getResult();
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_test_title1;
    }

    /**
     * Expects "position" and "title" in the arguments. Bundle.getInt returns 0 when the key is
     * absent, which would show the first question.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.position = getArguments().getInt("position");
        this.title = getArguments().getString("title");
        this.isCreated = true;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated and bound here rather than through initView(View). initView must
        // run after ButterKnife.bind because it uses the bound fields.
        View rootView = inflater.inflate(setContentView(), container, false);
        ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The inflated layout contains its own top bar, which is hidden on every page.
        relativeLayout.setVisibility(View.GONE);
        if (position == TestTitleActivity.list.size()){
            // A stored value of "none" means no cached result. The cached text is shown only when
            // one exists; otherwise onFragmentVisible computes it.
            if (!"none".equals(SharedPreferencesUtil.queryValue(User.getInstance().getPhone() + "saveTestResult" + title,"none"))){
                getResult();
            }
        }
        initListener();
    }

    /**
     * With a single question, neither button is shown. The first of several questions hides the
     * back button, and every later question shows it. The finish button stays hidden until the
     * last question is answered.
     */
    private void initButton(){
        if (TestTitleActivity.list.size() == 1){
            btnLastQuestion.setVisibility(View.GONE);
            btnTestAgain.setVisibility(View.GONE);
        }else if (position != 0){
            btnLastQuestion.setVisibility(View.VISIBLE);
            btnTestAgain.setVisibility(View.GONE);

        }else {
            btnLastQuestion.setVisibility(View.GONE);
            btnTestAgain.setVisibility(View.GONE);
        }

    }
    private void initListener(){
        btnLastQuestion.setOnClickListener(new NoDoubleViewClickLisenter() {
            @Override
            public void onNoDoubleClick(View v) {
                // Records an analytics click under this event tag before navigating.
                CalculateEventUtils.markClick(getContext(), "004-05-03");
                // Moves back one page. The cast is guarded, so the click does nothing in any other
                // host activity.
                if (getActivity() instanceof TestTitleActivity){
                    ((TestTitleActivity)getActivity()).setPosition(position -1);
                }
            }
        });

        // This button has two roles. On the last question it confirms completion and advances to
        // the result page. On the result page it restarts the test.
        btnTestAgain.setOnClickListener(new NoDoubleViewClickLisenter() {
            @Override
            public void onNoDoubleClick(View v) {
                if (position == TestTitleActivity.list.size() - 1){

                    CalculateEventUtils.markClick(getContext(), "004-05-04");
                    // Resetting the cached result to "none" makes getResult compute a fresh result
                    // from the new answers instead of showing the old one.
                    SharedPreferencesUtil.keepShared(User.getInstance().getPhone()+"saveTestResult" + title,"none");
                    ((TestTitleActivity)getActivity()).setPosition(position + 1);
                }else if (position == TestTitleActivity.list.size()){
                    ((TestTitleActivity)getActivity()).setPosition(0);
                    // Answer indices are cleared for the new run. The score list is not touched
                    // here.
                    TestTitleActivity.resultIndex.clear();
                }

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
    /**
     * Left empty because the layout is built in onCreateView.
     */
    @Override
    protected void initView(View rootView) {

    }

    /**
     * Clears the radio selection when the view is bound. On the last question it also restores the
     * normal button state, which hides the finish button again.
     */
    public void clearCheck(){
        if (rg != null){
            rg.clearCheck();
        }
        if (position == TestTitleActivity.list.size() - 1){
            initButton();
        }
    }

    /**
     * Rebuilds the answer list from the current question. The radio group's children alternate
     * between a RadioButton and a one-pixel divider, which refresh relies on.
     */
    private void initQuestion(){
        rg.clearCheck();
        tvTitle.setText(TestTitleActivity.list.get(position).getName());
        // Numbers below 10 are zero-padded. Position 0 of 12 gives "01/12", and position 9 gives
        // "10/12".
        String titleNum = (position < 9 ? "0" + (position + 1) : "" + (position + 1)) + "/" + TestTitleActivity.list.size();
        tvNumber.setText(titleNum);
        List<HealthAssessmentBean.ResultBean.QuestionBean.AnswerBean> answer = TestTitleActivity.list.get(position).getAnswer();
        // Removes the answers of any earlier build, so calling this again does not duplicate them.
        rg.removeAllViews();
        for (int i = 0; i < answer.size(); i++) {
            RadioButton rb = (RadioButton) View.inflate(getContext(), R.layout.view_radiobutton, null);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(getContext(), 48));
            // The view id is set to the answer's index, and the click handler maps v.getId() back
            // to that answer.
            rb.setId(i);
            int iconSize = DisplayUtil.dip2px(getContext(), 24);
            // Index 2 is the right-hand compound drawable. The view_radiobutton layout must define
            // one, and this line sizes it to a 24dp square.
            rb.getCompoundDrawables()[2].setBounds(0, 0, iconSize, iconSize);
            // Answer labels are padded the same way as the question number, for example "01.Name"
            // and "10.Name".
            rb.setText(i<9?"0" + (i+1) +"."+answer.get(i).getName():(i+1) +"."+answer.get(i).getName());
            rb.setGravity(Gravity.CENTER_VERTICAL);
            rg.addView(rb, params);
            rb.setChecked(false);
            rb.setOnClickListener(new NoDoubleViewClickLisenter() {
                @Override
                public void onNoDoubleClick(View v) {
                    CalculateEventUtils.markClick(getContext(), "004-05-02");
                    // The answer list is fetched again from the current position inside the click
                    // handler.
                    List<HealthAssessmentBean.ResultBean.QuestionBean.AnswerBean> answer = TestTitleActivity.list.get(position).getAnswer();
                    // When the score list already holds one entry per question, the last question
                    // is being answered again. The previous entry is dropped so the new score
                    // replaces it. For example, with 5 questions and 5 stored scores, re-tapping
                    // on page 5 swaps the fifth score.
                    if (TestTitleActivity.result.size() == TestTitleActivity.list.size()){
                        TestTitleActivity.result.remove(TestTitleActivity.result.size() - 1);
                        TestTitleActivity.resultIndex.remove(TestTitleActivity.resultIndex.size() - 1);
                    }
                    TestTitleActivity.result.add(answer.get(v.getId()).getScore());
                    TestTitleActivity.resultIndex.add(v.getId());
                    if (getActivity() instanceof TestTitleActivity){
                        // Every question except the last advances immediately. The last one
                        // instead reveals the "completed" button, so the user confirms before the
                        // result page opens.
                        if (position != TestTitleActivity.list.size() - 1){
                            ((TestTitleActivity)getActivity()).setPosition(position + 1);
                        }else {
                            btnLastQuestion.setVisibility(View.GONE);
                            btnTestAgain.setVisibility(View.VISIBLE);
                            btnTestAgain.setText(getString(R.string.test_completed));
                        }
                    }
                }
            });


            // A one-pixel divider follows every answer. This doubles each answer's child index.
            View view = new View(getContext());
            RadioGroup.LayoutParams viewParams = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,1);
            view.setBackgroundColor(getResources().getColor(R.color.status_view));
            rg.addView(view, viewParams);
        }
    }
    /**
     * Because dividers interleave with the answers, answer index n is child 2n. Index 2, for
     * example, is child 4.
     */
    public void refresh(int index){
        ((RadioButton)rg.getChildAt(index*2)).setChecked(true);
    }

    /**
     * Shows the cached result when one exists for this user and title. Otherwise it computes the
     * result, displays it, and caches it.
     */
    private void getResult(){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        if (!"none".equals(SharedPreferencesUtil.queryValue(User.getInstance().getPhone()+"saveTestResult" + title,"none"))){
            tvResult.setText(SharedPreferencesUtil.queryValue(User.getInstance().getPhone()+"saveTestResult" + title));
            tvTime.setText(SharedPreferencesUtil.queryValue(User.getInstance().getPhone()+"saveTestResultTime"));
        }else {
            int score = 0;
            // The total score is the plain sum of the scores collected in
            // TestTitleActivity.result.
            for (int i = 0; i < TestTitleActivity.result.size(); i++) {
                score += TestTitleActivity.result.get(i);
            }
            List<HealthAssessmentBean.ResultBean.RulesBean> rules = TestTitleActivity.bean.getRules();
            String result = "";

            // Each rule's range is inclusive at both ends, and a later matching rule overrides an
            // earlier one. A score of 7 with ranges 0–5 and 6–10 yields the second rule's brief. A
            // score that matches no rule leaves the text empty.
            for (int i = 0; i < rules.size(); i++) {
                if (score >= rules.get(i).getBegin_score() && score <= rules.get(i).getEnd_score()) {
                    result = rules.get(i).getBrief();
                }
            }
            tvResult.setText(result);
            Date day = new Date();
            tvTime.setText(simpleDateFormat.format(day));

            SharedPreferencesUtil.keepShared(User.getInstance().getPhone()+"saveTestResult" + title,result);
            // The time key has no title in it, so it holds the date of the latest result saved for
            // this user across all tests.
            SharedPreferencesUtil.keepShared(User.getInstance().getPhone()+"saveTestResultTime",simpleDateFormat.format(day));
            LogUtil.i_test("---" + SharedPreferencesUtil.queryValue(User.getInstance().getPhone()+"saveTestResult" + title));
        }
    }

    /**
     * Visibility changes are forwarded only after onCreate has read the arguments.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isCreated){
            if (isVisibleToUser){
                onFragmentVisible();
            }else {
                onFragmentInvisible();
            }
        }
    }
}
