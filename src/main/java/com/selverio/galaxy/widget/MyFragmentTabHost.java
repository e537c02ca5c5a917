/*
 * Tab host whose pages are fragments shown in a container. setup builds or finds the tab widget
 * and containers and makes the host its own tab-change listener. addTab records each tab's tag,
 * fragment class and arguments. onAttachedToWindow takes over fragments the manager already holds
 * and shows the current tab, and onTabChanged hides the previous tab's fragment and shows or
 * creates the new one. setup must come before addTab, which uses the context and manager setup
 * stores; each fragment is added once and afterwards only hidden and shown.
 */
package com.selverio.galaxy.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import java.util.ArrayList;

/**
 * Tab host whose tabs are fragments, like FragmentTabHost, but a tab that is left is hidden, not
 * detached: each tab's fragment is made once and keeps its views and state. A tab added without
 * a fragment class shows no page of its own.
 */
public class MyFragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {

    /**
     * Tabs in the order they were added; lookups by tag scan this list, and doTabChanged keeps the
     * last match if tags repeat.
     */
    private final ArrayList<TabInfo> tabs = new ArrayList<>();
    private Context context;
    private FragmentManager fragmentManager;
    private int containerId;
    private OnTabChangeListener onTabChangeListener;
    /**
     * Tab whose fragment was last shown; null until the first switch to a tab that has a fragment
     * class.
     */
    private TabInfo lastTab;
    /**
     * True between onAttachedToWindow and onDetachedFromWindow; tab changes start fragment
     * transactions only while it is true.
     */
    private boolean attached;

    private static final class TabInfo {
        final String tag;
        final Class<?> clss;
        final Bundle args;
        Fragment fragment;

        TabInfo(String tag, Class<?> clss, Bundle args) {
            this.tag = tag;
            this.clss = clss;
            this.args = args;
        }
    }

    public MyFragmentTabHost(Context context) {
        super(context, null);
    }

    public MyFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(Context context, FragmentManager manager, int containerId) {
        ensureHierarchy(context, containerId);
        // TabHost.setup looks for the views with android.R.id.tabs and tabcontent, so
        // ensureHierarchy has to run first.
        super.setup();
        this.context = context;
        this.fragmentManager = manager;
        this.containerId = containerId;
        // The superclass reports tab changes to this object; the public setOnTabChangedListener
        // override stores the caller's listener instead, and onTabChanged calls it after switching
        // fragments.
        super.setOnTabChangedListener(this);
    }

    /**
     * When no tab widget is found, builds a vertical layout: the tab widget on top, a zero-size
     * tabcontent frame, and a fragment container with the given id filling the rest, unless a view
     * with that id already exists.
     */
    private void ensureHierarchy(Context context, int containerId) {
        if (findViewById(android.R.id.tabs) != null) {
            return;
        }
        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);
        addView(ll, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        TabWidget tabWidget = new TabWidget(context);
        tabWidget.setId(android.R.id.tabs);
        tabWidget.setOrientation(TabWidget.HORIZONTAL);
        ll.addView(tabWidget, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 0));
        FrameLayout tabContent = new FrameLayout(context);
        tabContent.setId(android.R.id.tabcontent);
        // TabHost places each tab's empty placeholder view in this frame, so it is given no size;
        // the real pages live in the fragment container.
        ll.addView(tabContent, new LinearLayout.LayoutParams(0, 0, 0));
        if (findViewById(containerId) == null) {
            FrameLayout realContent = new FrameLayout(context);
            realContent.setId(containerId);
            ll.addView(realContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    0, 1));
        }
    }

    @Override
    public void setOnTabChangedListener(OnTabChangeListener l) {
        onTabChangeListener = l;
    }

    public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
        // A tab's content is an empty view; what the user sees is the tab's fragment in the
        // container.
        tabSpec.setContent(new TabContentFactory() {
            @Override
            public View createTabContent(String tag) {
                View v = new View(context);
                v.setMinimumWidth(0);
                v.setMinimumHeight(0);
                return v;
            }
        });
        TabInfo info = new TabInfo(tabSpec.getTag(), clss, args);
        // Before attachment, onAttachedToWindow does this lookup for every tab at once.
        if (attached) {
            // a fragment restored by the manager after recreation is taken over, hidden
            info.fragment = fragmentManager.findFragmentByTag(info.tag);
            if (info.fragment != null && !info.fragment.isHidden()) {
                fragmentManager.beginTransaction().hide(info.fragment).commit();
            }
        }
        tabs.add(info);
        addTab(tabSpec);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        String currentTag = getCurrentTabTag();
        FragmentTransaction ft = null;
        for (TabInfo tab : tabs) {
            tab.fragment = fragmentManager.findFragmentByTag(tab.tag);
            // Every fragment the manager already holds is hidden except the current tab's, all in
            // one transaction that is only begun when something needs hiding.
            if (tab.fragment != null && !tab.fragment.isHidden() && !tab.tag.equals(currentTag)) {
                if (ft == null) {
                    ft = fragmentManager.beginTransaction();
                }
                ft.hide(tab.fragment);
            }
        }
        attached = true;
        // doTabChanged appends to the same transaction, so the hides and the show or add for the
        // current tab commit together; it hands back the transaction it was given, possibly null,
        // when the tab needs no change.
        ft = doTabChanged(currentTag, ft);
        if (ft != null) {
            ft.commit();
            // Runs the commit now instead of leaving it queued, so the current tab's fragment is
            // in the container straight after attachment.
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }

    @Override
    public void onTabChanged(String tabId) {
        // While detached, no transaction is made and onAttachedToWindow shows the current tab
        // later; the caller's listener is still told of the change.
        if (attached) {
            FragmentTransaction ft = doTabChanged(tabId, null);
            if (ft != null) {
                ft.commit();
            }
        }
        if (onTabChangeListener != null) {
            onTabChangeListener.onTabChanged(tabId);
        }
    }

    /**
     * Worked example with tabs A and B that both have fragment classes: on first attach with A
     * current, lastTab is null, so A's fragment is created and added under tag A. Switching to B
     * hides A's fragment and adds a new one for B. Switching back hides B's and shows A's existing
     * fragment, with its views and state.
     */
    private FragmentTransaction doTabChanged(String tabId, FragmentTransaction ft) {
        TabInfo newTab = null;
        for (TabInfo tab : tabs) {
            if (tab.tag.equals(tabId)) {
                newTab = tab;
            }
        }
        // An unknown tag, a tab without a fragment class or the tab already shown leaves
        // everything as it is; for a tab without a class, lastTab is kept, so the previous tab's
        // fragment stays visible.
        if (newTab == null || newTab.clss == null || newTab == lastTab) {
            return ft;
        }
        if (ft == null) {
            ft = fragmentManager.beginTransaction();
        }
        if (lastTab != null && lastTab.fragment != null) {
            ft.hide(lastTab.fragment);
        }
        if (newTab.fragment == null) {
            // Created from the class name with the tab's arguments and added under the tab's tag,
            // which is what findFragmentByTag matches after the activity is recreated.
            newTab.fragment = Fragment.instantiate(context, newTab.clss.getName(), newTab.args);
            ft.add(containerId, newTab.fragment, newTab.tag);
        } else {
            ft.show(newTab.fragment);
        }
        lastTab = newTab;
        return ft;
    }
}
