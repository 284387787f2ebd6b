/*
 * On a 200 reply, stores the store list on OrderActivity and adds one styled radio button per
 * store to the store group, checking the first one. Status 403 shows the update dialog.
 */
package com.torrator.tangjiang.ui.first;

import android.content.res.ColorStateList;
import android.util.Log;
import android.view.Gravity;
import android.widget.RadioButton;
import android.widget.RadioGroup.LayoutParams;

import com.android.volley.Response;
import com.torrator.tangjiang.R;
import com.torrator.tangjiang.util.DensityUtil;
import com.torrator.tangjiang.util.GsonParser;
import com.torrator.tangjiang.util.UpdateUtil;

class StoreListListener implements Response.Listener<String> {
	final OrderActivity activity;

	StoreListListener(OrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		Log.d("OrderActivity", response);
		if (GsonParser.parseBaseData(response).getStatusCode() == 200) {
			activity.stores = GsonParser.parseStoreData(response).getData()
					.getResultList();
			// An empty list adds nothing and leaves no store checked.
			for (int i = 0; i < activity.stores.size(); i++) {
				RadioButton rb = new RadioButton(activity);
				rb.setText(activity.stores.get(i).getName());
				ColorStateList colorStateList = activity.getResources()
						.getColorStateList(R.color.theme_black);
				if (colorStateList != null) {
					rb.setTextColor(colorStateList);
				}
				rb.setGravity(Gravity.CENTER);
				rb.setButtonDrawable(activity.getResources().getDrawable(
						R.drawable.bg_check));
				LayoutParams params = new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				// The 10 dp top margin is converted to pixels for the device's density.
				params.topMargin = DensityUtil.dip2px(activity, 10.0F);
				// Ids start at 100, so store i has id 100 + i; for example, the third store is
				// 102, and its list position is the id minus 100.
				rb.setId(100 + i);
				activity.storeList.addView(rb);
				rb.setLayoutParams(params);
				if (i == 0) {
					// Checking after addView lets the RadioGroup record the first store as its
					// checked child.
					rb.setChecked(true);
				}
			}
		} else if (GsonParser.parseBaseData(response).getStatusCode() == 403) {
			UpdateUtil.showUpdateDialog(activity, false, response);
		}
	}
}
