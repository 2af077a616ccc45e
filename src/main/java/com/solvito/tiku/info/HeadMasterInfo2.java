/*
 * Serializable public-field record with four of HeadMasterInfo's string fields plus an int
 * subjectId.
 */
package com.solvito.tiku.info;

import java.io.Serializable;

public class HeadMasterInfo2 implements Serializable{
	private static final long serialVersionUID = 1L;
	public String businessCard;
	public String masterName;
	public String qrCode;
	public String weChat;
	public int subjectId;
}
