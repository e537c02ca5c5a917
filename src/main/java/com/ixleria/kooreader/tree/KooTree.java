/*
 * Base for library tree entries: each subclass supplies a Key, a chain of ids up to a root, and
 * may override the cover, which is null by default.
 */
package com.ixleria.kooreader.tree;

import com.ixleria.klibrary.core.image.ZLImage;

/**
 * An entry of a library tree, identified by its key; it may have a cover.
 */
public abstract class KooTree {
    public static final class Key {
        public final Key Parent;
        public final String Id;

        public Key(Key parent, String id) {
            Parent = parent;
            Id = id;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Key)) {
                return false;
            }
            final Key k = (Key) o;
            // Keys are equal when their ids match and their parent chains match all the way up; Id
            // must not be null.
            return Id.equals(k.Id) && (Parent == null ? k.Parent == null : Parent.equals(k.Parent));
        }

        @Override
        public int hashCode() {
            // The hash folds in every parent's hash, so keys equal under equals get the same hash.
            return Id.hashCode() * 31 + (Parent != null ? Parent.hashCode() : 0);
        }
    }

    public abstract Key getUniqueKey();

    public ZLImage getCover() {
        return null;
    }
}
