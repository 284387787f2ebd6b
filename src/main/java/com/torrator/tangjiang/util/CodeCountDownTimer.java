package com.torrator.tangjiang.util;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.torrator.tangjiang.R;

/**
 * Drives a code-request view. While counting it is disabled and shows the remaining seconds. When
 * finished it is re-enabled and shows idleTextRes.
 */
public class CodeCountDownTimer extends CountDownTimer {

	private int idleTextRes;
	private TextView textView;
	private int finishColor;
	private int tickColor;

	/**
	 * millisInFuture The number of millis in the future from the call to
	 * {@link #start()} until the countdown is done and {@link #onFinish()}
	 * is called.
	 * countDownInterval The interval along the way to receive
	 * {@link #onTick(long)} callbacks.
	 *
	 * @param millisInFuture
	 * @param countDownInterval
	 */
	public CodeCountDownTimer(long millisInFuture, long countDownInterval, TextView textView, int idleTextRes) {
		super(millisInFuture, countDownInterval);
		this.textView = textView;
		this.idleTextRes = idleTextRes;

	}
	/**
	 * Get the validate text of times, 1-minute countdown .
	 * @param textView
	 * @param idleTextRes
	 */
	public CodeCountDownTimer(TextView textView, int idleTextRes){
		super(DEFAULT_DURATION, 1000);
		this.textView = textView;
		this.idleTextRes = idleTextRes;
	}
	/**
	 * Get the validate text of times, 1-minute countdown .
	 * @param textView
	 */
	public CodeCountDownTimer(TextView textView){
		this(textView, R.string.txt_getMsgCode_validate);
	}

	public CodeCountDownTimer(TextView textView, int finishColor, int tickColor) {
		this(textView);
		this.finishColor = finishColor;
		this.tickColor = tickColor;
	}
	
	/**
	 * 60 seconds. The shorter constructors tick once per second.
	 */
	public static final int DEFAULT_DURATION = 60*1000;
	@Override
	public void onFinish() {
		// 0 means no colour was given, so the current colour is kept. A colour value of 0
		// therefore cannot be chosen.
		if (finishColor != 0)
		textView.setTextColor(finishColor);
		textView.setText(idleTextRes);
		textView.setEnabled(true);
		textView.setClickable(true);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		if(tickColor != 0)
		textView.setTextColor(tickColor);
		textView.setEnabled(false);
		textView.setEnabled(false);
		// Integer division truncates: 59999 ms shows "59 S".
		textView.setText(millisUntilFinished / 1000 + " S");
	}

}
