package com.torrator.tangjiang.model.address;

import java.util.List;

/**
 * The user's addresses inside AddressData: {"sum", "resultList": [Address]}.
 */
public class Addresses {

    /**
     * An int, so a missing sum reads as 0, not null.
     */
    private int sum;
    private List<Address> resultList;

    public int getSum() {
        return sum;
    }

    public List<Address> getResultList() {
        return resultList;
    }
}
