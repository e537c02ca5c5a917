/*
 * Carries the hyperlink of a tapped region as that region's data.
 */
package com.ixleria.klibrary.text.view;

public final class HyperlinkRegionData implements TextRegion.Data {
    public final TextHyperlink hyperlink;

    public HyperlinkRegionData(TextHyperlink hyperlink) {
        this.hyperlink = hyperlink;
    }
}
