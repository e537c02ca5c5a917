/*
 * Message2 with no fields; only its class distinguishes it from others.
 */
package com.selverio.galaxy.event.tag;

import com.selverio.galaxy.event.Message2;

public class EmptyTagEvent implements Message2 {
}
