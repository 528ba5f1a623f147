/*
 * Declares no members of its own; all of its behaviour comes from EncryptUtils.
 */
package com.zenrelio.dl.tools;

public class PasswordEncoder extends EncryptUtils {
}
