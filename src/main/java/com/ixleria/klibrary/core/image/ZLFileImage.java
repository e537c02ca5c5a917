/*
 * Wraps a ZLFile as an image: its URI is the file path and its bytes come from the file's input
 * stream.
 */
package com.ixleria.klibrary.core.image;

import com.ixleria.klibrary.core.filesystem.ZLFile;

import java.io.IOException;
import java.io.InputStream;

/**
 * An image stored in a file or an archive entry.
 */
public class ZLFileImage implements ZLImage {
    public final ZLFile File;

    public ZLFileImage(ZLFile file) {
        File = file;
    }

    /**
     * The path follows ZLFile's forms (disk, "archive:entry" or asset); a null path leaves File
     * null.
     */
    public static ZLFileImage byUrlPath(String path) {
        return new ZLFileImage(ZLFile.createFileByPath(path));
    }

    public InputStream inputStream() throws IOException {
        // Each call opens a new stream, which the caller must close.
        return File.getInputStream();
    }

    @Override
    public String getURI() {
        return File.getPath();
    }
}
