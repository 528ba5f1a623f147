/*
 * A reply that adds a public integralNum string, which callers read and write directly because it
 * has no accessors.
 */
package com.dlsporting.server.app.dto.user;

import com.dlsporting.server.app.dto.core.BaseAppResDto;
import java.io.Serializable;

public class UserInfoUpdateDtoRes extends BaseAppResDto implements Serializable {
	public String integralNum;
}
