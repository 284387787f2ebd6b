/*
 * Handles a banner tap by opening ShowDetailActivity with an "id" extra, parsed as an integer from
 * the picture's forward URL. The page position wraps modulo the adapter's list, which matches the
 * adapter's endless paging.
 */
package com.torrator.tangjiang.ui.first;

import android.content.Intent;
import android.view.View;

import com.torrator.tangjiang.model.banner.Pic;

class BannerClickListener implements View.OnClickListener {

    final BannerPagerAdapter adapter;
    final int position;
    BannerClickListener(final BannerPagerAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }
    @Override
    public void onClick(View v) {

        Intent intent = new Intent(adapter.context, ShowDetailActivity.class);
        intent.putExtra("id", Integer.parseInt(adapter.pics.get(position % adapter.pics.size()).getForwardUrl()));
        adapter.context.startActivity(intent);
    }
}
