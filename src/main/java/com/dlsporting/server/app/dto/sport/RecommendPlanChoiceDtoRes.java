/*
 * Adds nothing to BaseAppResDto, so it carries only the status fields.
 */
package com.dlsporting.server.app.dto.sport;

import com.dlsporting.server.app.dto.core.BaseAppResDto;
import java.io.Serializable;

public class RecommendPlanChoiceDtoRes extends BaseAppResDto implements Serializable {
}
