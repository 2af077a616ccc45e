/*
 * main runs the nested Launch test through JUnitCore, prints each failure's trace to stderr, and
 * exits with 0 on success or 1 otherwise. Launch gets the launch intent from the package manager,
 * loads that activity class by name, and sets it up with the intent. It then prints the title and
 * each list entry, numbered from 1.
 */
package com.solvito.newer.tiku;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start under Robolectric: launches the manifest's launcher and prints what its screen
 * shows.
 */
public class StartMain {

    public static void main(String[] args) {
        // Set before runClasses, so it is already in place when the Robolectric runner starts.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(Launch.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Launch {
        @Test
        @SuppressWarnings("unchecked")
        public void launch() throws Exception {
            Context context = RuntimeEnvironment.getApplication();
            Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // The class name comes from the manifest at run time, so the cast to an Activity class
            // is unchecked.
            Class<? extends Activity> start = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(start, launcher).setup().get();
            System.out.println(activity.getTitle());
            // Takes the first child of the content frame as a ListView; a launcher whose root is
            // something else fails this cast.
            ListView entries = (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            for (int i = 0; i < entries.getCount(); i++) {
                // Each entry is printed through its toString.
                System.out.println("  " + (i + 1) + ". " + entries.getItemAtPosition(i));
            }
        }
    }
}
