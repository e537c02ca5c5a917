/*
 * Holds one paragraph's alignment, number and id; MyTextView.alignInit reads pAlig and pId.
 */
package io.github.fensalio.knife;

import android.text.Layout;

import java.io.Serializable;

public class ParagraphEntity implements Serializable {
    public Layout.Alignment pAlig;  // 段落格式
    public int pNo;                 // 段落下标
    public String pId;              // 段落id
}
