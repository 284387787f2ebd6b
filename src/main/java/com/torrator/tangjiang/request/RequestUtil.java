/*
 * Offers static helpers that build a Volley request of the right subclass, tag it and add it to a
 * caller's RequestQueue, plus two image loaders. Each tagged helper first cancels pending requests
 * with the same tag, so reusing a tag replaces the earlier call. The ResultHandler supplies
 * wrapped listeners that forward to its onSuccess and onError. Token-aware helpers also take a
 * StringCallback, which receives the server's "token" header before the body is delivered.
 */
package com.torrator.tangjiang.request;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.torrator.tangjiang.imagecache.DiskImageCache;
import com.torrator.tangjiang.imagecache.LruImageCache;
import com.torrator.tangjiang.imagecache.TieredImageCache;

import java.util.Map;

public class RequestUtil {

    /**
     * These mirror Volley's Request.Method codes for GET, POST and PUT; the helpers below pass
     * Request.Method directly.
     */
    public static final int METHOD_GET = 0;
    public static final int METHOD_POST = 1;
    public static final int METHOD_PUT = 2;

    public static void get(RequestQueue requestQueue, String tag, String url, ResultHandler handler) {
        // Cancelling by tag first leaves at most one pending request per tag started through these
        // helpers, and a cancelled request delivers to neither listener.
        cancel(requestQueue, tag);
        // A plain StringRequest sends no custom headers and no parameters.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, handler.getSuccessListener(), handler.getErrorListener());
        stringRequest.setTag(tag);
        requestQueue.add(stringRequest);
    }

    public static void getWithCookie(RequestQueue requestQueue, String tag, String url, String cookie, ResultHandler handler) {
        cancel(requestQueue, tag);
        StringRequest stringRequest = new CookieRequest(Request.Method.GET, url, handler.getSuccessListener(), handler.getErrorListener(), cookie);
        stringRequest.setTag(tag);
        requestQueue.add(stringRequest);
    }

    public static void postWithParams(final RequestQueue requestQueue, String tag, String url, final Map<String, String> params, ResultHandler handler) {
        cancel(requestQueue, tag);
        StringRequest stringRequest = new ParamsRequest(Request.Method.POST, url, handler.getSuccessListener(), handler.getErrorListener(), params);
        stringRequest.setTag(tag);
        requestQueue.add(stringRequest);
    }

    public static void post(RequestQueue requestQueue, String tag, String url, ResultHandler handler) {
        cancel(requestQueue, tag);
        // No params are attached, so this POST sends no form body.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, handler.getSuccessListener(), handler.getErrorListener());
        stringRequest.setTag(tag);
        requestQueue.add(stringRequest);
    }

    public static void getWithCallback(RequestQueue requestQueue, String tag, String url, ResultHandler handler,
                                       final StringCallback callback) {
        cancel(requestQueue, tag);
        // CallbackRequest sends no custom headers; it only captures the response's token.
        StringRequest stringRequest = new CallbackRequest(Request.Method.GET, url, handler.getSuccessListener(), handler.getErrorListener(), callback);
        stringRequest.setTag(tag);
        requestQueue.add(stringRequest);
    }

    public static void getWithTokenCallback(RequestQueue requestQueue, String tag, String url, String token,
                                            ResultHandler handler, final StringCallback callback) {
        cancel(requestQueue, tag);
        // The token goes out as a request header, and the reply's token comes back through
        // callback.
        StringRequest stringRequest = new TokenCallbackRequest(Request.Method.GET, url, handler.getSuccessListener(), handler.getErrorListener(),
                token, callback);
        stringRequest.setTag(tag);
        requestQueue.add(stringRequest);
    }

    public static void postWithTokenCallback(final RequestQueue requestQueue, String tag, String url, final Map<String, String> params,
                                             String token, ResultHandler handler, final StringCallback callback) {
        cancel(requestQueue, tag);
        StringRequest stringRequest = new PostTokenRequest(Request.Method.POST, url, handler.getSuccessListener(), handler.getErrorListener(),
                params, token, callback);
        stringRequest.setTag(tag);
        requestQueue.add(stringRequest);
    }

    public static void putWithTokenCallback(final RequestQueue requestQueue, String tag, String url, final Map<String, String> params,
                                            String token, ResultHandler handler, final StringCallback callback) {
        cancel(requestQueue, tag);
        StringRequest stringRequest = new PutTokenRequest(Request.Method.PUT, url, handler.getSuccessListener(), handler.getErrorListener(),
                params, token, callback);
        stringRequest.setTag(tag);
        requestQueue.add(stringRequest);
    }


    public static void postWithParamsCallback(final RequestQueue requestQueue, String tag, String url, final Map<String, String> params,
                                              ResultHandler handler, final StringCallback callback) {
        cancel(requestQueue, tag);
        StringRequest stringRequest = new ParamCallbackRequest(Request.Method.POST, url, handler.getSuccessListener(),
                handler.getErrorListener(), params, callback);
        stringRequest.setTag(tag);
        requestQueue.add(stringRequest);
    }


    public static void postWithParamsAndToken(RequestQueue requestQueue, String tag, String url, Map<String, String> params, String token,
                                              ResultHandler handler) {
        cancel(requestQueue, tag);
        // TokenParamsRequest takes token before params, the reverse of PostTokenRequest. No
        // StringCallback is involved, so the response token is not read.
        StringRequest stringRequest = new TokenParamsRequest(Request.Method.POST, url, handler.getSuccessListener(), handler.getErrorListener(),
                token, params);
        stringRequest.setTag(tag);
        requestQueue.add(stringRequest);
    }


    public static void postWithCookieOnly(RequestQueue requestQueue, String tag, String url, String cookie, ResultHandler handler) {
        cancel(requestQueue, tag);
        // The cookie goes out as a header, and the POST carries no parameters.
        StringRequest stringRequest = new CookiePostRequest(Request.Method.POST, url, handler.getSuccessListener(), handler.getErrorListener(), cookie);
        stringRequest.setTag(tag);
        requestQueue.add(stringRequest);
    }


    /**
     * Volley's cancelAll rejects a null tag with IllegalArgumentException, so every tagged helper
     * needs a non-null tag.
     */
    public static void cancel(RequestQueue requestQueue, String tag) {
        requestQueue.cancelAll(tag);
    }


    public static void loadImage(RequestQueue requestQueue, String tag, String url, ImageView imageView,
                                 int placeholderId, int errorId, int maxWidth, int maxHeight, Bitmap.Config decodeConfig) {
        cancel(requestQueue, tag);
        // The placeholder is set before the request is queued, so the view shows it while loading.
        imageView.setImageResource(placeholderId);
        // maxWidth and maxHeight bound the decoded size, with zero meaning no bound in Volley, and
        // decodeConfig sets the bitmap format; success goes to ImageViewListener and failure to
        // ImageErrorListener.
        ImageRequest imageRequest = new ImageRequest(url,
                new ImageViewListener(imageView), maxWidth, maxHeight, decodeConfig,
                new ImageErrorListener(imageView, errorId));
        imageRequest.setTag(tag);
        requestQueue.add(imageRequest);
    }


    /**
     * Unlike loadImage, this takes no tag and cancels nothing; cacheType picks the cache.
     */
    public static void loadCachedImage(RequestQueue requestQueue, String url, ImageView imageView,
                                       int defaultImageResId, int errorImageResId, int cacheType) {
        ImageLoader imageLoader;
        // cacheType 0 selects LruImageCache, 1 DiskImageCache and 2 TieredImageCache, and any
        // other value, such as 7 or -1, falls back to LruImageCache. Each call constructs a new
        // ImageLoader and a new cache object.
        switch (cacheType) {
            case 0:
                imageLoader = new ImageLoader(requestQueue, new LruImageCache());
                break;
            case 1:
                imageLoader = new ImageLoader(requestQueue, new DiskImageCache());
                break;
            case 2:
                imageLoader = new ImageLoader(requestQueue, new TieredImageCache());
                break;
            default:
                imageLoader = new ImageLoader(requestQueue, new LruImageCache());
                break;
        }

        // Volley's default image listener shows defaultImageResId until a bitmap arrives and
        // errorImageResId on failure; ImageLoader checks its cache first and may answer at once.
        imageLoader.get(url, ImageLoader.getImageListener(imageView, defaultImageResId, errorImageResId));
    }

}
