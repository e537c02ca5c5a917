package com.selverio.galaxy.event.booklist;

import com.selverio.galaxy.event.Message2;

/**
 * Asks the book list screens to reload.
 */
public class RefreshBookListEvent implements Message2 {
}
