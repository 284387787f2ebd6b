package com.torrator.tangjiang.model.expo;

/**
 * Answer carrying one page of expos (getExpoList, getPraisedExpoListInfo): {"statusCode", "data": Data}.
 */
public class ExpoData {

    /**
     * Null when the answer carries no data object.
     */
    private Data data;

    public Data getData() {
        return data;
    }
}
