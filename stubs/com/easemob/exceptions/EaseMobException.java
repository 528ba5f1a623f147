// Stand-in for the EaseMob chat SDK's EaseMobException (in-process chat replacement).
package com.easemob.exceptions;

public class EaseMobException extends Exception {
	public EaseMobException(String message) {
		super(message);
	}
}
