package com.torrator.tangjiang.model.publish;

/**
 * Answer of attachmentController/uploadAttachment: {"statusCode", "data": Data}.
 */
public class PublishData {

    /**
     * Null when the answer carries no data object.
     */
    private Data data;

    public Data getData() {
        return data;
    }
}
