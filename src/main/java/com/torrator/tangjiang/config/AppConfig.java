package com.torrator.tangjiang.config;

/**
 * 应用配置：服务器地址和第三方平台的应用标识。
 * The server's base address is one setting, the JVM system property "tangjiang.server"
 * (default: the stand-in server on this machine); every other address name refers to it.
 */
public class AppConfig {

    /**
     * 服务器地址，接口路径（"/service/app/..."）直接接在后面，不带结尾的"/"
     */
    public static final String baseUrl = System.getProperty("tangjiang.server", "http://127.0.0.1:18080");

    /**
     * Upper-case alias of baseUrl. The property is read once, when the class loads, so setting it
     * later changes nothing here.
     */
    public static final String BASE_URL = baseUrl;

    /**
     * 图片服务器地址：与接口同一服务器，相对图片路径（以"/"开头）直接接在后面
     */
    public static final String IMAGE_BASE_URL = baseUrl;

    /**
     * Same value as IMAGE_BASE_URL. Images and the API share one server, so a path like "/a.png"
     * is appended directly.
     */
    public static final String imageBaseUrl = baseUrl;

    //QQ的appId和appKey（占位，无真实帐号）
    public static final String qqAppId = "qq-app-id";
    public static final String qqAppKey = "qq-app-key";
    //微信的appId和appSecret（占位）
    public static final String weixinAppId = "weixin-app-id";
    public static final String weixinAppSecret = "weixin-app-secret";
    //新浪微博的appKey和appSecret（占位）
    public static final String weiboAppKey = "weibo-app-key";
    public static final String weiboAppSecret = "weibo-app-secret";
}
