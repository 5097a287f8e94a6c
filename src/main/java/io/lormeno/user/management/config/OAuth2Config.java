package io.lormeno.user.management.config;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.security.oauth2.config.annotation.web.configuration.EnableAuthorizationServer;
import org.springframework.security.oauth2.config.annotation.web.configuration.EnableResourceServer;

/**
 * Issues the OAuth2 tokens (password grant, client from security.oauth2.client.*) and guards the API with them.
 */
@Configuration
@EnableAuthorizationServer
@EnableResourceServer
public class OAuth2Config {

	/**
	 * User passwords are checked as BCrypt hashes, so stored passwords must be hashed. Each encode
	 * picks a new salt, so equal passwords give different hashes.
	 */
	@Bean
	public PasswordEncoder passwordEncoder() {
		return new BCryptPasswordEncoder();
	}
}
