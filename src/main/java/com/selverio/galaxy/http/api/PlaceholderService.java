/*
 * Declares an empty interface in the API package with no request methods.
 */
package com.selverio.galaxy.http.api;

public interface PlaceholderService {

}
