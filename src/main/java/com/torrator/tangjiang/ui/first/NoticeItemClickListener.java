/*
 * Opens ComicNoticeActivity for a tapped notice, passing the notice's forward URL as the "url"
 * extra. The list position indexes the fragment's notices, so the list and the adapter must stay
 * in the same order.
 */
package com.torrator.tangjiang.ui.first;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;


class NoticeItemClickListener implements AdapterView.OnItemClickListener {
	final ComicNoticeListener parent;

	NoticeItemClickListener(ComicNoticeListener parent) {
		this.parent = parent;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		Intent intent = new Intent(parent.fragment.getActivity(),
				ComicNoticeActivity.class);
		intent.putExtra("url", parent.fragment.notices.get(position)
				.getForwardUrl());
		parent.fragment.startActivity(intent);
	}

}
