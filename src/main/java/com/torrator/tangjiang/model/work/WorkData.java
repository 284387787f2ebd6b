package com.torrator.tangjiang.model.work;

/**
 * Answer carrying one page of works (getWorkList, getLatestWorkList, getRelatedWorkList, ...): {"statusCode", "data": Data}.
 */
public class WorkData {

    /**
     * Null when the answer carries no data object.
     */
    private Data data;

    public Data getData() {
        return data;
    }
}
