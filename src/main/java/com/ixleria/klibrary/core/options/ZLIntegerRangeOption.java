/*
 * Keeps an integer option as decimal text and clamps it to the bounds on every read and write.
 */
package com.ixleria.klibrary.core.options;

/**
 * An integer option kept within [min, max].
 */
public final class ZLIntegerRangeOption extends ZLOption {
    public final int MinValue;
    public final int MaxValue;

    public ZLIntegerRangeOption(String group, String name, int min, int max, int defaultValue) {
        // The default is clamped too: min 1, max 10 and default 20 store "10".
        super(group, name, String.valueOf(Math.max(min, Math.min(max, defaultValue))));
        MinValue = min;
        MaxValue = max;
    }

    public int getValue() {
        try {
            return Math.max(MinValue, Math.min(MaxValue, Integer.parseInt(getText())));
        } catch (NumberFormatException e) {
            return MinValue;
        }
    }

    public void setValue(int value) {
        // Out-of-range values are stored clamped, so with max 10 a set of 25 stores "10".
        setText(String.valueOf(Math.max(MinValue, Math.min(MaxValue, value))));
    }
}
