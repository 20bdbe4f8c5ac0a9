/*
 * Holds one process-wide Activity in a static field and exposes it along with its application
 * context. getApplicationContext returns null until setActivity supplies one.
 */
package com.ELVILIA.aigxPractice.rtcsdk;

import android.app.Activity;
import android.content.Context;

public class DCloudApplicationManager {

    private static final DCloudApplicationManager instance = new DCloudApplicationManager();
    private static Activity activity;

    public static DCloudApplicationManager getInstance() {
        return instance;
    }

    public static Activity getActivity() {
        return activity;
    }

    public static void setActivity(Activity activity) {
        DCloudApplicationManager.activity = activity;
    }

    public Context getApplicationContext() {
        return activity == null ? null : activity.getApplicationContext();
    }
}
