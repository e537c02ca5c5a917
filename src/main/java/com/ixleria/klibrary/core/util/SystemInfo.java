package com.ixleria.klibrary.core.util;

/**
 * Where the reader keeps its files; handed to the paint context and font lookup.
 */
public interface SystemInfo {
    String tempDirectory();
}
