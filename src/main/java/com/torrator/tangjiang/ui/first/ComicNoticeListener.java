/*
 * Handles the notice-list response for ComicFragment, but only when the base status code is 200. A
 * notice sum of 0 hides the notice title and both divider lines. Any other sum shows them, writes
 * the count text, and binds a fresh NoticeAdapter and item click listener to the fragment's list.
 * Any other status code leaves every view as it was.
 */
package com.torrator.tangjiang.ui.first;

import android.util.Log;
import android.view.View;

import com.android.volley.Response;
import com.torrator.tangjiang.util.GsonParser;

class ComicNoticeListener implements Response.Listener<String> {

    final ComicFragment fragment;
    ComicNoticeListener(final ComicFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onResponse(String response) {

        Log.d("ComicFragment", response);

        if (GsonParser.parseBaseData(response).getStatusCode() == 200) {
            int sum = GsonParser.parseNoticeData(response).getData().getSum();
            if (sum == 0) {
                fragment.noticeTitle.setVisibility(View.GONE);
                fragment.noticeLine.setVisibility(View.GONE);
                fragment.noticeLine1.setVisibility(View.GONE);
            } else {
                fragment.noticeTitle.setVisibility(View.VISIBLE);
                fragment.noticeLine.setVisibility(View.VISIBLE);
                fragment.noticeLine1.setVisibility(View.VISIBLE);
                fragment.noticeSumText.setText("共" + sum + "条公告");
                // The response is parsed a second time here, and the list is kept on the fragment
                // as well as handed to the new adapter.
                fragment.notices = GsonParser.parseNoticeData(response).getData().getResultList();
                fragment.noticeAdapter = new NoticeAdapter(fragment.getActivity(), fragment.notices);
                fragment.noticeList.setAdapter(fragment.noticeAdapter);
                fragment.noticeList.setOnItemClickListener(new NoticeItemClickListener(this));
            }
        }
    }
}
