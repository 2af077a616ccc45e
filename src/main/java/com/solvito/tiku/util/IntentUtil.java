/*
 * Each public method builds an explicit intent and hands it to start, which copies the caller's
 * bundle into the extras, starts the screen and sets the slide-in transition. The two report
 * starts open the same activity and differ only in the "type" extra: 1 for papers and 2 for
 * capacity.
 */
package com.solvito.tiku.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solvito.jiazhao.R;
import com.solvito.newer.tiku.test_activity.AnalysisActivity;
import com.solvito.newer.tiku.test_activity.DataReportActivity;

/** Starts of the analysis and report screens, with the caller's bundle as extras. */
public class IntentUtil {

    public static void startDisplayAnalysisActivity(Activity activity, Bundle bundle) {
        start(activity, new Intent(activity, AnalysisActivity.class), bundle);
    }

    public static void startPapersReportActivity(Activity activity, Bundle bundle) {
        // The "type" extra is put before putExtras, so a "type" key in the bundle replaces it.
        start(activity, new Intent(activity, DataReportActivity.class).putExtra("type", 1), bundle);
    }

    public static void startCapacityReportActivity(Activity activity, Bundle bundle) {
        start(activity, new Intent(activity, DataReportActivity.class).putExtra("type", 2), bundle);
    }

    private static void start(Activity activity, Intent intent, Bundle bundle) {
        intent.putExtras(bundle);
        activity.startActivity(intent);
        // This must run right after startActivity to apply to that start.
        activity.overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
    }
}
