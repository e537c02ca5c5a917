/*
 * Shows a two-level category list loaded from the server, where each top-level class holds
 * subclasses, and lets the user select subclasses in multi or single mode. onCreate reads the
 * arguments, and onActivityCreated binds the views and starts loadCategories. On success,
 * handleCategories stores the list, applies the saved type in single mode, recomputes each class's
 * allSelected, reports the starting selection to the host and builds the adapter. Taps change the
 * Selected flags on the shared JSON objects in place, report the new selection through the
 * callback and redraw the list. onAttach requires the host context to implement
 * OnCategorySelectListener.
 */
package com.selverio.galaxy.module.creation;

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
import com.selverio.galaxy.common.account.AccountManager;
import com.selverio.galaxy.http.api2.UserApi;
import com.selverio.galaxy.http.common.ProgressSubscriber;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.user.PrivateClassJson;
import com.selverio.galaxy.http.json.user.SubClassJson;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Edit Book CategoryFragment
 */
public class EditChooseCategoryFragment extends BaseFragment {
    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_SELECT_MODE = "arg_select_mode";
    private static final String ARG_SELECTED_TYPE_ID = "arg_selected_type_id";
    private static final String ARG_IS_SCROLL_NESTED = "arg_is_scroll_nested";
    private static final String ARG_IS_AUTHOR = "arg_is_author";
    /**
     * Ids are stored as strings, so a subclass id is turned into a string before contains is
     * called.
     */
    private JsonArray<String> authorizedIds;//作品已授权时不可选择的分类id
    /**
     * Sentinel for no saved type; in single mode selectSavedType then deselects every subclass
     * unless one has id -1.
     */
    public static final int NO_TYPE_ID = -1;
    private int selectMode = SelectMode.MODE_MULTI;
    private int selectedTypeId = NO_TYPE_ID;
    private boolean isScrollNested;

    @Bind(R.id.category_lv)
    ListView category_lv;

    @Bind(R.id.holder_connect_fail_ll)
    View holder_connect_fail_ll;

    @Bind(R.id.holder_refresh_tv)
    View holder_refresh_tv;

    /**
     * Stays null until the first successful load; the loops below iterate it directly.
     */
    private List<PrivateClassJson> primaryClasses;
    private com.zhy.adapter.abslistview.CommonAdapter<PrivateClassJson> primaryAdapter;
    private OnCategorySelectListener callback;
    private boolean isAuthor;

    public static final class SelectMode {
        public static final int MODE_MULTI = 0;
        public static final int MODE_SINGLE = 1;
    }

    /**
     * Packs all four options into the arguments so that onCreate can read them back.
     */
    public static EditChooseCategoryFragment newInstance(int selectMode, int selectedTypeId, boolean isScrollNested, boolean isAuthor) {
        Bundle args = new Bundle();
        args.putInt(ARG_SELECT_MODE, selectMode);
        args.putInt(ARG_SELECTED_TYPE_ID, selectedTypeId);
        args.putBoolean(ARG_IS_SCROLL_NESTED, isScrollNested);
        args.putBoolean(ARG_IS_AUTHOR, isAuthor);
        EditChooseCategoryFragment fragment = new EditChooseCategoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public EditChooseCategoryFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // This read has no default, so a missing key yields 0, which is MODE_MULTI.
            selectMode = getArguments().getInt(ARG_SELECT_MODE);
            selectedTypeId = getArguments().getInt(ARG_SELECTED_TYPE_ID, NO_TYPE_ID);
            isScrollNested = getArguments().getBoolean(ARG_IS_SCROLL_NESTED, false);
            isAuthor = getArguments().getBoolean(ARG_IS_AUTHOR, false);
        }
    }

    @Override
    public int getLayoutId() {
        // Relies on isScrollNested having already been read from the arguments in onCreate.
        return isScrollNested ? R.layout.fragment_interest_select_nested : R.layout.fragment_interest_select;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding happens here because getView already returns the inflated layout.
        ButterKnife.bind(this, getView());
        authorizedIds = AccountManager.getInstance(getActivity()).getAuthorizedClassIds();
        // The refresh view reissues the same request, for example after the failure holder was
        // shown.
        holder_refresh_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCategories();
            }
        });

        loadCategories();
    }


    private void loadCategories() {
        // ProgressSubscriber delivers the raw result; onNext casts it to a JsonArray of
        // PrivateClassJson.
        UserApi.getPrivateClasses(new ProgressSubscriber(getActivity()) {
            @Override
            public void onNext(Object result) {
                handleCategories((JsonArray<PrivateClassJson>) result);
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                // The catch absorbs exceptions such as a null view field left by
                // ButterKnife.unbind if the response arrives after the view is gone.
                try {
                    holder_connect_fail_ll.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Order matters: saved-type flags are set before allSelected is recomputed, and both
            // come before the host reads the selection. If the callback was cleared in onDetach,
            // the exception is caught and the adapter is not built.
            public void handleCategories(final JsonArray<PrivateClassJson> classes) {
                try {
                    holder_connect_fail_ll.setVisibility(View.GONE);
                    primaryClasses = classes;
                    // Example: with selectedTypeId 12, only the subclass with Id 12 ends up
                    // selected, whatever flags the server sent.
                    if (selectMode == SelectMode.MODE_SINGLE) {
                        selectSavedType();
                    }
                    refreshAllSelected();
                    callback.onCategoriesLoaded(getSelectedSubClasses());
                    setupAdapter();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A new adapter is built on every load, but it is attached only when the list has no adapter
     * yet.
     */
    private void setupAdapter() {
        primaryAdapter = new com.zhy.adapter.abslistview.CommonAdapter<PrivateClassJson>(context, R.layout.item_interest_primary_category, primaryClasses) {

            @Override
            protected void convert(ViewHolder holder, final PrivateClassJson primaryClass, final int position) {
                holder.setText(R.id.primary_title_tv, primaryClass.Name);
                // Color.parseColor throws IllegalArgumentException when the Color string cannot be
                // parsed.
                holder.setTextColor(R.id.primary_title_tv, Color.parseColor(primaryClass.Color));
                holder.setImageResource(R.id.private_icon_iv, UiUtils.getPrivateCategoryIconRes(primaryClass.Id));
                holder.setVisible(R.id.private_icon_iv, primaryClass.allSelected);
                // In single mode the primary row gets no click listener, so whole-class selection
                // exists only in multi mode.
                if (selectMode != SelectMode.MODE_SINGLE) {
                    holder.setOnClickListener(R.id.primary_rl, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Example: a class with three subclasses and allSelected false flips
                            // to true, and all three get Selected 1; a second tap sets them back
                            // to 0.
                            primaryClass.allSelected = !primaryClass.allSelected;
                            int isSelected = primaryClass.allSelected ? 1 : 0;
                            for (SubClassJson jc : primaryClass.SubClass) {
                                jc.Selected = isSelected;
                            }
                            callback.onCategorySelected(getSelectedSubClasses());
                            primaryAdapter.notifyDataSetChanged();
                        }
                    });
                }
                ListView secondaryLV = (ListView) holder.getView(R.id.secondary_lv);
                // The nested adapter is cached on the class object, so recycled rows reuse it and
                // each class in a loaded list gets only one.
                if (primaryClass.secondaryAdapter == null) {
                    LogUtils.debug("" + primaryClass.Id);
                    primaryClass.secondaryAdapter = new com.zhy.adapter.abslistview.CommonAdapter<SubClassJson>(context, R.layout.item_interest_secondary_category, primaryClass.SubClass) {

                        @Override
                        public void convert(ViewHolder holder, final SubClassJson subClass, int pos) {
                            holder.setText(R.id.secondary_title_tv, subClass.Name);
                            if (subClass.isSelected()) {
                                holder.setTextColor(R.id.secondary_title_tv, Color.parseColor(subClass.Color));
                            } else {
                                holder.setTextColorRes(R.id.secondary_title_tv, R.color.category_default_tc);
                            }

                            holder.setImageResource(R.id.secondary_icon_iv, UiUtils.getSecondaryCategoryIconRes(primaryClass.Id));
                            holder.setVisible(R.id.secondary_icon_iv, subClass.isSelected());
                            holder.setOnClickListener(R.id.interest_secondary_rl, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    LogUtils.info(subClass.Name);
                                    switch (selectMode) {
                                        case SelectMode.MODE_MULTI:
                                            // Multi mode toggles this subclass, then recomputes
                                            // whether the whole class is now selected.
                                            subClass.setSelected(!subClass.isSelected());
                                            primaryClass.allSelected = primaryClass.isAllSelected();
                                            break;
                                        case SelectMode.MODE_SINGLE:
                                            // For authors, ids in authorizedIds cannot be chosen,
                                            // and a dialog is shown instead.
                                            if (isAuthor && authorizedIds != null && authorizedIds.contains(subClass.Id + "")) {//作品已授权 提示无法修改分类
                                                com.selverio.galaxy.module.creation.UIUtil.BookDialogUtil.showTipDialog("重要提示", "您的作品已经授权，无法修改为此分类。", getChildFragmentManager());
                                                return;
                                            }
                                            // Tapping the already selected subclass returns early,
                                            // so single mode always keeps exactly one selection.
                                            if (subClass.isSelected()) {
                                                ToastUtils.show(getActivity(), "至少选择一个分类哦");
                                                return;
                                            } else {
                                                // Every flag is cleared first so the new subclass
                                                // becomes the only selection.
                                                clearSelections();
                                                subClass.setSelected(true);
                                            }
                                            break;
                                    }
                                    // Both modes report the full selection and then redraw the
                                    // outer list, which reassigns each nested adapter.
                                    callback.onCategorySelected(getSelectedSubClasses());
                                    primaryAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                    };
                }

                secondaryLV.setAdapter(primaryClass.secondaryAdapter);

            }
        };
        if (category_lv.getAdapter() == null) {
            category_lv.setAdapter(primaryAdapter);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the bound view fields back to null; late network callbacks rely on their try/catch
        // blocks for this.
        ButterKnife.unbind(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement the listener; otherwise attaching throws a
        // RuntimeException.
        if (context instanceof OnCategorySelectListener) {
            callback = (OnCategorySelectListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement InterestFragment.OnInterestCallback");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment drops its reference to the host.
        callback = null;
    }

    /**
     * Resets every class and subclass flag and throws if primaryClasses is still null.
     */
    public void clearSelections() {
        for (final PrivateClassJson primaryClass : primaryClasses) {
            primaryClass.allSelected = false;
            for (SubClassJson subClass : primaryClass.SubClass) {
                subClass.setSelected(false);
            }
        }
    }

    /**
     * Single mode forces allSelected to false so that a lone selected subclass is never reported
     * as its whole class. Multi mode derives the flag from isAllSelected.
     */
    public void refreshAllSelected() {
        for (final PrivateClassJson primaryClass : primaryClasses) {
            if (selectMode == SelectMode.MODE_SINGLE) {
                primaryClass.allSelected = false;
            } else {
                primaryClass.allSelected = primaryClass.isAllSelected();
            }
        }
    }

    /**
     * Marks only subclasses whose Id equals selectedTypeId and clears all the others; with
     * NO_TYPE_ID this usually clears everything.
     */
    public void selectSavedType() {
        for (final PrivateClassJson primaryClass : primaryClasses) {
            for (SubClassJson subClass : primaryClass.SubClass) {
                if (subClass.Id == selectedTypeId) {
                    subClass.setSelected(true);
                } else {
                    subClass.setSelected(false);
                }
            }
        }
    }

    /**
     * For a class with allSelected set, all of its subclasses are added without checking their own
     * flags. Otherwise only flagged subclasses are added. If an exception occurs, for example a
     * null list before loading, whatever was collected so far is returned.
     */
    public ArrayList<SubClassJson> getSelectedSubClasses() {
        ArrayList<SubClassJson> subClasses = new ArrayList<>();
        try {
            for (final PrivateClassJson primaryClass : primaryClasses) {
                if (primaryClass.allSelected) {
                    subClasses.addAll(primaryClass.SubClass);
                } else {
                    for (SubClassJson subClass : primaryClass.SubClass) {
                        if (subClass.isSelected()) {
                            subClasses.add(subClass);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return subClasses;
    }

    /**
     * The string format comes from SubClassJson.getSelectedIds applied to the current selection.
     */
    public String getSelectedIdsString() {
        ArrayList<SubClassJson> subClasses = getSelectedSubClasses();
        return SubClassJson.getSelectedIds(subClasses);
    }

    /**
     * onCategoriesLoaded fires once per successful load with the starting selection;
     * onCategorySelected fires after each tap that changes it.
     */
    public interface OnCategorySelectListener {
        void onCategorySelected(List<SubClassJson> selectedSubClasses);

        void onCategoriesLoaded(List<SubClassJson> selectedSubClasses);
    }
}
