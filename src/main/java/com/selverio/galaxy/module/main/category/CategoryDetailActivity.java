/*
 * Hosts a HomeFragment built from the category id and name in the launching intent, and puts it
 * into the content_fl container. This happens only when the intent carries extras; a missing id
 * becomes -1 and a missing name becomes null.
 */
package com.selverio.galaxy.module.main.category;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.module.main.HomeFragment;

public class CategoryDetailActivity extends BaseActivity {

    public static final String EXTRA_CATEGORY_ENTITY = "EXTRA_CATEGORY_ENTITY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_detail);
        ButterKnife.bind(this);
        if (getIntent().getExtras() != null) {
            int classId = getIntent().getIntExtra("key_class_id", -1);
            String className = getIntent().getStringExtra("key_class_name");
            HomeFragment tagsFragment = HomeFragment.newInstance(new HomeFragment.ArgEntity(classId, className));
            // replace leaves this single fragment as the only one in content_fl.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_fl, tagsFragment).commit();
        }
    }

}
