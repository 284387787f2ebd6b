/*
 * Stand-in for Umeng's Config (not served by any registry here): the settings the app assigns.
 * The stand-in talks to no platform, so nothing reads them.
 */
package com.umeng.socialize;

public class Config {
    public static String REDIRECT_URL;
}
