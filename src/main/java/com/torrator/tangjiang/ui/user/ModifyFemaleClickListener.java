/*
 * Female option in the sex dialog: updates the label, stores 1 in owner.selectedSex (the male
 * option stores 0) and closes the dialog.
 */
package com.torrator.tangjiang.ui.user;

import android.view.View;

class ModifyFemaleClickListener implements View.OnClickListener{

	final ModifyMyMsgActivity owner;
	
	ModifyFemaleClickListener(ModifyMyMsgActivity owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.sexText.setText("女");
    	owner.selectedSex = 1;
		owner.sexDialog.dismiss();
	}

}
