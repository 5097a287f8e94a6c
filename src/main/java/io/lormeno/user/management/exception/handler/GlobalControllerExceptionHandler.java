/*
 * Turns any exception that escapes a controller into an HTTP 500 response whose body wraps the
 * exception message in a UMSErrorResponse.
 */
package io.lormeno.user.management.exception.handler;

import io.lormeno.user.management.requests.UMSErrorResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.MessageSource;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;

@ControllerAdvice
public class GlobalControllerExceptionHandler {

	@Autowired
	private MessageSource messageSource;

	/**
	 * Bound to Exception, so it catches every exception type that no more specific handler claims;
	 * the message is passed on unchanged, even when null.
	 */
	@ExceptionHandler(value = Exception.class)
	public ResponseEntity<UMSErrorResponse> handleException(final Exception exception) {
		return new ResponseEntity<>(new UMSErrorResponse(exception.getMessage()), HttpStatus.INTERNAL_SERVER_ERROR);
	}
}
