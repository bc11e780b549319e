/* Replacement for the banner library (com.youth.banner), written from the app's calls. */
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.banner.listener.OnBannerClickListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * An image carousel. The setters describe it and start() builds it: one page per image, loaded by
 * the ImageLoader, endless in both directions when there is more than one image, with a page
 * indicator chosen by setBannerStyle. With auto play on it turns every delay time ms, pausing
 * while touched.
 */
public class Banner extends FrameLayout {

    private final ViewPager viewPager;
    private final LinearLayout circleIndicator;
    private final TextView numIndicator;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private List<?> imageUrls = new ArrayList<>();
    private ImageLoader imageLoader;
    private int bannerStyle = BannerConfig.CIRCLE_INDICATOR;
    private int indicatorGravity = BannerConfig.CENTER;
    private boolean autoPlay = true;
    private int delayTime = 2000;
    private OnBannerClickListener onBannerClickListener;
    private int count;

    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            if (count > 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                handler.postDelayed(this, delayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    /**
     * The AttributeSet is passed only to FrameLayout in this stub, so the banner's own XML
     * attributes (such as indicator size, delay time or auto play) are not read, unlike the banner
     * library, which takes them from the layout.
     */
    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        int pad = dp(8);
        circleIndicator = new LinearLayout(context);
        circleIndicator.setOrientation(LinearLayout.HORIZONTAL);
        circleIndicator.setGravity(Gravity.CENTER);
        circleIndicator.setPadding(pad, pad, pad, pad);
        circleIndicator.setVisibility(GONE);
        addView(circleIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        numIndicator = new TextView(context);
        numIndicator.setTextColor(Color.WHITE);
        numIndicator.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        numIndicator.setPadding(pad, pad / 2, pad, pad / 2);
        GradientDrawable numBg = new GradientDrawable();
        numBg.setColor(0x66000000);
        numBg.setCornerRadius(dp(12));
        numIndicator.setBackground(numBg);
        numIndicator.setVisibility(GONE);
        LayoutParams numLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.RIGHT);
        numLp.setMargins(pad, pad, pad, pad);
        addView(numIndicator, numLp);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(toRealPosition(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The extra page at each end stands for the image at the other end; once the
                // pager rests on one, it jumps to the real page without animation.
                if (state == ViewPager.SCROLL_STATE_IDLE && count > 1) {
                    int current = viewPager.getCurrentItem();
                    if (current == 0) {
                        viewPager.setCurrentItem(count, false);
                    } else if (current == count + 1) {
                        viewPager.setCurrentItem(1, false);
                    }
                }
            }
        });
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public void setImages(List<?> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    /**
     * BannerConfig.NOT_INDICATOR, CIRCLE_INDICATOR or NUM_INDICATOR.
     */
    public void setBannerStyle(int bannerStyle) {
        // Only CIRCLE_INDICATOR and NUM_INDICATOR show anything in this stub. The library's title
        // styles, which add a caption, show neither an indicator nor a title here.
        this.bannerStyle = bannerStyle;
    }

    public void setBannerAnimation(ViewPager.PageTransformer transformer) {
        viewPager.setPageTransformer(true, transformer);
    }

    public void isAutoPlay(boolean isAutoPlay) {
        this.autoPlay = isAutoPlay;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    /**
     * Where the dots sit; BannerConfig.CENTER centres them.
     */
    public void setIndicatorGravity(int type) {
        // Only CENTER is told apart in this stub: any other value, LEFT included, puts the dots at
        // the right. The library places them at the left for BannerConfig.LEFT.
        this.indicatorGravity = type;
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        this.onBannerClickListener = listener;
    }

    /**
     * Builds the pages from the settings made so far and starts turning if auto play is on.
     */
    public void start() {
        stopAutoPlay();
        count = imageUrls.size();
        final List<ImageView> pages = new ArrayList<>();
        int pageCount = count > 1 ? count + 2 : count;
        for (int i = 0; i < pageCount; i++) {
            final int real = toRealPosition(i);
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (imageLoader != null) {
                imageLoader.displayImage(getContext(), imageUrls.get(real), imageView);
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onBannerClickListener != null) {
                        onBannerClickListener.OnBannerClick(real + 1);
                    }
                }
            });
            pages.add(imageView);
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = pages.get(position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        buildIndicator();
        if (count > 1) {
            viewPager.setCurrentItem(1, false);
        }
        showIndicator(0);
        if (autoPlay) {
            startAutoPlay();
        }
    }

    private int toRealPosition(int pagerPosition) {
        if (count <= 1) {
            return 0;
        }
        return ((pagerPosition - 1) % count + count) % count;
    }

    private void buildIndicator() {
        circleIndicator.removeAllViews();
        circleIndicator.setGravity(indicatorGravity == BannerConfig.CENTER
                ? Gravity.CENTER : Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        circleIndicator.setVisibility(bannerStyle == BannerConfig.CIRCLE_INDICATOR && count > 1 ? VISIBLE : GONE);
        numIndicator.setVisibility(bannerStyle == BannerConfig.NUM_INDICATOR && count > 1 ? VISIBLE : GONE);
        if (bannerStyle != BannerConfig.CIRCLE_INDICATOR) {
            return;
        }
        int size = dp(7);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = size / 2;
            lp.rightMargin = size / 2;
            circleIndicator.addView(dot, lp);
        }
    }

    private void showIndicator(int real) {
        for (int i = 0; i < circleIndicator.getChildCount(); i++) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(i == real ? 0xFFFFFFFF : 0x88FFFFFF);
            circleIndicator.getChildAt(i).setBackground(circle);
        }
        numIndicator.setText((real + 1) + "/" + count);
    }

    public void startAutoPlay() {
        handler.removeCallbacks(turnTask);
        if (count > 1) {
            handler.postDelayed(turnTask, delayTime);
        }
    }

    public void stopAutoPlay() {
        handler.removeCallbacks(turnTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (autoPlay) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                stopAutoPlay();
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                startAutoPlay();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoPlay) {
            startAutoPlay();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoPlay();
        super.onDetachedFromWindow();
    }
}
