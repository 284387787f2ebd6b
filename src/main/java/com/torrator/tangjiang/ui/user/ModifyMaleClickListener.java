/*
 * Male option in the sex dialog: updates the label, stores 0 in owner.selectedSex and closes the
 * dialog.
 */
package com.torrator.tangjiang.ui.user;

import android.view.View;

class ModifyMaleClickListener implements View.OnClickListener{

	final ModifyMyMsgActivity owner;
	
	ModifyMaleClickListener(ModifyMyMsgActivity owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		owner.sexText.setText("男");
    	owner.selectedSex = 0;
		owner.sexDialog.dismiss();
	}

}
