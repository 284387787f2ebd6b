/*
 * Handles the address-list response. On status 200 it builds a new AddressAdapter from the result
 * list and sets it on the activity's ListView. On 403 it shows the update dialog.
 */
package com.torrator.tangjiang.ui.user.address;

import android.util.Log;

import com.android.volley.VolleyError;
import com.torrator.tangjiang.model.address.Address;
import com.torrator.tangjiang.util.GsonParser;
import com.torrator.tangjiang.util.ToastUtils;
import com.torrator.tangjiang.util.UpdateUtil;
import com.torrator.tangjiang.request.ResultHandler;

import java.util.List;

class AddressListListener extends ResultHandler{
    final AddressActivity activity;

    AddressListListener(AddressActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSuccess(String response) {
        Log.d("AddressActivity", response);
        if(GsonParser.parseBaseData(response).getStatusCode() == 200){
            // A new adapter replaces any earlier one, so the list always shows only this response.
            List<Address> addressList = GsonParser.parseAddressData(response).getData().getResultList();
            activity.addressAdapter = new AddressAdapter(activity, addressList);
            activity.listView.setAdapter(activity.addressAdapter);
        }else if (GsonParser.parseBaseData(response).getStatusCode() == 403){
            UpdateUtil.showUpdateDialog(activity,false,response);
        }
    }

    @Override
    protected void onError(VolleyError error) {
        ToastUtils.showToast(activity,"获取历史地址失败");
    }
}
