/*
 * JPA repository for app-token rows, queried by owning user id and deleted by token value.
 */
package io.lormeno.user.management.repository;

import io.lormeno.user.management.entity.UserAppTokenEntity;

import java.util.List;

import javax.transaction.Transactional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface UserAppTokenRepository extends JpaRepository<UserAppTokenEntity, Long> {

	@Transactional
	@Modifying
	@Query("DELETE FROM UserAppTokenEntity WHERE appToken = :appToken")
	void deleteByAppToken(String appToken);

	/**
	 * Returns an empty list when the user has no tokens.
	 */
	@Query("SELECT p FROM UserAppTokenEntity p WHERE userId = :userId")
	List<UserAppTokenEntity> findByUserId(Long userId);
}
