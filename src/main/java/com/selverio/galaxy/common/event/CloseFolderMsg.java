package com.selverio.galaxy.common.event;

import com.selverio.galaxy.event.Message2;

/**
 * Asks an open folder dialog to close.
 */
public class CloseFolderMsg implements Message2 {

    @Override
    public String toString() {
        return "CloseFolderMsg{}";
    }
}
