/*
 * Field-less event; receivers react to its type alone.
 */
package com.selverio.galaxy.event.collection;

import com.selverio.galaxy.event.Message2;

public class CollectionNoOpMsg implements Message2 {
}
