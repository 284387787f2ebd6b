/*
 * Success callback for a page of the exhibition list. It hides the loading overlay, appends the
 * page to the fragment's shared expoList, and creates the adapter and click listener on the first
 * non-empty page. On later pages it updates the footer, then refreshes the adapter and ends the
 * pull-to-refresh state. A 403 status opens the update dialog instead.
 */
package com.torrator.tangjiang.ui.first;

import android.util.Log;
import android.view.View;

import com.android.volley.Response;
import com.torrator.tangjiang.R;
import com.torrator.tangjiang.model.expo.Data;
import com.torrator.tangjiang.util.GsonParser;
import com.torrator.tangjiang.util.ToastUtils;
import com.torrator.tangjiang.util.UpdateUtil;

//展会列表请求成功监听器
class ExpoResponseListener implements Response.Listener<String> {
    final FirstFragment fragment;

    ExpoResponseListener(FirstFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        Log.d("FirstFragment", response);
        if (fragment.loadingLayout.getVisibility() == View.VISIBLE) {
            fragment.loadingLayout.setVisibility(View.INVISIBLE);//展会数据加载完毕后，正在加载数据提示框隐藏
        }
        if (GsonParser.parseBaseData(response).getStatusCode() == 200) {
            Data listInfo = GsonParser.parseExpoData(response).getData();
            // The sum from the response is the total match count for the current filters. A value
            // of 0 shows a toast, and the list is left as it was.
            fragment.expoCount = listInfo.getSum();
            if (fragment.expoCount == 0) {
                ToastUtils.showToast(fragment.getActivity(), "暂无相关门票，换个条件试试吧");//没有符合条件的展会数据
            } else {
                fragment.expoList.addAll(listInfo.getResultList());
                // When the adapter is first created, the footer is not changed. The size check
                // below only runs for pages after the adapter exists.
                if (fragment.expoAdapter == null) {
                    fragment.expoAdapter = new ExpoAdapter(fragment.getActivity(), fragment.expoList);
                    fragment.listView.setAdapter(fragment.expoAdapter);
                    fragment.listView.setOnItemClickListener(new ExpoItemClickListener(this));//展会列表元素点击事件监听器
                } else if (listInfo.getResultList().size() < 10) {//如果展会数据没有10条，表示这是最后一页
                    fragment.footText.setText(R.string.load_all);
                    fragment.footProgress.setVisibility(View.GONE);
                    fragment.footView.setVisibility(View.VISIBLE);
                } else {
                    fragment.footText.setText(R.string.loading_next);
                    fragment.footProgress.setVisibility(View.VISIBLE);
                    fragment.footView.setVisibility(View.INVISIBLE);
                }
            }
            //首次加载即无数据时适配器尚未创建
            if (fragment.expoAdapter != null) {
                fragment.expoAdapter.notifyDataSetChanged();
            }
            // This runs for every 200 response, including an empty result, so a pull-to-refresh
            // spinner always stops once the server answers.
            fragment.listView.onRefreshComplete();
        } else if (GsonParser.parseBaseData(response).getStatusCode() == 403) {
            UpdateUtil.showUpdateDialog(fragment.getActivity(), false, response);
        }
    }
}
