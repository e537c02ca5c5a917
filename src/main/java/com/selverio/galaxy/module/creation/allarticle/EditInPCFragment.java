/*
 * Tab page for editing on a computer that only gives its layout to BaseFragment; newInstance
 * attaches an empty argument bundle.
 */
package com.selverio.galaxy.module.creation.allarticle;

import android.os.Bundle;

import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseFragment;

public class EditInPCFragment extends BaseFragment {
    public static EditInPCFragment newInstance() {
        EditInPCFragment fragment = new EditInPCFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_edit_in_pc;
    }
}
