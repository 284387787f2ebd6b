package com.torrator.tangjiang.model.notify;

/**
 * Answer of noticeController/getNoticeList: {"statusCode", "data": Data}.
 */
public class NotifyData {

    /**
     * Comes from noticeController, while NoticeData comes from expoController.
     */
    private Data data;

    public Data getData() {
        return data;
    }
}
