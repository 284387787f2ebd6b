/*
 * Cancels the shared ToastUtils toast when run after its delay.
 */
package com.torrator.tangjiang.util;

final class ToastDismissTask implements Runnable {

	@Override
	public void run() {
		ToastUtils.toast.cancel();
	}

}
