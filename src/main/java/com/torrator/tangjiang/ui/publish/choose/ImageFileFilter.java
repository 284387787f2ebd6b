/*
 * Filters directory listings to image files by extension, ignoring case, so "A.JPG" and "b.png"
 * pass; the directory and the stored activity play no part in the decision.
 */
package com.torrator.tangjiang.ui.publish.choose;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 只接受jpg、jpeg、png图片
 */
class ImageFileFilter implements FilenameFilter {
    final ImageChooseActivity activity;

    ImageFileFilter(ImageChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean accept(File dir, String filename) {
        String name = filename.toLowerCase();
        return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png");
    }
}
