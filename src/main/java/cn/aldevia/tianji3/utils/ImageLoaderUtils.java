/*
 * Builds Universal Image Loader display options, cached in memory and on disk, from caller-given
 * placeholder images. Also loads URLs into ImageViews with Glide.
 */
package cn.aldevia.tianji3.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class ImageLoaderUtils {
    /**
     * The three-argument form fixes the scale type to EXACTLY; the four-argument form below lets
     * the caller choose it.
     */
    public static DisplayImageOptions getImageOptions(int loadingDefault,int emptyDefault,int failDefault) {
        DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(loadingDefault)			//设置图片在下载期间显示的图片
                .showImageForEmptyUri(emptyDefault)			//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(failDefault)				//设置图片加载/解码过程中错误时候显示的图片
                .cacheOnDisk(true)							//设置下载的图片是否缓存在SD卡中
                .cacheInMemory(true)						//设置下载的图片是否缓存在内存中
                .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
                .imageScaleType(ImageScaleType.EXACTLY)				//设置图片以如何的编码方式显示
                .displayer(new FadeInBitmapDisplayer(100)) //淡入显示
                .build();									//构建完成

        return mOptions;
    }
    public static DisplayImageOptions getImageOptions(int loadingDefault,int emptyDefault,int failDefault, ImageScaleType imageScaleType) {
        DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(loadingDefault)			//设置图片在下载期间显示的图片
                .showImageForEmptyUri(emptyDefault)			//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(failDefault)				//设置图片加载/解码过程中错误时候显示的图片
                .cacheOnDisk(true)							//设置下载的图片是否缓存在SD卡中
                .cacheInMemory(true)						//设置下载的图片是否缓存在内存中
                .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
                .imageScaleType(imageScaleType)				//设置图片以如何的编码方式显示
                .displayer(new FadeInBitmapDisplayer(100)) //淡入显示
                .build();									//构建完成

        return mOptions;
    }


    public static void loadImg(Context ct, ImageView imageView, String url, int defaultImgId){
        // One resource serves as both the placeholder while loading and the image shown on
        // failure.
        Glide.with(ct).load(url).error(defaultImgId).placeholder(defaultImgId).into(imageView);
    }


}
