/*
 * Request body with first and last name, plus the team ids inherited from SetTeamsRequest.
 */
package io.lormeno.user.management.requests;

public class UpdateUserRequest extends SetTeamsRequest {

	private String firstName;

	private String lastName;

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}
}
