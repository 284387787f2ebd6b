/*
 * Stand-in for Umeng's UMImage (not served by any registry here): the picture of a share, given
 * by its address.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    final String imageUrl;

    public UMImage(Context context, String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
