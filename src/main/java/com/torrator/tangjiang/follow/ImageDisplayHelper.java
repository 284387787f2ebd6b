/*
 * Loads an image from a URL into an ImageView through the Universal Image Loader singleton, each
 * display method with its own placeholder drawable. Every method takes the same three steps: build
 * DisplayImageOptions into the shared static options field when it is null, initialize the loader
 * with one common configuration on first use, then start the display and set options back to null.
 * The reset matters because the field is shared: left set, the next call to a different method
 * would reuse the previous method's placeholders. releaseImageLoader destroys the loader and
 * clears options, so a later display call can initialize it again.
 */
package com.torrator.tangjiang.follow;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.torrator.tangjiang.R;

public class ImageDisplayHelper {

    /**
     * Holds the options only between a method's build step and its display step; each method sets
     * it to null again, so it is normally null between calls. If displayImage throws, that reset
     * is skipped and the next call of any method reuses the leftover options.
     */
    public static DisplayImageOptions options;

    /**
     * Shows logo02 as stub, while loading, for an empty URL and on failure. RGB_565 stores two
     * bytes per pixel instead of four, so a 100x100 image takes 20,000 bytes rather than 40,000,
     * at the cost of alpha.
     */
    public static void displayLogo02(Context context, String photoUrl, ImageView imageView) {
        // Normally null here because the previous call cleared it, so the options are rebuilt on
        // every call.
        if (options == null) {
            options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .showStubImage(R.drawable.logo02)
                    .showImageForEmptyUri(R.drawable.logo02)
                    .showImageOnLoading(R.drawable.logo02)
                    .showImageOnFail(R.drawable.logo02)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }

        // The loader is one process-wide instance: whichever display method runs first initializes
        // it, with that call's context. NORM_PRIORITY - 2 is 5 - 2 = 3; LIFO loads the most
        // recently queued request first; only one size of each image is kept in memory; disk cache
        // files are named by the MD5 hash of the URL.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                    .threadPriority(Thread.NORM_PRIORITY - 2)
                    .denyCacheImageMultipleSizesInMemory()
                    .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                    .tasksProcessingOrder(QueueProcessingType.LIFO)
                    .build();
            ImageLoader.getInstance().init(config);
        }
        // displayImage gets the options object itself, so nulling the field on the next line does
        // not affect this load.
        ImageLoader.getInstance().displayImage(photoUrl, imageView, options);
        options = null;
    }

    /**
     * The only method that sets no placeholder drawables.
     */
    public static void displayPlain(Context context, String photoUrl, ImageView imageView) {
        if (options == null) {
            options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }

        if (!ImageLoader.getInstance().isInited()) {
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                    .threadPriority(Thread.NORM_PRIORITY - 2)
                    .denyCacheImageMultipleSizesInMemory()
                    .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                    .tasksProcessingOrder(QueueProcessingType.LIFO)
                    .build();
            ImageLoader.getInstance().init(config);
        }
        ImageLoader.getInstance().displayImage(photoUrl, imageView, options);
        options = null;
    }

    /**
     * Uses first_banner as stub, loading, empty-URL and failure image.
     */
    public static void displayBanner(Context context, String photoUrl, ImageView imageView) {
        if (options == null) {
            options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .showStubImage(R.drawable.first_banner)
                    .showImageForEmptyUri(R.drawable.first_banner)
                    .showImageOnLoading(R.drawable.first_banner)
                    .showImageOnFail(R.drawable.first_banner)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }

        if (!ImageLoader.getInstance().isInited()) {
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                    .threadPriority(Thread.NORM_PRIORITY - 2)
                    .denyCacheImageMultipleSizesInMemory()
                    .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                    .tasksProcessingOrder(QueueProcessingType.LIFO)
                    .build();
            ImageLoader.getInstance().init(config);
        }
        ImageLoader.getInstance().displayImage(photoUrl, imageView, options);
        options = null;
    }

    /**
     * Uses logo02 as placeholder and draws through RoundedBitmapDisplayer with a 20-pixel corner
     * radius. It is the only method that does not set RGB_565, so it decodes with the library's
     * default bitmap config.
     */
    public static void displayRounded(Context context, String photoUrl, ImageView imageView) {
        if (options == null) {
            options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .showStubImage(R.drawable.logo02)
                    .showImageForEmptyUri(R.drawable.logo02)
                    .showImageOnLoading(R.drawable.logo02)
                    .showImageOnFail(R.drawable.logo02)
                    .displayer(new RoundedBitmapDisplayer(20))
                    .build();
        }

        if (!ImageLoader.getInstance().isInited()) {
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                    .threadPriority(Thread.NORM_PRIORITY - 2)
                    .denyCacheImageMultipleSizesInMemory()
                    .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                    .tasksProcessingOrder(QueueProcessingType.LIFO)
                    .build();
            ImageLoader.getInstance().init(config);
        }
        ImageLoader.getInstance().displayImage(photoUrl, imageView, options);
        options = null;
    }

    /**
     * Uses logo03 as stub, loading, empty-URL and failure image.
     */
    public static void displayLogo03(Context context, String photoUrl, ImageView imageView) {
        if (options == null) {
            options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .showStubImage(R.drawable.logo03)
                    .showImageForEmptyUri(R.drawable.logo03)
                    .showImageOnLoading(R.drawable.logo03)
                    .showImageOnFail(R.drawable.logo03)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }

        if (!ImageLoader.getInstance().isInited()) {
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                    .threadPriority(Thread.NORM_PRIORITY - 2)
                    .denyCacheImageMultipleSizesInMemory()
                    .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                    .tasksProcessingOrder(QueueProcessingType.LIFO)
                    .build();
            ImageLoader.getInstance().init(config);
        }
        ImageLoader.getInstance().displayImage(photoUrl, imageView, options);
        options = null;
    }

    /**
     * Uses logo01 as stub, loading, empty-URL and failure image.
     */
    public static void displayLogo01(Context context, String photoUrl, ImageView imageView) {
        if (options == null) {
            options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .showStubImage(R.drawable.logo01)
                    .showImageForEmptyUri(R.drawable.logo01)
                    .showImageOnLoading(R.drawable.logo01)
                    .showImageOnFail(R.drawable.logo01)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }

        if (!ImageLoader.getInstance().isInited()) {
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                    .threadPriority(Thread.NORM_PRIORITY - 2)
                    .denyCacheImageMultipleSizesInMemory()
                    .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                    .tasksProcessingOrder(QueueProcessingType.LIFO)
                    .build();
            ImageLoader.getInstance().init(config);
        }
        ImageLoader.getInstance().displayImage(photoUrl, imageView, options);
        options = null;
    }

    /**
     * Uses detail_head as stub, loading, empty-URL and failure image.
     */
    public static void displayDetailHead(Context context, String photoUrl, ImageView imageView) {
        if (options == null) {
            options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .showStubImage(R.drawable.detail_head)
                    .showImageForEmptyUri(R.drawable.detail_head)
                    .showImageOnLoading(R.drawable.detail_head)
                    .showImageOnFail(R.drawable.detail_head)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }

        if (!ImageLoader.getInstance().isInited()) {
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                    .threadPriority(Thread.NORM_PRIORITY - 2)
                    .denyCacheImageMultipleSizesInMemory()
                    .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                    .tasksProcessingOrder(QueueProcessingType.LIFO)
                    .build();
            ImageLoader.getInstance().init(config);
        }
        ImageLoader.getInstance().displayImage(photoUrl, imageView, options);
        options = null;
    }

    /**
     * Uses head_white as stub, loading, empty-URL and failure image.
     */
    public static void displayHeadWhite(Context context, String photoUrl, ImageView imageView) {
        if (options == null) {
            options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .showStubImage(R.drawable.head_white)
                    .showImageForEmptyUri(R.drawable.head_white)
                    .showImageOnLoading(R.drawable.head_white)
                    .showImageOnFail(R.drawable.head_white)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }

        if (!ImageLoader.getInstance().isInited()) {
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                    .threadPriority(Thread.NORM_PRIORITY - 2)
                    .denyCacheImageMultipleSizesInMemory()
                    .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                    .tasksProcessingOrder(QueueProcessingType.LIFO)
                    .build();
            ImageLoader.getInstance().init(config);
        }
        ImageLoader.getInstance().displayImage(photoUrl, imageView, options);
        options = null;
    }

    /**
     * Any exception from destroy is swallowed; options is cleared in either case.
     */
    public static void releaseImageLoader(){
        try{
            ImageLoader.getInstance().destroy();
        }catch (Exception e){
            // The finally block still runs before this return takes effect, so options is cleared
            // on failure too.
            return;
        }finally {
            options = null;
        }
    }
}
