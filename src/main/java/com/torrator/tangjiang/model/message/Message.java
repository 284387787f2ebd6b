package com.torrator.tangjiang.model.message;

/**
 * Answer whose "data" is a yes/no flag (userController/isRegistered and others): {"statusCode", "data": true|false}.
 */
public class Message {

    private int statusCode;
    /**
     * Declared as Object, not boolean, because a 403 answer puts an object here that a boolean
     * field could not take.
     */
    private Object data;

    public int getStatusCode() {
        return statusCode;
    }

    /** True when "data" is the JSON value true (a 403 answer carries the version object there instead). */
    public boolean isData() {
        return Boolean.TRUE.equals(data);
    }
}
