/*
 * Screen where a reviewer reports that the book under review sits in the wrong category and picks
 * a replacement. It reads the book from the "CheckBook" extra, shows the book's current category
 * name, and hosts an InterestFragment whose selection callback keeps subClasses current. Tapping
 * the toolbar next view sends an approval with code 2 and the first selected sub-class name. On
 * success it returns RESULT_OK with that name under "CHOOSE_CATAGERY" and finishes, and
 * CheckBookActivity then fetches its next book.
 */
package com.selverio.galaxy.module.user.checkbook;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.http.ApiClient;
import com.selverio.galaxy.http.RequestHelper;
import com.selverio.galaxy.http.api.CommonApi;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonNull;
import com.selverio.galaxy.http.json.user.SubClassJson;
import com.selverio.galaxy.module.splash.join.InterestFragment;
import com.selverio.galaxy.module.user.entity.CheckBookEntity;

import java.util.List;

public class CategoryErrorActivity extends BaseActivity implements InterestFragment.InterestCallback {

    /**
     * Read from the launching intent in onCreate and dereferenced there at once, so the caller
     * must supply the "CheckBook" extra.
     */
    private CheckBookEntity checkBook;

    @Bind(R.id.toolbar_title_tv)
    TextView title_tv;
    @Bind(R.id.toolbar_next_tv)
    TextView next;
    @Bind(R.id.current_book_category)
    TextView current_book_category;

    /**
     * Null until the fragment first reports a selection; only the element at index 0 is ever sent.
     */
    private List<SubClassJson> subClasses;

    private InterestFragment interestFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_error);
        ButterKnife.bind(this);
        interestFragment = InterestFragment.newInstance(1, -1, false);
        getSupportFragmentManager().beginTransaction().replace(R.id.interest_content_fl, interestFragment).commit();
        checkBook = (CheckBookEntity) getIntent().getSerializableExtra("CheckBook");
        next.setText("通过审核");
        title_tv.setText("分类错误");
        current_book_category.setText(checkBook.BookClassName);
    }

    @OnClick({R.id.toolbar_back_iv, R.id.toolbar_next_tv})
    void Click(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back_iv:
                finish();
                break;
            case R.id.toolbar_next_tv:
                // Without a selection the tap does nothing: no request is sent and no message is
                // shown.
                if (subClasses == null || subClasses.size() == 0) {
                    return;
                }
                // Kept in a final local so the anonymous subscriber can put it into the result
                // intent after the request succeeds.
                final String chosenName = subClasses.get(0).Name;
                ApiSubscriber<JsonNull> subscriber = new ApiSubscriber<JsonNull>() {
                    @Override
                    public void showError(String error) {
                        // On failure the message is shown and the screen stays open, so the
                        // reviewer can pick again and retry.
                        ToastUtils.showToast(CategoryErrorActivity.this, error);
                    }

                    @Override
                    public void onNext(JsonNull jsonNull) {
                        // Reuses the launching intent as the result data, so it still carries the
                        // "CheckBook" extra alongside the chosen name.
                        Intent intent = getIntent();
                        intent.putExtra("CHOOSE_CATAGERY", chosenName);
                        setResult(RESULT_OK,intent);
                        finish();
                    }
                };
                // Code 2 is the same code CheckBookActivity sends when a book passes review; here
                // it goes out with the new category name.
                RequestHelper.subscribe(ApiClient.createApi(CommonApi.class)
                                .approveBook(checkBook.BookId, 2, subClasses.get(0).Name)
                        , subscriber);
                break;
        }
    }

    @Override
    public void onSelectionChanged(List<SubClassJson> list) {
        subClasses = list;
    }

    /**
     * The load notice is ignored; only selection changes matter to this screen.
     */
    @Override
    public void onInterestsLoaded(List<SubClassJson> list) {

    }

}
