/*
 * Opens ShowDetailActivity for a tapped expo and passes the expo's id as the "id" extra.
 */
package com.torrator.tangjiang.ui.user.mine;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.torrator.tangjiang.ui.first.ShowDetailActivity;

class ExpoItemClickListener implements AdapterView.OnItemClickListener {
    final ExpoListCallback owner;

    ExpoItemClickListener(ExpoListCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions run one ahead of the expos list. With 3 expos, positions 1 to 3 map to
        // expos[0] to expos[2], and position 4 or higher is ignored.
        if (position < owner.activity.expos.size() + 1) {
            Intent detailIntent = new Intent(owner.activity, ShowDetailActivity.class);
            detailIntent.putExtra("id", owner.activity.expos.get(position - 1).getId());
            owner.activity.startActivity(detailIntent);
        }
    }
}
