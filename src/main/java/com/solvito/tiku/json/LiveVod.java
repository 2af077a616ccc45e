package com.solvito.tiku.json;

/** A recording as the table of recordings keeps it; status "" when it has no row. */
public class LiveVod {
	/**
	 * vodId stays null when the table has no row. status and localPath default to "".
	 */
	public String vodId;
	public String status = "";
	public String localPath = "";
}
