/*
 * Orders items by comparing their sortLetters as strings. "#" items sort after all others and
 * compare equal to each other.
 */
package com.zenrelio.dl.custom.letterview;

import java.util.Comparator;

/**
 * 按 sortLetters 排序，"#" 组排在所有字母之后。
 */
public class PinyinComparator implements Comparator<BaseLetterItem> {

	@Override
	public int compare(BaseLetterItem o1, BaseLetterItem o2) {
		boolean other1 = "#".equals(o1.getSortLetters());
		boolean other2 = "#".equals(o2.getSortLetters());
		if (other1 || other2) {
			return other1 == other2 ? 0 : (other1 ? 1 : -1);
		}
		return o1.getSortLetters().compareTo(o2.getSortLetters());
	}
}
