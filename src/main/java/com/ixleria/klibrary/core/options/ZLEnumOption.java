/*
 * Keeps an enum option as its constant's name and reads it back through the enum class of the
 * default value.
 */
package com.ixleria.klibrary.core.options;

public final class ZLEnumOption<T extends Enum<T>> extends ZLOption {
    private final T defaultValue;

    public ZLEnumOption(String group, String name, T defaultValue) {
        super(group, name, defaultValue.name());
        this.defaultValue = defaultValue;
    }

    public T getValue() {
        try {
            return Enum.valueOf(defaultValue.getDeclaringClass(), getText());
        } catch (IllegalArgumentException e) {
            return defaultValue;
        }
    }

    public void setValue(T value) {
        setText(value.name());
    }
}
