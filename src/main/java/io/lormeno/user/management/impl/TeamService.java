/*
 * Tenant-scoped create, read, update and delete for teams: each method reads or writes TeamEntity
 * rows through TeamRepository and returns Team models copied from them. Single-team lookups go
 * through findTeam, which matches both id and tenant. A team owned by another tenant therefore
 * behaves exactly like a missing one and raises EntityNotFoundException.
 */
package io.lormeno.user.management.impl;

import io.lormeno.user.management.api.ITeamService;
import io.lormeno.user.management.entity.TeamEntity;
import io.lormeno.user.management.model.Team;
import io.lormeno.user.management.repository.TeamRepository;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityNotFoundException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TeamService implements ITeamService {

	@Autowired
	TeamRepository repository;

	@Override
	public Team create(Integer tenantId, String title) {
		TeamEntity team = new TeamEntity();
		team.setTenantId(tenantId);
		team.setTitle(title);

		// save returns the persisted instance, and the result is built from that instance,
		// including any id assigned during the save.
		team = repository.save(team);
		Team createdTeam = new Team(team);
		return createdTeam;
	}

	@Override
	public void delete(Integer tenantId, Long id) {
		repository.delete(findTeam(tenantId, id));
	}

	@Override
	public Team update(Integer tenantId, Long id, String title) {
		TeamEntity team = findTeam(tenantId, id);
		team.setTitle(title);
		// The model is built from the modified entity itself rather than from the instance save
		// returns.
		repository.save(team);
		Team updatedTeam = new Team(team);
		return updatedTeam;
	}

	@Override
	public Team get(Integer tenantId, Long id) {
		TeamEntity team = findTeam(tenantId, id);
		Team foundTeam = new Team(team);
		return foundTeam;
	}

	private TeamEntity findTeam(Integer tenantId, Long id) {
		return repository.findByIdAndTenantId(id, tenantId)
				.orElseThrow(() -> new EntityNotFoundException("Unable to find team " + id));
	}

	@Override
	public List<Team> getAll(Integer tenantId) {
		// An unknown tenant yields an empty list, not an error.
		List<TeamEntity> teamEntities = repository.findByTenantId(tenantId);
		List<Team> teams = new ArrayList<>();
		for (TeamEntity entity : teamEntities) {
			Team team = new Team(entity);
			teams.add(team);
		}
		return teams;
	}
}
