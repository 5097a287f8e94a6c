/*
 * Roles a user entity can hold; User exposes the chosen constant's name.
 */
package io.lormeno.user.management.enums;

public enum UserRole {
	PRIMARY_USER, MOBILE_USER, ADMIN;
}
