package com.torrator.tangjiang.model.banner;

/**
 * One banner picture: {"imgUrl", "forwardUrl": the expo id it opens}.
 */
public class Pic {

    private String imgUrl;
    /**
     * Holds the id of the expo to open, as text.
     */
    private String forwardUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getForwardUrl() {
        return forwardUrl;
    }
}
