package com.torrator.tangjiang.model.notice;

/**
 * A notice of an expo: {"title", "createTime": ms, "iconUrl", "forwardUrl": page to open}.
 */
public class Notice {

    private String title;
    /**
     * In milliseconds, per the class comment. 0 when missing.
     */
    private long createTime;
    private String iconUrl;
    /**
     * The page to open. Null when missing.
     */
    private String forwardUrl;

    public String getTitle() {
        return title;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getForwardUrl() {
        return forwardUrl;
    }
}
