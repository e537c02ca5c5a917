/*
 * A category list whose selection opens the category screen through IntentRouter, using the chosen
 * sub-class id and name.
 */
package com.selverio.galaxy.module.main.category;

import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.http.json.user.SubClassJson;

/**
 * 分类
 */
public class ClassifyFragment extends BaseClassifyFragment {

    @Override
    protected void onCategorySelected(SubClassJson subClass) {
        IntentRouter.openCategory(context, subClass.Id, subClass.Name);
    }

}
