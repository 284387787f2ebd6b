/*
 * Stand-in for the app's own server: the answer to one call. The app reads every answer as
 * {"statusCode": code, "data": ...} with HTTP status 200; codes it checks: 200 done, 400 refused
 * (wrong password or code, phone number already used, deleted work, already reported, ...),
 * 401 not logged in or token expired, 403 update required (data = the latest version),
 * 500 server error. A token the answer carries goes into the "token" response header.
 */
package server;

import java.util.LinkedHashMap;
import java.util.Map;

final class Reply {

    int code = 200;
    Object data;
    String message;
    /** A new token for the "token" response header (login and register). */
    String token;
    /** For the first API (ui.rank screens): the whole body, and the HTTP status it came with. */
    Object whole;
    int http = 200;

    static Reply ok() {
        return new Reply();
    }

    static Reply ok(Object data) {
        Reply r = new Reply();
        r.data = data;
        return r;
    }

    static Reply fail(int code, String message) {
        Reply r = new Reply();
        r.code = code;
        r.message = message;
        return r;
    }

    static Reply notLoggedIn() {
        return fail(401, "请先登录");
    }

    /** An answer of the first API: statusCode 0 with its data, or an HTTP error status. */
    static Reply legacy(int http, Object data) {
        Reply r = new Reply();
        r.http = http;
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("statusCode", http == 200 ? 0 : http);
        body.put("data", data);
        r.whole = body;
        return r;
    }

    Object body() {
        if (whole != null) return whole;
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("statusCode", code);
        body.put("message", message);
        body.put("data", data);
        return body;
    }
}
