package com.torrator.tangjiang.model.work;

import java.util.List;

/**
 * One page of works inside WorkData: {"sum": total count, "resultList": [Work]}.
 */
public class Data {

    /**
     * The total across all pages, so compare it with the items already loaded to know whether more
     * remain.
     */
    private int sum;
    private List<Work> resultList;

    public int getSum() {
        return sum;
    }

    public List<Work> getResultList() {
        return resultList;
    }
}
