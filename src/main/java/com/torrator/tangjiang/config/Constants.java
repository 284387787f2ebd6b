/*
 * Gives pages that read Constants AppConfig's server address as SERVER_URL.
 */
package com.torrator.tangjiang.config;

/**
 * 常量（其他版本的页面使用），服务器地址与 AppConfig 相同。
 */
public class Constants {

    public static final String SERVER_URL = AppConfig.baseUrl;
}
