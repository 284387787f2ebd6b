package com.torrator.tangjiang.model.category;

/**
 * A work category: {"shortName"}.
 */
public class Category {

    /**
     * The only field read. Other keys in the answer are ignored.
     */
    private String shortName;

    public String getShortName() {
        return shortName;
    }
}
