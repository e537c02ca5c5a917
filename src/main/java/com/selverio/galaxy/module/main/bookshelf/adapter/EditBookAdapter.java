/*
 * Adds an edit-mode selection overlay to the bookshelf cell after the base binding; it shows when
 * the item's selected flag is true.
 */
package com.selverio.galaxy.module.main.bookshelf.adapter;

import android.view.ViewGroup;

import com.selverio.galaxy.R;
import com.selverio.galaxy.http.json.bookshelf.BsBookJson;

public class EditBookAdapter extends BookshelfBookAdapter {
    public EditBookAdapter(ViewGroup viewGroup) {
        super(viewGroup);
    }

    @Override
    public void bind(BsBookJson item, int position) {
        super.bind(item, position);
        setVisible(R.id.edit_selected_rl, item.selected);
    }
}
