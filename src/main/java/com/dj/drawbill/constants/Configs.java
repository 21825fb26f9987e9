/*
 * Keeps a single process-wide access token that any code can read or replace; it starts as an
 * empty string.
 */
package com.dj.drawbill.constants;

public class Configs {
    public static String accessToken = "";
}
