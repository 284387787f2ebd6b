package com.torrator.tangjiang.model.order;

/**
 * Answer of orderController/getOrderList: {"statusCode", "data": Data}.
 */
public class OrderListData {

    /**
     * Null when the answer carries no data object.
     */
    private Data data;

    public Data getData() {
        return data;
    }
}
