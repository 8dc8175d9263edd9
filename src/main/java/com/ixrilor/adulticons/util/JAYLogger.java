/*
 * Log helpers: tags are simple class names, and LogDebug logs at whatever priority it is given.
 */
package com.ixrilor.adulticons.util;

import android.util.Log;

public class JAYLogger {

    public static String makeLogTag(Class<?> cls) {
        return cls.getSimpleName();
    }

    public static void LogDebug(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }
}
