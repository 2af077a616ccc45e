/*
 * Stand-in for the Gensee streaming SDK, which no package registry serves: its log goes to
 * Android's log. Not the vendor's code.
 */
package com.gensee.utils;

import android.util.Log;

public class GenseeLog {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
