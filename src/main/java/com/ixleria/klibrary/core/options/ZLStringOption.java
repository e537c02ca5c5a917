/*
 * Keeps a text option as is, and setValue(null) stores the empty string instead of null.
 */
package com.ixleria.klibrary.core.options;

public final class ZLStringOption extends ZLOption {
    public ZLStringOption(String group, String name, String defaultValue) {
        super(group, name, defaultValue);
    }

    public String getValue() {
        return getText();
    }

    public void setValue(String value) {
        setText(value != null ? value : "");
    }
}
