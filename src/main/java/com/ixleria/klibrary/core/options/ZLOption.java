package com.ixleria.klibrary.core.options;

/**
 * An option named by group and name, its value kept as text in {@link Config}.
 */
public abstract class ZLOption {
    public final String Group;
    public final String Name;
    private final String defaultText;

    protected ZLOption(String group, String name, String defaultText) {
        Group = group;
        Name = name;
        this.defaultText = defaultText;
    }

    protected String getText() {
        return Config.Instance().getValue(Group, Name, defaultText);
    }

    /** Every set is heard by the Config listeners, even when the value stays the same. */
    protected void setText(String text) {
        Config.Instance().setValue(Group, Name, text);
    }
}
