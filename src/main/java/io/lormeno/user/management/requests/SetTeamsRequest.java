/*
 * Request body carrying team ids as an array, null when it is not set.
 */
package io.lormeno.user.management.requests;

public class SetTeamsRequest {

	private Long[] teamIds;

	public Long[] getTeamIds() {
		return teamIds;
	}
}
