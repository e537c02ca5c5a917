/*
 * A screen of ranking tabs. onCreate sets the layout and binds the views. initData then reads the
 * class id from the intent and picks the toolbar title and tab titles: site-wide when the id is 0,
 * channel otherwise. initPager builds four ranking fragments into a ViewPager that is linked to
 * the tab strip. Any exception during this setup is printed and shown as a toast instead of
 * crashing the screen.
 */
package com.selverio.galaxy.module.main.rank;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.astuetz.PagerSlidingTabStrip;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.module.search.SearchResultPagerAdapter;

public class RankActivity extends BaseActivity {

    /**
     * These keys name both the intent extra read here and the argument entries used by the
     * fragments' newInstance.
     */
    public static final String RANK_TYPE_KEY = "rank_type";
    public static final String RANK_CLASS_ID_KEY = "rank_class_id";

    private int rankClassId;

    @Bind(R.id.toolbar_title_tv)
    TextView toolbar_title_tv;
    @Bind(R.id.rank_psts)
    PagerSlidingTabStrip rank_psts;
    @Bind(R.id.rank_vp)
    ViewPager rank_vp;

    private String[] titles;

    /**
     * The title is routed here too, but its case does nothing.
     */
    @OnClick({R.id.toolbar_back_iv, R.id.toolbar_title_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back_iv:
                finish();
                break;
            case R.id.toolbar_title_tv:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank);
        // Binding must happen before initData, which writes to the title view and the pager, and
        // those fields are null until bound.
        ButterKnife.bind(this);
        initData();
    }

    private void initData(){
        try {
            // When the extra is missing the id defaults to 0, which selects the site-wide titles.
            rankClassId = getIntent().getIntExtra( RANK_CLASS_ID_KEY,0);
            if(rankClassId == 0){
                toolbar_title_tv.setText("全站热门");
                // titles must be set here because initPager passes it to the pager adapter.
                titles = getResources().getStringArray(R.array.rank_total_titles);
            }else{
                toolbar_title_tv.setText("频道热门");
                titles = getResources().getStringArray(R.array.rank_category_titles);
            }
            initPager();
        }catch (Exception e){
            e.printStackTrace();
            ToastUtils.showToast(activity,"获取不到榜单分类id");
        }
    }

    private void initPager(){
        // rank types 1-3 are book rankings, 4 is the user ranking
        Fragment[] fragments = {BookRankFragment.newInstance(1,rankClassId),
                BookRankFragment.newInstance(2,rankClassId),
                BookRankFragment.newInstance(3,rankClassId),
                UserRankFragment.newInstance(4,rankClassId)};
        rank_vp.setAdapter(new SearchResultPagerAdapter(getSupportFragmentManager(),activity,titles,fragments));
        // The tab strip reads its tabs from the pager's adapter, so it is linked only after
        // setAdapter.
        rank_psts.setViewPager(rank_vp);
    }
}
