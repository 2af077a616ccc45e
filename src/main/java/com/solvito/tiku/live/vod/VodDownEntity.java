package com.solvito.tiku.live.vod;

import java.io.Serializable;

/** A recording of the download list, as the list broadcast carries it. */
public class VodDownEntity implements Serializable {
	/**
	 * Serializable so the list broadcast can carry it as an Intent extra. The UID is fixed.
	 */
	private static final long serialVersionUID = 1L;
	public int getnStatus;
	public String getVodSubject;
	public int getnPercent;
	public String getDownloadId;
	public long getnLength;
}
