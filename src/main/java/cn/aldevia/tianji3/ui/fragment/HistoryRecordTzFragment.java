/*
 * Shows one stored body-composition measurement: a result card with photo, name, score, time and
 * an overall verdict, BMI and weight tiles with status tags, and an expandable list of eight more
 * metrics. Every value comes from the arguments Bundle. onCreate parses height, age and the
 * analyzer id, then initView fills the views, builds the metric list through initData and hands it
 * to TiZiAdapter. Tapping the BMI or weight tile opens IndicationActivity with that value. The
 * share icon passes a storage-permission check before a web link is posted, and list groups whose
 * value is zero refuse to expand.
 */
package cn.aldevia.tianji3.ui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.TzBean;
import cn.aldevia.tianji3.module.user.User;
import cn.aldevia.tianji3.ui.activity.devcontrol.tz.IndicationActivity;
import cn.aldevia.tianji3.ui.adapter.TiZiAdapter;
import cn.aldevia.tianji3.ui.view.ExpandableListViewInScrollView;
import cn.aldevia.tianji3.umeng.UMActionUtils;
import cn.aldevia.tianji3.utils.LogUtil;
import cn.aldevia.tianji3.utils.TZUnit;
import cn.aldevia.tianji3.utils.ToastUtils;

import com.bumptech.glide.Glide;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryRecordTzFragment extends BaseFragment implements View.OnClickListener, ExpandableListView.OnGroupExpandListener {
    /**
     * Request code that ties the storage permission request in onClick to its answer in
     * onRequestPermissionsResult.
     */
    private static final int CODE_REQUEST_WIRTE_PERMISSION = 112;
    @Bind(R.id.relative_topbar)
    RelativeLayout relativeLayout;
    @Bind(R.id.tv_bmi)
    TextView tvBmi;
    @Bind(R.id.tv_bmi_status)
    TextView tvBmiStatus;
    @Bind(R.id.tv_weight)
    TextView tvWeight;
    @Bind(R.id.tv_weight_status)
    TextView tvWeightStatus;
    @Bind(R.id.lv_tz)
    ExpandableListViewInScrollView lvTz;
    @Bind(R.id.layout_measure)
    RelativeLayout layoutMeasure;
    @Bind(R.id.iv_share)
    ImageView ivShare;
    @Bind(R.id.iv_icon)
    ImageView ivIcon;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_score)
    TextView tvScore;
    @Bind(R.id.tv_time)
    TextView tvTime;
    @Bind(R.id.tv_my_status)
    TextView tvMyStatus;
    @Bind(R.id.layout_result)
    RelativeLayout layoutResult;
    @Bind(R.id.layout_bmi)
    LinearLayout layoutBmi;
    @Bind(R.id.layout_weight)
    LinearLayout layoutWeight;
    @Bind(R.id.layout_advice)
    LinearLayout layoutAdvice;

    /**
     * Kept from onCreate so that initView, initData and the click handlers all read the same
     * Bundle.
     */
    private Bundle arguments;
    /**
     * Height and age default to 0 when the argument is absent or not an integer, and that 0 still
     * flows into the weight status and the IndicationActivity extras.
     */
    private int height;
    private int age;
    private double bmi;
    private double weight;

    /**
     * Sent as the pid query parameter of the shared link; Bundle.getInt yields 0 when the key is
     * missing.
     */
    private int constitution_analyzer_id;

    /**
     * Filled by initData and shared with both TiZiAdapter and onGroupExpand, so group position n
     * in the list is read back as datas.get(n).
     */
    List<TzBean.JBean> datas = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arguments = getArguments();
        try {
            // Integer.parseInt throws NumberFormatException for a null string too, so a missing
            // "height" key also ends in 0; for example "170" gives 170 and "170.5" gives 0.
            height = Integer.parseInt(arguments.getString("height"));
        } catch (NumberFormatException e) {
            height = 0;
        }
        try {
            age = Integer.parseInt(arguments.getString("age"));
        } catch (NumberFormatException e) {
            age = 0;
        }

        constitution_analyzer_id = arguments.getInt("constitution_analyzer_id");
        LogUtil.i_test(User.getInstance().getId()+"++++++++"+constitution_analyzer_id);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initView(View rootView) {
        ButterKnife.bind(this, rootView);

        // Of the shared layout only the result card is shown; the top bar, the advice block and
        // the measure area stay hidden in this history view.
        relativeLayout.setVisibility(View.GONE);
        layoutAdvice.setVisibility(View.GONE);
        layoutMeasure.setVisibility(View.GONE);
        layoutResult.setVisibility(View.VISIBLE);
        //头像
        if (arguments.getString("image_url") != null && !"".equals(arguments.getString("image_url"))) {
            Glide.with(getContext()).load(arguments.getString("image_url")).error(R.mipmap.ic_m_head2x).into(ivIcon);
        } else {
            ivIcon.setImageResource(R.mipmap.ic_m_head2x);
        }
        //姓名
        tvName.setText(arguments.getString("name"));
        //得分
        double score = arguments.getDouble("score");
        // Concatenating a double keeps the decimal part, so a score of 85 is shown as "85.0".
        tvScore.setText("" + score);

        //时间
        String measure_time = arguments.getString("measure_time");
        // Expects "YYYY-MM-DD hh:mm:ss". Dropping the last three characters removes ":ss", and
        // splitting on "-" gives YYYY, MM and "DD hh:mm". The second split on the space lets 日 go
        // between day and time, which yields "YYYY年MM月DD日 hh:mm". A string without two '-' and a
        // space makes the array indexing throw.
        String[] split = measure_time.substring(0, measure_time.length() - 3).split("-");
        String monthDay = split[0] + "年" + split[1] + "月" + split[2];
        String[] split1 = monthDay.split(" ");
        String time = split1[0] + "日" + " " + split1[1];
        tvTime.setText(time);

        //得分情况
        if (score < 60) {
            tvMyStatus.setText(getResources().getStringArray(R.array.tz_my_status)[0]);
        } else if (score <= 80) {
            tvMyStatus.setText(getResources().getStringArray(R.array.tz_my_status)[1]);
        } else {
            tvMyStatus.setText(getResources().getStringArray(R.array.tz_my_status)[2]);
        }

        //超过年龄
        int age = 0;
        try {
            age = Integer.parseInt(arguments.getString("age"));
        } catch (NumberFormatException e) {
        }
        // Only ages 18 to 79 keep the BMI and weight tags. Outside that range, including the 0
        // from a missing age, the verdict is replaced by the out-of-age text and the tags become
        // INVISIBLE, which keeps their space in the layout.
        if (age > 17 && age < 80) {
            tvBmiStatus.setVisibility(View.VISIBLE);
            tvWeightStatus.setVisibility(View.VISIBLE);
        } else {
            tvMyStatus.setText(getString(R.string.out_of_age));
            tvMyStatus.setTextSize(13);
            tvBmiStatus.setVisibility(View.INVISIBLE);
            tvWeightStatus.setVisibility(View.INVISIBLE);
        }
        //bmi
        bmi = arguments.getDouble("bmi");
        tvBmi.setText("" + bmi);
        // TZUnit picks the label and background from the value; the weight status also uses
        // height, which is 0 when it could not be parsed.
        tvBmiStatus.setText(TZUnit.getBMIStatus(bmi, getActivity()));
        tvBmiStatus.setBackgroundResource(TZUnit.getBMIColor(bmi, getActivity()));
        //weight
        weight = arguments.getDouble("weight");
        tvWeight.setText("" + weight);
        tvWeightStatus.setText(TZUnit.getWeightStatus(weight, getActivity(), height));
        tvWeightStatus.setBackgroundResource(TZUnit.getWeightColor(weight, getActivity(), height));

        //明细
        initData();
        String sex = arguments.getString("sex");
        // "1" and "2" become 男 and 女 (male and female); any other value, including null, is passed
        // to the adapter unchanged.
        if ("1".equals(sex)) {
            sex = "男";
        } else if ("2".equals(sex)) {
            sex = "女";
        }
        TiZiAdapter adapter = new TiZiAdapter(datas, getContext(), sex, age);
        adapter.setWeight(weight);
        lvTz.setAdapter(adapter);

        ivShare.setOnClickListener(this);
        layoutBmi.setOnClickListener(this);
        layoutWeight.setOnClickListener(this);
        lvTz.setOnGroupExpandListener(this);
    }

    /**
     * Parallel arrays: index i pairs a type number, the Bundle key the value is read from and the
     * displayed title, so all three must keep the same length and order.
     */
    int[] type = {4, 7,
            10, 9,
            6, 11,
            12, 5};

    String[] name = {"body_fat_percentage", "body_water_rate",
            "bone_mass", "skeletal_muscle_rate",
            "visceral_fat_level", "protein",
            "basal_metabolic_rate", "subcutaneous_fat_rate"};
    String[] title = {"体脂肪率", "体水分率",
            "骨量", "骨骼肌率", "内脏脂肪等级",
            "蛋白质", "基础代谢量", "皮下脂肪率"};

    /**
     * Clears datas and then adds eight items, so each call leaves exactly one full set. getDouble
     * returns 0.0 for a missing key.
     */
    private void initData() {
        datas.clear();
        for (int i = 0; i < type.length; i++) {
            TzBean.JBean item = new TzBean.JBean();
            item.setName(title[i]);
            // A metric absent from the arguments becomes 0.0, which onGroupExpand treats as having
            // no data and keeps collapsed.
            item.setValue(arguments.getDouble(name[i]));
            item.setType(type[i]);
            datas.add(item);
        }
    }

    @Override
    protected void onFragmentVisible() {

    }

    @Override
    protected void onFragmentInvisible() {

    }

    @Override
    protected int setContentView() {
        return R.layout.activity_tizi;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields through the generated binder, so no view field may be used after
        // this point.
        ButterKnife.unbind(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_share:
                // Without the storage permission, the tap only issues the request, and sharing
                // happens later in onRequestPermissionsResult if the user grants it. When the
                // permission is already granted, share runs at once.
                if (ContextCompat.checkSelfPermission(getContext(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {

                    requestPermissions(
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            CODE_REQUEST_WIRTE_PERMISSION);

                    if (shouldShowRequestPermissionRationale(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        return;
                    }
                } else {
                    share();
                }
                break;
            case R.id.layout_bmi:
                // A BMI of 0, as when the argument is missing, leaves the tile inert. Otherwise
                // IndicationActivity gets height, the age field, a localized type label and the
                // value narrowed to float.
                if (bmi != 0) {
                    Intent intent = new Intent(getContext(), IndicationActivity.class);
                    intent.putExtra("height", height);
                    intent.putExtra("age", age);
                    intent.putExtra("type", getString(R.string.bmi));
                    intent.putExtra("value", (float) bmi);
                    startActivity(intent);
                }
                break;
            case R.id.layout_weight:

                // The weight tile uses the same BMI test as its gate and sends the weight value
                // under the weight label.
                if (bmi != 0) {
                    Intent intent = new Intent(getContext(), IndicationActivity.class);
                    intent.putExtra("height", height);
                    intent.putExtra("age", age);
                    intent.putExtra("type", getString(R.string.weight));
                    intent.putExtra("value", (float) weight);
                    startActivity(intent);
                }
                break;
        }
    }

    private void share() {
        // Every outcome except start shows a toast that joins the platform's display name from
        // UMActionUtils with a success, failure or cancel suffix.
        UMShareListener umShareListener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                LogUtil.i_test("onResult " + share_media);
                String str = UMActionUtils.getString(share_media, context);
                ToastUtils.showToast(str + "分享成功");
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                LogUtil.i_test("onError " + share_media);
                String str = UMActionUtils.getString(share_media, context);
                ToastUtils.showToast(str + "分享失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                LogUtil.i_test("onCancel " + share_media);
                String str = UMActionUtils.getString(share_media, context);
                ToastUtils.showToast(str + "分享取消");
            }
        };
        Map<String, String> map = new HashMap<>();
        // The title carries the score as currently displayed in tvScore, for example the share
        // title string followed by "85.0".
        map.put("share_title", getString(R.string.tz_share_title) + tvScore.getText().toString());
        map.put("share_describe", getString(R.string.tz_share_sub_title));
        // The link identifies the record by the current user's id and the analyzer id from the
        // arguments.
        map.put("share_url", "http://api.example/shared/fatWeigh/index.html"
                + "?id=" + User.getInstance().getId()
                + "&pid=" + constitution_analyzer_id);
        UMActionUtils.shareWebLink(getActivity(), umShareListener, map, R.mipmap.icon_device_tizhi);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (CODE_REQUEST_WIRTE_PERMISSION == requestCode) {
            // Walks permissions and grantResults in step, since both arrays share indices. Only
            // the storage permission is acted on: granting it runs share, and refusing it shows a
            // toast. An empty array, as when the request is interrupted, does nothing.
            for (int i = 0; i < permissions.length; i++) {
                switch (permissions[i]) {
                    case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            share();
                        } else {
                            ToastUtils.showToast(getContext(), getContext().getString(R.string.permission_no_write_extra));
                        }
                        break;
                }

            }
        }
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        // Uses the group position directly as an index into datas, in the order initData built it.
        // A zero value collapses the group straight away, so metrics without data cannot be
        // opened.
        if (datas.get(groupPosition).getValue() == 0) {
            lvTz.collapseGroup(groupPosition);
        }
    }

}
