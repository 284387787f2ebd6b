package com.torrator.tangjiang.model.order;

/**
 * One ticket of an order: {"type": "1" code ticket | "2" picture ticket, "code", "imgUrl"}.
 */
public class OrderImage {

    /**
     * Text codes "1" or "2", so compare them with equals, not ==.
     */
    private String type;
    private String code;
    private String imgUrl;

    public String getType() {
        return type;
    }

    public String getCode() {
        return code;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
