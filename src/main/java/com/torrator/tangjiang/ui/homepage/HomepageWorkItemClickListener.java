package com.torrator.tangjiang.ui.homepage;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the detail screen for a tapped work, reading from the fragment's list through the response
 * listener.
 */
class HomepageWorkItemClickListener implements AdapterView.OnItemClickListener {

	/**
	 * Reaches the fragment through the response listener, so both read the same workList.
	 */
	final HomepageWorkResponseListener homepageListener;
	
	HomepageWorkItemClickListener(HomepageWorkResponseListener homepageListener) {
		this.homepageListener = homepageListener;
		
	}
	
	/**
	 * With 3 works, positions 1 to 3 open indices 0 to 2; position 0 and anything from 4 up, such
	 * as a footer, do nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position 0 is the list header, so items are shifted by one
		if (position > 0 && position < (homepageListener.fragment.workList.size()+1)) {
			// start new detail activity
			Intent intent = new Intent(homepageListener.fragment.getActivity(), DetailActivity.class);
			// Position 1 maps to list index 0; the header at position 0 is left out above.
			intent.putExtra("id", homepageListener.fragment.workList.get(position - 1).getId());
			homepageListener.fragment.startActivity(intent);
		}
	}

}
