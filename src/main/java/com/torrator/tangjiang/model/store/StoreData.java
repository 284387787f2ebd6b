package com.torrator.tangjiang.model.store;

/**
 * Answer of addressController/getPickupList: {"statusCode", "data": Data}.
 */
public class StoreData {

    /**
     * Null when the answer carries no data object.
     */
    private Data data;

    public Data getData() {
        return data;
    }
}
