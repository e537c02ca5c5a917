/*
 * Empty subclass of BaseEntity, so it is Serializable and has no fields.
 */
package com.selverio.galaxy.entity.book;

import com.selverio.galaxy.entity.BaseEntity;

public class Book extends BaseEntity {
}
