package com.torrator.tangjiang.model.order;

/**
 * Answer of orderController/getOrderDetail: {"statusCode", "data": Order}.
 */
public class OrderData {

    /**
     * The order sits directly under data.
     */
    private Order data;

    public Order getData() {
        return data;
    }
}
