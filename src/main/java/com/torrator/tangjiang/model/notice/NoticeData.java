package com.torrator.tangjiang.model.notice;

/**
 * Answer of expoController/getNoticeList: {"statusCode", "data": Data}.
 */
public class NoticeData {

    /**
     * Null when the answer carries no data object.
     */
    private Data data;

    public Data getData() {
        return data;
    }
}
