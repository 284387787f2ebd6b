package com.torrator.tangjiang.ui.user.mine;

import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the delete dialog for a long-pressed work.
 */
class MyProductionItemLongClickListener implements AdapterView.OnItemLongClickListener {

    private final MyProductionListCallback parent;

    MyProductionItemLongClickListener(MyProductionListCallback parent) {
		this.parent = parent;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
		// The raw position is kept, and the confirm listener subtracts 1 for the header row; the
		// footer row past the works opens no dialog.
		if (position < parent.activity.works.size() + 1) {
			parent.activity.pendingPosition = position;
			parent.activity.dialogCancel.setPressed(true);
			parent.activity.dialog.show();
		}
		// Returning true consumes the long press, so no normal item click follows.
		return true;
	}

}
