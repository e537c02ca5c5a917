/*
 * Base fragment that subclasses configure by giving only a layout id. onCreateView inflates that
 * layout once and returns the same root view on later calls. The hidden flag is written in
 * onSaveInstanceState and reapplied in onCreate after recreation. Every lifecycle callback calls
 * logLifecycle, which logs only when the static DEBUG flag is on. onResume and onPause report page
 * start and end to MobclickAgent under the subclass's simple name.
 */
package com.selverio.galaxy.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;

public abstract class BaseFragment extends Fragment {
    private static final String KEY_IS_HIDDEN = "STATE_SAVE_IS_HIDDEN";

    /**
     * One static switch shared by all instances. It turns on logging for every fragment at once.
     */
    public static boolean DEBUG = false;

    protected Context context;
    protected View rootView;

    public abstract int getLayoutId();

    /**
     * Logs this fragment's toString plus the method name at a fixed index, 3, of the current
     * thread's stack trace. The method that gets reported depends on how many frames the runtime
     * puts above the caller.
     */
    private void logLifecycle() {
        if (DEBUG) {
            StackTraceElement[] stackTraceElement = Thread.currentThread().getStackTrace();
            StackTraceElement caller = stackTraceElement[3];
            Log.d("BaseFragment", this.toString() + ":" + caller.getMethodName() + "()");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;

        logLifecycle();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This runs only when the fragment is being recreated from saved state. The flag comes
        // from onSaveInstanceState below, and the new transaction hides or shows this fragment to
        // match how it was when state was saved.
        if (savedInstanceState != null) {
            boolean isHidden = savedInstanceState.getBoolean(KEY_IS_HIDDEN);
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            if (isHidden) {
                ft.hide(this);
            } else {
                ft.show(this);
            }
            ft.commit();
        }

        logLifecycle();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is kept after onDestroyView, so a later onCreateView reuses the same inflated
        // tree and its contents. The layout is inflated without attaching, because the fragment
        // manager adds it to the container.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
        }
        // A reused root view may still belong to its previous container. A view cannot be added to
        // a second parent while it has one, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        logLifecycle();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        logLifecycle();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        logLifecycle();
    }

    @Override
    public void onStart() {
        super.onStart();

        logLifecycle();
    }

    @Override
    public void onResume() {
        super.onResume();

        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        logLifecycle();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back under the same key in onCreate on recreation.
        outState.putBoolean(KEY_IS_HIDDEN, isHidden());

        logLifecycle();
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        logLifecycle();
    }

    @Override
    public void onStop() {
        super.onStop();

        logLifecycle();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        logLifecycle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        logLifecycle();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Uses reflection to set the support Fragment's private child manager field to null,
            // so the detached fragment keeps no reference to its child fragment manager. If the
            // field is absent or inaccessible, the stack trace is printed and detach carries on.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        logLifecycle();
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);

        logLifecycle();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        logLifecycle();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        logLifecycle();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        logLifecycle();
    }

    @Override
    public void onInflate(Context context, AttributeSet attrs, Bundle savedInstanceState) {
        super.onInflate(context, attrs, savedInstanceState);

        logLifecycle();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
