/*
 * Exposes team REST endpoints under /team. Team calls go to ITeamService, and member listings go
 * to IUserService. Each handler reads an optional Tenant-Id header, which is null when the header
 * is absent, and passes it on unchanged so the service decides the tenant scope. Create, update
 * and delete handlers require the OAuth2 'write' scope and the ADMIN role through @PreAuthorize,
 * while the read handlers carry no method-level check.
 */
package io.lormeno.user.management.controller;

import io.lormeno.user.management.api.ITeamService;
import io.lormeno.user.management.api.IUserService;
import io.lormeno.user.management.model.Team;
import io.lormeno.user.management.model.User;
import io.lormeno.user.management.requests.TeamReuqest;
import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.List;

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
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;

@Api
@Controller
@RequestMapping("/team")
public class TeamController {

	/**
	 * Injected by Spring and used by every team create, update, delete and lookup handler.
	 */
	@Autowired
	ITeamService teamService;

	/**
	 * Used here only to list the users that belong to a team.
	 */
	@Autowired
	IUserService userService;

	/**
	 * Creates a team from the body's title and answers 201 with the Team the service returns.
	 */
	@ApiOperation("Create a new team")
	@PreAuthorize("#oauth2.hasScope('write') and hasRole('ADMIN')")
	@RequestMapping(method = RequestMethod.POST, produces = "application/json")
	@ResponseStatus(HttpStatus.CREATED)
	@ResponseBody
	public ResponseEntity<Team> createTeam(@RequestHeader(value = "Tenant-Id", required = false) Integer tenantId,
			@RequestBody @ApiParam(value = "Team Title") TeamReuqest teamRequest) {
		Team team = teamService.create(tenantId, teamRequest.getTitle());
		ResponseEntity<Team> response = new ResponseEntity<Team>(team, HttpStatus.CREATED);
		return response;

	}

	/**
	 * Deletes one team by its path id; the method returns void, so the response body is empty.
	 */
	@ApiOperation("Delete existing team")
	@PreAuthorize("#oauth2.hasScope('write') and hasRole('ADMIN')")
	@RequestMapping(value = "/{id}", method = RequestMethod.DELETE, produces = "application/json")
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public void deleteteam(@RequestHeader(value = "Tenant-Id", required = false) Integer tenantId,
			@PathVariable @ApiParam(value = "Team Id", required = true) Long id) {
		teamService.delete(tenantId, id);
	}

	/**
	 * Sets the title of the team at /{id} to the body's title and answers 200 with the Team the
	 * service returns.
	 */
	@ApiOperation("Update existing team")
	@PreAuthorize("#oauth2.hasScope('write') and hasRole('ADMIN')")
	@RequestMapping(value = "/{id}", method = RequestMethod.PUT, produces = "application/json")
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public ResponseEntity<Team> editTeam(@RequestHeader(value = "Tenant-Id", required = false) Integer tenantId,
			@PathVariable @ApiParam(value = "Team Id", required = true) Long id,
			@RequestBody @ApiParam(value = "Team Title", required = true) TeamReuqest teamRequest) {
		Team updatedTeam = teamService.update(tenantId, id, teamRequest.getTitle());
		ResponseEntity<Team> response = new ResponseEntity<Team>(updatedTeam, HttpStatus.OK);
		return response;
	}

	/**
	 * Bulk delete at /team/ that takes its ids as request parameters. For example,
	 * ?teamIds=3&teamIds=7 leads to delete(tenantId, 3) and then delete(tenantId, 7).
	 */
	@ApiOperation("Delete existing teams")
	@PreAuthorize("#oauth2.hasScope('write') and hasRole('ADMIN')")
	@RequestMapping(value = "/", method = RequestMethod.DELETE, produces = "application/json")
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public void deleteteams(@RequestHeader(value = "Tenant-Id", required = false) Integer tenantId,
			@RequestParam(required = false) @ApiParam(value = "List of team-ids") List<Long> teamIds) {
		// With no teamIds parameter the list is null and the handler returns without any service
		// call; an empty list also makes no calls.
		if (teamIds == null) {
			return;
		}
		// Ids are deleted one at a time in request order. If a call throws, the later ids are not
		// attempted, and the earlier calls have already been made.
		for (Long id : teamIds) {
			teamService.delete(tenantId, id);
		}
	}

	@ApiOperation("Get team if exists")
	@RequestMapping(value = "/{id}", method = RequestMethod.GET, produces = "application/json")
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public ResponseEntity<Team> getTeam(@RequestHeader(value = "Tenant-Id", required = false) Integer tenantId,
			@PathVariable @ApiParam(value = "Team Id") Long id) {
		Team team = teamService.get(tenantId, id);
		ResponseEntity<Team> response = new ResponseEntity<Team>(team, HttpStatus.OK);
		return response;
	}

	@ApiOperation("Get all existing team")
	@RequestMapping(method = RequestMethod.GET, produces = "application/json")
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public ResponseEntity<List<Team>> getAllTeams(@RequestHeader(value = "Tenant-Id", required = false) Integer tenantId) {
		List<Team> teams = teamService.getAll(tenantId);
		ResponseEntity<List<Team>> response = new ResponseEntity<List<Team>>(teams, HttpStatus.OK);
		return response;
	}

	/**
	 * Returns the team's members as full User objects, exactly as IUserService lists them.
	 */
	@ApiOperation("Get all users of a team")
	@RequestMapping(value = "/{id}/getAllUsers", method = RequestMethod.GET, produces = "application/json")
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public ResponseEntity<List<User>> getAllUsersOfTeam(@RequestHeader(value = "Tenant-Id", required = false) Integer tenantId,
			@PathVariable @ApiParam(value = "Team Id") Long id) {
		List<User> users = userService.getAllUsersOfTeam(tenantId, id);
		ResponseEntity<List<User>> response = new ResponseEntity<List<User>>(users, HttpStatus.OK);
		return response;
	}

	/**
	 * Does the same lookup as getAllUsersOfTeam, reduced to usernames only.
	 */
	@ApiOperation("Get all users of a team")
	@RequestMapping(value = "/{id}/getAllUsernames", method = RequestMethod.GET, produces = "application/json")
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public ResponseEntity<List<String>> getAllUsernamessOfTeam(@RequestHeader(value = "Tenant-Id", required = false) Integer tenantId,
			@PathVariable @ApiParam(value = "Team Id") Long id) {
		List<User> users = userService.getAllUsersOfTeam(tenantId, id);
		// Keeps the service's order: members alice and bob give ["alice", "bob"], and no members
		// give an empty JSON array.
		List<String> usernames = new ArrayList<String>();
		for (User user : users) {
			usernames.add(user.getUsername());
		}
		ResponseEntity<List<String>> response = new ResponseEntity<List<String>>(usernames, HttpStatus.OK);
		return response;
	}
}
