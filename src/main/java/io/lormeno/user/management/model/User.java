/*
 * API model of a user, copied from a UserEntity. The constructor takes the scalar fields, turns
 * the role enum into its name and converts each team entity into a Team. The copy is taken once,
 * so later changes to the entity do not reach it. The password is not among the copied fields.
 */
package io.lormeno.user.management.model;

import io.lormeno.user.management.entity.TeamEntity;
import io.lormeno.user.management.entity.UserEntity;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.validation.constraints.NotNull;

@ApiModel
public class User implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer tenantId;

	private String firstName;

	private String lastName;

	private String role;

	@NotNull
	private String username;

	private String photoUrl;

	private List<Team> teams;

	@ApiModelProperty
	public Integer getTenantId() {
		return tenantId;
	}

	@ApiModelProperty
	public String getFirstName() {
		return firstName;
	}

	@ApiModelProperty
	public String getLastName() {
		return lastName;
	}

	@ApiModelProperty
	public String getUsername() {
		return username;
	}

	@ApiModelProperty
	public String getPhotoUrl() {
		return photoUrl;
	}

	@ApiModelProperty
	public String getRole() {
		return role;
	}

	/**
	 * entity.getRole() must be non-null, or name() throws; teams is a fresh ArrayList, separate
	 * from the entity's own collection.
	 */
	public User(UserEntity entity) {
		this.tenantId = entity.getTenantId();
		this.firstName = entity.getFirstName();
		this.lastName = entity.getLastName();
		this.username = entity.getUsername();
		this.photoUrl = entity.getPhotoUrl();
		this.teams = new ArrayList<Team>();
		this.role = entity.getRole().name();
		for (TeamEntity teamEntity : entity.getTeams()) {
			this.teams.add(new Team(teamEntity));
		}
	}

	/**
	 * Leaves every field null, including teams.
	 */
	public User() {
	}

	@ApiModelProperty
	public List<Team> getTeams() {
		return this.teams;
	}
}
