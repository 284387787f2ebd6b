/*
 * Opens DetailActivity for a tapped row of the newest-works list, passing the work's id under the
 * "id" key. It reaches the fragment and its works through the response listener that created it.
 */
package com.torrator.tangjiang.ui.work;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.torrator.tangjiang.ui.homepage.DetailActivity;

class NewestItemClickListener implements AdapterView.OnItemClickListener {
    final NewestResponseListener responseListener;

    NewestItemClickListener(NewestResponseListener responseListener) {
        this.responseListener = responseListener;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Row positions are one higher than list indexes, so works.get(position - 1) is used. Position 0,
        // the header, opens nothing.
        if (position > 0 && position < responseListener.fragment.works.size() + 1) {
            // Example: with 3 works, positions 1 to 3 pass the check and open works 0 to 2;
            // position 4 is ignored.
            Intent intent = new Intent(responseListener.fragment.getActivity(), DetailActivity.class);
            intent.putExtra("id", responseListener.fragment.works.get(position - 1).getId());
            responseListener.fragment.startActivity(intent);
        }
    }
}
