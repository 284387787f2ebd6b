package com.torrator.tangjiang.model.ticket;

/**
 * A ticket kind of an expo: {"id", "name", "type": "1" posted/picked up | "2" e-ticket, "price", "description"}.
 */
public class Ticket {

    private int id;
    private String name;
    /**
     * Text codes "1" or "2", so compare them with equals, not ==.
     */
    private String type;
    /**
     * The price stays text. Parse it before adding up an order.
     */
    private String price;
    private String description;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getPrice() {
        return price;
    }

    public String getDescription() {
        return description;
    }
}
