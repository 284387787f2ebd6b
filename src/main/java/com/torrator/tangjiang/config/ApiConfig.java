/*
 * Gives pages that read ApiConfig the same server address as AppConfig.
 */
package com.torrator.tangjiang.config;

/**
 * 接口地址（其他版本的页面使用），与 AppConfig 同一个服务器地址。
 */
public class ApiConfig {

    public static final String baseUrl = AppConfig.baseUrl;

    public static final String SERVER_URL = AppConfig.baseUrl;
}
