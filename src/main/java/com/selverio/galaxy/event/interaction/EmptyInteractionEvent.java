/*
 * Message2 with no fields; only its class distinguishes it from others.
 */
package com.selverio.galaxy.event.interaction;

import com.selverio.galaxy.event.Message2;

public class EmptyInteractionEvent implements Message2 {

}
