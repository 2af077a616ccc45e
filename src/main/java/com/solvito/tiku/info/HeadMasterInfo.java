/*
 * Serializable public-field record that HeadMasterParser.parse fills, each field from the
 * top-level JSON key of the same name.
 */
package com.solvito.tiku.info;

import java.io.Serializable;

public class HeadMasterInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	public String avatar;
	public String businessCard;
	public String className;
	public String instruction;
	public String introduce;
	public int masterId;
	public String masterName;
	public String qq;
	public String qrCode;
	public String weChat;
	public int QQOrWeChat;
}
