/*
 * Builds an auto-scrolling image banner from a list of BannerBean items, with a caption strip that
 * follows the selected page. ConvenientBanner creates a WebImageHolderView for each page. The
 * page-change listener looks up the bean at the selected position and shows its title and
 * description, or hides the caption strip when the title is null. Auto-turning starts at page 0
 * only when the list is non-empty.
 */
package cn.aldevia.tianji3.ui.view.fastview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.module.bean.BannerBean;
import cn.aldevia.tianji3.ui.view.viewholder.WebImageHolderView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;

import java.util.List;

public class BannerViewUtils {

    /**
     * This interval is used whenever the caller passes 0 for AUTO_TIME. For example,
     * initBannerView(ctx, list, 0) turns pages every 6000.
     */
    public static final int DEFAULT_AUTO_TIME = 6000;

    public static View initBannerView(Context context, final List<BannerBean> listBanner, int AUTO_TIME) {
        final View viewBanner = LayoutInflater.from(context).inflate(R.layout.view_banner_auto, null);
        final TextView tv_banner_title1 = (TextView) viewBanner.findViewById(R.id.tv_banner_title1);
        final TextView tv_banner_describe1 = (TextView) viewBanner.findViewById(R.id.tv_banner_describe1);
        final LinearLayout linear_text = (LinearLayout) viewBanner.findViewById(R.id.linear_text);
        ConvenientBanner convenient_banner1 = (ConvenientBanner) viewBanner.findViewById(R.id.convenient_banner1);
        convenient_banner1.setPages(new CBViewHolderCreator<WebImageHolderView>() {
            @Override
            public WebImageHolderView createHolder() {
                return new WebImageHolderView();
            }
        }, listBanner);
        convenient_banner1.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The position indexes listBanner directly, so the list must keep matching the
                // pages given to setPages. A bean without a title hides the whole strip,
                // description included.
                BannerBean bannerBean = listBanner.get(position);
                if(bannerBean.getTitle() == null){
                    linear_text.setVisibility(View.GONE);
                }else{
                    linear_text.setVisibility(View.VISIBLE);
                    tv_banner_title1.setText(bannerBean.getTitle());
                    tv_banner_describe1.setText(bannerBean.getDescribe());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // With an empty list no page is selected and turning never starts, so the caption strip
        // keeps the visibility set in the layout.
        if (listBanner.size() > 0) {
            convenient_banner1.setcurrentitem(0);
            //开始自动翻页
            convenient_banner1.startTurning(AUTO_TIME==0?DEFAULT_AUTO_TIME:AUTO_TIME);
        }
        return viewBanner;
    }
}
