/*
 * Declares no members of its own; everything comes from FormatUtils.
 */
package com.zenrelio.dl.tools;

public class StringUtil extends FormatUtils {
}
