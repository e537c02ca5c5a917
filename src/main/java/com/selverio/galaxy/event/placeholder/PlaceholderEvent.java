/*
 * Message2 with no fields; only its class distinguishes it from others.
 */
package com.selverio.galaxy.event.placeholder;

import com.selverio.galaxy.event.Message2;

public class PlaceholderEvent implements Message2 {
}
