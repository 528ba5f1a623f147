/*
 * Base for list items grouped by a first letter. The letter is stored exactly as set, compared by
 * PinyinComparator and read by ContactAdapter.
 */
package com.zenrelio.dl.custom.letterview;

import java.io.Serializable;

/**
 * 按首字母分组的列表项。sortLetters 是分组字母（A-Z 或 "#"）。
 */
public class BaseLetterItem implements Serializable {
	private String sortLetters;

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
