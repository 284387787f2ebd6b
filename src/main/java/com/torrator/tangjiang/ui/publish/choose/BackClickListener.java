/*
 * Handles the back button of the image picker, either discarding the picked images or returning to
 * the publish screen. When the activity has no intent or no title, the shared selection is cleared
 * and the picker closes. Otherwise the publish form's fields are sent back as extras and the
 * selection is kept.
 */
package com.torrator.tangjiang.ui.publish.choose;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.torrator.tangjiang.ui.publish.publish.PublishActivity;

import java.util.ArrayList;

class BackClickListener implements View.OnClickListener {
    final ImageChooseActivity activity;

    BackClickListener(ImageChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Either condition leads to the discard path, so a picker opened without a title never
        // hands its picks back.
        if (activity.getIntent() == null||activity.title==null) {
            ChooseData.selectedPaths.clear();
            activity.finish();
        } else {
            Intent intent = new Intent(activity, PublishActivity.class);

            intent.putExtra("title", activity.title);
            intent.putExtra("intro", activity.intro);
            intent.putExtra("sort", activity.sort);
            intent.putExtra("sortId", activity.sortId);
            intent.putExtra("comic", activity.comic);
            intent.putExtra("comicId", activity.comicId);
            activity.startActivity(intent);

            // Copies the static selection into a fresh list and installs that list, keeping the
            // same paths in the same order.
            ArrayList<String> newList = new ArrayList<>();
            try {
                for (int i = 0; i < ChooseData.selectedPaths.size(); i++) {
                    newList.add(ChooseData.selectedPaths.get(i));
                }
                ChooseData.selectedPaths.clear();
                ChooseData.selectedPaths = newList;
            } catch (IndexOutOfBoundsException e) {
                Log.d("ImageChooseActivity","选图是减少了图片");
            }
            activity.finish();
        }

    }
}
