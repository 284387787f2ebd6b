/*
 * Checks the report text in the activity's edit field when the button is tapped, and calls
 * submitReport() only if the text passes both checks.
 */
package com.torrator.tangjiang.ui.work;

import android.view.View;

import com.torrator.tangjiang.util.EmojiChecker;
import com.torrator.tangjiang.util.ToastUtils;

class InformClickListener implements View.OnClickListener {
    final InformActivity activity;

    InformClickListener(InformActivity informActivity) {
        activity = informActivity;
    }

    @Override
    public void onClick(View view) {
        // length() counts UTF-16 chars, so 51 or more is rejected. The emoji check runs only on
        // text within the limit.
        if(activity.editText.getText().toString().length()>50){
            ToastUtils.showToast(activity, "举报内容不要太长哦！");
        } else if(EmojiChecker.containsEmoji(activity.editText.getText().toString())){
            ToastUtils.showToast(activity, "举报内容不要包含表情字符哦！");
        } else {
            activity.submitReport();
        }
    }
}
