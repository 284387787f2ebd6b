package com.torrator.tangjiang.model.express;

/**
 * Answer of addressController/getExpressFee: {"statusCode", "data": the fee as text, e.g. "10.00"}.
 */
public class ExpressData {

    /**
     * The fee as text, for example "10.00". Null when missing.
     */
    private String data;

    public String getData() {
        return data;
    }
}
