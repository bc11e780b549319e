/*
 * Image carousel on a ViewPager whose pages come either from URL strings loaded with Glide or from
 * drawable resource ids, with a row of dot indicators. setPics and setPicsResId each clear both
 * lists, so one source is filled at a time, then append a copy of the first image, rebuild the
 * dots and refresh the adapter. The extra copy lets a swipe past the last real image land on a
 * duplicate of the first, and onPageSelected then jumps back to page 0. There is one dot fewer
 * than there are pages, so each dot stands for one real image.
 */
package cn.aldevia.tianji3.ui.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.utils.DisplayUtil;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProduceBanner extends RelativeLayout implements ViewPager.OnPageChangeListener {
    private ViewPager banner;

    /**
     * Its page count is the sum of both lists; since both setters clear both lists, only one of
     * them holds items after either call.
     */
    private PagerAdapter adapter;
    private List<String> pics = new ArrayList<>();
    private List<Integer> picsResId = new ArrayList<>();
    private LinearLayout layoutPot;

    public ProduceBanner(Context context) {
        this(context, null);
    }

    public ProduceBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_produce_banner, this, false);
        banner = (ViewPager) view.findViewById(R.id.viewPager);
        layoutPot = (LinearLayout) view.findViewById(R.id.layout_pot);
        adapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return pics.size() + picsResId.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is the ImageView returned by instantiateItem, so an identity
                // check matches page to view.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView iv = new ImageView(getContext());
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                // URLs are checked first; position indexes whichever list is filled, which holds
                // because the count equals that list's size.
                if (pics.size() != 0) {
                    Glide.with(getContext())
                            .load(pics.get(position))
                            .placeholder(R.mipmap.ic_img_loading_80)
                            .error(R.mipmap.ic_img_loading_80)
                            .into(iv);
                } else if (picsResId.size() != 0) {
                    iv.setImageResource(picsResId.get(position));
                }

                // The page is added to the container here and removed again in destroyItem when
                // the pager drops it.
                container.addView(iv, layoutParams);
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        };
        banner.setAdapter(adapter);
        banner.addOnPageChangeListener(this);
        addView(view);
    }

    public void setPics(String... imgUrls) {
        pics.clear();
        picsResId.clear();
        pics.addAll(Arrays.asList(imgUrls));
        // Needs at least one URL, since imgUrls[0] is read; e.g. a, b, c become a, b, c, a: four
        // pages and three dots.
        pics.add(imgUrls[0]);
        addPot();
        adapter.notifyDataSetChanged();
    }

    private void addPot() {
        layoutPot.removeAllViews();
        // The bound leaves out the duplicated last page; the first dot starts black because page 0
        // is shown first.
        for (int i = 0; i < pics.size() + picsResId.size() - 1; i++) {
            ImageView pot = new ImageView(getContext());
            // Each dot is 8 by 8 dp with 5 dp margins on all sides, sized through dip2px.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtil.dip2px(getContext(), 8), DisplayUtil.dip2px(getContext(), 8));
            if (i == 0) pot.setImageResource(R.drawable.black_dot);
            else pot.setImageResource(R.drawable.dark_dot);
            int margin = DisplayUtil.dip2px(getContext(), 5);
            layoutParams.setMargins(margin, margin, margin, margin);
            layoutPot.addView(pot, layoutParams);
        }
    }

    /**
     * Same layout as setPics for resource ids, and likewise needs at least one id.
     */
    public void setPicsResId(Integer... imgUrls) {
        pics.clear();
        picsResId.clear();
        picsResId.addAll(Arrays.asList(imgUrls));
        picsResId.add(imgUrls[0]);
        addPot();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // && binds tighter than ||, so this reads as (URLs filled and on their last page) or (ids
        // filled and on their last page). With four pages, reaching page 3 jumps to 0, and the
        // resulting selection of page 0 redraws the dots.
        if (pics.size() != 0 && position == pics.size() - 1 || picsResId.size() != 0 && position == picsResId.size() - 1) {
            banner.setCurrentItem(0);
        } else {
            // Only the dot at the selected index is black; all others are reset to the dark image.
            for (int i = 0; i < layoutPot.getChildCount(); i++) {
                if (position == i)
                    ((ImageView) layoutPot.getChildAt(i)).setImageResource(R.drawable.black_dot);
                else ((ImageView) layoutPot.getChildAt(i)).setImageResource(R.drawable.dark_dot);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
