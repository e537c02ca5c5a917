/*
 * Shows one category's book list under a filter menu. onCreate binds the views, reads the id and
 * name from the Intent, puts a CategoryFragment into the content frame and asks HomeApi for hot
 * tags to fill the menu. Changing a filter replaces the fragment with one built from the new
 * values and moves the content below the menu; the check box only switches the current fragment's
 * view type.
 */
package com.selverio.galaxy.module.main.category;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixleria.klibrary.core.library.ZLibrary;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.common.AnalyticsHelper;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.http.api2.HomeApi;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.book.TagsJson;
import com.selverio.galaxy.widget.CategoryMenuView;

public class CategoryActivity extends BaseActivity {

    /**
     * Intent extra key; when it is missing, the id reads as -1 and is still passed on as the
     * category id.
     */
    public static final String ARG_ID = "Arg_Id";

    public static final String ARG_NAME = "Arg_Name";

    @Bind(R.id.category_toolbar_title_tv)
    TextView mTitle;
    @Bind(R.id.category_menu)
    CategoryMenuView mMenu;
    @Bind(R.id.category_toolbar_rb)
    CheckBox mImageType;
    @Bind(R.id.category_paging)
    FrameLayout mContentFl;

    private int categoryId;
    private String categoryName;
    /**
     * Replaced on each filter change, and the check box listener reads this field each time, so it
     * reaches the fragment currently shown.
     */
    private CategoryFragment contentFragment;

    @OnClick({R.id.category_toolbar_close, R.id.category_toolbar_rank_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.category_toolbar_close:
                finish();
                return;
            case R.id.category_toolbar_rank_iv:
                IntentRouter.openRank(this, categoryId);
                AnalyticsHelper.recordEvent(this, "id_home_category_rank_click");
                return;
        }
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_main_category);

        ButterKnife.bind(this);

        // initViews must run first because it sets categoryId, which loadCategoryTags sends with
        // the request.
        initViews();

        loadCategoryTags();
	}

    private void loadCategoryTags() {
        HomeApi.getHotTags(1, categoryId, new ApiSubscriber() {
            @Override
            public void onNext(Object o) {
                onTagsLoaded((JsonArray<TagsJson>) o);
            }

            @Override
            public void showError(String msg) {
                // On error the menu receives null tags; what it then shows is left to
                // CategoryMenuView.
                CategoryActivity.this.mMenu.setTags(null);
            }

            public void onTagsLoaded(JsonArray<TagsJson> tags) {
                CategoryActivity.this.mMenu.setTags(tags);
            }
        });
    }

    private void initViews() {
        categoryId = getIntent().getIntExtra(ARG_ID, -1);
        categoryName = getIntent().getStringExtra(ARG_NAME);

        mTitle.setText(categoryName);
        // Top padding is 36 times the getDPI factor, truncated to int; with a factor of 2.5 that
        // is 90 pixels.
        mContentFl.setPadding(0, (int) (ZLibrary.Instance().getDPI() * 36.0F), 0, 0);
        // Initial filters are pianFuId 0, sortId 3 and viewType 0, in the same order
        // onFilterChanged later passes them to newInstance.
        contentFragment = CategoryFragment.newInstance(categoryId, 0, 3, 0);

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.category_paging, contentFragment).commit();
        mMenu.setInterfaceListen(new CategoryMenuView.OnFilterChangeListener() {
			// Example: a reported height of 120 with the 90-pixel base from above makes the top
			// padding 210.
			@Override
			public void onFilterChanged(int pianFuId, int sortId, int viewType, int height) {
                // Keep the content below the expanded filter menu
                mContentFl.setPadding(0, (int) (height + ZLibrary.Instance().getDPI() * 36.0F), 0, 0);

                mImageType.setChecked(true); // the new list starts with big rows
                contentFragment = CategoryFragment.newInstance(categoryId, pianFuId, sortId, viewType);

                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.category_paging, contentFragment).commit();
			}
		});

        mImageType.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked maps to view type 1 and unchecked to 2; CompoundButton fires this
                // listener only when the checked state actually changes.
                contentFragment.setViewType(isChecked ? 1 : 2);
			}
		});
    }
}
