/*
 * Response body with a single message string, set once at construction.
 */
package io.lormeno.user.management.requests;

public class UMSResponse {

	private String message;

	public UMSResponse(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
