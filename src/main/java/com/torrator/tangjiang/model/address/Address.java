/*
 * Read-only holder of one delivery address: the recipient's name, phone number and address text.
 */
package com.torrator.tangjiang.model.address;

/**
 * A delivery address: {"name", "cellphone", "address"}.
 */
public class Address {

    private String name;
    private String cellphone;
    private String address;

    public String getName() {
        return name;
    }

    public String getCellphone() {
        return cellphone;
    }

    public String getAddress() {
        return address;
    }
}
