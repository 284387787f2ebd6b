package com.torrator.tangjiang.model.notify;

/**
 * A notification to the user: {"title", "content", "categoryStr", "createTime": shown as text}.
 */
public class Notify {

    private String title;
    private String content;
    private String categoryStr;
    /**
     * Text, not a number, unlike Notice.createTime, so it is shown as received.
     */
    private String createTime;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCategoryStr() {
        return categoryStr;
    }

    public String getCreateTime() {
        return createTime;
    }
}
