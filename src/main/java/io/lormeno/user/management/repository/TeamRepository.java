/*
 * Spring Data JPA repository for TeamEntity, with the tenant-filtered queries that TeamService
 * uses.
 */
package io.lormeno.user.management.repository;

import io.lormeno.user.management.entity.TeamEntity;

import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface TeamRepository extends JpaRepository<TeamEntity, Long> {

	@Query("SELECT p FROM TeamEntity p WHERE tenantId = :tenantId")
	public List<TeamEntity> findByTenantId(@Param("tenantId") Integer tenantId);

	/**
	 * Derived from the method name: it matches id and tenantId together and returns empty when
	 * either one differs.
	 */
	public Optional<TeamEntity> findByIdAndTenantId(Long id, Integer tenantId);

}
