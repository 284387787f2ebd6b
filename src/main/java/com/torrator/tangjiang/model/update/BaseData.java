package com.torrator.tangjiang.model.update;

/**
 * Status part of every server answer: {"statusCode": int}; GsonParser.parseBaseData reads only this.
 */
public class BaseData {

    /**
     * Only this field is mapped, so any answer can be parsed into this class.
     */
    private int statusCode;

    public int getStatusCode() {
        return statusCode;
    }
}
