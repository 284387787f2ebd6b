/*
 * Validates the correction text in RecoveryActivity and calls submitReport only when all checks
 * pass.
 */
package com.torrator.tangjiang.ui.first;

import android.view.View;

import com.torrator.tangjiang.util.EmojiChecker;
import com.torrator.tangjiang.util.ToastUtils;

class RecoverySubmitClickListener implements View.OnClickListener {

    final RecoveryActivity activity;

    RecoverySubmitClickListener(RecoveryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Checks run in order and stop at the first failure: trimmed length 0, then trimmed length
        // over 50, then any emoji in the untrimmed text. For example, "   " fails the first check
        // and 51 non-space characters fail the second.
        if (activity.reasonEdit.getText().toString().trim().length() == 0) {
            ToastUtils.showToast(activity, "纠错内容不要为空哦！");
        } else if (activity.reasonEdit.getText().toString().trim().length() > 50) {
            ToastUtils.showToast(activity, "纠错内容不要太长哦！");
        } else if(EmojiChecker.containsEmoji(activity.reasonEdit.getText().toString())) {
            ToastUtils.showToast(activity,"纠错内容不要包含表情字符哦！");
        } else {
            activity.submitReport();
        }
    }

}
