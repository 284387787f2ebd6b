package com.torrator.tangjiang.ui.praise;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.torrator.tangjiang.ui.work.RecommendDetailActivity;

class PraiseItemClickListener implements AdapterView.OnItemClickListener {
    final PraiseResponseHandler responseHandler;

    PraiseItemClickListener(PraiseResponseHandler responseHandler) {
        this.responseHandler = responseHandler;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The position includes the list header, so row 1 maps to users[0]. Only positions up to
        // users.size() are accepted, which excludes the header and the footer.
        if (position > 0 && position < responseHandler.activity.users
                .size() + 1) {
            Intent intent = new Intent(
            		responseHandler.activity,
                    RecommendDetailActivity.class);
            intent.putExtra(
                    "userId",
                    responseHandler.activity.users
                            .get(position - 1).getId());
            responseHandler.activity.startActivity(intent);
        }

    }
}
