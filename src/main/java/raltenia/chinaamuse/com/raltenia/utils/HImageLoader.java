/*
 * A lazily created single subclass of Universal Image Loader's ImageLoader, plus a helper that
 * shows an image in an ImageView. Its display options put one placeholder drawable up while
 * loading and one error drawable for both empty and failed URIs. Results are cached in memory and
 * on disk.
 */
package raltenia.chinaamuse.com.raltenia.utils;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class HImageLoader extends ImageLoader {
    /**
     * The field is volatile so the double-checked locking in getInstance publishes a fully
     * constructed object to other threads.
     */
    private static volatile HImageLoader instance = null;

    private HImageLoader() {
    }

    public static HImageLoader getInstance() {
        if (instance == null) {
            synchronized (HImageLoader.class) {
                if (instance == null) {
                    instance = new HImageLoader();
                }
            }
        }
        return instance;
    }

    public void loadImage(ImageView imageView, String path, int stateOnLoading,
                          int errorImage) {
        displayImage(path, imageView, getOptions(stateOnLoading, errorImage));
    }

    /**
     * 获得ImageLoader基本设置
     *
     * @return DisplayImageOptions
     */
    public DisplayImageOptions getOptions(int stateOnLoading, int errorImage) {
        // A fresh options object is built on every call. errorImage covers both an empty URI and a
        // failed load, so callers pass one drawable for both cases.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(stateOnLoading)
                .showImageForEmptyUri(errorImage)
                .showImageOnFail(errorImage)
                .cacheInMemory(true)//图片缓存在内存
                .cacheOnDisk(true)//图片缓存在SDCard
                .considerExifParams(true)//是否考虑JPEG图像EXIF参数（旋转，翻转）
                .build();
    }
}
