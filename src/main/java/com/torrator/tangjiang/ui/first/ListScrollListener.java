package com.torrator.tangjiang.ui.first;

import android.view.View;
import android.widget.AbsListView;

import com.torrator.tangjiang.util.NetworkUtil;

//展会列表滚动监听器，用于加载下一页
class ListScrollListener implements AbsListView.OnScrollListener {
    final FirstFragment fragment;

    ListScrollListener(FirstFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // isAtBottom is set in onScroll when the last row is visible; the next page is loaded only
        // once scrolling stops there.
        if (fragment.isAtBottom && scrollState == SCROLL_STATE_IDLE) {
            //如果最后一项可见，且当前ListView滚动状态为闲状态
            fragment.footView.setVisibility(View.VISIBLE);
            // The page index is raised even when there is no network: the error layout then covers
            // the list, and its retry (FirstFragment.onClick) loads this page.
            fragment.pageIndex++;
            if (NetworkUtil.isNetworkAvailable(fragment.getActivity())) {
                fragment.loadExpoList(fragment.region, fragment.category, fragment.month, fragment.saleStatus);//请求下一页数据
            } else {
                fragment.networkErrorLayout.setVisibility(View.VISIBLE);//提示打开网络
            }
            // Cleared so that a second idle event does not load the same page again until onScroll
            // sees the bottom once more.
            fragment.isAtBottom = false;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // This is true whenever the last item is on screen, including a list too short to scroll.
        fragment.isAtBottom = (firstVisibleItem + visibleItemCount == totalItemCount);//如果最后一条可见，即列表滚动到底部
    }
}
