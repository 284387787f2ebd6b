/*
 * Shows the form for a new delivery address: receiver name, phone, detail text, a default checkbox
 * and a region row. onCreate inflates the layout, looks up the views and sets the title. It then
 * registers the activity itself as the click listener of the region row.
 */
package com.torrator.tangjiang.ui.user.address;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.torrator.tangjiang.R;
import com.torrator.tangjiang.ui.base.BaseActivity;
import com.torrator.tangjiang.ui.views.TitleView;

public class AddAddressActivity extends BaseActivity implements View.OnClickListener{
    public static final String TAG = "AddAddressActivity";

    private TitleView titleView;
    private EditText receiverNameInput;
    private EditText receiverPhoneInput;
    private EditText receiverDetailInput;
    private CheckBox defaultCheckBox;

    private LinearLayout regionLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        // The views must be looked up first, because bindListeners uses regionLayout and would
        // throw a NullPointerException if it were still null.
        initViews();
        bindListeners();
    }

    private void bindListeners(){
        regionLayout.setOnClickListener(this);
    }

    private void initViews(){
        titleView = (TitleView)findViewById(R.id.receiver_title);
        titleView.setTitleText("新增收货地址");
        receiverNameInput = (EditText)findViewById(R.id.receiver_name);
        receiverPhoneInput = (EditText)findViewById(R.id.receiver_phone);
        receiverDetailInput = (EditText)findViewById(R.id.receiver_detail_region);
        defaultCheckBox = (CheckBox)findViewById(R.id.is_default);
        regionLayout = (LinearLayout)findViewById(R.id.receiver_region);
    }

    @Override
    public void onClick(View v) {
        // Only regionLayout is registered with this listener, so the region id is the only one
        // that can arrive here.
        switch (v.getId()){
            case R.id.receiver_region:
                break;
        }
    }
}
