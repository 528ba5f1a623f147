/*
 * Declares no fields or methods, so it is only a serializable type with no content.
 */
package com.dlsporting.server.app.dto.sport;

import java.io.Serializable;

public class UserAllRecord implements Serializable {
}
