/*
 * Read-only record of one ticket order. It holds the expo it belongs to (its id plus copies of the
 * listing fields), the unit price, the amount paid and the ticket count. It also holds the
 * delivery contact, the shipping state and the list of tickets. Money is held as doubles and the
 * creation time as a long.
 */
package com.torrator.tangjiang.model.order;

import java.util.List;

/**
 * A ticket order with its expo, delivery and tickets.
 */
public class Order {

    /**
     * With Gson's default naming, each field is filled from the JSON key of the same name. A
     * renamed field, such as pickuAddress, would then stay at its default of null, 0 or false.
     */
    private int id;
    private String orderNo;
    /**
     * The expo is referenced by its id, and its title, poster, time and place are also carried in
     * the fields below, so reading them needs no expo lookup.
     */
    private int expoId;
    private String title;
    private String posterUrl;
    private String duration;
    private String address;
    private String regionStr;
    private String cityStr;
    private String countyStr;
    private String categoryStr;
    /**
     * price and payMoney are doubles, so arithmetic on them carries binary rounding: 0.1 * 3 gives
     * 0.30000000000000004.
     */
    private double price;
    private double payMoney;
    private int count;
    /**
     * createTime is a long, and it is 0 when the answer carries no value.
     */
    private long createTime;
    private String ticketType;
    /**
     * Shipping type and shipping status are plain text here, with no enum or code table behind
     * them.
     */
    private String shippingType;
    private String shipStatusStr;
    private String contactName;
    private String contactCellphone;
    private String contactAddress;
    /**
     * The getter keeps the same spelling, getPickuAddress.
     */
    private String pickuAddress;
    private String expressName;
    private String expressNo;
    /**
     * Each OrderImage is one ticket. The getter returns this list itself, and it returns null, not
     * an empty list, when the answer has no such key.
     */
    private List<OrderImage> ticketDetailList;

    public int getId() {
        return id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public int getExpoId() {
        return expoId;
    }

    public String getTitle() {
        return title;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public String getDuration() {
        return duration;
    }

    public String getAddress() {
        return address;
    }

    public String getRegionStr() {
        return regionStr;
    }

    public String getCityStr() {
        return cityStr;
    }

    public String getCountyStr() {
        return countyStr;
    }

    public String getCategoryStr() {
        return categoryStr;
    }

    public double getPrice() {
        return price;
    }

    public double getPayMoney() {
        return payMoney;
    }

    public int getCount() {
        return count;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getTicketType() {
        return ticketType;
    }

    public String getShippingType() {
        return shippingType;
    }

    public String getShipStatusStr() {
        return shipStatusStr;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContactCellphone() {
        return contactCellphone;
    }

    public String getContactAddress() {
        return contactAddress;
    }

    public String getPickuAddress() {
        return pickuAddress;
    }

    public String getExpressName() {
        return expressName;
    }

    public String getExpressNo() {
        return expressNo;
    }

    public List<OrderImage> getTicketDetailList() {
        return ticketDetailList;
    }
}
