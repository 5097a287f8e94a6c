/*
 * Exposes user REST endpoints under /user/ and hands each call to the injected UserService,
 * turning request bodies into the service's argument lists. Profile endpoints (create, delete,
 * update, get and list) pass the optional Tenant-Id header through, while the app-token and
 * team-assignment endpoints pass only the username. Every handler requires an Authorization
 * header, though none reads it in its body. Creating, deleting, updating and setting teams need
 * the OAuth2 'write' scope and the ADMIN role; the other handlers have no @PreAuthorize. Token and
 * team changes answer with a UMSResponse that carries a fixed success message.
 */
package io.lormeno.user.management.controller;

import io.lormeno.user.management.exception.handler.InvalidUserNameException;
import io.lormeno.user.management.impl.UserService;
import io.lormeno.user.management.model.User;
import io.lormeno.user.management.requests.AppTokenRequest;
import io.lormeno.user.management.requests.CreateUserRequest;
import io.lormeno.user.management.requests.SetTeamsRequest;
import io.lormeno.user.management.requests.UMSResponse;
import io.lormeno.user.management.requests.UpdateUserRequest;
import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;

@Api
@Controller
@RequestMapping("/user/")
public class UserController {

	/**
	 * Message placed in every UMSResponse this controller returns.
	 */
	private static final String SUCCESS = "Success";

	/**
	 * Injected by Spring as the concrete UserService class; every handler delegates to it.
	 */
	@Autowired
	UserService userService;

	@ApiOperation("Create a new user")
	@PreAuthorize("#oauth2.hasScope('write') and hasRole('ADMIN')")
	@RequestMapping(method = RequestMethod.POST, produces = "application/json")
	@ResponseStatus(HttpStatus.CREATED)
	@ResponseBody
	public ResponseEntity<User> createUser(@RequestHeader(value = "Tenant-Id", required = false) Integer tenantId,
			@RequestHeader(name = "Authorization") String authenticationToken,
			@Valid @RequestBody @ApiParam("Create User Requet") CreateUserRequest userRequest)
			throws InvalidUserNameException {
		// This endpoint takes no photo, so null is passed for it; the request's team ids go
		// through unchanged.
		User user = userService.createUser(tenantId, userRequest.getFirstName(), userRequest.getLastName(),
				userRequest.getPassword(), userRequest.getUsername(), null, userRequest.getTeamIds());
		return new ResponseEntity<User>(user, HttpStatus.CREATED);

	}

	/**
	 * Deletes the user named in the path within the tenant; an InvalidUserNameException from the
	 * service propagates out of the handler.
	 */
	@ApiOperation("Delete existing user")
	@PreAuthorize("#oauth2.hasScope('write') and hasRole('ADMIN')")
	@RequestMapping(value = "/{username}", method = RequestMethod.DELETE, produces = "application/json")
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public void deleteUser(@RequestHeader(value = "Tenant-Id", required = false) Integer tenantId,
			@RequestHeader(name = "Authorization") String authenticationToken,
			@PathVariable @ApiParam(value = "User Name", required = true) String username)
			throws InvalidUserNameException {
		userService.deleteUser(tenantId, username);
	}

	@ApiOperation("Update existing user")
	@PreAuthorize("#oauth2.hasScope('write') and hasRole('ADMIN')")
	@RequestMapping(value = "/{username}", method = RequestMethod.PUT, produces = "application/json")
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public ResponseEntity<User> editUser(@RequestHeader(value = "Tenant-Id", required = false) Integer tenantId,
			@RequestHeader(name = "Authorization") String authenticationToken,
			@PathVariable @ApiParam(value = "User Name", required = true) String username,
			@RequestBody @ApiParam(value = "User details", required = true) UpdateUserRequest user)
			throws InvalidUserNameException {
		User updatedUser = userService.updateUser(tenantId, username, user.getFirstName(), user.getLastName(),
				user.getTeamIds());
		ResponseEntity<User> response = new ResponseEntity<User>(updatedUser, HttpStatus.OK);
		return response;
	}

	/**
	 * Reads need no write scope or ADMIN role; the user is looked up by username within the
	 * tenant.
	 */
	@ApiOperation("Get existing user")
	@RequestMapping(value = "/{username}", method = RequestMethod.GET, produces = "application/json")
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public ResponseEntity<User> getUser(@RequestHeader(value = "Tenant-Id", required = false) Integer tenantId,
			@RequestHeader(name = "Authorization") String authenticationToken,
			@PathVariable @ApiParam("User Name") String username) throws InvalidUserNameException {
		User user = userService.getUserById(tenantId, username);
		ResponseEntity<User> response = new ResponseEntity<User>(user, HttpStatus.OK);
		return response;
	}

	/**
	 * Lists the tenant's users; a null tenantId reaches the service unchanged.
	 */
	@ApiOperation("Get all existing users")
	@RequestMapping(method = RequestMethod.GET, produces = "application/json")
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public ResponseEntity<List<User>> getAllUsers(@RequestHeader(value = "Tenant-Id", required = false) Integer tenantId,
			@RequestHeader(name = "Authorization") String authenticationToken) {
		List<User> users = userService.getAllUsers(tenantId);
		ResponseEntity<List<User>> response = new ResponseEntity<List<User>>(users, HttpStatus.OK);
		return response;
	}

	@ApiOperation("Add app token")
	@RequestMapping(path = "{username}/addAppToken", method = RequestMethod.POST, produces = "application/json")
	@ResponseBody
	public ResponseEntity<UMSResponse> addAppToken(@RequestHeader(value = "Tenant-Id", required = false) Integer tenantId,
			@RequestHeader(name = "Authorization") String authenticationToken,
			@Valid @RequestBody @ApiParam("AppToken") AppTokenRequest token,
			@PathVariable @ApiParam("User Name") String username) throws InvalidUserNameException {
		userService.addAppToken(username, token.getToken());
		ResponseEntity<UMSResponse> response = new ResponseEntity<UMSResponse>(new UMSResponse(SUCCESS),
				HttpStatus.OK);
		return response;
	}

	/**
	 * Removal uses POST, so the token travels in the request body, and the tenant header is not
	 * forwarded.
	 */
	@ApiOperation("Delete existing app token")
	@RequestMapping(value = "/{username}/removeAppToken", method = RequestMethod.POST, produces = "application/json")
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public ResponseEntity<UMSResponse> removeAppToken(@RequestHeader(value = "Tenant-Id", required = false) Integer tenantId,
			@RequestHeader(name = "Authorization") String authenticationToken,
			@PathVariable @ApiParam(value = "User Name", required = true) String username,
			@Valid @RequestBody @ApiParam("AppToken") AppTokenRequest token) {
		userService.removeAppToken(username, token.getToken());
		ResponseEntity<UMSResponse> response = new ResponseEntity<UMSResponse>(new UMSResponse(SUCCESS),
				HttpStatus.OK);
		return response;
	}

	/**
	 * Returns the user's token strings as the service lists them, with no tenant applied.
	 */
	@ApiOperation("Get all app tokens for user")
	@RequestMapping(value = "/{username}/getAppTokens", method = RequestMethod.GET, produces = "application/json")
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public ResponseEntity<List<String>> getAllAppTokens(@RequestHeader(value = "Tenant-Id", required = false) Integer tenantId,
			@RequestHeader(name = "Authorization") String authenticationToken,
			@PathVariable @ApiParam("User Name") String username) throws InvalidUserNameException {
		List<String> tokens = userService.getAllAppTokens(username);
		ResponseEntity<List<String>> response = new ResponseEntity<List<String>>(tokens, HttpStatus.OK);
		return response;
	}

	/**
	 * Passes the body's team ids to setTeams for the user in the path; the tenant header is not
	 * forwarded.
	 */
	@ApiOperation("Set user's teams")
	@PreAuthorize("#oauth2.hasScope('write') and hasRole('ADMIN')")
	@RequestMapping(value = "/{username}/setTeams", method = RequestMethod.POST, produces = "application/json")
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public ResponseEntity<UMSResponse> setTeams(@RequestHeader(value = "Tenant-Id", required = false) Integer tenantId,
			@RequestHeader(name = "Authorization") String authenticationToken,
			@PathVariable @ApiParam("User Name") String username,
			@Valid @RequestBody @ApiParam("List of assigned team-ids") SetTeamsRequest teamIds)
			throws InvalidUserNameException {
		userService.setTeams(username, teamIds.getTeamIds());
		ResponseEntity<UMSResponse> response = new ResponseEntity<UMSResponse>(new UMSResponse(SUCCESS),
				HttpStatus.OK);
		return response;
	}

}
