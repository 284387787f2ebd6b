package com.torrator.tangjiang.model.ticket;

/**
 * Answer of expoController/getTicketList: {"statusCode", "data": Data}.
 */
public class TicketData {

    /**
     * Null when the answer carries no data object.
     */
    private Data data;

    public Data getData() {
        return data;
    }
}
