/*
 * Message2 with no fields; only its class distinguishes it from others.
 */
package com.selverio.galaxy.event.story;

import com.selverio.galaxy.event.Message2;

public class EmptyStoryEvent implements Message2 {
}
