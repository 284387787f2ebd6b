/*
 * Opens the detail screen for the tapped recommended user. It reaches the fragment's user list
 * through the response listener that created it.
 */
package com.torrator.tangjiang.ui.work;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class RecommendItemClickListener implements AdapterView.OnItemClickListener {
    final RecommendResponseListener responseListener;

    RecommendItemClickListener(RecommendResponseListener responseListener) {
        this.responseListener = responseListener;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // position 0 is the list header
        if (position > 0 && position < responseListener.fragment.users.size() + 1) {
            Intent intent = new Intent(responseListener.fragment.getActivity(), RecommendDetailActivity.class);
            // Subtracting one skips the header, so position 1 maps to users[0]. The range check
            // above rejects any position past the last user, such as the footer.
            intent.putExtra("userId", responseListener.fragment.users.get(position - 1).getId());
            responseListener.fragment.startActivity(intent);
        }

    }
}
