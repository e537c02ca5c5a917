/*
 * Declares a class with no members beyond the implicit constructor.
 */
package com.selverio.galaxy.http.okhttp;

public class OkHttpUtil {

}
