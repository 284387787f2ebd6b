package com.torrator.tangjiang.model.workDetail;

/**
 * One picture of a work: {"imgUrl"}.
 */
public class Images {

    /**
     * Null when the answer omits it.
     */
    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }
}
