/*
 * JPA entity for a user that also serves Spring Security as its UserDetails, so one row supplies
 * login name, password and authorities. Each user carries a tenant number, a role stored by name,
 * and a set of teams linked through the users_teams join table.
 */
package io.lormeno.user.management.entity;

import io.lormeno.user.management.enums.UserRole;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.Table;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.AuthorityUtils;
import org.springframework.security.core.userdetails.UserDetails;

@Entity
@Table(name = "users")
public class UserEntity implements UserDetails {

	/**
	 * UserDetails is Serializable, so a fixed version id keeps the serialized form stable.
	 */
	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	private Integer tenantId;

	private String firstName;

	private String lastName;

	private String password;

	private String username;

	private String photoUrl;

	/**
	 * Stored as the enum constant's name, not its ordinal; there is no setter, so a new user keeps
	 * the PRIMARY_USER default.
	 */
	@Enumerated(EnumType.STRING)
	private UserRole role = UserRole.PRIMARY_USER;

	/**
	 * Owning side of the many-to-many link; each team in the set is one users_teams row pairing
	 * user_id with team_id.
	 */
	@ManyToMany
	@JoinTable(name = "users_teams", joinColumns = @JoinColumn(name = "user_id"), inverseJoinColumns = @JoinColumn(name = "team_id"))
	private Set<TeamEntity> teams = new HashSet<>();

	public Long getId() {
		return id;
	}

	public Integer getTenantId() {
		return tenantId;
	}

	public void setTenantId(Integer tenantId) {
		this.tenantId = tenantId;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	@Override
	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	@Override
	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public UserRole getRole() {
		return role;
	}

	/**
	 * Returns the live set, so callers change a user's teams by mutating it directly.
	 */
	public Set<TeamEntity> getTeams() {
		return teams;
	}

	@Override
	public Collection<? extends GrantedAuthority> getAuthorities() {
		// Exactly one authority, the role prefixed with ROLE_; for example PRIMARY_USER gives
		// ROLE_PRIMARY_USER. Role must not be null here, or name() throws.
		return AuthorityUtils.createAuthorityList("ROLE_" + role.name());
	}

	/**
	 * All four status checks return true, so sign-in depends only on username and password.
	 */
	@Override
	public boolean isAccountNonExpired() {
		return true;
	}

	@Override
	public boolean isAccountNonLocked() {
		return true;
	}

	@Override
	public boolean isCredentialsNonExpired() {
		return true;
	}

	@Override
	public boolean isEnabled() {
		return true;
	}
}
