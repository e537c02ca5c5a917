package com.ixleria.kooreader.bookmodel;

import java.util.ArrayList;
import java.util.List;

/**
 * The table of contents: the root holds one entry per chapter, whose text is the chapter id and
 * whose reference is the paragraph after the chapter's start paragraph.
 */
public final class TOCTree {
    public static final class Reference {
        public final int ParagraphIndex;

        public Reference(int paragraphIndex) {
            ParagraphIndex = paragraphIndex;
        }
    }

    private final String text;
    private final Reference reference;
    private final List<TOCTree> children = new ArrayList<>();

    public TOCTree() {
        this(null, null);
    }

    public TOCTree(String text, Reference reference) {
        this.text = text;
        this.reference = reference;
    }

    public TOCTree add(String text, int paragraphIndex) {
        final TOCTree child = new TOCTree(text, new Reference(paragraphIndex));
        children.add(child);
        return child;
    }

    public List<TOCTree> subtrees() {
        return children;
    }

    public String getText() {
        return text;
    }

    public Reference getReference() {
        return reference;
    }
}
