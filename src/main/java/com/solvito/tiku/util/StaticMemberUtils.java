package com.solvito.tiku.util;

import com.solvito.newer.tiku.bean.ExamSubject;

import java.util.List;

/** Lists that the screens share while the app runs. */
public class StaticMemberUtils {

    /**
     * Holds the list as given, null included, for as long as the process lives.
     */
    private static List<ExamSubject> slidingMenuExamList;

    public static void setSlidingMenuExamList(List<ExamSubject> list) {
        slidingMenuExamList = list;
    }
}
