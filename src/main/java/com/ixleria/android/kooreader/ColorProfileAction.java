/*
 * Switches the reader to the colour profile fixed at construction, then resets and repaints the
 * view widget.
 */
package com.ixleria.android.kooreader;

import com.ixleria.kooreader.kooreader.KooReaderApp;

class ColorProfileAction extends ReaderAction {
    private String profileName;

    ColorProfileAction(KooReader baseActivity, KooReaderApp ixleriaReader, String profileName) {
        super(baseActivity, ixleriaReader);
        this.profileName = profileName;
    }

    @Override
    public boolean isVisible() {
        // The action is visible only while another profile is active. The comparison is
        // case-sensitive, and profileName must be non-null for this call to work.
        return !profileName.equals(Reader.ViewOptions.ColorProfileName.getValue());
    }

    @Override
    protected void run(Object ... params) {
        Reader.ViewOptions.ColorProfileName.setValue(profileName);
        Reader.getViewWidget().reset();
        Reader.getViewWidget().repaint();
    }
}
