/*
 * Fragment that shows one text. newInstance passes it in the arguments bundle under the key
 * "info", and it is put into tvInfo when the view is built.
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

public class DetailFragment extends Fragment {
    public static DetailFragment newInstance(String info){
        Bundle bundle=new Bundle();
        DetailFragment fragment=new DetailFragment();
        bundle.putString("info",info);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_detail, null);
        TextView info= (TextView) view.findViewById(R.id.tvInfo);
        // Arguments exist only when built through newInstance; the framework keeps them across
        // recreation, so the text survives.
        String content=getArguments().getString("info");
        info.setText(content);
        return view;
    }
}
