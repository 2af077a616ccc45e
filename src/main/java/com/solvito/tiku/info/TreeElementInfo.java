/*
 * Getter/setter bean for one node of a chapter tree, carrying video, lecture, purchase and lock
 * data alongside the tree links parent, childList, level and position and the expanded, has-child
 * and last-sibling flags. Nothing here keeps those links consistent with each other; whoever
 * builds the tree sets each one. Site level lives in the public SiteLevel field, which the
 * overridden superclass accessors read and write. The two name lists are created empty with the
 * object and only grow through their setters.
 */
package com.solvito.tiku.info;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 特训班课程
 */
public class TreeElementInfo extends SpecialExamLevelInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	private int ChapterCourseId;
	private String VideoId;
	private int LectureId;
	private String LectureURL;
	private String LecturePdfUrl;
	private int isGuide;//是否有关联课件
	private float chapterSize;//章节的视频大小
	private String learncount;//学习人数
	private int IsUpload;//当前章节下载状态   0是没有下载  1是已经下载
	public int SiteLevel; // 章节的树形结构的等级
	
	private int chapterSiteId;
	private int chapterExamSiteId;
	/**
	 * Raw lists that only their accessors type as List<String>; each getter returns this same live
	 * instance, so changes made by callers show up here.
	 */
	private List chapterSiteName = new ArrayList();
	private List examSiteNameArr = new ArrayList();
	/**
	 * Start at 0 and -1 and keep those values until setIsBuyChapter and setChapterBuyId run.
	 */
	private int  isBuyChapter = 0;
	private int  chapterBuyId = -1;
	private int IsLockVideo;
	private int IsLockLecture;
	
	private int RealCoursePrice;
	
	private boolean isSprintFirst;
	private boolean isSprint;

	public int getIsUpload() {
		return IsUpload;
	}

	public void setIsUpload(int isUpload) {
		IsUpload = isUpload;
	}

	public String getLearncount() {
		return learncount;
	}

	public void setLearncount(String learncount) {
		this.learncount = learncount;
	}

	public float getChapterSize() {
		return chapterSize;
	}

	public void setChapterSize(float chapterSize) {
		this.chapterSize = chapterSize;
	}

	public int getIsGuide() {
		return isGuide;
	}

	public void setIsGuide(int isGuide) {
		this.isGuide = isGuide;
	}

	public int getChapterCourseId() {
		return ChapterCourseId;
	}

	public void setChapterCourseId(int chapterCourseId) {
		ChapterCourseId = chapterCourseId;
	}

	public String getVideoId() {
		return VideoId;
	}

	public void setVideoId(String videoId) {
		VideoId = videoId;
	}

	public String getLectureURL() {
		return LectureURL;
	}

	public void setLectureURL(String lectureURL) {
		LectureURL = lectureURL;
	}

	public String getLecturePdfUrl() {
		return LecturePdfUrl;
	}

	public void setLecturePdfUrl(String lecturePdfUrl) {
		LecturePdfUrl = lecturePdfUrl;
	}
	
	private int position;
	private int level;
	/**
	 * Null until setParent is called.
	 */
	private TreeElementInfo parent;
	private boolean isHasChild;
	private boolean isExpanded;
	/**
	 * Null until setChildList, which keeps the caller's list by reference rather than copying it.
	 */
	private List<TreeElementInfo> childList;
	private boolean isLastSibling;

	public int getLectureId() {
		return LectureId;
	}

	public void setLectureId(int lectureId) {
		LectureId = lectureId;
	}

	public int getChapterSiteId() {
		return chapterSiteId;
	}

	public void setChapterSiteId(int chapterSiteId) {
		this.chapterSiteId = chapterSiteId;
	}

	public int getChapterExamSiteId() {
		return chapterExamSiteId;
	}

	public void setChapterExamSiteId(int chapterExamSiteId) {
		this.chapterExamSiteId = chapterExamSiteId;
	}

	public List<String> getChapterSiteName() {
		return chapterSiteName;
	}

	/**
	 * Appends instead of replacing: calls with [a] then [b] leave [a, b], and a null argument
	 * makes addAll throw NullPointerException.
	 */
	public void setChapterSiteName(List<String> chapterSiteName) {
		
		this.chapterSiteName.addAll(chapterSiteName);
	}

	public List<String> getExamSiteNameArr() {
		return examSiteNameArr;
	}

	/**
	 * Same append behavior as setChapterSiteName, so repeated calls with the same names accumulate
	 * duplicates.
	 */
	public void setExamSiteNameArr(List<String> examSiteNameArr) {
		this.examSiteNameArr.addAll(examSiteNameArr);
	}
	
	public void setIsBuyChapter(int isBuyChapter) {
		this.isBuyChapter = isBuyChapter;
	}

	public int getIsBuyChapter() {
		return isBuyChapter;
	}

	public void setChapterBuyId(int chapterBuyId) {
		this.chapterBuyId = chapterBuyId;
	}

	public int getChapterBuyId() {
		return chapterBuyId;
	}

	public void setIsLockVideo(int isLockVideo) {
		IsLockVideo = isLockVideo;
	}

	public int getIsLockVideo() {
		return IsLockVideo;
	}

	public void setIsLockLecture(int isLockLecture) {
		IsLockLecture = isLockLecture;
	}

	public int getIsLockLecture() {
		return IsLockLecture;
	}

	public int getRealCoursePrice() {
		return RealCoursePrice;
	}

	public void setRealCoursePrice(int realCoursePrice) {
		RealCoursePrice = realCoursePrice;
	}

	public boolean isSprintFirst() {
		return isSprintFirst;
	}

	public void setSprintFirst(boolean isSprintFirst) {
		this.isSprintFirst = isSprintFirst;
	}

	public boolean isSprint() {
		return isSprint;
	}

	public void setSprint(boolean isSprint){
		this.isSprint = isSprint;
	}

	/**
	 * Routes the superclass's site-level accessors to this class's public SiteLevel field, so a
	 * direct field write and setSiteLevel stay in step.
	 */
	@Override
	public int getSiteLevel() {
		return SiteLevel;
	}

	@Override
	public void setSiteLevel(int siteLevel) {
		SiteLevel = siteLevel;
	}

	/**
	 * Static accessor for the fixed serialization version, 1L.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public TreeElementInfo getParent() {
		return parent;
	}

	public void setParent(TreeElementInfo parent) {
		this.parent = parent;
	}

	public boolean isHasChild() {
		return isHasChild;
	}

	public void setHasChild(boolean isHasChild) {
		this.isHasChild = isHasChild;
	}

	public boolean isExpanded() {
		return isExpanded;
	}

	public void setExpanded(boolean isExpanded) {
		this.isExpanded = isExpanded;
	}

	public List<TreeElementInfo> getChildList() {
		return childList;
	}

	public void setChildList(List<TreeElementInfo> childList) {
		this.childList = childList;
	}

	public boolean isLastSibling() {
		return isLastSibling;
	}

	public void setLastSibling(boolean isLastSibling) {
		this.isLastSibling = isLastSibling;
	}



}
