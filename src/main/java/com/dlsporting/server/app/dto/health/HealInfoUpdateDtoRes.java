/*
 * Adds nothing to BaseAppResDto, so the reply consists only of its status fields.
 */
package com.dlsporting.server.app.dto.health;

import com.dlsporting.server.app.dto.core.BaseAppResDto;
import java.io.Serializable;

public class HealInfoUpdateDtoRes extends BaseAppResDto implements Serializable {
}
