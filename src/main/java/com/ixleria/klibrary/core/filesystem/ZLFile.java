/*
 * Names a readable file by one path string and opens it as a stream from one of three sources. A
 * path that starts with "/" and has a colon is split into a disk archive and an entry inside it;
 * any other "/" path is a disk file; every other path is read from the application's assets
 * through ZLibrary's context. The exists, children and equals methods all build on these parsed
 * parts, and equality depends on the path string alone.
 */
package com.ixleria.klibrary.core.filesystem;

import android.content.Context;

import com.ixleria.klibrary.core.library.ZLibrary;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * A file the reader opens: a file on disk ("/..."), an entry of a zip archive ("/a.zip:entry") or
 * an application asset (any other path, e.g. "wallpapers/bg_white.png").
 */
public final class ZLFile {
    private final String path;
    /**
     * Both this and entry are null unless the path names an entry inside an archive.
     */
    private final String archive;
    private final String entry;

    private ZLFile(String path, String archive, String entry) {
        this.path = path;
        this.archive = archive;
        this.entry = entry;
    }

    public static ZLFile createFileByPath(String path) {
        if (path == null) {
            return null;
        }
        final int colon = path.indexOf(':');
        // "/sd/b.zip:img/c.png" gives archive "/sd/b.zip" and entry "img/c.png"; "a:b" does not
        // start with "/" and stays an asset path.
        if (path.startsWith("/") && colon > 0) {
            return new ZLFile(path, path.substring(0, colon), path.substring(colon + 1));
        }
        return new ZLFile(path, null, null);
    }

    public String getPath() {
        return path;
    }

    private boolean isPhysical() {
        return archive == null && path.startsWith("/");
    }

    /**
     * An archive entry maps to its archive file, a disk file maps to itself, and an asset maps to
     * null.
     */
    public ZLFile getPhysicalFile() {
        if (archive != null) {
            return createFileByPath(archive);
        }
        return isPhysical() ? this : null;
    }

    public boolean exists() {
        if (isPhysical()) {
            return new File(path).exists();
        }
        // Entries and assets can only be checked by opening them; any IOException means the file
        // is absent.
        try {
            getInputStream().close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public boolean isArchive() {
        // The ".zip" test ignores case, so "/x/B.ZIP" counts; entries and assets never count as
        // archives.
        return isPhysical() && path.toLowerCase().endsWith(".zip");
    }

    public List<ZLFile> children() {
        if (!isArchive() || !exists()) {
            return Collections.emptyList();
        }
        final List<ZLFile> list = new ArrayList<>();
        try {
            final ZipFile zip = new ZipFile(path);
            try {
                for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
                    final ZipEntry ze = e.nextElement();
                    // Directory entries are skipped, so the list holds files only.
                    if (!ze.isDirectory()) {
                        // The child path uses the same "archive:entry" form that createFileByPath
                        // parses back into the same two parts.
                        list.add(new ZLFile(path + ":" + ze.getName(), path, ze.getName()));
                    }
                }
            } finally {
                zip.close();
            }
        } catch (IOException e) {
            // an unreadable archive has no children
        }
        return list;
    }

    public InputStream getInputStream() throws IOException {
        if (archive != null) {
            final ZipFile zip = new ZipFile(archive);
            final ZipEntry ze = zip.getEntry(entry);
            // The ZipFile is closed here because no stream will be returned to close it.
            if (ze == null) {
                zip.close();
                throw new IOException("no entry " + entry + " in " + archive);
            }
            // Closing this stream also closes the ZipFile, so the caller must close the stream to
            // release the archive.
            return new java.io.FilterInputStream(zip.getInputStream(ze)) {
                @Override
                public void close() throws IOException {
                    super.close();
                    zip.close();
                }
            };
        }
        if (isPhysical()) {
            return new FileInputStream(path);
        }
        // Asset paths need a ZLibrary instance with a context; without one, opening fails with
        // IOException.
        final Context context = ZLibrary.Instance() != null ? ZLibrary.Instance().getContext() : null;
        if (context == null) {
            throw new IOException("no asset manager for " + path);
        }
        return context.getAssets().open(path);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ZLFile && path.equals(((ZLFile) o).path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }
}
