/*
 * Fragment that fetches the primary interest categories, each with its sub-categories, and shows
 * them as an outer list whose rows each hold an inner list. Selection state lives on the model
 * objects themselves: each SubClassJson's selected flag and each PrivateClassJson's allSelected
 * flag, which getSelectedSubClasses reads to build the current selection. In multi mode, a primary
 * row toggles all of its children and a child toggles only itself. In single mode, a tap clears
 * everything and selects one child, and the first choice comes from the selectedTypeId argument.
 * After each load and each change, the host activity, which must implement InterestCallback,
 * receives the selected list.
 */
package com.selverio.galaxy.module.splash.join;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selverio.base.util.LogUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseFragment;
import com.selverio.galaxy.common.UiUtils;
import com.selverio.galaxy.http.api2.UserApi;
import com.selverio.galaxy.http.common.ActivitySubscriber;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.user.PrivateClassJson;
import com.selverio.galaxy.http.json.user.SubClassJson;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 兴趣选择列表
 */
public class InterestFragment extends BaseFragment {
    /**
     * Marks that no type id is preselected; it is also the fallback when the argument is missing.
     */
    public static final int NONE = -1;

    private static final String KEY_SELECT_MODE = "arg_select_mode";
    private static final String KEY_SELECTED_TYPE_ID = "arg_selected_type_id";
    private static final String KEY_IS_SCROLL_NESTED = "arg_is_scroll_nested";

    /**
     * Values other than SINGLE behave as multi for primary rows and flag syncing, but the child
     * click switch has no case for them and only notifies.
     */
    public static final class SelectMode {
        /**
         * 多选模式
         */
        public static final int MULTI = 0;
        /**
         * 单选模式
         */
        public static final int SINGLE = 1;
    }

    @Bind(R.id.category_lv)
    ListView category_lv;
    @Bind(R.id.holder_connect_fail_ll)
    View holder_connect_fail_ll;

    @Bind(R.id.holder_refresh_tv)
    View holder_refresh_tv;

    /**
     * Host activity, set in onAttach and cleared in onDetach.
     */
    private InterestCallback callback;
    /**
     * 多选模式,单选模式
     */
    private int selectMode = SelectMode.MULTI;
    /**
     * 要选择的分类ID
     */
    private int selectedTypeId = NONE;
    /**
     * 是否嵌套在ScrollView中
     */
    private boolean scrollNested;

    /**
     * Null until the first successful response; each reload replaces it with new model objects.
     */
    private List<PrivateClassJson> primaryCategories;
    private CommonAdapter<PrivateClassJson> primaryAdapter;

    /**
     * 创建实例
     *
     * @param selectMode     选择模式,参见{@link SelectMode}
     * @param selectedTypeId 要选择的分类ID
     */
    public static InterestFragment newInstance(int selectMode, int selectedTypeId, boolean scrollNested) {
        // The arguments bundle survives fragment re-creation, and onCreate reads it back.
        Bundle args = new Bundle();
        args.putInt(KEY_SELECT_MODE, selectMode);
        args.putInt(KEY_SELECTED_TYPE_ID, selectedTypeId);
        args.putBoolean(KEY_IS_SCROLL_NESTED, scrollNested);
        InterestFragment fragment = new InterestFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the field defaults stay in place: multi mode, NONE and not nested.
        if (getArguments() != null) {
            selectMode = getArguments().getInt(KEY_SELECT_MODE);
            selectedTypeId = getArguments().getInt(KEY_SELECTED_TYPE_ID, NONE);

            scrollNested = getArguments().getBoolean(KEY_IS_SCROLL_NESTED, false);
        }
    }

    @Override
    public int getLayoutId() {
        // Depends on scrollNested, so onCreate must have read the argument before the layout is
        // inflated.
        return scrollNested ? R.layout.fragment_interest_select_nested : R.layout.fragment_interest_select;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binds to the root view that has already been created; onDestroyView undoes this binding.
        ButterKnife.bind(this, getView());
        // The refresh view inside the failure placeholder repeats the same request.
        holder_refresh_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重新加载数据
                loadPrimaryCategories();
            }
        });
        loadPrimaryCategories();
    }

    /**
     * 加载一级分类列表
     */
    private void loadPrimaryCategories() {
        UserApi.getPrivateClasses(new ActivitySubscriber(getActivity()) {
            @Override
            public void onNext(Object o) {
                onPrivateClassesLoaded((JsonArray) o);
            }

            @Override
            public void showError(String msg) {
                super.showError(msg);
                // If the error arrives after onDestroyView, the bound view is null, and the
                // exception is caught and printed.
                try {
                    holder_connect_fail_ll.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Order matters: the single-mode preselection comes before the primary flags are
            // synced, and both come before the callback so the activity's baseline and count
            // reflect them; the adapter is built last.
            public void onPrivateClassesLoaded(JsonArray<PrivateClassJson> jsonArray) {
                try {
                    holder_connect_fail_ll.setVisibility(View.GONE);
                    primaryCategories = jsonArray;
                    if (selectMode == SelectMode.SINGLE) {
                        applySelectedType();
                    }
                    // In single mode every allSelected is forced to false, so only children
                    // flagged one by one are counted.
                    syncAllSelectedFlags();
                    callback.onInterestsLoaded(getSelectedSubClasses());
                    bindPrimaryList();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 绑定一级列表适配器
     */
    private void bindPrimaryList() {
        // A new outer adapter is built on each load, while each row's inner adapter is cached on
        // its PrivateClassJson.
        primaryAdapter = new CommonAdapter<PrivateClassJson>(context, R.layout.item_interest_primary_category,
                primaryCategories) {
            @Override
            protected void convert(ViewHolder holder, final PrivateClassJson item, int position) {
                holder.setText(R.id.primary_title_tv, item.Name);
                holder.setTextColor(R.id.primary_title_tv, Color.parseColor(item.Color));

                holder.setImageResource(R.id.private_icon_iv, UiUtils.getPrivateCategoryIconRes(item.Id));
                // The primary icon shows only when the whole row counts as selected.
                holder.setVisible(R.id.private_icon_iv, item.allSelected);
                // In single mode the primary row gets no click listener, so selection happens only
                // on children.
                if (selectMode != SelectMode.SINGLE) { //如果不是单选模式,处理全选和反选
                    holder.setOnClickListener(R.id.primary_rl, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Example: a row with two of three children selected has allSelected
                            // false, so a tap sets it true and marks all three children 1; a
                            // second tap sets all three to 0.
                            item.allSelected = !item.allSelected;
                            int selected = item.allSelected ? 1 : 0;
                            for (SubClassJson secondary : item.SubClass)
                                secondary.Selected = selected;

                            //全选或反选所有二级分类后，刷新列表
                            callback.onSelectionChanged(getSelectedSubClasses());
                            // Refreshing re-runs convert for each visible row, which sets the
                            // cached inner adapter on the row's list again so the children redraw.
                            primaryAdapter.notifyDataSetChanged();
                        }
                    });
                }

                ListView secondaryList = (ListView) holder.getView(R.id.secondary_lv);
                // Created once per primary object and kept in its secondaryAdapter field, so
                // recycled rows reuse it.
                if (item.secondaryAdapter == null) {
                    LogUtils.info(item.Id + "");
                    item.secondaryAdapter =
                            new CommonAdapter<SubClassJson>(mContext,R.layout.item_interest_secondary_category, item.SubClass) {
                                @Override
                                public void convert(ViewHolder holder, final SubClassJson secondaryItem, int position) {
                                    holder.setText(R.id.secondary_title_tv, secondaryItem.Name);
                                    // Selected children take their own color; unselected ones take
                                    // the default category color.
                                    if (secondaryItem.isSelected()) {
                                        holder.setTextColor(R.id.secondary_title_tv, Color.parseColor(secondaryItem.Color));
                                    } else {
                                        holder.setTextColorRes(R.id.secondary_title_tv, R.color.category_default_tc);
                                    }

                                    // The icon resource is chosen by the parent's id, not the
                                    // child's.
                                    holder.setImageResource(R.id.secondary_icon_iv, UiUtils.getSecondaryCategoryIconRes(item.Id));
                                    holder.setVisible(R.id.secondary_icon_iv, secondaryItem.isSelected());
                                    holder.setOnClickListener(R.id.interest_secondary_rl, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            LogUtils.debug(secondaryItem.Name);
                                            switch (selectMode) {
                                                case SelectMode.MULTI: //多选模式
                                                    secondaryItem.setSelected(!secondaryItem.isSelected());
                                                    // After a child is toggled, the parent's flag is
                                                    // recomputed from all of its children.
                                                    item.allSelected = item.isAllSelected();
                                                    break;
                                                case SelectMode.SINGLE: //单选模式
                                                    // Tapping the child that is already selected only
                                                    // shows a toast and returns before any callback, so
                                                    // one child stays selected.
                                                    if (secondaryItem.isSelected()) {
                                                        ToastUtils.showToast(getActivity(), "至少选择一个分类哦");
                                                        return;
                                                    } else {
                                                        // Clears every primary row, not just this one, so
                                                        // one child is selected across the whole list.
                                                        clearAllSelections();
                                                        secondaryItem.setSelected(true);
                                                    }
                                                    break;
                                            }

                                            callback.onSelectionChanged(getSelectedSubClasses());
                                            //刷新父容器的全选标识
                                            primaryAdapter.notifyDataSetChanged();
                                        }
                                    });
                                }
                            };
                }
                secondaryList.setAdapter(item.secondaryAdapter);
            }
        };
        if (category_lv.getAdapter() == null) {
            category_lv.setAdapter(primaryAdapter);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views; responses that arrive later end up in the catch blocks.
        ButterKnife.unbind(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time if the host cannot receive the callbacks.
        if (!(context instanceof InterestCallback))
            throw new RuntimeException(context.toString() + " must implement InterestFragment.OnInterestCallback");
        callback = (InterestCallback) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;
    }

    /**
     * 清空所有选择
     */
    public void clearAllSelections() {
        // Resets both levels, because getSelectedSubClasses checks allSelected before the
        // children's own flags.
        for (PrivateClassJson primary : primaryCategories) {
            primary.allSelected = false;
            for (SubClassJson secondary : primary.SubClass) {
                secondary.setSelected(false);
            }
        }
    }

    /**
     * 根据选择模式同步一级分类的全选标识
     */
    public void syncAllSelectedFlags() {
        for (PrivateClassJson primary : primaryCategories) {
            if (selectMode == SelectMode.SINGLE) { //单选模式
                primary.allSelected = false;
            } else { //多选模式
                // In multi mode, allSelected is true only when isAllSelected reports every child
                // as selected.
                primary.allSelected = primary.isAllSelected();
            }
        }
    }

    /**
     * 应用默认选中的分类ID
     */
    public void applySelectedType() {
        for (PrivateClassJson primary : primaryCategories) {
            for (SubClassJson type : primary.SubClass) {
                // Selects every child whose Id equals selectedTypeId and clears all the others, so
                // if no child matches, nothing is selected.
                if (type.Id == selectedTypeId)
                    type.setSelected(true);
                else
                    type.setSelected(false);
            }
        }
    }

    /**
     * 获取所有选择的二级分类
     */
    public ArrayList<SubClassJson> getSelectedSubClasses() {
        // A primary with allSelected contributes all of its children whatever their own flags say;
        // otherwise only flagged children count. Any exception, such as iterating a null list
        // before loading, is printed, and whatever was gathered so far is returned.
        ArrayList<SubClassJson> result = new ArrayList<>();
        try {
            for (PrivateClassJson primary : primaryCategories) {
                if (primary.allSelected)
                    result.addAll(primary.SubClass);
                else for (SubClassJson secondary : primary.SubClass) {
                    if (secondary.isSelected())
                        result.add(secondary);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取所选二级分类ID的字符串
     */
    public String getSelectedIds() {
        ArrayList<SubClassJson> selectedSubs = getSelectedSubClasses();
        // The activity compares strings built here to tell whether the selection changed.
        return SubClassJson.getSelectedIds(selectedSubs);
    }

    /**
     * 兴趣选择回调
     */
    public interface InterestCallback {
        /**
         * 当选择发生变化时
         */
        void onSelectionChanged(List<SubClassJson> selectedSubClasses);

        /**
         * 当兴趣列表加载完成
         */
        void onInterestsLoaded(List<SubClassJson> selectedSubClasses);
    }
}
