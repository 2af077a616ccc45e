/*
 * Public fields with no logic; the score tests fill userId directly.
 */
package com.solvito.tiku.info;

/** The signed-in account. */
public class AccountInfo {
	public int userId;
	public int subjectId;
	public boolean isTourist;
	public String displayTitle;
}
