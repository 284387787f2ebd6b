package com.torrator.tangjiang.model.expo;

import java.util.List;

/**
 * One page of expos inside ExpoData: {"sum", "resultList": [Expo]}.
 */
public class Data {

    /**
     * An int, so a missing sum reads as 0, not null.
     */
    private int sum;
    private List<Expo> resultList;

    public int getSum() {
        return sum;
    }

    public List<Expo> getResultList() {
        return resultList;
    }
}
