/*
 * Builds the comment as a form-encoded POST and sends it on a background thread, then reports back
 * to the activity's handler. It reads the work id, user id, text, device id and token from the
 * activity, adds fixed channel and version fields, and allows five seconds to connect and five to
 * read. A 200 reply passes its body to the handler and saves any refreshed token, while a non-200
 * status or a protocol or I/O error while sending runs the failure runnable on the main thread.
 */
package com.torrator.tangjiang.ui.homepage;

import android.os.Message;

import com.torrator.tangjiang.config.AppConfig;
import com.torrator.tangjiang.util.PrefsUtils;
import com.torrator.tangjiang.util.ToastUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

class CommentPostRunnable implements Runnable {

	final CommentActivity activity;
	
	CommentPostRunnable(CommentActivity activity) {
		this.activity = activity;
		
	}

	/** Shown on the main thread when the comment could not be posted or was not answered with 200. */
	final Runnable failure = new Runnable() {
		@Override
		public void run() {
			activity.commentButton.setClickable(true);
			ToastUtils.showToast(activity, "评论失败,请重试");
		}
	};
	
	@Override
	public void run() {
		try {
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			// The work id falls back to 1 when the intent lacks it.
			activity.workId = activity.getIntent().getIntExtra("workId", 1);
			// The user id falls back to -1 when absent.
			activity.userId = activity.preferences.getInt("userId", -1);
			pairs.add(new BasicNameValuePair("workId", Integer.toString(activity.workId)));
			pairs.add(new BasicNameValuePair("userId", Integer.toString(activity.userId)));
			pairs.add(new BasicNameValuePair("content", activity.commentText));
			pairs.add(new BasicNameValuePair("channel", "anzhi"));
			pairs.add(new BasicNameValuePair("deviceId", activity.deviceId));
			pairs.add(new BasicNameValuePair("source", "20"));
			pairs.add(new BasicNameValuePair("appType", "1"));
			pairs.add(new BasicNameValuePair("versionCode", "210"));
			HttpPost post = new HttpPost(AppConfig.baseUrl + "/service/app/commentController/addComment");
			// The saved session token goes in a request header named token, the same name that is
			// read back from the reply below.
			post.setHeader("token", activity.token);
			post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
			
			HttpClient client = new DefaultHttpClient();
			// Both timeouts are in milliseconds, so 5000 means five seconds to connect and five
			// seconds of silence while reading.
			client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
			client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5000);
			HttpResponse response = client.execute(post);
			
			Message msg = activity.handler.obtainMessage();
			msg.what = 100;
			// arg1 carries the HTTP status, and obj is set only for a 200, which is how the
			// handler tells a failed post from a successful one.
			msg.arg1 = response.getStatusLine().getStatusCode();
			if (msg.arg1 == 200) {
				String result = EntityUtils.toString(response.getEntity(), "UTF-8");
				// change token
				Header[] headers = response.getAllHeaders();
				for (Header header : headers) {
					// Header names are compared case-sensitively, so only a header spelled exactly
					// token is saved; if several match, each is saved in turn and the last one
					// stays.
					if (header.getName().equals("token")) {
						String token = header.getValue();
						PrefsUtils.saveToken(activity, "user", token);
					} 
				}
				msg.obj = result;
			} else {
				activity.runOnUiThread(failure);
			}
			
			// The message is sent whatever the HTTP status, so the handler always sees code 100
			// unless an exception is thrown; then failure tells the user and frees the button.
			activity.handler.sendMessage(msg);
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			activity.runOnUiThread(failure);
		} catch (IOException e) {
			e.printStackTrace();
			activity.runOnUiThread(failure);
		}
	}

}
