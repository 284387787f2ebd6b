package com.torrator.tangjiang.model.Tab;

/**
 * Answer of an expo filter list (getRegionList, getCategoryList, getSaleStatusList): {"statusCode", "data": Data}.
 */
public class TabData {

    /**
     * Only data is mapped. The statusCode in the answer is ignored.
     */
    private Data data;

    public Data getData() {
        return data;
    }
}
