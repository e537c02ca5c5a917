/*
 * Follows the link in the reader's outlined region. The action is enabled only while some region
 * is outlined. Running it on a hyperlink region removes the outline and repaints. For an internal
 * link that has footnote data, it also marks the link visited in the book collection and opens the
 * footnote.
 */
package com.ixleria.android.kooreader;

import com.ixleria.android.util.LogUtil;
import com.ixleria.klibrary.text.view.HyperlinkRegionData;
import com.ixleria.klibrary.text.view.TextHyperlink;
import com.ixleria.klibrary.text.view.TextRegion;
import com.ixleria.kooreader.kooreader.KooReaderApp;

class HyperlinkAction extends ReaderAction {
    HyperlinkAction(KooReader baseActivity, KooReaderApp ixleriaReader) {
        super(baseActivity, ixleriaReader);
    }

    @Override
    public boolean isEnabled() {
        return Reader.getTextView().getOutlinedRegion() != null;
    }

    @Override
    protected void run(Object ... params) {
        final TextRegion region = Reader.getTextView().getOutlinedRegion();

        if (region != null) {
            final TextRegion.Data regionData = region.getData();

            // Regions that are not hyperlinks keep their outline, and nothing is repainted.
            if (regionData instanceof HyperlinkRegionData) {
                Reader.getTextView().hideOutline();
                Reader.getViewWidget().repaint();

                final TextHyperlink link = ((HyperlinkRegionData)regionData).hyperlink;
                switch (link.type) {
                    // Only internal links are followed; every other type just clears the outline.
                    case TextHyperlink.INTERNAL:
                        LogUtil.i("FOOTNOTE");
                        // An internal link whose id has no footnote data does nothing beyond
                        // clearing the outline.
                        if (Reader.getFootnoteData(link.id) != null) {
                            LogUtil.i("FOOTNOTE");
                            Reader.Collection.markHyperlinkAsVisited(Reader.getCurrentBook(), link.id);
                            Reader.tryOpenFootnote(link.id);
                        }
                    break;
                    default:
                    break;
                }
            }
        }
    }
}
