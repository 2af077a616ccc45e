package com.solvito.tiku.config;

/** Settings of this build. */
public class VersionConfig {

    /** This app's parent subject. */
    public static int getSubjectParent() {
        // Fixed at 1. The score-query test expects it as subjectParentId.
        return 1;
    }

    /** Whether practised papers open their report rather than their analysis. */
    public static boolean papersLoadedState = true;

    public static boolean getPapersLoadedState() {
        return papersLoadedState;
    }
}
