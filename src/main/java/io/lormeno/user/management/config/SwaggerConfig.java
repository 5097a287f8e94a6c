package io.lormeno.user.management.config;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

import springfox.documentation.spi.DocumentationType;
import springfox.documentation.spring.web.plugins.Docket;
import springfox.documentation.swagger2.annotations.EnableSwagger2;

/**
 * Reads the Swagger annotations of the controllers and models and serves them at /v2/api-docs.
 */
@Configuration
@EnableSwagger2
public class SwaggerConfig {

	/**
	 * A Docket with no selectors documents every handler mapping and filters no paths.
	 */
	@Bean
	public Docket api() {
		return new Docket(DocumentationType.SWAGGER_2);
	}
}
