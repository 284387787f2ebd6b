package com.torrator.tangjiang.model.Tab;

/**
 * One filter option: {"name": label, "value": sent back as the filter}.
 */
public class Tab {

    private String name;
    /**
     * This value, not the name, is sent back as the filter.
     */
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
