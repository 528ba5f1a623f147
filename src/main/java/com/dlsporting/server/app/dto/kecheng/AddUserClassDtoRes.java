/*
 * Adds nothing to BaseAppResDto; the reply carries only its status fields.
 */
package com.dlsporting.server.app.dto.kecheng;

import com.dlsporting.server.app.dto.core.BaseAppResDto;
import java.io.Serializable;

public class AddUserClassDtoRes extends BaseAppResDto implements Serializable {
}
