/*
 * Runs a test payment screen with two buttons, one for WeChat and one for Alipay. A click disables
 * the button and starts PayRequestTask on a new thread, which posts an order to orderUrl. The
 * response reaches the PayHandler in the handler field on the main thread, and PayHandler passes
 * the charge to Pingpp.createPayment. The payment outcome comes back in onActivityResult and is
 * shown in a dialog. PayRequestTask reads and writes the package-visible fields deviceId, userId,
 * preferences, orderUrl and handler.
 */
package com.torrator.tangjiang.wxapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.pingplusplus.android.Pingpp;
import com.pingplusplus.android.PingppLog;
import com.torrator.tangjiang.R;

public class ClientSDKActivity extends Activity implements View.OnClickListener {

	public static final String TAG = "ClientSDKActivity";
	private Button wechatButton;
	private Button alipayButton;

	private TelephonyManager telephonyManager;
	String orderUrl = "http://pay.example:8080/service/pay/myorder/prepareGameOrder";
	/**
	 * Read once in onCreate and sent by PayRequestTask as the order's deviceCode.
	 */
	String deviceId;
	/**
	 * Filled by PayRequestTask from the "user" preferences just before each order; it is -1 when
	 * no id is stored.
	 */
	int userId;
	SharedPreferences preferences;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_client_sdk);
		PingppLog.DEBUG = true;

		initViews();
		setListeners();

		telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		deviceId = telephonyManager.getDeviceId();

	}

	/**
	 * Created with the activity on the main thread, so messages that the worker thread sends here
	 * are handled on the UI thread.
	 */
	Handler handler = new PayHandler(this);

	private void initViews() {
		wechatButton = (Button) findViewById(R.id.wechatButton);
		alipayButton = (Button) findViewById(R.id.alipayButton);
	}

	private void setListeners() {
		wechatButton.setOnClickListener(this);
		alipayButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The WeChat button sends pay type 2 and the Alipay button sends pay type 1, each for
		// amount 1 and goods id 1.
		switch (v.getId()) {
		case R.id.wechatButton:
			/**
			 * 参数1:支付类型 参数2:支付金额 参数3:商品ID 参数4:button
			 */
			startPayment(2, 1, 1, wechatButton);
			break;
		case R.id.alipayButton:
			startPayment(1, 1, 1, alipayButton);
			break;

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// On Android, setOnClickListener also makes a view clickable again, so this undoes the
		// setClickable(false) from startPayment. It runs for every result, before the request code
		// is checked.
		wechatButton.setOnClickListener(this);
		alipayButton.setOnClickListener(this);

       // Only Pingpp payment results with RESULT_OK show a dialog; any other result code shows
       // nothing.
       if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {  
        	
        	if (resultCode == Activity.RESULT_OK) {  
                String result = data.getExtras().getString("pay_result");  
                Log.d(TAG, result);
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息   
                String extraMsg = data.getExtras().getString("extra_msg");
                showPayResult(result, errorMsg, extraMsg);
           }  
        } 
	}

	/**
	 * Each non-empty errorMsg or extraMsg goes on its own line after result, so "fail", "x" and ""
	 * give "fail\nx".
	 */
	public void showPayResult(String result, String errorMsg, String extraMsg) {
		String msg = result;
		if (errorMsg != null && errorMsg.length() != 0) {
			msg += "\n" + errorMsg;
		}
		if(extraMsg != null && extraMsg.length() != 0) {
			msg += "\n" + extraMsg;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg);
		builder.setTitle("提示");
		builder.setPositiveButton("OK", null);
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	/**
	 * 创建订单,开始支付
	 * @param payType
	 * @param payMoney
	 * @param goodsId
	 * @param button
	 */
    public void startPayment(int payType,int payMoney,int goodsId,Button button) {
    	// Stops a second order from starting while this one is in flight.
    	button.setClickable(false);
    	// The HTTP call must stay off the main thread; its result comes back through handler.
    	new Thread(new PayRequestTask(this, payType,payMoney,goodsId,button)).start(); 
      
    }
    

}
