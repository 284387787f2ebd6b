/*
 * Opens DetailActivity for a tapped praised work, passing the work's id under "id".
 */
package com.torrator.tangjiang.ui.user.mine;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.torrator.tangjiang.ui.homepage.DetailActivity;

class MyPraiseItemClickListener implements AdapterView.OnItemClickListener {
    private final MyPraiseListCallback parent;

    MyPraiseItemClickListener(MyPraiseListCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// The first work sits at position 1, so the index is position minus 1; positions beyond
		// the last work, such as the footer, open nothing.
		if (position<parent.activity.works.size()+1){
			Intent intent = new Intent(parent.activity, DetailActivity.class);
			intent.putExtra("id", parent.activity.works.get(position-1).getId());
			parent.activity.startActivity(intent);
		}
	}
}
