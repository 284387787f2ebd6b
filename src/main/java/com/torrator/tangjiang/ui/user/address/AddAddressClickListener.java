/*
 * Starts AddAddressActivity from the address list when the title bar's right "+" button is
 * pressed.
 */
package com.torrator.tangjiang.ui.user.address;

import android.content.Intent;
import android.view.View;

class AddAddressClickListener implements View.OnClickListener{
    final AddressActivity activity;

    AddAddressClickListener(AddressActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, AddAddressActivity.class));
    }
}
