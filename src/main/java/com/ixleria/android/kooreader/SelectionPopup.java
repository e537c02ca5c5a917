/*
 * Places a two-button popup next to selected text and dispatches its clicks. The panel is inflated
 * from a layout into a container, and its buttons get this class as click listener plus localized
 * content descriptions. showAt positions the panel with margins derived from the selection's
 * bounds. A click runs the selectionShare or selectionBookmark action, records an analytics event
 * and hides the active popup.
 */
package com.ixleria.android.kooreader;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.ixleria.klibrary.core.resources.ZLResource;
import com.ixleria.kooreader.kooreader.KooReaderApp;
import com.selverio.galaxy.R;
import com.selverio.galaxy.common.AnalyticsHelper;

class SelectionPopup extends SelectionPopupView implements View.OnClickListener {
    final static String POPUP_ID = "SelectionPopup";

    /**
     * initPopup and showAt both refresh these from the default display. showAt uses them to keep
     * the popup on screen.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Holds the last measured size of the panel. When the panel reports a height of 0, showAt
     * substitutes a fixed 321 by 209.
     */
    int popupHeight=0;
    int popupWidth=0;
    /**
     * Holds the container most recently passed to initPopup. showAt inflates into its own
     * container argument instead.
     */
    RelativeLayout popupContainer;
    SelectionPopup(KooReaderApp application) {
        super(application);
    }

    @Override
    public String getId() {
        return POPUP_ID;
    }

    @Override
    public void initPopup(KooReader readerActivity, RelativeLayout container) {
        popupContainer=container;
        WindowManager manager=readerActivity.getWindowManager();
        screenWidth = manager.getDefaultDisplay().getWidth();
        screenHeight = manager.getDefaultDisplay().getHeight();
        // Inflates again when there is no popup yet or it belongs to another activity. Inflation
        // attaches it to popupContainer.
        if (popupWindow == null || readerActivity != (Activity) popupWindow.getContext()) {
            readerActivity.getLayoutInflater().inflate(R.layout.pop_reading_action, popupContainer);
            popupWindow = (SimplePopupWindow) popupContainer.findViewById(R.id.selection_panel);
            final ZLResource buttonResource = ZLResource.resource("selectionPopup");
            bindButton(R.id.reading_pop_share_tx, buttonResource.getResource("share").getValue());
            bindButton(R.id.reading_pop_tucao_tx, buttonResource.getResource("bookmark").getValue());
        }
    }

    /**
     * Both button ids must exist inside popupWindow, since the found view is used without a null
     * check.
     */
    private void bindButton(int buttonId, String description) {
        final View button = popupWindow.findViewById(buttonId);
        button.setOnClickListener(this);
        button.setContentDescription(description);
    }


    /**
     * Unlike initPopup, this inflates only when no popup exists.
     */
    public void showAt(int startY, int endY, int startX, int endX, KooReader readerActivity, RelativeLayout container) {
        WindowManager manager=readerActivity.getWindowManager();
        screenWidth = manager.getDefaultDisplay().getWidth();
        screenHeight = manager.getDefaultDisplay().getHeight();
        if (popupWindow == null) {
            readerActivity.getLayoutInflater().inflate(R.layout.pop_reading_action, container);
            popupWindow = (SimplePopupWindow) container.findViewById(R.id.selection_panel);
            final ZLResource buttonResource = ZLResource.resource("selectionPopup");
            bindButton(R.id.reading_pop_share_tx, buttonResource.getResource("share").getValue());
            bindButton(R.id.reading_pop_tucao_tx, buttonResource.getResource("bookmark").getValue());
        }
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // getWidth and getHeight return 0 before the first layout pass, which is when the fallback
        // size applies.
        popupHeight=popupWindow.getHeight();
        popupWidth=popupWindow.getWidth();
        if(popupHeight==0){
            popupHeight=209;
            popupWidth=321;
        }
        int boderWidth=20;//边界宽
        // Centres the popup on the span, clamped to 20 px from both screen edges. Example: startX=100,
        // endX=300, width 321 gives 200-160=40.
        int leftMargin=(endX-startX)/2+startX- popupWidth/2;
        leftMargin=Math.max(leftMargin,boderWidth);
        // The max-then-min order lets the right-side clamp win when the popup is wider than the
        // screen minus both borders. Example: screenWidth 340 with width 321 gives 340-321-20=-1.
        leftMargin=Math.min(leftMargin,screenWidth-popupWidth-boderWidth);
        int topMargin;
        int yDiff=boderWidth;
        // Placed 20 px above the selection when it fits. Example: startY=500, height 209 gives 271.
        // Otherwise it goes 20 px below if it fits there.
        if(startY-yDiff>popupHeight){
            topMargin=startY-popupHeight-yDiff;
        }else{
            // When the popup fits neither above nor below, topMargin becomes half the selection's
            // height, measured from the container's top. Example: startY=100, endY=1000, height
            // 209 on an 1100 px screen gives 450.
            if(endY+popupHeight<screenHeight){
                topMargin=endY+yDiff;
            }else{
                topMargin=(endY-startY)/2;
            }
        }
        // The popup stays wrap_content; only its top and left margins are set.
        p.setMargins(leftMargin, topMargin, 0, 0);
        popupWindow.setLayoutParams(p);

    }

    @Override
    protected void update() {
    }

    @Override
    public void onClick(View v) {
        // Clicks on other views run no action but still hide the active popup.
        switch (v.getId()) {
            case R.id.reading_pop_share_tx:
                Application.runAction("selectionShare");
                AnalyticsHelper.recordEventWithType(v.getContext(), "id_readr_long_selected_click", "分享");
                break;
            case R.id.reading_pop_tucao_tx:
                Application.runAction("selectionBookmark");
                AnalyticsHelper.recordEventWithType(v.getContext(), "id_readr_long_selected_click", "吐槽");
                break;
        }
        Application.hideActivePopup();
    }

}
