/*
 * Emotion picker fragment that lays the emotion codes out as pages of grids in a ViewPager, with
 * an icon indicator below. It gets the ordered list from EmotionManager and pads it to a whole
 * number of pages. Every page is built up front as a GridView of PAGE_SIZE emotions plus a
 * trailing delete cell. A click on any cell passes that cell's EmotionItem to the listener
 * supplied through attachToContainer.
 */
package com.selverio.galaxy.base.emotion;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selverio.base.adapter.CommonAdapter;
import com.selverio.base.adapter.ViewHolder;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseFragment;
import com.viewpagerindicator.IconPageIndicator;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged grid of the built-in emotions.
 */
public class EmotionMenuTabFragment extends BaseFragment {

    @Bind(R.id.emotion_vp)
    ViewPager emotion_vp;
    @Bind(R.id.emotion_indicator)
    IconPageIndicator emotion_indicator;

    /**
     * Set only by attachToContainer. Cell clicks call it without a null check.
     */
    private OnEmotionClickListener listener;

    public interface OnEmotionClickListener {
        void onEmotionClick(EmotionItem item);
    }

    public static final int TYPE_EMOTION = 1;
    /**
     * Emotion cells per page, not counting the delete cell each page adds.
     */
    public static final int PAGE_SIZE = 20;

    public static final int EMOTIONS_PER_PAGE_WITH_DELETE = PAGE_SIZE + 1;

    /**
     * Creates the fragment, sets its listener and puts it into the container with replace,
     * removing whatever fragment was there. The commit is asynchronous, so the view is not ready
     * when this returns.
     */
    public static EmotionMenuTabFragment attachToContainer(FragmentManager fm,
                                                           int containerViewId,
                                                           OnEmotionClickListener listener) {
        EmotionMenuTabFragment f = new EmotionMenuTabFragment();
        f.listener = listener;
        fm.beginTransaction()
                .replace(containerViewId, f)
                .commit();
        return f;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_emotion_menu;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binds against the view returned by onCreateView. Binding must come before the adapter
        // and indicator are set up, because both use the bound fields.
        ButterKnife.bind(this, getView());

        emotion_vp.setAdapter(new EmotionPagerAdapter(getActivity(), getPaddedEmotions(getActivity())));
        emotion_indicator.setViewPager(emotion_vp);
    }

    private List<EmotionItem> getPaddedEmotions(Context context) {
        List<EmotionItem> emotions = EmotionManager.getInstance().getEmotionList();
        // fill the last page up with empty items
        int padRow = (emotions.size() % PAGE_SIZE) == 0 ? 0 : PAGE_SIZE - (emotions.size() % PAGE_SIZE);
        for (int i = 0; i < padRow; i++) {
            // Blank padding uses type 2, which the grid's convert switch has no case for, so no
            // image is set on these cells.
            emotions.add(new EmotionItem(0, "", "", 2));
        }
        return emotions;
    }

    private class EmotionPagerAdapter extends PagerAdapter implements IconPagerAdapter {
        private Context context;
        private List<EmotionItem> emotions;
        private List<View> pageViews;
        private int pageCount;

        public EmotionPagerAdapter(Context context, List<EmotionItem> emotions) {
            this.context = context;
            this.emotions = emotions;
            // Integer division is exact here because the list was padded to a multiple of
            // PAGE_SIZE.
            pageCount = emotions.size() / PAGE_SIZE;
            pageViews = new ArrayList<>();

            for (int i = 0; i < pageCount; i++) {
                List<EmotionItem> pageEmotions = new ArrayList<>();
                // subList is copied into a new list so the delete cell can be appended without
                // changing the shared emotions list. Each grid therefore has 21 cells, and
                // position 20 is the delete item.
                pageEmotions.addAll(emotions.subList(i * PAGE_SIZE, i * PAGE_SIZE + PAGE_SIZE));

                pageEmotions.add(new EmotionItem(R.drawable.icon_emotion_delete, "", "", 4));
                pageViews.add(createGridView(pageEmotions));
            }
        }

        private View createGridView(final List<EmotionItem> emotions) {
            GridView gridView = (GridView) LayoutInflater.from(context).inflate(R.layout.item_emotion_grid, null);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes this page's own list, so the same position maps to a
                    // different emotion on each page.
                    listener.onEmotionClick(emotions.get(position));
                }
            });
            gridView.setAdapter(new CommonAdapter<EmotionItem>(getActivity(), R.layout.item_emotion_item, emotions) {
                @Override
                protected void convert(ViewHolder holder, EmotionItem item) {
                    // Only types TYPE_EMOTION, 3 and 4 get an image. Other types leave the cell's
                    // image view untouched.
                    switch (item.type) {
                        case TYPE_EMOTION:
                        case 3:
                        case 4:
                            holder.setImageResource(R.id.sang_iv, item.resId);
                            break;

                    }
                }
            });
            return gridView;
        }

        @Override
        public int getIconResId(int index) {
            return R.drawable.sl_emotion_indicator;
        }

        @Override
        public Object instantiateItem(ViewGroup group, int i) {
            // Pages are views prebuilt in the constructor, so the pager only adds and removes
            // them. The returned key is the view itself, which is what isViewFromObject compares
            // against.
            group.addView(pageViews.get(i));
            return pageViews.get(i);
        }

        @Override
        public void destroyItem(ViewGroup group, int i, Object o) {
            group.removeView(pageViews.get(i));
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public int getCount() {
            return pageCount;
        }
    }

}
