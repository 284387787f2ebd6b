/*
 * Opens the detail screen for a tapped fan. List positions are shifted by one from the activity's
 * users list, and a tap on the row after the last user is ignored.
 */
package com.torrator.tangjiang.ui.user.mine;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.torrator.tangjiang.ui.work.RecommendDetailActivity;

class FansItemClickListener implements AdapterView.OnItemClickListener {
    final MyFansResponseListener parent;

    FansItemClickListener(MyFansResponseListener parent) {
        this.parent = parent;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Example with 5 users: positions 1 to 5 pass and map to users.get(0) to users.get(4),
        // while position 6, the footer row, is skipped.
        if (position < this.parent.activity.users.size() + 1) {// 点击不是底部
            Intent intent = new Intent(this.parent.activity, RecommendDetailActivity.class);
            intent.putExtra("userId", this.parent.activity.users.get(position - 1).getId());
            this.parent.activity.startActivity(intent);
        }
    }
}
