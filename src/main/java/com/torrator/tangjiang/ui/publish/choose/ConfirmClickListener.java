/*
 * Sends the picker's carried-over publish fields back to the publish screen and closes the picker,
 * leaving the static selection untouched.
 */
package com.torrator.tangjiang.ui.publish.choose;

import android.content.Intent;
import android.view.View;

import com.torrator.tangjiang.ui.publish.publish.PublishActivity;

class ConfirmClickListener implements View.OnClickListener {
    final ImageChooseActivity activity;

    ConfirmClickListener(ImageChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, PublishActivity.class);
        intent.putExtra("title",activity.title);
        intent.putExtra("intro",activity.intro);
        intent.putExtra("sort",activity.sort);
        intent.putExtra("sortId",activity.sortId);
        intent.putExtra("comic",activity.comic);
        intent.putExtra("comicId",activity.comicId);
        // The publish screen is started before finish so it replaces the picker.
        activity.startActivity(intent);
        activity.finish();

    }
}
