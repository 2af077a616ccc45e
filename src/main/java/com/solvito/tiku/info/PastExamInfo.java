/*
 * Getter/setter bean for one exam paper entry, filled by PastExamInfoGwyParser from an element of
 * an EntityList array. Its two methods fill different subsets: parser sets IsLock and IsNew only
 * when those keys exist, while parserTwo adds AreaId and the AnswerCount and UserExamPaperCount
 * statistics but never touches the lock or new flags. Any int field a parser skips stays 0.
 */
package com.solvito.tiku.info;

/**
 * 历年真题实体类
 */
public class PastExamInfo {

	/**
	 * Held as text, not a number; both parsers fill it with optString, so a missing key gives an
	 * empty string.
	 */
	private String DifficultyFactor;
	private int FinishCount;
	private int UnFinishCount;
	private int ExamUserCount;
	private int AreaId;
	private int AnswerCount;
	private int UserExamPaperCount;
	private int IsNew;
	private int PaperId;
	private String PaperName;
	private int isLock;

	public int getExamUserCount() {
		return ExamUserCount;
	}

	public void setExamUserCount(int examUserCount) {
		this.ExamUserCount = examUserCount;
	}

	public int getAreaId() {
		return AreaId;
	}

	public void setAreaId(int areaId) {
		AreaId = areaId;
	}

	public int getAnswerCount() {
		return AnswerCount;
	}

	public void setAnswerCount(int answerCount) {
		AnswerCount = answerCount;
	}

	public int getUserExamPaperCount() {
		return UserExamPaperCount;
	}

	public void setUserExamPaperCount(int userExamPaperCount) {
		UserExamPaperCount = userExamPaperCount;
	}

	public int getIsNew() {
		return IsNew;
	}

	public void setIsNew(int isNew) {
		IsNew = isNew;
	}

	public int getPaperId() {
		return PaperId;
	}

	public void setPaperId(int paperId) {
		PaperId = paperId;
	}

	public String getPaperName() {
		return PaperName;
	}

	public void setPaperName(String paperName) {
		PaperName = paperName;
	}

	public String getDifficultyFactor() {
		return DifficultyFactor;
	}

	public void setDifficultyFactor(String difficultyFactor) {
		DifficultyFactor = difficultyFactor;
	}

	public int getFinishCount() {
		return FinishCount;
	}

	public void setFinishCount(int finishCount) {
		FinishCount = finishCount;
	}

	public int getUnFinishCount() {
		return UnFinishCount;
	}

	public void setUnFinishCount(int unFinishCount) {
		UnFinishCount = unFinishCount;
	}
	/**
	 * Stays 0 unless parser finds an IsLock key.
	 */
	public void setIsLock(int isLock) {
		this.isLock = isLock;
	}

	public int getIsLock() {
		return isLock;
	}

}
