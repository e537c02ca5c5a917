/*
 * Extends RcBookJson with an integer Type code; BsHeaderJson holds a list of these.
 */
package com.selverio.galaxy.http.json.home.impl;

public class RcHeavyBookJson extends RcBookJson{
    public int Type;
}
