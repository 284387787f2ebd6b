package com.torrator.tangjiang.model.user;

/**
 * One of a user's latest works in User.latestWorkDTOList: {"coverUrl"}.
 */
public class LatestWork {

    /**
     * Null when the answer omits it.
     */
    private String coverUrl;

    public String getCoverUrl() {
        return coverUrl;
    }
}
