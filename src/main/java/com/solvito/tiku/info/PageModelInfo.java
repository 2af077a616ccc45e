/*
 * Four paging counters behind getters and setters that store and return values unchanged, with no
 * range or consistency checks. Each counter is 0 until it is set.
 */
package com.solvito.tiku.info;

/** Paging of a list reply. */
public class PageModelInfo {
	private int CurrentPageIndex;
	private int PageCount;
	private int PageSize;
	private int TotalSum;

	public int getCurrentPageIndex() {
		return CurrentPageIndex;
	}

	public void setCurrentPageIndex(int currentPageIndex) {
		CurrentPageIndex = currentPageIndex;
	}

	public int getPageCount() {
		return PageCount;
	}

	public void setPageCount(int pageCount) {
		PageCount = pageCount;
	}

	public int getPageSize() {
		return PageSize;
	}

	public void setPageSize(int pageSize) {
		PageSize = pageSize;
	}

	public int getTotalSum() {
		return TotalSum;
	}

	public void setTotalSum(int totalSum) {
		TotalSum = totalSum;
	}
}
