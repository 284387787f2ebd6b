/*
 * Hands the tapped major back to whoever started ChooseMajorActivity. The position indexes both
 * owner.matchedIds and owner.items, which MajorSearchWatcher fills in the same loop, so the
 * returned id and name come from one row.
 */
package com.torrator.tangjiang.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

// 选择完专业后返回选择的值
class MajorItemClickListener implements AdapterView.OnItemClickListener {
	final ChooseMajorActivity owner;

	MajorItemClickListener(ChooseMajorActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Intent intent = new Intent();
		intent.putExtra("id", owner.matchedIds.get(position));
		intent.putExtra("major", (String) owner.items.get(position).get("name"));
		owner.setResult(Activity.RESULT_OK, intent);
		owner.finish();
	}
}
