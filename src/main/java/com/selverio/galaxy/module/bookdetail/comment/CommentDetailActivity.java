/*
 * Hosts a CommentDetailFragment built from the comment id and type carried by the launching
 * intent, placed in the content container during onCreate. Any exception while reading the extras
 * or committing the fragment is printed and shown as a toast instead of ending the activity.
 */
package com.selverio.galaxy.module.bookdetail.comment;

import android.os.Bundle;

import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;

public class CommentDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contain_single_fragment);
        loadCommentDetail();
    }

    private void loadCommentDetail(){
        try {
            String commentId = getIntent().getStringExtra("key_comment_id");
            // A missing type defaults to 0, which takes the non-chapter path in the fragment.
            int mCommentType = getIntent().getIntExtra("KEY_COMMENT_TYPE", 0);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_fl, CommentDetailFragment.newInstance(commentId,mCommentType))
                    .commit();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(activity, "获取不到作品Id");
        }
    }
}
