/*
 * JsonTag type with no fields, so it holds no data.
 */
package com.selverio.galaxy.http.json;

public class JsonNull implements JsonTag {
}
