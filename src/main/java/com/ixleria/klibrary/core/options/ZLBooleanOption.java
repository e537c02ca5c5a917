/*
 * Keeps a boolean option as the text "true" or "false"; stored text other than "true" in any case
 * reads back as false.
 */
package com.ixleria.klibrary.core.options;

public final class ZLBooleanOption extends ZLOption {
    public ZLBooleanOption(String group, String name, boolean defaultValue) {
        super(group, name, String.valueOf(defaultValue));
    }

    public boolean getValue() {
        return Boolean.parseBoolean(getText());
    }

    public void setValue(boolean value) {
        setText(String.valueOf(value));
    }
}
