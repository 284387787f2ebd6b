/*
 * Loads local images into ImageViews off the main thread. displayImage serves a cached bitmap at
 * once, or queues a task and sends loaderHandler one message per task. The loader thread's handler
 * takes tasks through nextTask in FIFO or LIFO order and runs them on the fixed pool. decodeBitmap
 * and getImageViewSize size the decode, addBitmapToCache stores the result, and showImage posts it
 * to the main-thread handler. The queue, cache and handlers are shared by every caller of the
 * single instance.
 */
package com.torrator.tangjiang.ui.publish.choose;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

/**
 * 本地图片加载器：按ImageView大小压缩图片，放入内存缓存，由线程池在后台加载。
 * 任务放在队列里，由LoaderThread的LoaderHandler逐个交给线程池，Type决定先进先出还是后进先出。
 */
public class ImageLoader {

    /**
     * Single shared loader, built by the first call to create or getInstance.
     */
    private static ImageLoader instance;

    /**
     * 队列的调度方式
     */
    public enum Type {
        FIFO, LIFO
    }

    private Type type;

    private BitmapLruCache bitmapCache;

    private LinkedList<Runnable> taskQueue = new LinkedList<>();

    ExecutorService taskExecutor;

    /**
     * 后台轮询线程的handler，LoaderThread创建它后释放initSemaphore
     */
    Handler loaderHandler;

    Semaphore initSemaphore = new Semaphore(0);

    /**
     * 同时加载的任务数，等于线程数
     */
    Semaphore loadSemaphore;

    /**
     * 主线程handler，把加载好的图片设置到ImageView
     */
    private Handler uiHandler;

    /**
     * The cache gets an eighth of the heap limit, e.g. 32 MB of a 256 MB heap, and the load
     * semaphore gets one permit per pool thread. The loader thread is a daemon, so it does not
     * keep the process alive.
     */
    private ImageLoader(int threadCount, Type type) {
        this.type = type;
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        bitmapCache = new BitmapLruCache(this, maxMemory / 8);
        taskExecutor = Executors.newFixedThreadPool(threadCount);
        loadSemaphore = new Semaphore(threadCount);
        LoaderThread thread = new LoaderThread(this);
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Double-checked creation: only the first call builds the loader; later calls return it and
     * ignore their threadCount and type.
     */
    public static ImageLoader create(int threadCount, Type type) {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader(threadCount, type);
                }
            }
        }
        return instance;
    }

    public static ImageLoader getInstance() {
        // Three threads and LIFO take effect only if nothing created the loader earlier; LIFO
        // serves the most recently requested image first.
        return create(3, Type.LIFO);
    }

    /**
     * 显示图片，先查缓存，没有则加入加载队列
     */
    public void displayImage(String path, ImageView imageView) {
        // 用tag标记ImageView当前要显示的图片，防止复用时错位
        imageView.setTag(path);
        // showImage posts through this handler, so displayImage has to run before any load result
        // is posted.
        if (uiHandler == null) {
            uiHandler = new LoadedImageHandler(this);
        }
        Bitmap bitmap = bitmapCache.get(path);
        if (bitmap != null) {
            showImage(path, imageView, bitmap);
        } else {
            addTask(new LoadImageTask(this, imageView, path));
        }
    }

    /**
     * Synchronized with nextTask so the queue is never changed by two threads at once. If the
     * loader thread has not yet set loaderHandler, the caller blocks on initSemaphore, which
     * starts with no permits, until a permit is released; then one message is sent for the queued
     * task.
     */
    private synchronized void addTask(Runnable task) {
        taskQueue.add(task);
        try {
            if (loaderHandler == null) {
                initSemaphore.acquire();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        loaderHandler.sendEmptyMessage(0x110);
    }

    /**
     * 按调度方式取出下一个任务
     */
    synchronized Runnable nextTask() {
        // Each call removes one task: FIFO takes the oldest, LIFO the newest. An empty queue makes
        // LinkedList throw NoSuchElementException.
        if (type == Type.FIFO) {
            return taskQueue.removeFirst();
        } else {
            return taskQueue.removeLast();
        }
    }

    void showImage(String path, ImageView imageView, Bitmap bitmap) {
        // A failed decode posts no message, so the ImageView keeps what it showed.
        if (bitmap == null) {
            return;
        }
        Message message = Message.obtain();
        LoadedImage loadedImage = new LoadedImage();
        loadedImage.bitmap = bitmap;
        loadedImage.imageView = imageView;
        loadedImage.path = path;
        message.obj = loadedImage;
        uiHandler.sendMessage(message);
    }

    void addBitmapToCache(String path, Bitmap bitmap) {
        // An existing entry for the path is kept, and a null bitmap is never stored.
        if (bitmapCache.get(path) == null && bitmap != null) {
            bitmapCache.put(path, bitmap);
        }
    }

    /**
     * 根据ImageView的宽高压缩图片
     */
    Bitmap decodeBitmap(String path, ImageSize imageSize) {
        // Two passes: with inJustDecodeBounds the first pass only reads width and height into
        // options without allocating pixels, and the second decodes at the computed sample size.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = computeSampleSize(options, imageSize.width, imageSize.height);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    private int computeSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int width = options.outWidth;
        int height = options.outHeight;
        int sampleSize = 1;
        // Images within the target keep size 1. Otherwise the larger rounded ratio is used: a
        // 4000x3000 photo for a 400x300 view gives ratios 10 and 10, so 10; a 1000x500 image for
        // 300x300 gives round(3.33)=3 and round(1.67)=2, so 3.
        if (width > reqWidth || height > reqHeight) {
            int widthRatio = Math.round(width * 1.0f / reqWidth);
            int heightRatio = Math.round(height * 1.0f / reqHeight);
            sampleSize = Math.max(widthRatio, heightRatio);
        }
        return Math.max(sampleSize, 1);
    }

    /**
     * 取ImageView要显示的宽高：实际宽高、布局参数、最大宽高，都没有时用屏幕宽高
     */
    ImageSize getImageViewSize(ImageView imageView) {
        ImageSize imageSize = new ImageSize();
        DisplayMetrics metrics = imageView.getContext().getResources().getDisplayMetrics();
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();

        int width = imageView.getWidth();
        // Falls back step by step: laid-out width, then a fixed layout width (MATCH_PARENT and
        // WRAP_CONTENT are negative and skipped), then the max width. An unset max width reads as
        // Integer.MAX_VALUE, so it and any non-positive value end at the screen width; a
        // WRAP_CONTENT view not yet laid out gets the screen width.
        if (width <= 0 && lp != null) {
            width = lp.width;
        }
        if (width <= 0) {
            width = imageView.getMaxWidth();
        }
        if (width <= 0 || width == Integer.MAX_VALUE) {
            width = metrics.widthPixels;
        }

        int height = imageView.getHeight();
        // Height follows the same chain and ends at the screen height.
        if (height <= 0 && lp != null) {
            height = lp.height;
        }
        if (height <= 0) {
            height = imageView.getMaxHeight();
        }
        if (height <= 0 || height == Integer.MAX_VALUE) {
            height = metrics.heightPixels;
        }
        imageSize.width = width;
        imageSize.height = height;
        return imageSize;
    }

    /**
     * Target size in pixels for decodeBitmap; both sides are positive when built by
     * getImageViewSize.
     */
    static class ImageSize {
        int width;
        int height;
    }

    /**
     * Carries a decoded bitmap with its target view and path in Message.obj from showImage to the
     * main-thread handler.
     */
    static class LoadedImage {
        Bitmap bitmap;
        ImageView imageView;
        String path;
    }
}
