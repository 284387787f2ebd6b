/*
 * Opens the detail screen for a tapped work in the related list, passing its id under the key
 * "id".
 */
package com.torrator.tangjiang.ui.work;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.torrator.tangjiang.ui.homepage.DetailActivity;

class RelatedWorkItemClickListener implements AdapterView.OnItemClickListener {
    final RelatedWorkCallback callback;

    RelatedWorkItemClickListener(RelatedWorkCallback relatedWorkCallback) {
        callback = relatedWorkCallback;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position,
                            long id) {
        // position 0 is the list header
        if (position > 0 && position < callback.fragment.workList.size() + 1) {
            Intent intent = new Intent(callback.fragment.getActivity(),
                    DetailActivity.class);
            // Subtracting one skips the header, so position 1 opens workList[0]. The footer sits
            // at size + 1 and fails the range check.
            intent.putExtra("id", callback.fragment.workList.get(position - 1).getId());
            callback.fragment.startActivity(intent);
        }

    }
}
