/*
 * Message2 holding one public value string, assigned in the constructor.
 */
package com.selverio.galaxy.event.result;

import com.selverio.galaxy.event.Message2;

public class ValueEvent implements Message2 {

    public String value;

    public ValueEvent(String value) {
        this.value = value;
    }
}
