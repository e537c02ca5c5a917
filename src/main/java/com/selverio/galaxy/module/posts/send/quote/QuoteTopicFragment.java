/*
 * Shows a plain preview of a quoted topic: an optional first image, the author name with an @
 * prefix, and the content with emotion codes rendered as spans. The PostsJson travels through the
 * arguments under key_topic_json. onCreate reads it, and onActivityCreated binds the views and
 * fills them.
 */
package com.selverio.galaxy.module.posts.send.quote;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selverio.base.ui.util.BitmapUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseFragment;
import com.selverio.galaxy.base.emotion.EmotionManager;
import com.selverio.galaxy.http.json.member.posts.PostsJson;

import java.util.List;

public class QuoteTopicFragment extends BaseFragment {

    @Bind(R.id.quote_topic_cover_iv)
    ImageView quoteTopicCoverIv;
    @Bind(R.id.quote_topic_username_tv)
    TextView quoteTopicUsernameTv;
    @Bind(R.id.quote_topic_des_tv)
    TextView quoteTopicDesTv;

    private PostsJson quoteTopic;

    private void updateView() {
        // TopicPic is a list of URL lists, and only the first URL of the first entry is shown, so
        // that inner list must not be empty. With no pictures the image is set to GONE and takes
        // no space.
        if (quoteTopic.TopicPic != null && quoteTopic.TopicPic.size() > 0) {
            quoteTopicCoverIv.setVisibility(View.VISIBLE);
            List<String> urls = quoteTopic.TopicPic.get(0);
            BitmapUtils.displayAsBitmap(quoteTopicCoverIv, urls.get(0));
        } else {
            quoteTopicCoverIv.setVisibility(View.GONE);
        }
        quoteTopicUsernameTv.setText("@" + quoteTopic.NickName);
        // The content goes through EmotionManager so emotion codes render as clickable spans, with
        // the activity as context.
        quoteTopicDesTv.setText(EmotionManager.getInstance().spanClickableEmotions(getActivity(), quoteTopic.Content));
    }

    public static QuoteTopicFragment newInstance(PostsJson topic) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_topic_json", topic);
        QuoteTopicFragment quoteTopicFragment = new QuoteTopicFragment();
        quoteTopicFragment.setArguments(bundle);
        return quoteTopicFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, quoteTopic stays null and updateView would throw, so creation must go
        // through newInstance.
        if (getArguments() != null) {
            quoteTopic = (PostsJson) getArguments().getSerializable("key_topic_json");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ButterKnife.bind(this, getView());
        updateView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.include_send_quote_topic;
    }

}
