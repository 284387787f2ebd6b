/*
 * Holds one expo's listing and detail fields as the server sends them. It implements Serializable
 * so it can travel inside an Intent. That works because every field is a primitive or a String, so
 * the whole object serializes.
 */
package com.torrator.tangjiang.model.expo;

import java.io.Serializable;

/**
 * An expo (comic fair) with its place, time, prices and sale state; passed between screens as a Serializable extra.
 */
public class Expo implements Serializable {

    /**
     * No serialVersionUID is declared, so Java derives one from the class shape, and adding or
     * removing fields changes it.
     */
    private int id;
    private String title;
    private String posterUrl;
    private String duration;
    private String regionStr;
    private String cityStr;
    private String countyStr;
    private String address;
    private String categoryStr;
    private String description;
    private int praiseCount;
    private boolean praised;
    private int saleStatus;
    /**
     * Both prices are kept as the server's text and are never parsed into numbers here.
     */
    private String listPrice;
    private String salePrice;
    /**
     * Like every field, naviUrl has only a getter, so nothing in this class changes it after it is
     * read.
     */
    private String naviUrl;

    public int getId() {
        return id;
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

    public String getRegionStr() {
        return regionStr;
    }

    public String getCityStr() {
        return cityStr;
    }

    public String getCountyStr() {
        return countyStr;
    }

    public String getAddress() {
        return address;
    }

    public String getCategoryStr() {
        return categoryStr;
    }

    public String getDescription() {
        return description;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public boolean isPraised() {
        return praised;
    }

    public int getSaleStatus() {
        return saleStatus;
    }

    public String getListPrice() {
        return listPrice;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public String getNaviUrl() {
        return naviUrl;
    }
}
