package com.torrator.tangjiang.model.store;

/**
 * A store where tickets are picked up: {"id", "name", "address"}.
 */
public class Store {

    /**
     * 0 when missing, since an int cannot be null.
     */
    private int id;
    private String name;
    private String address;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
