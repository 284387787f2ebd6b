package com.torrator.tangjiang.model.expo;

/**
 * Answer of expoController/getExpoDetail: {"statusCode", "data": Expo}.
 */
public class ExpoDetail {

    /**
     * The expo sits directly under data.
     */
    private Expo data;

    public Expo getData() {
        return data;
    }
}
