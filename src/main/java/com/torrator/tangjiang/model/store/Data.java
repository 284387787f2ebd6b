package com.torrator.tangjiang.model.store;

import java.util.List;

/**
 * The pickup stores inside StoreData: {"resultList": [Store]}.
 */
public class Data {

    /**
     * Gson leaves this null when the answer has no resultList.
     */
    private List<Store> resultList;

    public List<Store> getResultList() {
        return resultList;
    }
}
