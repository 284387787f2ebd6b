package com.torrator.tangjiang.model.netHot;

import com.torrator.tangjiang.model.user.User;

import java.util.List;

/**
 * One page of users inside HotData: {"sum", "resultList": [User]}.
 */
public class Data {

    private int sum;
    /**
     * Gson leaves this null when the answer has no resultList.
     */
    private List<User> resultList;

    public int getSum() {
        return sum;
    }

    public List<User> getResultList() {
        return resultList;
    }
}
