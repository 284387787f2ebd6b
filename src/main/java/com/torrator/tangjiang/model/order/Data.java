package com.torrator.tangjiang.model.order;

import java.util.List;

/**
 * One page of orders inside OrderListData: {"sum", "resultList": [Order]}.
 */
public class Data {

    /**
     * An int, so a missing sum reads as 0.
     */
    private int sum;
    private List<Order> resultList;

    public int getSum() {
        return sum;
    }

    public List<Order> getResultList() {
        return resultList;
    }
}
