package com.torrator.tangjiang.model.notify;

import java.util.List;

/**
 * One page of notifications inside NotifyData: {"resultList": [Notify]}.
 */
public class Data {

    /**
     * Gson leaves this null when the answer has no resultList.
     */
    private List<Notify> resultList;

    public List<Notify> getResultList() {
        return resultList;
    }
}
