package com.torrator.tangjiang.model.publish;

/**
 * The stored file inside PublishData: {"attachmentPath"}.
 */
public class Data {

    /**
     * The path the server returned for the uploaded file.
     */
    private String attachmentPath;

    public String getAttachmentPath() {
        return attachmentPath;
    }
}
