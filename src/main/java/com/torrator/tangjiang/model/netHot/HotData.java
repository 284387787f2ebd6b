package com.torrator.tangjiang.model.netHot;

/**
 * Answer carrying one page of users (getPopularList, getFollowList, getFollowedList, getPraisedUserList): {"statusCode", "data": Data}.
 */
public class HotData {

    /**
     * One class serves several user lists, so it must not hold list-specific fields.
     */
    private Data data;

    public Data getData() {
        return data;
    }
}
