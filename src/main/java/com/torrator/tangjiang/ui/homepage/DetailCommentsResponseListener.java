/*
 * Fills the detail screen's comment list from a server reply. The loading overlay is hidden first.
 * A 200 reply then sets a new adapter over the parsed comments and shows the no-comment text only
 * when the list is empty. Any other status leaves the list as it was.
 */
package com.torrator.tangjiang.ui.homepage;

import android.view.View;

import com.torrator.tangjiang.model.comment.Comment;
import com.torrator.tangjiang.util.GsonParser;

import java.util.List;

class DetailCommentsResponseListener implements com.android.volley.Response.Listener<String> {

	final DetailActivity activity;
	
	DetailCommentsResponseListener(DetailActivity activity) {
		this.activity = activity;
		
	}
	
	@Override
	public void onResponse(String response) {

		if (activity.loadingLayout.getVisibility() == View.VISIBLE) {
			activity.loadingLayout.setVisibility(View.INVISIBLE);
		}
		
		if (GsonParser.parseBaseData(response).getStatusCode() == 200) {
			List<Comment> commentsList = GsonParser.parseCommentData(response).getData().getResultList();
			if (commentsList.size() == 0) {
				activity.noCommentText.setVisibility(View.VISIBLE);
			} else {
				activity.noCommentText.setVisibility(View.GONE);
			}
			activity.commentsListView.setAdapter(new CommentAdapter(activity, commentsList));
		} else if (GsonParser.parseBaseData(response).getStatusCode() == 403) {
		}
	}

}
