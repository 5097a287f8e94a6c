/*
 * Turns on Spring Security's pre/post method annotations so that the controllers' @PreAuthorize
 * expressions are checked, and evaluates them with an OAuth2-aware handler.
 */
package io.lormeno.user.management.config;

import org.springframework.context.annotation.Configuration;
import org.springframework.security.access.expression.method.MethodSecurityExpressionHandler;
import org.springframework.security.config.annotation.method.configuration.EnableGlobalMethodSecurity;
import org.springframework.security.config.annotation.method.configuration.GlobalMethodSecurityConfiguration;
import org.springframework.security.oauth2.provider.expression.OAuth2MethodSecurityExpressionHandler;

@Configuration
@EnableGlobalMethodSecurity(prePostEnabled = true)
public class MethodSecurityConfig extends GlobalMethodSecurityConfiguration {
	/**
	 * This handler makes the #oauth2 variable available to expressions such as
	 * #oauth2.hasScope('write').
	 */
	@Override
	protected MethodSecurityExpressionHandler createExpressionHandler() {
		return new OAuth2MethodSecurityExpressionHandler();
	}
}
