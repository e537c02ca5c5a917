/*
 * Shows a dialog without a title bar that holds a grid of categories. onCreateView starts a
 * UserApi request for private classes. When the result arrives, PrivateClassJson.getAllSub
 * flattens the nested classes, and a non-empty list is passed to showCategories. showCategories
 * sorts the list, builds the grid adapter and makes a tap on any cell close the dialog. The
 * adapter field also serves as a guard, so once it is set, later lists are ignored.
 */
package com.selverio.galaxy.module.main.ranking;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.selverio.base.util.LogUtils;
import com.selverio.galaxy.R;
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

public class RankingFragmentDialog extends DialogFragment {

    private GridView categoryGrid;
    private CommonAdapter<SubClassJson> categoryAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_ranking, container);
        // Removes the dialog's title bar so only the inflated layout is visible.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        categoryGrid = (GridView) view.findViewById(R.id.ranking_category_gv);
        UserApi.getPrivateClasses(new ActivitySubscriber(getActivity()) {

            @Override
            public void onNext(Object o) {
                onClassesLoaded((JsonArray<PrivateClassJson>) o);
            }

            public void onClassesLoaded(JsonArray<PrivateClassJson> jsonArray){
                List<SubClassJson> categoryList = PrivateClassJson.getAllSub(jsonArray);
                // An empty result leaves the grid without an adapter, so it stays blank.
                if (!categoryList.isEmpty()) {
                    showCategories(categoryList);
                }
            }
        });
        return view;
    }

    public void showCategories(final List<SubClassJson> categoryList) {
        // Runs its body at most once per dialog instance: after the adapter exists, any later list
        // is ignored.
        if (categoryAdapter == null && categoryList != null) {
            LogUtils.debug("size:" + categoryList.size());
            // The list is sorted in place before the adapter takes it, so grid positions follow
            // the sorted order.
            sortCategories(categoryList);
            categoryAdapter = new CommonAdapter<SubClassJson>(getActivity(), R.layout.item_category_choice_item, categoryList) {

                @Override
                protected void convert(ViewHolder holder, SubClassJson o, int position) {
                    TextView category_name_tv = holder.getView(R.id.category_name_tv);
                    // Each cell shows only the category name.
                    category_name_tv.setText(o.Name);
                }
            };
            categoryGrid.setAdapter(categoryAdapter);
            categoryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    SubClassJson item = categoryAdapter.getItem(position);
                    // categoryList is final and was already checked for null above, so every tap
                    // dismisses the dialog.
                    if(categoryList != null)
                        dismiss();
                }
            });
        }

    }

    private void sortCategories(List<SubClassJson> list) {
        // reverseOrder flips the comparator, so the sort is descending: higher Selected first,
        // then higher BookNum among equal Selected. For example, (Selected 1, BookNum 5) comes
        // before (0, 90), and (0, 90) comes before (0, 5).
        Collections.sort(list, Collections.reverseOrder(new Comparator() {

            @Override
            public int compare(Object lhs, Object rhs) {
                return compareCategories((SubClassJson) lhs, (SubClassJson) rhs);
            }

            public int compareCategories(SubClassJson item1, SubClassJson item2) {
                int result = compareInts(item1.Selected, item2.Selected);
                return 0 == result ? compareInts(item1.BookNum, item2.BookNum) : result;
            }

            public int compareInts(int x, int y) {
                // Compares without subtraction, so values far apart cannot overflow the result.
                return x < y ? -1 : x == y ? 0 : 1;
            }
        }));
    }

}
