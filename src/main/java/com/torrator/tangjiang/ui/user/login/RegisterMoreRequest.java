/*
 * Volley string request that sends the extra profile details from RegisterMoreActivity. Volley
 * calls getParams when it sends the request, so the major and college are read from the inputs at
 * that moment. The login name, user id, device id and fixed client fields from the screen go with
 * them.
 */
package com.torrator.tangjiang.ui.user.login;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

 class RegisterMoreRequest extends StringRequest {
    final RegisterMoreActivity activity;

    RegisterMoreRequest(RegisterMoreActivity activity, int method, String url, Response.Listener<String> responseListener, Response.ErrorListener errorListener) {
        super(method, url, responseListener, errorListener);
        this.activity = activity;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> map = new HashMap<>();
        // Concatenation turns the value into text, so a null login name would go out as "null".
        map.put("loginName", "" + activity.loginName);
        map.put("major", activity.majorInput.getText().toString());
        map.put("college", activity.collegeInput.getText().toString());
        map.put("channel", "anzhi");
        map.put("deviceId", activity.deviceId);
        map.put("id", "" + activity.userId);
        map.put("source", "20");
        map.put("appType", "1");
        map.put("versionCode", "210");

        return map;

    }
}
