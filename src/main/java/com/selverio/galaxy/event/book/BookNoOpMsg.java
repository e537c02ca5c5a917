/*
 * Event with no fields; only its type matters to receivers.
 */
package com.selverio.galaxy.event.book;

import com.selverio.galaxy.event.Message2;

public class BookNoOpMsg implements Message2 {
}
