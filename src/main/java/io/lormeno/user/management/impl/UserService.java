/*
 * Manages users within a tenant and also serves as Spring Security's user lookup. Users are found
 * by username through UserRepository. The tenant-checked methods raise InvalidUserNameException
 * when no user exists or the user belongs to another tenant, while the app-token methods and
 * loadUserByUsername check only the username. Passwords are BCrypt-hashed before storage. Team
 * membership is rebuilt from team ids through TeamRepository references, and app tokens are stored
 * as separate rows keyed by user id.
 */
package io.lormeno.user.management.impl;

import io.lormeno.user.management.api.IUserService;
import io.lormeno.user.management.entity.UserAppTokenEntity;
import io.lormeno.user.management.entity.UserEntity;
import io.lormeno.user.management.exception.handler.InvalidUserNameException;
import io.lormeno.user.management.model.User;
import io.lormeno.user.management.repository.TeamRepository;
import io.lormeno.user.management.repository.UserAppTokenRepository;
import io.lormeno.user.management.repository.UserRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.stereotype.Service;

@Service
public class UserService implements IUserService, UserDetailsService {

	@Autowired
	UserRepository userRepository;

	@Autowired
	TeamRepository teamRepository;

	@Autowired
	UserAppTokenRepository appTokenRepository;

	/**
	 * One encoder per service instance; BCrypt salts each encode call, so the same password gives
	 * a different hash every time.
	 */
	private BCryptPasswordEncoder passwordEncoder = new BCryptPasswordEncoder();

	@Override
	public User createUser(Integer tenantId, String firstName, String lastName, String password, String username,
			Photo photo, Long[] teamIds) throws InvalidUserNameException {
		String photUrl = savePhoto(photo);

		UserEntity user = new UserEntity();
		user.setFirstName(firstName);
		user.setLastName(lastName);
		user.setPassword(passwordEncoder.encode(password));
		user.setPhotoUrl(photUrl);
		user.setUsername(username);
		user.setTenantId(tenantId);

		// The user is saved first so that setTeams, which looks the user up by username, can find
		// the row.
		user = userRepository.save(user);
		// With a null teamIds the user keeps no teams; an empty array has the same result through
		// setTeams.
		if (teamIds != null) {
			setTeams(username, teamIds);
		}

		// The user is reloaded by username so the returned model reflects the team set that
		// setTeams wrote.
		User createdUser = new User(userRepository.findByUsername(username));
		return createdUser;
	}

	private String savePhoto(Photo photo) {
		return null;
	}

	@Override
	public void deleteUser(Integer tenantId, String username) throws InvalidUserNameException {
		UserEntity entity = userRepository.findByUsername(username);
		// Objects.equals treats two null tenant ids as a match; any other mismatch is reported
		// like an unknown name, so users of other tenants stay hidden.
		if (entity == null || !Objects.equals(tenantId, entity.getTenantId())) {
			throw new InvalidUserNameException();
		}
		userRepository.deleteById(entity.getId());
	}

	@Override
	public User updateUser(Integer tenantId, String username, String firstName, String lastName, Long[] teamIds)
			throws InvalidUserNameException {
		UserEntity entity = userRepository.findByUsername(username);
		if (entity == null || !Objects.equals(tenantId, entity.getTenantId())) {
			throw new InvalidUserNameException();
		}
		entity.setFirstName(firstName);
		entity.setLastName(lastName);
		// Teams are replaced, not merged: the collection is cleared and then refilled. teamIds
		// must be non-null, or the loop throws a NullPointerException.
		entity.getTeams().clear();
		for (Long teamId : teamIds) {
			// getOne yields a lazy reference, so the team row is not read at this point.
			entity.getTeams().add(teamRepository.getOne(teamId));
		}

		userRepository.save(entity);
		User updatedUser = new User(entity);
		return updatedUser;
	}

	@Override
	public User getUserById(Integer tenantId, String username) throws InvalidUserNameException {
		UserEntity userEntity = userRepository.findByUsername(username);
		if (userEntity == null || !Objects.equals(tenantId, userEntity.getTenantId())) {
			throw new InvalidUserNameException();
		}
		User user = new User(userEntity);
		return user;
	}

	@Override
	public List<User> getAllUsers(Integer tenantId) {
		List<UserEntity> userEntities = userRepository.findByTenantId(tenantId);
		List<User> users = new ArrayList<>();
		for (UserEntity entity : userEntities) {
			User user = new User(entity);
			users.add(user);
		}
		return users;
	}

	@Override
	public List<User> getAllUsersOfTeam(Integer tenantId, Long teamId) {
		// The team id comes first, matching the parameter order of findByTeam.
		List<UserEntity> userEntities = userRepository.findByTeam(teamId, tenantId);
		List<User> users = new ArrayList<>();
		for (UserEntity entity : userEntities) {
			User user = new User(entity);
			users.add(user);
		}
		return users;
	}

	@Override
	public UserDetails loadUserByUsername(String username) throws UsernameNotFoundException {
		UserEntity user = userRepository.findByUsername(username);
		// The entity is returned directly as the UserDetails, so Spring Security authenticates
		// against UserEntity itself.
		if (user != null) {
			return user;
		} else {
			throw new UsernameNotFoundException(username);
		}
	}

	@Override
	public List<String> getAllAppTokens(String username) throws InvalidUserNameException {
		// There is no tenant check here: the username alone selects the user.
		UserEntity user = userRepository.findByUsername(username);
		if (user == null) {
			throw new InvalidUserNameException();
		}
		// A user with no tokens gets an empty list.
		List<UserAppTokenEntity> tokenEntities = appTokenRepository.findByUserId(user.getId());
		List<String> appTokens = new ArrayList<>();
		for (UserAppTokenEntity entity : tokenEntities) {
			appTokens.add(entity.getAppToken());
		}
		return appTokens;
	}

	@Override
	public void addAppToken(String username, String appToken) throws InvalidUserNameException {
		UserEntity user = userRepository.findByUsername(username);
		if (user == null) {
			throw new InvalidUserNameException();
		}
		// Each call saves a new token entity tied to the user's id.
		UserAppTokenEntity entity = new UserAppTokenEntity();
		entity.setAppToken(appToken);
		entity.setUserId(user.getId());

		appTokenRepository.save(entity);
	}

	@Override
	public void removeAppToken(String username, String appToken) {
		// The delete matches only the token value, so this token is removed for whichever user
		// holds it; username plays no part, and no lookup or error occurs.
		appTokenRepository.deleteByAppToken(appToken);
	}

	@Override
	public void setTeams(String username, Long[] teamIds) throws InvalidUserNameException {
		UserEntity user = userRepository.findByUsername(username);
		if (user == null) {
			throw new InvalidUserNameException();
		}
		// Clearing before adding makes the resulting team set exactly the given teamIds, with the
		// same non-null requirement as in updateUser.
		user.getTeams().clear();
		for (Long teamId : teamIds) {
			user.getTeams().add(teamRepository.getOne(teamId));
		}

		userRepository.save(user);
	}
}
