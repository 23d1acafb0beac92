/*
 * Holds static, reassignable app-wide settings: login and share type codes, a user-agent string,
 * and WeChat and QQ app identifiers and keys.
 */
package com.aldanor.mooc;

public class AppConfig {
    /**
     * 登陆类型
     */
    public static int loginType = 1;
    /**
     * 分享类型
     */
    public static int shareType = 1;

    public static String userAgent = "";

    public static String wxAppId = "YOUR_WX_APP_ID";
    public static String wxAppSecret = "YOUR_WX_APP_SECRET";
    public static String qqAppId = "YOUR_QQ_APP_ID";
    public static String qqAppKey = "YOUR_QQ_APP_KEY";
}
