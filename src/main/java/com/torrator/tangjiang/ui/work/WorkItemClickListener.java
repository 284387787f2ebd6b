/*
 * Opens DetailActivity for the tapped work and passes the work's id as the "id" extra.
 */
package com.torrator.tangjiang.ui.work;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.torrator.tangjiang.ui.homepage.DetailActivity;

class WorkItemClickListener implements AdapterView.OnItemClickListener {
    final RecommendListResponseListener listener;

    WorkItemClickListener(RecommendListResponseListener recommendListResponseListener) {
        listener = recommendListResponseListener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions are one higher than indexes into works. Position 0 and positions past the
        // last work are ignored. Position 1 opens works.get(0), and with 5 works position 5 opens
        // works.get(4) while position 6 does nothing.
        if (position > 0 && position < listener.activity.works.size() + 1) {
            Intent intent = new Intent(listener.activity, DetailActivity.class);
            intent.putExtra("id", listener.activity.works.get(position - 1).getId());
            listener.activity.startActivity(intent);
        }
    }
}
