/*
 * Marks a message response as an error and adds no fields.
 */
package io.lormeno.user.management.requests;

public class UMSErrorResponse extends UMSResponse {

	public UMSErrorResponse(String message) {
		super(message);
	}
}
