/*
 * Event carrying a single string, fixed at construction.
 */
package com.ixleria.android.kooreader.events;

public class StringEvent {
    public final String value;

    public StringEvent(String value) {
        this.value = value;
    }
}
