/*
 * Click handler that opens PraiseActivity with the activity's workId as the "workId" extra. The id
 * is read at click time, so it reflects the current value.
 */
package com.torrator.tangjiang.ui.homepage;

import android.content.Intent;
import android.view.View;

import com.torrator.tangjiang.ui.praise.PraiseActivity;

class DetailPraiseClickListener implements View.OnClickListener {
    final DetailActivity activity;

    DetailPraiseClickListener(DetailActivity detailActivity) {
        this.activity = detailActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity, PraiseActivity.class);
        intent.putExtra("workId", this.activity.workId);
        this.activity.startActivity(intent);
    }
}
