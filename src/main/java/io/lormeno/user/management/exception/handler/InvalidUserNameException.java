/*
 * Checked exception with a fixed message, thrown when a username lookup fails or the user belongs
 * to another tenant.
 */
package io.lormeno.user.management.exception.handler;

public class InvalidUserNameException extends Exception {

	private static final long serialVersionUID = 1L;

	public InvalidUserNameException() {
		super("Invalid UserName");
	}
}
