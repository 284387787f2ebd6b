/*
 * Runs off the main thread to post a prepare-order request for the checked ticket and pass the
 * server's reply to OrderActivity's handler. It reads the user id from the "user" preferences. It
 * packs that id with the pay type, the amount in cents, the ticket id, the device id and fixed
 * codes into one JSON string. That string is sent as the single "orderkey" form field with
 * five-second timeouts. The reply reaches PayHandler as message 100.
 */
package com.torrator.tangjiang.ui.first;

import android.app.Activity;
import android.os.Message;
import android.widget.Button;

import com.torrator.tangjiang.model.ticket.Ticket;
import com.torrator.tangjiang.util.ToastUtils;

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
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

class PrepareOrderTask implements Runnable {
	final OrderActivity activity;
	final int payType;
	/**
	 * Amount in cents, as built by ConfirmPayOkListener, e.g. 1250 for 12.50.
	 */
	final int payMoney;
	/**
	 * Raw list holding Ticket objects; each element is cast when read.
	 */
	final List tickets;
	final Button button;

	PrepareOrderTask(OrderActivity activity, int payType,
			int payMoney, List tickets, Button button) {
		this.activity = activity;
		this.payType = payType;
		this.payMoney = payMoney;
		this.tickets = tickets;
		this.button = button;
	}

	/** Shown on the main thread when the order could not be posted or was not answered with 200. */
	final Runnable failure = new Runnable() {
		@Override
		public void run() {
			ToastUtils.showToast(activity, "支付失败");
			button.setClickable(true);
		}
	};

	@Override
	public void run() {
		HttpResponse response;
		try {
			activity.prefs = activity.getSharedPreferences(
					"user", Activity.MODE_PRIVATE);
			// When no user id is stored, -1 is sent as the userid.
			activity.userId = activity.prefs
					.getInt("userId", -1);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			Map<String, String> userMap = new HashMap<String, String>();
			userMap.put("userid",
					Integer.toString(activity.userId));
			userMap.put("channelCode", "anzhi");
			userMap.put("gameCode", "tangjiang");
			userMap.put("gameAreaNo", "beijing");
			userMap.put("payType", Integer.toString(payType));
			userMap.put("payMoney",
					Integer.toString(payMoney));
			// The checked radio button's id is used as the index into tickets. Ticket buttons
			// therefore need ids 0, 1, 2 and so on, in list order.
			Ticket ticket = (Ticket) tickets.get(activity.ticketList
					.getCheckedRadioButtonId());
			userMap.put("goodsId",
					Integer.toString(ticket.getId()));
			userMap.put("gameVersion",
					Integer.toString(210));
			userMap.put("deviceCode", activity.deviceId);
			userMap.put("osType", "1");
			// The map becomes one JSON object, e.g. {"userid":"7","payMoney":"1250",...}. Its key
			// order follows the HashMap and is not fixed.
			JSONObject object = new JSONObject(userMap);
			String asString = object.toString();
			params.add(new BasicNameValuePair("orderkey", asString));
			// The payment host, or the one the setting "tangjiang.pay" names.
			HttpPost request = new HttpPost(System.getProperty("tangjiang.pay", "https://www.shop.example")
					+ "/service/pay/myorder/prepareGameOrder");
			request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpClient httpClient = new DefaultHttpClient();
			// Connect and read both time out after 5000 ms. A timeout surfaces as an IOException
			// and takes the failure path.
			httpClient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
			httpClient.getParams().setParameter(
					CoreConnectionPNames.SO_TIMEOUT, 5000);
			response = httpClient.execute(request);
			Message msg = activity.handler.obtainMessage();
			msg.what = 100;
			// arg1 carries the HTTP status. Only a 200 body is read into obj, so for any other
			// status PayHandler gets a null obj and stops.
			msg.arg1 = response.getStatusLine().getStatusCode();
			if (msg.arg1 == 200) {
				msg.obj = EntityUtils.toString(
						response.getEntity(), "UTF-8");
				// Re-enables the submit button here on the worker thread; the other branch through failure.
				button.setClickable(true);
			} else {
				activity.runOnUiThread(failure);
			}
			// On a network failure no message is sent; failure tells the user and frees the button.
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
