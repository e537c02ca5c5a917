package com.selverio.galaxy.event.edit;

import com.selverio.galaxy.event.Message2;

/**
 * An editor setting (type) changed to value.
 */
public class SettingChangedEvent implements Message2 {

    public int type;
    public int value;

    public SettingChangedEvent(int type, int value) {
        this.type = type;
        this.value = value;
    }
}
