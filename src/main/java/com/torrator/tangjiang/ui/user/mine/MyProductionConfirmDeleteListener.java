package com.torrator.tangjiang.ui.user.mine;

import android.view.View;

import com.torrator.tangjiang.model.work.Work;

/**
 * Confirms the delete dialog for the work chosen by long press.
 */
class MyProductionConfirmDeleteListener implements View.OnClickListener {

    private final MyProductionActivity activity;

    MyProductionConfirmDeleteListener(MyProductionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// pendingPosition holds the raw list position, which counts the header row; index 0 is
		// position 1.
		Work work = activity.works.get(activity.pendingPosition - 1);
		MyProductionActivity.requestDeleteWork(activity, work.getId(), activity.pendingPosition -1);
		activity.dialog.dismiss();
	}
}
