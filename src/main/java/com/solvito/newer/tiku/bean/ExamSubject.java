/*
 * Holds a subject's id and display name from the subject list; both are set only by the
 * constructor and read through getters.
 */
package com.solvito.newer.tiku.bean;

/** A subject of the subject list. */
public class ExamSubject {
    private int SubjectID;
    private String ExamName;

    public ExamSubject(int subjectID, String examName) {
        SubjectID = subjectID;
        ExamName = examName;
    }

    public int getSubjectID() {
        return SubjectID;
    }

    public String getExamName() {
        return ExamName;
    }
}
