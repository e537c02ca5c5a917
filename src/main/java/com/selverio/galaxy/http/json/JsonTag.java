/*
 * Marker shared by the JSON model types; because it extends Serializable, each implementer is
 * serializable.
 */
package com.selverio.galaxy.http.json;

import java.io.Serializable;

public interface JsonTag extends Serializable {
}
