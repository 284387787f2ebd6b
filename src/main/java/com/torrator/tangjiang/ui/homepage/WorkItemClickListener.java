package com.torrator.tangjiang.ui.homepage;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 作品列表item点击监听
 */
class WorkItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * 引用WorkListResponseListener
     */
    final WorkListResponseListener listener;

    WorkItemClickListener(WorkListResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions are offset by one for the list's header row, so the work index is position -
        // 1; the header itself opens nothing.
        if (position > 0 && position < listener.fragment.workList.size() + 1) {
            Intent intent = new Intent(listener.fragment.getActivity(), DetailActivity.class);
            intent.putExtra("id", listener.fragment.workList.get(position - 1).getId());
            listener.fragment.startActivity(intent);
        }
    }
}
