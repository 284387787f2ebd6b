/*
 * Stand-in for Ping++'s PingppLog (not served by any registry here): the debug switch the app
 * sets; when on, Pingpp logs each payment it answers.
 */
package com.pingplusplus.android;

public class PingppLog {
    public static boolean DEBUG = false;
}
