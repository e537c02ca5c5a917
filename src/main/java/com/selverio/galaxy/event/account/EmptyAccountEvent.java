/*
 * Message2 implementation with no fields, so only its type carries meaning.
 */
package com.selverio.galaxy.event.account;

import com.selverio.galaxy.event.Message2;

public class EmptyAccountEvent implements Message2 {
}
