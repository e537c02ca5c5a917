/*
 * Binds each AllBookEntity to a row of the book list, showing name, category and cover, plus a
 * description line whose text and color depend on the book's state.
 */
package com.selverio.galaxy.module.creation.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.paging.BaseRcAdapter;
import com.selverio.galaxy.base.paging.BaseItemViewHolder;
import com.selverio.galaxy.module.creation.entity.AllBookEntity;

public class AllBookAdapter extends BaseRcAdapter<AllBookEntity> {

    public AllBookAdapter(Context context) {
        super(context);
    }
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new AllBookViewHolder(parent);
    }

    private class AllBookViewHolder extends BaseItemViewHolder<AllBookEntity>{
        public AllBookViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_new_allbook_layout);
        }

        @Override
        public void bindData(AllBookEntity allBookEntity, int position) {
            // The description checks in order: Status 100 shows the string resource, otherwise a
            // non-empty MSGS list shows its count, otherwise NoteForMobile; for example Status 3
            // with two MSGS shows the count 2. The color uses the same two tests, first color when
            // either holds, and a null MSGS counts as empty.
            setText(R.id.book_name_tv,allBookEntity.BookName)
                    .setText(R.id.book_category_tv,allBookEntity.BookClassName)
                    .setText(R.id.book_desc_tv,allBookEntity.Status==100? context.getResources().getString(R.string.continue_edit_will_delete_tips):
                            (null!=allBookEntity.MSGS&&allBookEntity.MSGS.size()>0)?
                                    "你还有"+allBookEntity.MSGS.size()+"个问题没有修改":
                                    allBookEntity.NoteForMobile)
                    .setTextColor(R.id.book_desc_tv,(allBookEntity.Status==100 ||(null!=allBookEntity.MSGS&&allBookEntity.MSGS.size()>0))?Color.parseColor("#ff0000"):Color.parseColor("#777777"))
                    .setImageUrl(R.id.book_cover_iv,allBookEntity.CoverUrlM);
        }
    }
}
