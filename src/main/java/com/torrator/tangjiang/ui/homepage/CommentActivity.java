/*
 * Screen for writing a comment. It reads the device id at creation, rereads the stored token from
 * the private "user" preferences on every resume, and wires the comment button to
 * CommentSubmitClickListener. submitComment starts CommentPostRunnable on a new thread, and
 * CommentHandler is built with this activity.
 */
package com.torrator.tangjiang.ui.homepage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.torrator.tangjiang.R;
import com.torrator.tangjiang.ui.base.BaseActivity;
import com.torrator.tangjiang.ui.views.TitleView;

public class CommentActivity extends BaseActivity {
	ImageView commentButton;
	EditText commentInput;
	String deviceId;
	String commentText;
	int userId;
	int workId;
	private TelephonyManager telephonyManager;
	public static final String TAG = "CommentActivity";
	private Thread submitThread;
	SharedPreferences preferences;
	String token;
	private TitleView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.activity_comment);
		telephonyManager = (TelephonyManager) this
				.getSystemService(TELEPHONY_SERVICE);
		// getDeviceId needs the READ_PHONE_STATE permission.
		deviceId = telephonyManager.getDeviceId();
		preferences = getSharedPreferences("user", Context.MODE_PRIVATE);
		initViews();
		setListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The token is read on each resume so that a value stored while this screen was in the
		// background is picked up; it is an empty string when none is stored.
		token = preferences.getString("token", "");
	}

	private void setListeners() {
		commentButton.setOnClickListener(new CommentSubmitClickListener(this));
	}

 
	private void initViews() {
		titleView = (TitleView) this.findViewById(R.id.myview);
		titleView.setTitleText("评论");
		commentButton = (ImageView) findViewById(R.id.to_comment);
		commentInput = (EditText) findViewById(R.id.comment_content);
	}

	/**
	 * The handler is created during construction, before onCreate runs.
	 */
	Handler handler = new CommentHandler(this);

	
	public void submitComment() {
		 // Each call starts a separate thread, and the previous reference is overwritten.
		 submitThread = new Thread(new CommentPostRunnable(this));
		 submitThread.start();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// This only drops the reference; a thread that is already running is not stopped.
		submitThread = null;
	}
}
