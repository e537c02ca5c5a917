/*
 * Keeps a colour option as the decimal text of its packed RGB int, so red (255, 0, 0) is stored as
 * "16711680".
 */
package com.ixleria.klibrary.core.options;

import com.ixleria.klibrary.core.util.ZLColor;

public final class ZLColorOption extends ZLOption {
    public ZLColorOption(String group, String name, ZLColor defaultValue) {
        super(group, name, String.valueOf(defaultValue.intValue()));
    }

    public ZLColor getValue() {
        return new ZLColor(Integer.parseInt(getText()));
    }

    public void setValue(ZLColor value) {
        // A null colour is ignored and the stored value stays as it was.
        if (value != null) {
            setText(String.valueOf(value.intValue()));
        }
    }
}
