/*
 * User-creation body: names and team ids are inherited, plus a username and password that Bean
 * Validation requires to be non-null.
 */
package io.lormeno.user.management.requests;

import javax.validation.constraints.NotNull;

public class CreateUserRequest extends UpdateUserRequest {

	@NotNull
	private String username;

	@NotNull
	private String password;

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}
}
