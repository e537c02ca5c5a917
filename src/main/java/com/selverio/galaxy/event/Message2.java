/*
 * Empty marker interface that every message class here implements.
 */
package com.selverio.galaxy.event;

public interface Message2 {

}
