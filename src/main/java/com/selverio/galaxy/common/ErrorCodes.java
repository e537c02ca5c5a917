/*
 * Holds the shared default error code, -1000, as an interface constant.
 */
package com.selverio.galaxy.common;

public interface ErrorCodes {

	/**
	 * 默认错误码
	 */
	int ERROR_CODE = -1000;

}
