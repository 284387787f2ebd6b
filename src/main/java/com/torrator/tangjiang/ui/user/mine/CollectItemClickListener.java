/*
 * Opens the detail screen for a tapped row of the collected-works list, passing that work's id as
 * the "id" extra. It reads the activity's works list through the response callback.
 */
package com.torrator.tangjiang.ui.user.mine;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.torrator.tangjiang.ui.homepage.DetailActivity;

class CollectItemClickListener implements AdapterView.OnItemClickListener{

    final CollectResponseCallback callback;

    CollectItemClickListener(CollectResponseCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // list positions are offset by one header row
        if (position < callback.activity.works.size() + 1) {
            Intent intent = new Intent(callback.activity, DetailActivity.class);
            // Example: a tap at position 1 reads the work at index 0.
            intent.putExtra("id", callback.activity.works.get(position - 1).getId());
            callback.activity.startActivity(intent);
        }
    }

}
