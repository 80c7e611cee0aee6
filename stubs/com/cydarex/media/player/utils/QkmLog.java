package com.cydarex.media.player.utils;

import android.util.Log;

/**
 * STAND-IN for the Qkm media player engine's log (com.cydarex.media.player, not served).
 */
public class QkmLog {
    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
