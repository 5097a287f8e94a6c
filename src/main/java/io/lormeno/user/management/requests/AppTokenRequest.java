/*
 * Request body carrying a single app token string, exposed only through a getter.
 */
package io.lormeno.user.management.requests;

public class AppTokenRequest {

	private String token;

	public String getToken() {
		return token;
	}
}
