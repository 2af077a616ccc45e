/*
 * Public fields with no logic. Each field keeps Java's default value (0, 0f or null) until the
 * parser assigns it.
 */
package com.solvito.tiku.info;

/** One practice record, filled by NewPaperHistoryParser. */
public class NewPaperHistoryInfo {
	public long ElapsedTime;
	public String DateFormatStr;
	public String Label;
	public float Progress;
	public String Rate;
	public String Title;
	public int Type;
	public int ExamPaperType;
	public int IsGenerate;
	public int LastQuestionNumber;
	public int PaperId;
	public String PaperName;
	public int RightQuestionsCount;
	public int SubjectId;
	public int TotalQuestionsCount;
	public int UserExamPaperId;
	public int UserQuestionCount;
	public float UserScore;
}
