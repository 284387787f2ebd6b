/*
 * Opens the detail screen for a tapped row of the followed-users list, passing that user's id as
 * the "userId" extra. It reads the activity's users list through the response callback, so rows
 * appended by later pages are found too.
 */
package com.torrator.tangjiang.ui.user.mine;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.torrator.tangjiang.ui.work.RecommendDetailActivity;

class AttentionItemClickListener implements AdapterView.OnItemClickListener{

    final AttentionResponseCallback callback;

    AttentionItemClickListener(AttentionResponseCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // list positions are offset by one header row
        if (position < callback.activity.users.size() + 1) {
            Intent intent = new Intent(callback.activity, RecommendDetailActivity.class);
            // Example: a tap at position 3 reads the user at index 2.
            intent.putExtra("userId", callback.activity.users.get(position - 1).getId());
            callback.activity.startActivity(intent);
        }
    }
}
