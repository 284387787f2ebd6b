package com.torrator.tangjiang.model.category;

import java.util.List;

/**
 * The categories inside CategoryData: {"resultList": [Category]}.
 */
public class Data {

    /**
     * Gson leaves this null when the answer has no resultList.
     */
    private List<Category> resultList;

    public List<Category> getResultList() {
        return resultList;
    }
}
