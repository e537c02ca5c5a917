package com.selverio.galaxy.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;

/**
 * Base of the app's dialogs. A subclass names its layout, fills its views and adjusts the window
 * through the hooks below; the dialogs name each hook in one of several ways, so every name is
 * declared here and called at its step:
 * <ol>
 * <li>layout: getLayoutId / getLayoutResId / getLayoutRes, inflated and bound in onCreateView;</li>
 * <li>views, once the dialog holds the content (onActivityCreated);</li>
 * <li>window, each time the dialog is shown (onStart), after a transparent background is set.</li>
 * </ol>
 */
public abstract class BaseDialogFragment extends DialogFragment {

    /** The host activity, from onAttach on. */
    protected Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    public int getLayoutId() {
        return 0;
    }

    public int getLayoutResId() {
        return 0;
    }

    public int getLayoutRes() {
        return 0;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutId = getLayoutId();
        if (layoutId == 0) {
            layoutId = getLayoutResId();
        }
        if (layoutId == 0) {
            layoutId = getLayoutRes();
        }
        if (layoutId == 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        View view = inflater.inflate(layoutId, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        initView();
        setupViews();
        bindDialogViews();
        bindContent();
        populateViews();
        updateViews();
        updateMenuVisibility();
        updateEditVisibility();
        updateBlockText();
        hideReportButton();
        setArrowMargin();
        adjustArrowMargin();
        initData();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null) {
            return;
        }
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setupWindow();
        configureWindow();
        initWindow();
        setupDialogWindow();
        adjustWindow();
        adjustWindowSize();
        setDialogWidth();
        setDialogLayout();
        setWindowLayout();
        setWindowAttributes();
        setWindowGravity();
        updateWindowAttributes();
        updateWindowPosition();
        positionWindow();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    // views step

    public void initViews() {
    }

    public void initView() {
    }

    public void setupViews() {
    }

    public void bindDialogViews() {
    }

    public void bindContent() {
    }

    public void populateViews() {
    }

    public void updateViews() {
    }

    public void updateMenuVisibility() {
    }

    public void updateEditVisibility() {
    }

    public void updateBlockText() {
    }

    public void hideReportButton() {
    }

    public void setArrowMargin() {
    }

    public void adjustArrowMargin() {
    }

    /** Last of the views step; unless overridden it loads the dialog's data. */
    public void initData() {
        loadData();
    }

    public void loadData() {
    }

    // window step

    public void setupWindow() {
    }

    public void configureWindow() {
    }

    public void initWindow() {
    }

    public void setupDialogWindow() {
    }

    public void adjustWindow() {
    }

    public void adjustWindowSize() {
    }

    public void setDialogWidth() {
    }

    public void setDialogLayout() {
    }

    public void setWindowLayout() {
    }

    public void setWindowAttributes() {
    }

    public void setWindowGravity() {
    }

    public void updateWindowAttributes() {
    }

    public void updateWindowPosition() {
    }

    public void positionWindow() {
    }
}
