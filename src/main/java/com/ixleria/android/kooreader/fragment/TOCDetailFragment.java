/*
 * Shows one text in the table-of-contents layout: newInstance stores it under "info" in the
 * arguments, and onCreateView puts it into tvInfo.
 */
package com.ixleria.android.kooreader.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selverio.galaxy.R;

public class TOCDetailFragment extends Fragment{

    public static TOCDetailFragment newInstance(String info){
        Bundle bundle=new Bundle();
        TOCDetailFragment fragment =new TOCDetailFragment();
        bundle.putString("info",info);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_detail_toc, null);
        TextView info= (TextView) view.findViewById(R.id.tvInfo);
        // getArguments is null unless the fragment was created via newInstance, and the bundle is
        // restored by the framework when the fragment is recreated.
        String content=getArguments().getString("info");
        info.setText(content);
        return view;
    }
}
