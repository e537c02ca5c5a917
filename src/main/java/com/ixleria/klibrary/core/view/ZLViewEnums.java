/*
 * Groups two small enums of the view: a page position (previous, current, next) and the Animation
 * kinds none and shift.
 */
package com.ixleria.klibrary.core.view;

public interface ZLViewEnums {
    enum PageIndex {
        previous, current, next
    }

    enum Animation {
        none, shift
    }
}
