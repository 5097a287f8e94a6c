/*
 * Read-only API model of a team, built either from raw values or by copying id, tenant and title
 * from a TeamEntity; the Swagger annotations on the getters describe it in the generated API docs.
 */
package io.lormeno.user.management.model;

import io.lormeno.user.management.entity.TeamEntity;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel
public class Team {

	private Long id;
	private Integer tenantId;
	private String title;

	@ApiModelProperty(value = "Team Id")
	public Long getId() {
		return id;
	}

	@ApiModelProperty(value = "Tenant Id")
	public Integer getTenantId() {
		return tenantId;
	}

	@ApiModelProperty(value = "Team Title")
	public String getTitle() {
		return title;
	}

	public Team(Long id, Integer tenantId, String title) {
		this.id = id;
		this.tenantId = tenantId;
		this.title = title;
	}

	public Team(TeamEntity team) {
		this.id = team.getId();
		this.tenantId = team.getTenantId();
		this.title = team.getTitle();
	}
}
