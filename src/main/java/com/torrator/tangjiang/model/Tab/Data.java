package com.torrator.tangjiang.model.Tab;

import java.util.List;

/**
 * The options inside TabData: {"resultList": [Tab]}.
 */
public class Data {

    /**
     * Gson leaves this null when the answer has no resultList.
     */
    private List<Tab> resultList;

    public List<Tab> getResultList() {
        return resultList;
    }
}
