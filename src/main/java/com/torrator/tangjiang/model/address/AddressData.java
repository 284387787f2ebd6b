package com.torrator.tangjiang.model.address;

/**
 * Answer of addressController/getAddressList: {"statusCode", "data": Addresses}.
 */
public class AddressData {

    /**
     * Null when the answer carries no data object.
     */
    private Addresses data;

    public Addresses getData() {
        return data;
    }
}
