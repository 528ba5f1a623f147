/*
 * Ranking reply bean: mySort holds one SportSortUserFriend entry for the requesting user and
 * userSortlist holds the ranked entries; either stays null if never set.
 */
package com.dlsporting.server.common.model;

import java.io.Serializable;
import java.util.List;

public class SportSortDtoRes implements Serializable {
	private SportSortUserFriend mySort;
	private List<SportSortUserFriend> userSortlist;

	public SportSortUserFriend getMySort() {
		return mySort;
	}

	public void setMySort(SportSortUserFriend mySort) {
		this.mySort = mySort;
	}

	public List<SportSortUserFriend> getUserSortlist() {
		return userSortlist;
	}

	public void setUserSortlist(List<SportSortUserFriend> userSortlist) {
		this.userSortlist = userSortlist;
	}
}
