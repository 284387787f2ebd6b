package com.torrator.tangjiang.model.category;

/**
 * Answer of workController/getCategoryList: {"statusCode", "data": Data}.
 */
public class CategoryData {

    /**
     * Null when the answer carries no data object.
     */
    private Data data;

    public Data getData() {
        return data;
    }
}
