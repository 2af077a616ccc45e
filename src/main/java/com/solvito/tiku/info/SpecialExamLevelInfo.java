package com.solvito.tiku.info;

/** A level of the special-training tree. */
public class SpecialExamLevelInfo {
	/**
	 * SiteLevel is 0 until set. The setter accepts any int.
	 */
	private int SiteLevel;

	public int getSiteLevel() {
		return SiteLevel;
	}

	public void setSiteLevel(int siteLevel) {
		SiteLevel = siteLevel;
	}
}
