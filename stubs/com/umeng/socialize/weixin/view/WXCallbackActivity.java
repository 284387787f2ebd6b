/*
 * Stand-in for Umeng's WXCallbackActivity (not served by any registry here): the screen the
 * WeChat app would return to. The stand-in sign-in and share never leave the app, so nothing
 * comes back here; if it is started, it closes at once.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
