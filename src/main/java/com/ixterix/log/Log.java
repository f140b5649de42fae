/*
 * Forwards log calls to android.util.Log only when the manager's debug level meets each method's
 * threshold: errors and stack traces need 1, debug needs 2, and info, verbose and warning need
 * 100.
 */
package com.ixterix.log;

import com.ixterix.KafManager;

/**
 * Wraps android.util.Log: every message is written under the fixed "KAF" tag
 * (the tag argument is ignored) and only when the manager's debug level is high enough.
 */
public class Log {

    public static int d(String tag, String msg) {
        // Stays -1 when the message is suppressed, so callers can tell a skipped message from the
        // value android.util.Log returns.
        int ret = -1;
        if (KafManager.getInstance().getDebugLevel() >= 2)
            ret = android.util.Log.d("KAF", msg);
        return ret;
    }

    public static int e(String tag, String msg) {
        int ret = -1;
        // The level is read again on each call, so a new level applies from the next message.
        if (KafManager.getInstance().getDebugLevel() >= 1) {
            ret = android.util.Log.e("KAF", msg);
        }
        return ret;
    }


    public static int e(String tag, String msg, Throwable tr) {
        int ret = -1;
        if (KafManager.getInstance().getDebugLevel() >= 1)
            ret = android.util.Log.e("KAF", msg, tr);
        return ret;
    }


    public static int i(String tag, String msg) {
        int ret = -1;
        if (KafManager.getInstance().getDebugLevel() >= 100)
            ret = android.util.Log.i("KAF", msg);
        return ret;
    }

    public static int v(String tag, String msg) {
        int ret = -1;
        // At level 2, for example, a debug message is written but this verbose one returns -1.
        if (KafManager.getInstance().getDebugLevel() >= 100)
            ret = android.util.Log.v("KAF", msg);
        return ret;
    }


    public static int w(String tag, String msg) {
        int ret = -1;
        if (KafManager.getInstance().getDebugLevel() >= 100)
            ret = android.util.Log.w("KAF", msg);
        return ret;
    }


    public static void printStackTrace(Throwable e) {
        if (KafManager.getInstance().getDebugLevel() >= 1) {
            // Prints through the Throwable itself rather than under the KAF tag, and throws if e
            // is null.
            e.printStackTrace();
        }
    }

}
