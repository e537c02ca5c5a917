/*
 * Opens a RcMoreFragment for one recommendation list, taking its list id, extra parameter and
 * title from the starting intent. A missing id defaults to 1, and missing strings arrive as null.
 * If building or committing the fragment throws, the error is printed and a toast is shown.
 */
package com.selverio.galaxy.module.main.more;

import android.os.Bundle;

import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;

/**
 * ================================================
 *
 * @Package：com.selverio.galaxy.module.main.more
 * @description：RcMoreActivity
 * ================================================
 */
public class RcMoreActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contain_single_fragment);
        loadFragment();
    }


    private void loadFragment() {
        try {
            int listId = getIntent().getIntExtra("key_rc_list_id", 1);
            String moreParam = getIntent().getStringExtra("key_rc_more_param");
            String title = getIntent().getStringExtra("key_rc_title");
            getSupportFragmentManager().beginTransaction().replace(R.id.content_fl, RcMoreFragment.newInstance(listId, moreParam, title)).commit();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(activity, "获取不到作品Id");
        }
    }
}
