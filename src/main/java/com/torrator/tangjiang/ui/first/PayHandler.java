/*
 * Main-thread handler for the prepare-order result. For message 100 with a body, it reads the
 * order number, sends the order update with the stored address id and passes the charge to the
 * Ping++ SDK to start payment.
 */
package com.torrator.tangjiang.ui.first;

import android.os.Handler;
import android.os.Message;

import com.pingplusplus.android.Pingpp;

import org.json.JSONException;
import org.json.JSONObject;

class PayHandler extends Handler {
	final OrderActivity activity;

	PayHandler(OrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 100 : {
				// 从msg中获取返回的charge对象
				String charge = (String) msg.obj;
				if (charge == null) {
					// 下单请求失败时没有返回内容
					break;
				}
				try {
					// A body that is not JSON skips the order update, but the payment below still
					// starts.
					activity.orderNo = new JSONObject(charge)
							.optString("orderNo");
					activity.updateOrder(activity.orderNo,
							activity.addressId);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// 调用Ping++ SDK
				Pingpp.createPayment(activity, charge);
				break;
			}

			default :
				break;
		}
	}
}
