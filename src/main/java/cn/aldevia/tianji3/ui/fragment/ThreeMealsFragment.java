/*
 * Shows up to three dishes in three tappable tiles, each with an image and a name. onCreate
 * records the screen width. onViewCreated binds the views, groups them into three parallel arrays,
 * sizes each image from that width and then calls setData. setData parses the "content" argument
 * as JSON and fills tile i from entry i of its "values" array. A tap opens a food or menu detail
 * screen with the entry's id.
 */
package cn.aldevia.tianji3.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.ui.activity.main.FoodDetailActivity;
import cn.aldevia.tianji3.ui.activity.main.MenuDetailActivity;
import cn.aldevia.tianji3.utils.DisplayUtil;
import cn.aldevia.tianji3.utils.LogUtil;

import com.bumptech.glide.Glide;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThreeMealsFragment extends Fragment {


    @Bind(R.id.iv_content1)
    ImageView ivContent1;
    @Bind(R.id.iv_content2)
    ImageView ivContent2;
    @Bind(R.id.iv_content3)
    ImageView ivContent3;
    @Bind(R.id.tv_content1)
    TextView tvContent1;
    @Bind(R.id.tv_content2)
    TextView tvContent2;
    @Bind(R.id.tv_content3)
    TextView tvContent3;
    @Bind(R.id.layout_content1)
    RelativeLayout layoutContent1;
    @Bind(R.id.layout_content2)
    RelativeLayout layoutContent2;
    @Bind(R.id.layout_content3)
    RelativeLayout layoutContent3;

    /**
     * These are parallel arrays: index i of layouts, tvs and ivs belongs to the same tile. setData
     * relies on this when it loops over layouts.length.
     */
    private RelativeLayout[] layouts;
    private TextView[] tvs;
    private ImageView[] ivs;
    /**
     * Display width in pixels, set in onCreate and read in onViewCreated, which the fragment
     * lifecycle runs later.
     */
    private int screenWidth;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        screenWidth = metric.widthPixels;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_three_meals,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        layouts = new RelativeLayout[]{layoutContent1,layoutContent2,layoutContent3};
        tvs = new TextView[]{tvContent1,tvContent2,tvContent3};
        ivs=new ImageView[]{ivContent1,ivContent2,ivContent3};
        for (ImageView iv : ivs) {
            ViewGroup.LayoutParams l=iv.getLayoutParams();
            // Each image is a third of the screen width after 30 dp is removed. For example, on a
            // 1080 px screen where 30 dp is 90 px, the height is (1080 - 90) / 3 = 330 px.
            l.height=(screenWidth- DisplayUtil.dip2px(getContext(),30.0F))/3;
            iv.setLayoutParams(l);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        setData();
    }

    /**
     * content: {"values":[{"nameValuePairs":{"food_id":..,"food_name":..,"image_url":..,"type":..}}, ...]}
     */
    private void setData() {
        String content = getArguments().getString("content");
        LogUtil.i_test("content1-------" + content);
        // An empty or absent content string leaves all three tiles blank, with the default image
        // and no click handler.
        if (TextUtils.isEmpty(content)) {
            for (int i = 0; i < layouts.length; i++) {
                tvs[i].setText("");
                ivs[i].setImageResource(R.mipmap.img_h_caipu);
                layouts[i].setOnClickListener(null);
            }
        } else {
            try {
                JSONObject root = new JSONObject(content);
                // optJSONArray yields null when "values" is missing or is not an array. The null
                // check below then treats every tile as empty instead of failing.
                JSONArray value = root.optJSONArray("values");
                for (int i = 0; i < layouts.length; i++) {
                    // Tiles past the array's length are reset, so fewer than three entries leave
                    // the rest blank, and entries after the third are ignored.
                    if(value!=null && i<value.length()) {
                        final JSONObject arrayObj = value.optJSONObject(i).optJSONObject("nameValuePairs");
                        LogUtil.i_test("---------------");
                        tvs[i].setText(arrayObj.optString("food_name"));
                        // Glide shows the default image while the picture loads, and again if the
                        // load fails.
                        Glide.with(getContext()).load(arrayObj.optString("image_url")).error(R.mipmap.img_h_caipu).placeholder(R.mipmap.img_h_caipu).into(ivs[i]);
                        layouts[i].setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent;
                                // A type of 1 opens the food detail screen. Any other value,
                                // including a missing type (optInt gives 0), opens the menu detail
                                // screen.
                                if (arrayObj.optInt("type") == 1) {
                                    //菜
                                    intent = new Intent(getContext(), FoodDetailActivity.class);
                                } else {
                                    //菜谱
                                    intent = new Intent(getContext(), MenuDetailActivity.class);
                                }
                                // food_id is sent as an int extra named "id", so a missing food_id
                                // sends 0.
                                intent.putExtra("id", arrayObj.optInt("food_id"));
                                startActivity(intent);
                            }
                        });
                    }else {
                        LogUtil.i_test("---------1------");
                        tvs[i].setText("");
                        ivs[i].setImageResource(R.mipmap.img_h_caipu);
                        layouts[i].setOnClickListener(null);
                    }
                }
            } catch (JSONException e) {
                // Only the JSONObject constructor can throw here, so malformed content leaves
                // every tile as the layout first showed it.
                e.printStackTrace();
            }
        }
    }
}
