/*
 * Mutable public-field record with no methods; callers set and read values directly.
 */
package com.solvito.tiku.info;

public class AdInfo {
	public int adId;
	public String CourseId;
	public String adTitle;
	public String adUrl;
	public int isDel;
	public int adIntentType;
	public String adDetail;
	public int HeadMasterId;
}
