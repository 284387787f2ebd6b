/*
 * When run, it hands the activity's current imagePath to its deleteFile method as a File, and it
 * does nothing while no path is set.
 */
package com.torrator.tangjiang.ui.user;

import java.io.File;

class HeadImageDeleteRunnable implements Runnable {

    final ModifyMyMsgActivity activity;

    HeadImageDeleteRunnable(ModifyMyMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.imagePath != null) {
            activity.deleteFile(new File(activity.imagePath));
        }
    }
}
