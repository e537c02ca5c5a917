/*
 * Adds a download overlay to the bookshelf cell. After the base binding it sets the donut
 * progress, shows the overlay when showProgress is true and writes a state label. The stop button
 * hides the overlay and clears showProgress on the item itself, so a later rebind of that item
 * keeps the overlay hidden.
 */
package com.selverio.galaxy.module.main.bookshelf.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.selverio.galaxy.R;
import com.selverio.galaxy.http.json.bookshelf.BsBookJson;

public class DownloadBookAdapter extends BookshelfBookAdapter {

    public DownloadBookAdapter(ViewGroup viewGroup) {
        super(viewGroup);
    }

    @Override
    public void bind(final BsBookJson json, int position) {
        super.bind(json, position);

        setClickAction(R.id.bs_download_stop_iv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                json.showProgress = false;
                setVisible(R.id.bs_download_rl, false);
            }
        });
        ((DonutProgress) findView(R.id.bs_download_progress_dp)).setProgress(json.downloadProgress);
        setVisible(R.id.bs_download_rl, json.showProgress)
        .setText(R.id.bs_download_state_tv, getDownloadStateText(json.downloadState, json.downloadProgress));
    }

    /**
     * Maps downloadState to a label: 1 is waiting, 4 is failed, and 2 is downloading or, at
     * progress 100 or more, finished. State 3 and any other value give an empty string; for
     * example, state 2 with progress 99 gives the downloading text.
     */
    public String getDownloadStateText(int downloadState, int downloadProgress) {
        String stateText = "";
        switch (downloadState) {
            case 1:
                stateText = "等待下载";
                break;
            case 2:
                if (downloadProgress < 100) {
                    stateText = "正在下载";
                } else {
                    stateText = "下载完成";
                }
                break;
            case 3:
                stateText = "";
                break;
            case 4:
                stateText = "下载失败";
                break;
        }
        return stateText;
    }
}
