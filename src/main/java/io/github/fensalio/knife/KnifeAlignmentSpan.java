/*
 * Extends the standard alignment span with a paragraph id. KnifeHtml writes that id as the id
 * attribute of the span's p tag and reuses it once it is set.
 */
package io.github.fensalio.knife;

import android.os.Parcel;
import android.text.Layout;
import android.text.style.AlignmentSpan;

public class KnifeAlignmentSpan extends AlignmentSpan.Standard {

    // 段落id，用于区分不同段落
    private String paragraphId;
    
    public KnifeAlignmentSpan(Layout.Alignment align, String paragraphId) {
        super(align);
        this.paragraphId = paragraphId;
    }
    
    public KnifeAlignmentSpan(Layout.Alignment align) {
        super(align);
    }
    
    /**
     * A span built from a parcel keeps a null paragraph id until setParagraphId is called.
     */
    public KnifeAlignmentSpan(Parcel src) {
        super(src);
    }

    public void setParagraphId(String paragraphId) {
        this.paragraphId = paragraphId;
    }

    public String getParagraphId() {
        return paragraphId;
    }
}
