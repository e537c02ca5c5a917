package com.selverio.galaxy.event.creation;

import com.selverio.galaxy.event.Message2;

/**
 * The more menu was opened on the chapter at position; fromEdit tells whether the editor asked.
 */
public class ChapterMoreEvent implements Message2 {

    public boolean fromEdit;
    public int position;

    public ChapterMoreEvent(boolean fromEdit, int position) {
        this.fromEdit = fromEdit;
        this.position = position;
    }
}
