/*
 * Handles the what=100 messages that PayRequestTask sends, on the main thread where the handler
 * was created. obj holds the order server's response body, and a null obj ends handling. Otherwise
 * the body goes unchanged to Pingpp.createPayment, and ClientSDKActivity reads the outcome under
 * Pingpp.REQUEST_CODE_PAYMENT.
 */
package com.torrator.tangjiang.wxapi;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.pingplusplus.android.Pingpp;

import org.json.JSONException;
import org.json.JSONObject;

class PayHandler extends Handler {
	final ClientSDKActivity activity;

	PayHandler(ClientSDKActivity clientSDKActivity) {
		this.activity = clientSDKActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// 100 is the only message code that PayRequestTask sets.
		case 100:
			String result = (String) msg.obj;
			// a failed order request carries no charge
			if (result == null) {
				break;
			}
			Log.d("charge", "charge received, length " + result.length());
			// A body that is not valid JSON is only logged here and is still passed to
			// createPayment.
			try {
				JSONObject json = new JSONObject(result);
				String orderNo = json.optString("orderNo");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Pingpp.createPayment(activity, result);

			break;

		}
	}
}
