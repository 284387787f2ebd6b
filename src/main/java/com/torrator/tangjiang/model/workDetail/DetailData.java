package com.torrator.tangjiang.model.workDetail;

/**
 * Answer of workController/getWorkDetail: {"statusCode", "data": Detail}.
 */
public class DetailData {

    /**
     * The work sits directly under data.
     */
    private Detail data;

    public Detail getData() {
        return data;
    }
}
