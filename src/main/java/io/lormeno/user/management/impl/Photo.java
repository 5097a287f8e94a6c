/*
 * Declares a class with no fields or methods.
 */
package io.lormeno.user.management.impl;

public class Photo {
}
