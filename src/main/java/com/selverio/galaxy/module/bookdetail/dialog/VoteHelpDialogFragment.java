/*
 * Help dialog that shows the logged-in user's level and the star count UiUtils.getLevelStars gives
 * for it. Filling the views also switches off the stored show-vote-help flag, and the OK view
 * dismisses the dialog.
 */
package com.selverio.galaxy.module.bookdetail.dialog;

import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseDialogFragment;
import com.selverio.galaxy.common.UiUtils;
import com.selverio.galaxy.common.session.AppPreferences;

public class VoteHelpDialogFragment extends BaseDialogFragment {

    @Bind(R.id.pop_vote_root)
    View pop_vote_root;
    @Bind(R.id.vote_my_rank)
    TextView vote_my_rank;
    @Bind(R.id.vote_my_vote_num)
    TextView vote_my_vote_num;

    public static void show(FragmentManager fragmentManager) {
        VoteHelpDialogFragment dialogFragment = new VoteHelpDialogFragment();
        dialogFragment.show(fragmentManager, "VoteHelpDialog");
    }

    @Override
    public int getLayoutRes() {
        return R.layout.pop_vote_want_layout;
    }

    @Override
    public void updateViews() {
        // The flag is cleared each time the views are filled, before any view is set.
        AppPreferences.getInstance(context).setShowVoteHelp(false);
        // Needs a saved login user, since Level is read straight from it.
        int userLevel = AppPreferences.getInstance(context).getLoginUser().Level;
        vote_my_rank.setText("Lv." + userLevel);
        vote_my_vote_num.setText("" + UiUtils.getLevelStars(userLevel));
        // Resource id 0 removes the root view's background.
        pop_vote_root.setBackgroundResource(0);
    }

    @OnClick(R.id.vote_ok_tv)
    public void onClick() {
        dismiss();
    }
}
