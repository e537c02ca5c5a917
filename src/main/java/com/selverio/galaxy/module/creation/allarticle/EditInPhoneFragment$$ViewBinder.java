/*
 * Binds EditInPhoneFragment's book list and summary text by id, casting each to its field type and
 * failing with the named field if a view is absent. unbind clears both fields so the fragment no
 * longer holds the views.
 */
package com.selverio.galaxy.module.creation.allarticle;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.selverio.galaxy.R;

public class EditInPhoneFragment$$ViewBinder<T extends EditInPhoneFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.write_allarticle_phone, "field 'allarticle_phone_rv'");
    target.allarticle_phone_rv = finder.castView(view, R.id.write_allarticle_phone, "field 'allarticle_phone_rv'");
    view = finder.findRequiredView(source, R.id.allarticle_myarticleinfo, "field 'article_info_text'");
    target.article_info_text = finder.castView(view, R.id.allarticle_myarticleinfo, "field 'article_info_text'");
  }

  @Override public void unbind(T target) {
    target.allarticle_phone_rv = null;
    target.article_info_text = null;
  }
}
