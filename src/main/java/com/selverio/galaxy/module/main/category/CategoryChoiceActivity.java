/*
 * Lets the user pick a category from a grid, or jump to the hot list or to search. onCreate binds
 * the views and requests the user's class groups; the flattened classes are sorted and shown, and
 * tapping one opens that category and closes this screen. An empty result shows a toast and leaves
 * the grid empty.
 */
package com.selverio.galaxy.module.main.category;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selverio.base.util.LogUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.common.AnalyticsHelper;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.http.api2.UserApi;
import com.selverio.galaxy.http.common.ActivitySubscriber;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.user.PrivateClassJson;
import com.selverio.galaxy.http.json.user.SubClassJson;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CategoryChoiceActivity extends BaseActivity {

    public static final String EXTRA_IS_FROM_CATEGORY_DETAIL = "extra_is_from_category_detail";

    @Bind(R.id.category_choose_gv)
    GridView category_choose_gv;
    private CommonAdapter<SubClassJson> adapter;

    @OnClick({R.id.toolbar_close_iv, R.id.go_hot_rc_tv, R.id.search_fl})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_close_iv:
                finish();
                break;
            case R.id.go_hot_rc_tv:
                // The hot-list case finishes this screen before opening the target, so it is not
                // kept behind the hot list; search leaves it open.
                AnalyticsHelper.recordEvent(activity, "id_choose_category_hot_click");
                finish();
                IntentRouter.openHotRc(activity);
                break;
            case R.id.search_fl:
                AnalyticsHelper.recordEvent(activity, "id_choose_category_search_click");
                IntentRouter.openSearch(activity);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_choice);

        ButterKnife.bind(this);

        UserApi.getPrivateClasses(new ActivitySubscriber(activity) {
            @Override
            public void onNext(Object o) {
                onPrivateClassesLoaded((JsonArray<PrivateClassJson>) o);
            }

            public void onPrivateClassesLoaded(JsonArray<PrivateClassJson> privateClasses) {
                List<SubClassJson> classes = PrivateClassJson.getAllSub(privateClasses);
                // An empty list stops here with a toast saying the classes could not be fetched,
                // and the grid gets no adapter.
                if (classes.isEmpty()) {
                    ToastUtils.showToast(CategoryChoiceActivity.this.activity, "获取分类失败");
                    return;
                }
                CategoryChoiceActivity.this.onCategoriesLoaded(classes);
            }
        });
    }

    public void onCategoriesLoaded(final List<SubClassJson> categories) {
        // Only the first non-null list is shown: once adapter is set, later calls do nothing, so a
        // second response cannot replace the grid.
        if (adapter == null && categories != null) {
            LogUtils.debug("size:" + categories.size());
            // The list is sorted in place before the adapter takes it, so grid positions follow
            // the sorted order.
            sortCategories(categories);
            adapter = new CommonAdapter<SubClassJson>(activity, R.layout.item_category_choice_item, categories) {
                @Override
                protected void convert(ViewHolder holder, SubClassJson item, int position) {
                    ((TextView) holder.getView(R.id.category_name_tv)).setText(item.Name);
                }
            };
            category_choose_gv.setAdapter(adapter);
            category_choose_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes the sorted list; the class's Id and Name go to
                    // IntentRouter.openCategory, and then this chooser finishes.
                    SubClassJson item = adapter.getItem(position);
                    if (categories != null) {
                        IntentRouter.openCategory(CategoryChoiceActivity.this, item.Id, item.Name);
                        finish();
                    }
                }
            });
        }
    }

    // Selected classes first, then by book count, both descending
    private void sortCategories(List<SubClassJson> categories) {
        // reverseOrder turns the ascending comparison below into a descending one. Example: A
        // (Selected 1, BookNum 5), B (0, 50) and C (1, 20) sort as C, A, B; C and A share Selected
        // 1 and C has more books, while B comes last despite its 50 books.
        Collections.sort(categories, Collections.reverseOrder(new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                SubClassJson lhs = (SubClassJson) o1;
                SubClassJson rhs = (SubClassJson) o2;
                return compareSubClasses(lhs, rhs);
            }

            public int compareSubClasses(SubClassJson lhs, SubClassJson rhs) {
                int lhsSelected = lhs.Selected;
                int rhsSelected = rhs.Selected;

                int compareSelected = compareInts(lhsSelected, rhsSelected);

                if (compareSelected != 0) {
                    return compareSelected;
                }

                int lhsBookNum = lhs.BookNum;
                int rhsBookNum = rhs.BookNum;

                return compareInts(lhsBookNum, rhsBookNum);
            }

            // Compares with < and == instead of subtracting, so the sign stays right even where
            // lhs - rhs would overflow int.
            public int compareInts(int lhs, int rhs) {
                return lhs < rhs ? -1 : (lhs == rhs ? 0 : 1);
            }
        }));
    }

    private void logBookClassTest() {
        LogUtils.debug("test getBookClass");
    }
}
