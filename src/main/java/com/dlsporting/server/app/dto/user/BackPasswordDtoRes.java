/*
 * Extends the base status reply with two String ids, a platform id and an sms id, each left null
 * unless set.
 */
package com.dlsporting.server.app.dto.user;

import com.dlsporting.server.app.dto.core.BaseAppResDto;
import java.io.Serializable;

public class BackPasswordDtoRes extends BaseAppResDto implements Serializable {
	private String platformId;
	private String smsId;

	public String getPlatformId() {
		return platformId;
	}

	public void setPlatformId(String platformId) {
		this.platformId = platformId;
	}

	public String getSmsId() {
		return smsId;
	}

	public void setSmsId(String smsId) {
		this.smsId = smsId;
	}
}
