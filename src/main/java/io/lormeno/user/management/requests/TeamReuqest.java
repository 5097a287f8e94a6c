/*
 * Request body carrying only a team's title.
 */
package io.lormeno.user.management.requests;

public class TeamReuqest {

	private String title;

	public String getTitle() {
		return title;
	}
}
