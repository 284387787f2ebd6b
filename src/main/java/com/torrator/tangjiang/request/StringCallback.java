package com.torrator.tangjiang.request;

/**
 * Implemented by callers of the callback-taking helpers in RequestUtil. The token may be null when
 * the response carries no such header.
 */
public interface StringCallback {
	// Receives the "token" header of a response.
	void onToken(String token);
}
