/*
 * Fragment that inflates the note list layout and keeps a reference to its bookmark container.
 */
package com.ixleria.android.kooreader.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.selverio.galaxy.R;

public class BookNoteFragment extends Fragment {
    private RelativeLayout bookmarkLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the root's layout attributes are not resolved against container.
        View view= inflater.inflate(R.layout.list_note, null);

        bookmarkLayout= (RelativeLayout)view.findViewById(R.id.rl_bookmark);

        return view;
    }
}
