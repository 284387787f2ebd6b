/*
 * Fills the consignee form of OrderActivity from the user's saved addresses. On status 200 it
 * copies the first address's phone, name and address into the inputs. Status 403 shows the update
 * dialog, and a network error shows a toast.
 */
package com.torrator.tangjiang.ui.first;

import android.util.Log;

import com.android.volley.VolleyError;
import com.torrator.tangjiang.model.address.Address;
import com.torrator.tangjiang.model.address.Addresses;
import com.torrator.tangjiang.util.GsonParser;
import com.torrator.tangjiang.util.ToastUtils;
import com.torrator.tangjiang.util.UpdateUtil;
import com.torrator.tangjiang.request.ResultHandler;

class HistoryAddressListener extends ResultHandler {
	final OrderActivity activity;

	HistoryAddressListener(OrderActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onSuccess(String response) {
		Log.d("OrderActivity", response);
		if (GsonParser.parseBaseData(response).getStatusCode() == 200) {
			Addresses addresses = GsonParser.parseAddressData(response).getData();
			// A zero sum leaves the inputs untouched, so the user enters an address by hand.
			if (addresses.getSum() != 0) {
				Address address = addresses.getResultList().get(0);
				// Joining with an empty string turns the cellphone value into text, whatever its
				// type.
				activity.phoneNumInput.setText(""
						+ address.getCellphone());
				activity.consigneeNameInput.setText(address.getName());
				activity.consigneeAddressInput.setText(address.getAddress());
			}
		} else if (GsonParser.parseBaseData(response).getStatusCode() == 403) {
			UpdateUtil.showUpdateDialog(activity, false, response);
		}
	}

	@Override
	protected void onError(VolleyError error) {
		ToastUtils.showToast(activity, "获取历史地址失败");
	}

}
