/*
 * Hosts the story comment detail screen. It reads the story id, floor id and title extras from the
 * launching intent and places a StoryCommentDetailFragment built from them into the single content
 * container.
 */
package com.selverio.galaxy.module.shiritori.comment;

import android.os.Bundle;

import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;

public class StoryCommentDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contain_single_fragment);
        loadFragment();
    }

    private void loadFragment() {
        // Any exception while building or committing the fragment is printed and turned into a
        // toast instead of failing onCreate. Missing extras arrive as null and are passed on
        // unchanged.
        try {
            String shiritoriId = getIntent().getStringExtra(StoryCommentDetailFragment.KEY_STORY_ID);
            String floorId = getIntent().getStringExtra(StoryCommentDetailFragment.KEY_FLOOR_ID);
            String title = getIntent().getStringExtra(StoryCommentDetailFragment.KEY_TITLE);
            StoryCommentDetailFragment fragment = StoryCommentDetailFragment.newInstance(shiritoriId, floorId , title);

            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.content_fl, fragment)
                    .commit();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(activity, "");
        }
    }

}
