/*
 * Builds and sends one order request on the background thread that ClientSDKActivity.startPayment
 * creates. It reads the stored user id, puts it in a map with the device id, the pay parameters
 * and fixed game fields, and sends that map as a JSON string in the single form field "orderkey".
 * A 200 response body goes to the activity's handler as message 100. Other status codes also send
 * message 100 but with a null obj, and they show a "支付失败" toast. An IOException sends no message,
 * shows the same toast and makes the button clickable again.
 */
package com.torrator.tangjiang.wxapi;

import android.content.Context;
import android.os.Message;
import android.widget.Button;

import com.torrator.tangjiang.util.ToastRunnable;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

class PayRequestTask implements Runnable {
	final ClientSDKActivity activity;
	final int payType;
	final int payMoney;
	final int goodsId;
	final Button button;

	PayRequestTask(ClientSDKActivity clientSDKActivity, int payType, int payMoney, int goodsId, Button button) {
		this.activity = clientSDKActivity;
		this.payType = payType;
		this.payMoney = payMoney;
		this.goodsId = goodsId;
		this.button = button;
	}

	@Override
	public void run() {
		try {
			// These activity fields are written from this worker thread.
			activity.preferences = activity.getSharedPreferences("user", Context.MODE_PRIVATE);
			// A missing user id becomes -1 and is sent as the string "-1".
			activity.userId = activity.preferences.getInt("userId", -1);

			List<NameValuePair> numValuePair = new ArrayList<NameValuePair>();
			Map<String, String> orderMap = new HashMap<String, String>();

			orderMap.put("userid", Integer.toString(activity.userId));
			orderMap.put("channelCode", "anzhi");
			orderMap.put("gameCode", "tangjiang");
			orderMap.put("gameAreaNo", "beijing");
			orderMap.put("payType", Integer.toString(payType));//支付方式
			orderMap.put("payMoney", Integer.toString(payMoney));//支付的金额
			orderMap.put("goodsId", Integer.toString(goodsId));//商品ID
			// The game version is fixed and is sent as the string "210".
			orderMap.put("gameVersion", Integer.toString(210));//游戏的版本号
			orderMap.put("deviceCode", activity.deviceId);//设备号
			orderMap.put("osType", "1");//设备类型

			// The map is a HashMap, so the key order in the JSON is not fixed.
			String orderJson = new JSONObject(orderMap).toString();
			// The whole order travels as one URL-encoded form parameter, for example
			// orderkey={"userid":"5",...} with the braces and quotes percent-encoded.
			numValuePair.add(new BasicNameValuePair("orderkey", orderJson));

			HttpPost post = new HttpPost(activity.orderUrl);
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(numValuePair, HTTP.UTF_8);
			post.setEntity(entity);

			HttpClient httpClient = new DefaultHttpClient();
			// Both the connect timeout and the read timeout are 5000 ms; a timeout ends up in the
			// IOException branch below.
			httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
			httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5000);

			HttpResponse httpResponse = httpClient.execute(post);
			// The message comes from the activity's handler, so sendMessage delivers it to
			// PayHandler.
			final Message msg = activity.handler.obtainMessage();
			msg.what = 100;
			// The HTTP status is kept in arg1, and only a 200 response has its body attached.
			msg.arg1 = httpResponse.getStatusLine().getStatusCode();
			if (msg.arg1 == 200) {
				msg.obj = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
				button.setClickable(true);
			} else {
				activity.runOnUiThread(new ToastRunnable(activity, "支付失败"));
				button.setClickable(true);

			}
			// The message is sent for both status branches; in the non-200 case obj is still null,
			// so PayHandler stops there.
			activity.handler.sendMessage(msg);
		} catch (UnsupportedEncodingException e) {
			// UnsupportedEncodingException and ClientProtocolException both extend IOException but
			// are caught first, so these cases only print the stack trace, without the toast or
			// the button reset of the IOException branch.
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			activity.runOnUiThread(new ToastRunnable(activity, "支付失败"));
			button.setClickable(true);
		}
	}

}
