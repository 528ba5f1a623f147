/*
 * Adds one int friend id to the base status reply; it reads 0 if never set.
 */
package com.dlsporting.server.app.dto.user;

import com.dlsporting.server.app.dto.core.BaseAppResDto;
import java.io.Serializable;

public class DelFriendDtoRes extends BaseAppResDto implements Serializable {
	private int friendId;

	public int getFriendId() {
		return friendId;
	}

	public void setFriendId(int friendId) {
		this.friendId = friendId;
	}
}
