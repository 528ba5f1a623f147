/*
 * A status-only reply that adds no fields to BaseAppResDto.
 */
package com.dlsporting.server.app.dto.user;

import com.dlsporting.server.app.dto.core.BaseAppResDto;
import java.io.Serializable;

public class UserPwdChangeDtoRes extends BaseAppResDto implements Serializable {
}
