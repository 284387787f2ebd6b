package com.torrator.tangjiang.model.ticket;

import java.util.List;

/**
 * The tickets inside TicketData: {"resultList": [Ticket]}.
 */
public class Data {

    /**
     * Gson leaves this null when the answer has no resultList.
     */
    private List<Ticket> resultList;

    public List<Ticket> getResultList() {
        return resultList;
    }
}
