/*
 * Empty abstract root type that makes each subclass Serializable.
 */
package com.selverio.galaxy.entity;

import java.io.Serializable;

public abstract class BaseEntity implements Serializable {
}
