/*
 * Event carrying no data; its type alone is the signal.
 */
package com.selverio.galaxy.event;

public class EmptyMsg implements Message2 {
}
