/*
 * Declares tenant-scoped team operations: create from a name, delete, retitle, fetch one by id,
 * and list all teams of a tenant.
 */
package io.lormeno.user.management.api;

import io.lormeno.user.management.model.Team;

import java.util.List;

public interface ITeamService {

	Team create(Integer tenantId, String teamName);

	void delete(Integer tenantId, Long id);

	Team update(Integer tenantId, Long id, String title);

	Team get(Integer tenantId, Long id);

	List<Team> getAll(Integer tenantId);

}
