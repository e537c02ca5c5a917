/*
 * Hosts a HotRcFragment in content_fl of a single-fragment layout. Any exception thrown while the
 * transaction is committed is printed and ignored, which leaves the container empty.
 */
package com.selverio.galaxy.module.main.more;

import android.os.Bundle;

import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;

/**
 * ================================================
 *
 * @Package：com.selverio.galaxy.module.main.more
 * @description：HotRcActivity
 * ================================================
 */
public class HotRcActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contain_single_fragment);
        loadFragment();
    }

    private void loadFragment() {
        try {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_fl, HotRcFragment
                    .newInstance()).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
