/*
 * Empty subclass giving the StringUtils static helpers a second name.
 */
package com.zenrelio.dl.util;

public class StringUtil extends StringUtils {
}
