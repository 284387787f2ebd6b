/*
 * Lists the user's saved delivery addresses. onCreate reads the shared request queue, the "user"
 * preferences and the device id, then sets up the title bar with a "+" button that opens the add
 * form. It then requests the list. AddressListListener fills listView and addressAdapter on this
 * activity, so those two fields are package-visible.
 */
package com.torrator.tangjiang.ui.user.address;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.torrator.tangjiang.R;
import com.torrator.tangjiang.config.AppConfig;
import com.torrator.tangjiang.request.RequestUtil;
import com.torrator.tangjiang.util.VolleyHelper;
import com.torrator.tangjiang.ui.base.BaseActivity;
import com.torrator.tangjiang.ui.views.TitleView;

public class AddressActivity extends BaseActivity {
    public static final String TAG = "AddressActivity";
    private TitleView titleView;
    ListView  listView;
    private RequestQueue requestQueue;
    private SharedPreferences preferences;

    private String token;
    private String deviceId;
    private int userId;
    AddressAdapter addressAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        requestQueue = VolleyHelper.getRequestQueue();
        preferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
        // TelephonyManager.getDeviceId needs the phone-state permission and can return null, which
        // would be sent as the text "null".
        deviceId = telephonyManager.getDeviceId();
        // The views must exist before the listeners are set and the request is made, because the
        // response handler writes straight into listView.
        initViews();
        initListeners();
        loadAddressList();

    }

    private void initViews(){
        titleView = (TitleView)findViewById(R.id.address_title);
        listView = (ListView)findViewById(R.id.address_list);
        titleView.setTitleText("收货地址");
        titleView.setRightTitle("+");
        titleView.setRightTextSize(25);

    }

    private void initListeners(){
        titleView.setRightButtonListener(new AddAddressClickListener(this));
    }

    private void loadAddressList(){
        // -1 is sent when no user id has been stored.
        userId = preferences.getInt("userId", -1);
        String url = AppConfig.baseUrl + "/service/app/addressController/getAddressList?channel=anzhi&deviceId=" + deviceId +
                "&source=20&appType=1&versionCode=210&userId=" + userId;
        // An empty token is sent when none is stored.
        token = preferences.getString("token", "");
        // The parsed list goes to AddressListListener, and a token given to the callback is saved
        // by AddressSaveCallback.
        RequestUtil.getWithTokenCallback(requestQueue, "tag", url, token, new AddressListListener(this), new AddressSaveCallback(this));
    }
}
