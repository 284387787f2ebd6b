/*
 * Opens DetailActivity for a tapped row of the related-works list and passes that work's id in the
 * "id" extra.
 */
package com.torrator.tangjiang.ui.first;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.torrator.tangjiang.ui.homepage.DetailActivity;

class ComicWorkItemClickListener implements AdapterView.OnItemClickListener {

    final ComicWorkResponseListener owner;

    ComicWorkItemClickListener(ComicWorkResponseListener owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A position at or beyond works.size() opens nothing instead of throwing; works is the
        // list filled by the response listener's fragment.
        if (position < owner.fragment.works.size()) {
            Intent intent = new Intent(owner.fragment.getActivity(), DetailActivity.class);
            intent.putExtra("id", owner.fragment.works.get(position).getId());
            owner.fragment.startActivity(intent);
        }
    }

}
