package cn.priladex.avd;

import android.util.Log;

/**
 * Stand-in for the AVD whiteboard SDK (part of the AVD video engine, served by a vendor server):
 * its log helper, written to android.util.Log.
 */
public class Tlog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
