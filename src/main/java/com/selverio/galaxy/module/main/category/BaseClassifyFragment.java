/*
 * Base fragment that loads the user's class groups, flattens them with PrivateClassJson.getAllSub,
 * sorts them with SubClassJson.sortCategory and shows their names in a grid. Tapping a cell hands
 * its SubClassJson to onCategorySelected, which each subclass supplies. Load errors are only
 * logged, and the grid then stays empty.
 */
package com.selverio.galaxy.module.main.category;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selverio.base.util.LogUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseFragment;
import com.selverio.galaxy.http.api2.UserApi;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.user.PrivateClassJson;
import com.selverio.galaxy.http.json.user.SubClassJson;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public abstract class BaseClassifyFragment extends BaseFragment {

    @Bind(R.id.classify_gv)
    GridView category_gv;
    private CommonAdapter<SubClassJson> adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_classify;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() is non-null only once onCreateView has run, and binding before the request
        // starts means category_gv is set by the time showCategories runs.
        ButterKnife.bind(this, getView());

        UserApi.getPrivateClasses(new ApiSubscriber() {
            @Override
            public void onNext(Object o) {
                onPrivateClassesLoaded((JsonArray<PrivateClassJson>) o);
            }

            @Override
            public void showError(String msg) {
                LogUtils.debug(msg);
            }

            public void onPrivateClassesLoaded(JsonArray<PrivateClassJson> privateClasses) {
                BaseClassifyFragment.this.showCategories(PrivateClassJson.getAllSub(privateClasses));
            }
        });
    }

    /**
     * Sorts the given list in place and builds a fresh adapter on every call, replacing any
     * earlier one; a null list throws at the size log.
     */
    public void showCategories(List<SubClassJson> categories) {
        LogUtils.debug("size:" + categories.size());
        SubClassJson.sortCategory(categories);
        adapter = new CommonAdapter<SubClassJson>(context, R.layout.item_category_choice_item, categories) {
            @Override
            protected void convert(ViewHolder holder, SubClassJson item, int position) {
                ((TextView) holder.getView(R.id.category_name_tv)).setText(item.Name);
            }
        };
        category_gv.setAdapter(adapter);
        category_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The null check means onCategorySelected is never called with null.
                SubClassJson item = adapter.getItem(position);
                if (item != null) {
                    onCategorySelected(item);
                }
            }
        });
    }

    /**
     * Receives the tapped class; each subclass decides what a selection does.
     */
    protected abstract void onCategorySelected(SubClassJson item);
}
