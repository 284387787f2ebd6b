/*
 * Sends the finished work to the server as a form-encoded POST on a worker thread. The form fields
 * come straight from the activity's views and fields. The exhibition, the image list and the
 * category are added only when set. The outcome goes back to PublishHandler as message 200, with
 * the HTTP status in arg1 and, on HTTP 200, the response body in obj.
 */
package com.torrator.tangjiang.ui.publish.publish;

import android.os.Message;

import com.torrator.tangjiang.util.PrefsUtils;
import com.torrator.tangjiang.util.ToastUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * 作品发布任务
 * 
 */

class PublishWorkTask implements Runnable {
    final PublishActivity activity;
    final String imagePaths;
    final String url;

    PublishWorkTask(PublishActivity mActivity, String mImagePaths, String mUrl) {
        activity = mActivity;
        imagePaths = mImagePaths;
        url = mUrl;
    }

    @Override
    public void run() {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        HttpPost httpRequest;
        try {
            // userId is reread from preferences at send time, so a login that finished after
            // publish was tapped is still picked up. If none is stored, -1 is sent.
            activity.userId = activity.prefs.getInt("userId", -1);

            // 添加请求参数
            params.add(new BasicNameValuePair("title", activity.titleText.getText().toString()));
            params.add(new BasicNameValuePair("userId", Integer.toString(activity.userId)));
            params.add(new BasicNameValuePair("description", activity.introText.getText().toString()));
            // A comicId of 0 means no linked exhibition, so expoId is left out.
            if (activity.comicId > 0) {
                params.add(new BasicNameValuePair("expoId", Integer.toString(activity.comicId)));
            }
            if (imagePaths != null) {
                // imagePaths is the comma-joined list of uploaded paths in grid order; three
                // images give "p0,p1,p2".
                params.add(new BasicNameValuePair("imgUrlArray", imagePaths));
            }
            if (activity.sortId > 0) {
                params.add(new BasicNameValuePair("category", Integer.toString(activity.sortId)));
            } else {
                // When sortId is 0 or below, a toast is shown and the request still goes out
                // without a category field.
                ToastUtils.showToast(activity, "请选择分类");
            }
            params.add(new BasicNameValuePair("channel", "anzhi"));
            params.add(new BasicNameValuePair("deviceId", activity.deviceId));
            params.add(new BasicNameValuePair("source", "20"));
            params.add(new BasicNameValuePair("appType", "1"));
            // These fixed client fields match the ones uploadImage sends.
            params.add(new BasicNameValuePair("versionCode", "210"));

            // 发出http请求
            httpRequest = new HttpPost(url);
            httpRequest.setHeader("token", activity.token);
            // The form values are encoded as UTF-8 so that Chinese titles and intros arrive
            // intact.
            httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            HttpClient httpClient = new DefaultHttpClient();
            HttpParams httpParams = httpClient.getParams();
            // Both the connect timeout and the read timeout are 5 seconds. A timeout raises an
            // IOException, which sends the handler a message without a body, like a non-200 status.
            httpParams.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5 * 1000);
            httpParams.setParameter(CoreConnectionPNames.SO_TIMEOUT, 5 * 1000);
            HttpResponse resp = httpClient.execute(httpRequest);

            Message message = activity.handler.obtainMessage();
            message.what = 200;
            message.arg1 = resp.getStatusLine().getStatusCode();
            // The body is read only on HTTP 200. Otherwise obj stays null, but the message is
            // still sent, and the handler shows the retry overlay on the main thread.
            if (message.arg1 == 200) {
                String result = EntityUtils.toString(resp.getEntity(), "UTF-8");
                // The headers are read from httpRequest, and the value of any header named token
                // is saved to the "user" preferences through PrefsUtils.
                Header[] headers = httpRequest.getAllHeaders();
                for (Header header : headers) {
                    // 如果存在token则把token存在prefs
                    if (header.getName().equals("token")) {
                        String tokenFromServer = header.getValue();
                        PrefsUtils.saveToken(activity, "user", tokenFromServer);
                    }
                }

                message.obj = result;
            }
            activity.handler.sendMessage(message);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            // Any other I/O failure also ends here, such as an unreachable host or a dropped
            // connection.
            activity.handler.sendEmptyMessage(200);
        }
    }
}
