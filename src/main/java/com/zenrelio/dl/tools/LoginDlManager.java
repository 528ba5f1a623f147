/*
 * Declares no members of its own; all of its behaviour comes from MapUtils.
 */
package com.zenrelio.dl.tools;

public class LoginDlManager extends MapUtils {
}
