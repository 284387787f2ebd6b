/*
 * Hands the tapped college back to whoever started ChooseCollegeActivity. The list position
 * indexes both owner.matchedIds and owner.items, which the search watcher fills in the same loop,
 * so the returned id and name come from the same row.
 */
package com.torrator.tangjiang.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

// 选择完校区后返回选择的值
class CollegeItemClickListener implements AdapterView.OnItemClickListener {
	final ChooseCollegeActivity owner;

	CollegeItemClickListener(ChooseCollegeActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Intent intent = new Intent();
		intent.putExtra("id", owner.matchedIds.get(position));
		intent.putExtra(
				"college",
				(String) owner.items.get(position).get("name"));
		owner.setResult(Activity.RESULT_OK, intent);
		owner.finish();
	}
}
