/*
 * A three-valued flag: UNDEFINED beside FALSE and TRUE.
 */
package com.kooreader.util;

public enum Boolean3 {
    FALSE, TRUE, UNDEFINED
}
