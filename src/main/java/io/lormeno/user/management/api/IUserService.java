/*
 * Declares user operations: create, delete, fetch, update and list users within a tenant, list the
 * members of a team, and manage each user's app tokens and team membership. Users are addressed by
 * username. The token and team-assignment methods take no tenant id. Methods that look up a single
 * user declare InvalidUserNameException.
 */
package io.lormeno.user.management.api;

import io.lormeno.user.management.exception.handler.InvalidUserNameException;
import io.lormeno.user.management.impl.Photo;
import io.lormeno.user.management.model.User;

import java.util.List;

public interface IUserService {

	/**
	 * UserController passes null for the photo argument.
	 */
	User createUser(Integer tenantId, String firstName, String lastName, String password, String username, Photo photo,
			Long[] teamIds) throws InvalidUserNameException;

	void deleteUser(Integer tenantId, String username) throws InvalidUserNameException;

	User getUserById(Integer tenantId, String username) throws InvalidUserNameException;

	List<User> getAllUsers(Integer tenantId);

	List<User> getAllUsersOfTeam(Integer tenantId, Long teamId);

	void addAppToken(String username, String token) throws InvalidUserNameException;

	List<String> getAllAppTokens(String username) throws InvalidUserNameException;

	void removeAppToken(String username, String token) throws InvalidUserNameException;

	void setTeams(String username, Long[] teamIds) throws InvalidUserNameException;

	User updateUser(Integer tenantId, String username, String firstName, String lastName, Long[] teamIds) throws InvalidUserNameException;

}
