/*
 * On each edit, reruns a name search over the app_college table and rebuilds the owner's list.
 * Names go into owner.items and row ids go into owner.matchedIds at the same index, and
 * CollegeItemClickListener later reads both lists by position.
 */
package com.torrator.tangjiang.ui.user;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.SimpleAdapter;

import java.util.HashMap;

// 输入框监听，根据内容从数据库中查出数据源
class CollegeSearchWatcher implements TextWatcher {
	final ChooseCollegeActivity owner;

	CollegeSearchWatcher(ChooseCollegeActivity owner) {
		this.owner = owner;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		owner.selected = owner.searchEdit.getText().toString();
		owner.items.clear();
		owner.matchedIds.clear();
		// Single quotes and percent signs are removed from the typed text before it goes into the
		// LIKE pattern, so typing "a'b%" searches for names containing "ab". An empty box leaves
		// the pattern as '%%', which matches every non-null name.
		owner.cursor = owner.database.rawQuery(
				"select * from app_college where name like '%"
						+ owner.selected.replaceAll("'", "").replaceAll("%", "") + "%'",
				null);
		while (owner.cursor.moveToNext()) {
			String name = owner.cursor.getString(owner.cursor
					.getColumnIndex("name"));
			HashMap<String, Object> item = new HashMap<String, Object>();
			owner.index = owner.cursor.getInt(owner.cursor.getColumnIndex("id"));
			owner.matchedIds.add(owner.index);
			item.put("name", name);
			owner.items.add(item);
		}
		SimpleAdapter adapter = owner.createAdapter(owner.items);
		owner.listView.setAdapter(adapter);
	}

}
