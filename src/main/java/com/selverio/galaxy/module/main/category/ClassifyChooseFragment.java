/*
 * A category picker that reacts to a selection in four steps: it writes the chosen name into the
 * given label in bold, changes the icon to ranking_down_blue, hides the dropdown container, and
 * passes the sub-class id to the host activity. The views come only from the three-argument
 * constructor and the host comes from onAttach, so both must be set before a selection.
 */
package com.selverio.galaxy.module.main.category;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.selverio.galaxy.R;
import com.selverio.galaxy.http.json.user.SubClassJson;

@SuppressLint("ValidFragment")
public class ClassifyChooseFragment extends BaseClassifyFragment {

    private SubClassSelectListener activityListener;
    private FrameLayout container;
    private ImageView icon;
    private TextView label;

    public ClassifyChooseFragment() {
    }

    public ClassifyChooseFragment(FrameLayout container, TextView label, ImageView icon) {
        this.container = container;
        this.icon = icon;
        this.label = label;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement SubClassSelectListener; any other activity fails this
        // cast with ClassCastException.
        activityListener = (SubClassSelectListener) activity;
    }

    @Override
    protected void onCategorySelected(SubClassJson subClass) {
        label.setText(subClass.Name);
        icon.setBackgroundResource(R.drawable.ranking_down_blue);
        label.getPaint().setFakeBoldText(true);
        container.setVisibility(View.GONE);
        activityListener.onClassIdSelected(subClass.Id);
    }

    public interface SubClassSelectListener {

        void onClassIdSelected(int subClassId);

    }

}
