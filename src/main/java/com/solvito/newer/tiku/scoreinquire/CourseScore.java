package com.solvito.newer.tiku.scoreinquire;

import java.io.Serializable;

/**
 * One row of the score table: a subject and its score; type 1 is a score row, 2 the header row.
 */
public class CourseScore implements Serializable {

    /**
     * Fixed, as rows travel inside the Serializable CourseScoreData argument.
     */
    private static final long serialVersionUID = 1L;

    private String CourseName;
    private String Score;
    private int type;

    public CourseScore(String courseName, String score, int type) {
        CourseName = courseName;
        Score = score;
        this.type = type;
    }

    public String getCourseName() {
        return CourseName;
    }

    public String getScore() {
        return Score;
    }

    public int getType() {
        return type;
    }

    /**
     * Changing the type also changes the row's view type in CourseScoreAdapter.
     */
    public void setType(int type) {
        this.type = type;
    }
}
