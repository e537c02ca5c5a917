/*
 * Hosts the ranking screen: a four-page ViewPager of BookRankingFragment, one page per rank type 1
 * to 4, under a tab strip, plus a class picker placed in an overlay frame. The selected class is
 * kept in the static classId, which the fragments read when loading and the row adapter reads when
 * binding. onClassIdSelected and resetClassify change it and post a PlaceholderEvent so each
 * listening page refreshes. onCreate must bind the views before it hands them to the picker and
 * builds the pages. onClick keeps the header label, the icon and the overlay's visibility in step.
 */
package com.selverio.galaxy.module.main.ranking;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.astuetz.PagerSlidingTabStrip;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.event.placeholder.PlaceholderEvent;
import com.selverio.galaxy.module.main.category.ClassifyChooseFragment;

import org.greenrobot.eventbus.EventBus;

public class RankingActivity extends BaseActivity implements ClassifyChooseFragment.SubClassSelectListener {

    public static final String RANK_TYPE_KEY = "rank_type";
    public static final String RANK_CLASS_ID_KEY = "rank_class_id";
    @Bind(R.id.toolbar_title_tv)
    TextView toolbar_title_tv;
    @Bind(R.id.rank_psts)
    PagerSlidingTabStrip rank_psts;
    @Bind(R.id.ranking_vp)
    ViewPager ranking_vp;


    @Bind(R.id.ranking_select_style_tx)
    TextView ranking_select_style_tx;
    @Bind(R.id.ranking_select_style_ll)
    LinearLayout ranking_select_style_ll;
    @Bind(R.id.ranking_select_style_iv)
    ImageView ranking_select_style_iv;
    @Bind(R.id.ranking_style_fl)
    FrameLayout ranking_style_fl;
    @Bind(R.id.ranking_all_classify)
    TextView ranking_all_classify;

    private String[] titles;
    private Fragment[] fragments;
    private RankingPagerAdapter pagerAdapter;

    private int currentStyle;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                default:
                    break;
            }
        }
    };

    /**
     * Static so fragments and adapters can read it without a reference to this activity; 0 means
     * no class filter, and one value is shared by every instance of the screen.
     */
    public static int classId = 0;

    @OnClick({R.id.toolbar_title_tv, R.id.toolbar_back_iv, R.id.ranking_style_fl, R.id.ranking_all_classify, R.id.ranking_select_style_ll})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back_iv:
                finish();
                break;
            case R.id.ranking_style_fl:
                // Tapping the overlay hides it and switches the icon back to ranking_down_blue;
                // the label keeps its current text.
                ranking_style_fl.setVisibility(View.GONE);
                ranking_select_style_iv.setBackgroundResource(R.drawable.ranking_down_blue);
                break;
            case R.id.ranking_all_classify:
                // Choosing all clears the filter to 0 and refreshes the pages, then restyles the
                // header to mark all as current and closes the overlay.
                resetClassify();
                highlightAllClassify();
                ranking_style_fl.setVisibility(View.GONE);
                break;
            case R.id.ranking_select_style_ll:
                highlightSelectStyle();
                ranking_style_fl.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Marks the picker as active while the overlay is open: the label turns blue and bold, the
     * all-classes text turns plain black, and the up icon is shown.
     */
    private void highlightSelectStyle() {
        ranking_select_style_tx.setTextColor(getResources().getColor(R.color.ranking_blue));
        ranking_select_style_tx.getPaint().setFakeBoldText(true);
        ranking_all_classify.setTextColor(getResources().getColor(R.color.black));
        ranking_all_classify.getPaint().setFakeBoldText(false);
        ranking_select_style_iv.setBackgroundResource(R.drawable.ranking_up_blue);
    }

    private void highlightAllClassify() {
        // Puts back the picker label's default text, since no single class is chosen any more.
        ranking_select_style_tx.setText("选择分类");
        ranking_select_style_tx.setTextColor(getResources().getColor(R.color.black));
        ranking_select_style_iv.setBackgroundResource(R.drawable.ranking_down_black);
        ranking_all_classify.setTextColor(getResources().getColor(R.color.ranking_blue));
        ranking_select_style_tx.getPaint().setFakeBoldText(false);
        ranking_all_classify.getPaint().setFakeBoldText(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking);
        // The extra is a page index, not a rank type: the default 1 opens the second page, whose
        // fragment loads rank type 2.
        currentStyle = getIntent().getIntExtra("Rank_style", 1);
        classId = 0; // a new screen starts on 全部, as its header shows
        // Must run before the fields below are used, because they stay null until bound.
        ButterKnife.bind(this);
        toolbar_title_tv.setText("排行榜");
        // replace puts the picker inside ranking_style_fl, so showing or hiding that frame shows
        // or hides the picker.
        getSupportFragmentManager().beginTransaction().replace(R.id.ranking_style_fl, new ClassifyChooseFragment(ranking_style_fl, ranking_select_style_tx, ranking_select_style_iv)).commit();
        initTitles();
    }

    private void initTitles() {
        // Any exception from reading the titles or building the pages is printed and reported with
        // a toast instead of crashing the activity.
        try {
            titles = getResources().getStringArray(R.array.ranking_titles);
            setupPages();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(activity, "获取不到榜单分类id");
        }
    }

    private void setupPages() {
        // Array order fixes the rank type: index 0 loads type 1 and index 3 loads type 4. The
        // adapter takes its page count from the titles array, so that array must not be longer
        // than these four.
        fragments = new Fragment[]{
                BookRankingFragment.newInstance(1),
                BookRankingFragment.newInstance(2),
                BookRankingFragment.newInstance(3),
                BookRankingFragment.newInstance(4)
        };
        pagerAdapter = new RankingPagerAdapter(getSupportFragmentManager(), activity, titles, fragments);
        ranking_vp.setAdapter(pagerAdapter);
        ranking_vp.setCurrentItem(currentStyle);
        // The strip is attached only after the pager has its adapter, because it builds its tabs
        // from the pager's pages.
        rank_psts.setViewPager(ranking_vp);
    }

    @Override
    public void onClassIdSelected(int classId) {
        // Qualified because the parameter shadows the static field.
        RankingActivity.classId = classId;
        EventBus.getDefault().post(new PlaceholderEvent());
    }

    public void resetClassify(){
        // Posting the event is what makes the pages reload; changing classId alone only affects
        // later loads and binds.
        classId = 0;
        EventBus.getDefault().post(new PlaceholderEvent());
    }

}
