/*
 * JPA repository for UserEntity with JPQL queries by tenant, team membership and username, which
 * UserService uses to load users.
 */
package io.lormeno.user.management.repository;

import io.lormeno.user.management.entity.UserEntity;

import java.util.List;

import javax.transaction.Transactional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface UserRepository extends JpaRepository<UserEntity, Long> {

	@Query("SELECT p FROM UserEntity p WHERE tenantId = :tenantId")
	public List<UserEntity> findByTenantId(@Param("tenantId") Integer tenantId);

	/**
	 * The inner join through teams means users with no teams never appear; the tenant filter is
	 * applied to the team, not to the user.
	 */
	@Query("SELECT p FROM UserEntity p JOIN p.teams t WHERE t.id = :team AND t.tenantId = :tenantId")
	public List<UserEntity> findByTeam(Long team, Integer tenantId);

	/**
	 * Returns a single entity, or null when none matches; more than one match raises an exception
	 * instead of picking one.
	 */
	@Query("SELECT DISTINCT user FROM UserEntity user WHERE user.username = :username")
	UserEntity findByUsername(@Param("username") String username);

	@Transactional
	@Modifying
	@Query("DELETE FROM UserEntity WHERE username = :username")
	void deleteByUsername(String username);
}
