/*
 * Shows the book's medium-size cover. Tapping it opens a full preview of the large cover and logs
 * an analytics event.
 */
package com.selverio.galaxy.module.bookdetail.v2;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selverio.base.ui.util.BitmapUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.common.AnalyticsHelper;
import com.selverio.galaxy.common.IntentRouter;

public class BdCoverFragment extends BaseBdFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bd_cover;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindCover();
    }

    @Bind(R.id.bd_cover_iv)
    ImageView bd_cover_iv;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears bd_cover_iv through the generated binder so the destroyed view is no longer
        // referenced.
        ButterKnife.unbind(this);
    }

    private void bindCover() {
        // When bookData is null, the view keeps its layout default and gets no click listener.
        if(null != bookData) {
            BitmapUtils.displayCover(bd_cover_iv, bookData.CoverUrlM);
            bd_cover_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The preview shows CoverUrlL rather than the CoverUrlM displayed here; the
                    // true flag is passed straight to IntentRouter.
                    IntentRouter.openImagePreviewWithFlag(getActivity(), bd_cover_iv, bookData.CoverUrlL, true);
                    AnalyticsHelper.recordEvent(getActivity(), "id_bt_toolbar_cover_click");
                }
            });
        }
    }
}
