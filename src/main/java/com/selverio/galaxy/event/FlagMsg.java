/*
 * Event carrying one boolean, fixed at construction but public.
 */
package com.selverio.galaxy.event;

public class FlagMsg implements Message2 {

    public boolean enabled;

    public FlagMsg(boolean enabled) {
        this.enabled = enabled;
    }
}
