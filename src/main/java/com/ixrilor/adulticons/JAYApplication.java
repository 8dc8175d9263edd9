/*
 * Records the wall-clock millisecond at which the application process is created, so later work
 * can be timed against it.
 */
package com.ixrilor.adulticons;

import android.app.Application;

public class JAYApplication extends Application {

    /** When the application started; timings are logged against it. */
    public static long timeFrom;

    @Override
    public void onCreate() {
        super.onCreate();
        timeFrom = System.currentTimeMillis();
    }
}
