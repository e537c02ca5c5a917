/*
 * Event with no data; its class alone carries the meaning.
 */
package com.selverio.galaxy.event.social;

import com.selverio.galaxy.event.Message2;

public class SocialEmptyMsg implements Message2 {
}
