package com.torrator.tangjiang.model.update;

/**
 * Answer of versionController/getLatestVersion, and the body of a 403 (update required) answer: {"statusCode", "data": Data}.
 */
public class UpdateData {

    /**
     * Read to recognise a 403 answer, whose data holds this version object.
     */
    private int statusCode;
    private Data data;

    public int getStatusCode() {
        return statusCode;
    }

    public Data getData() {
        return data;
    }
}
