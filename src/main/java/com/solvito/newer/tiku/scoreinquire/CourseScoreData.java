/*
 * Holds one user's score-inquiry record as the server returns it: identity fields, the exam's
 * province, date and subject, a state flag and the list of course score rows. The activities fill
 * it by parsing with a default Gson, which matches JSON keys to these field names exactly as
 * written, so renaming a field changes which key is read. It is Serializable because it travels as
 * an Intent extra and as a Bundle argument.
 */
package com.solvito.newer.tiku.scoreinquire;

import java.io.Serializable;
import java.util.List;

public class CourseScoreData implements Serializable {

    /**
     * Fixed so that serialized copies passed between screens still match this class after
     * compatible edits to it.
     */
    private static final long serialVersionUID = -9190476455938565443L;

    private String IDCard;
    /**
     * A value of 0 lets the inquiry screen show the ticket and the scores; a value of 1 makes a
     * tap on the ticket area show a not-enabled toast.
     */
    private int State;
    private String ExamTicks;
    private int ProvinceId;
    private String ProvinceName;
    private int ExamDateId;
    private String ExamDateName;
    private String UserName;
    private String UserPwd;
    private String SubjectName;

    /**
     * When the list is present after a successful fetch, every score row has type 1 and a header
     * row of type 2 sits at index 0.
     */
    private List<CourseScore> listScore;

    public String getIDCard() {
        return IDCard;
    }

    public void setIDCard(String IDCard) {
        this.IDCard = IDCard;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    public String getExamTicks() {
        return ExamTicks;
    }

    public void setExamTicks(String examTicks) {
        ExamTicks = examTicks;
    }

    public int getProvinceId() {
        return ProvinceId;
    }

    public void setProvinceId(int provinceId) {
        ProvinceId = provinceId;
    }

    public String getProvinceName() {
        return ProvinceName;
    }

    public void setProvinceName(String provinceName) {
        ProvinceName = provinceName;
    }

    public int getExamDateId() {
        return ExamDateId;
    }

    public void setExamDateId(int examDateId) {
        ExamDateId = examDateId;
    }

    public String getExamDateName() {
        return ExamDateName;
    }

    public void setExamDateName(String examDateName) {
        ExamDateName = examDateName;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getUserPwd() {
        return UserPwd;
    }

    public void setUserPwd(String userPwd) {
        UserPwd = userPwd;
    }

    public String getSubjectName() {
        return SubjectName;
    }

    public void setSubjectName(String subjectName) {
        SubjectName = subjectName;
    }

    public List<CourseScore> getListScore() {
        return listScore;
    }

    public void setListScore(List<CourseScore> listScore) {
        this.listScore = listScore;
    }
}
