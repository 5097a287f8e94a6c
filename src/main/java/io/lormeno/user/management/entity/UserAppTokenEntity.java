/*
 * Links one app token string to a user in user_app_tokens; userId is a plain column, not a JPA
 * relation, so it refers to users only by value.
 */
package io.lormeno.user.management.entity;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "user_app_tokens")
public class UserAppTokenEntity {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	private Long userId;

	private String appToken;

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public String getAppToken() {
		return appToken;
	}

	public void setAppToken(String appToken) {
		this.appToken = appToken;
	}
}
