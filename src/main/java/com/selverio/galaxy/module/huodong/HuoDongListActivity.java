/*
 * Hosts the activity list: onCreate reads the title extra and places a HuoDongListFragment built
 * with it into the content container.
 */
package com.selverio.galaxy.module.huodong;

import android.os.Bundle;

import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;

/**
 * 活动列表
 */
public class HuoDongListActivity extends BaseActivity {

    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huo_dong_list);
        title = getIntent().getStringExtra("key_huodong_title");
        showListFragment();
    }

    private void showListFragment() {
        // Any exception from building or committing the transaction is printed and swallowed,
        // leaving the container empty.
        try {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_fl, HuoDongListFragment.newInstance(title)).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
