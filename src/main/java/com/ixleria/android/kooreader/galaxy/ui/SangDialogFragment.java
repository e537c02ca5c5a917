/*
 * A full-width dialog at the bottom of the screen that pages a gift list in a ViewPager with an
 * icon indicator. show or newInstance store the book id and reading flag, and onCreate reads them
 * back. onCreateDialog builds an untitled dialog that can be cancelled, and onActivityCreated
 * binds the views, sets the window animation and fills the pager from GiftList.createGifts().
 * Tapping a gift opens SangDialog_ConfirmFragment with the book id, the flag and that gift, then
 * dismisses this dialog.
 */
package com.ixleria.android.kooreader.galaxy.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixleria.android.kooreader.galaxy.animation.HeartLayout;
import com.ixleria.android.kooreader.galaxy.catalog.GiftList;
import com.ixleria.android.kooreader.galaxy.model.Sang_Entity;
import com.selverio.base.adapter.CommonAdapter;
import com.selverio.base.adapter.ViewHolder;
import com.selverio.base.util.DeviceUtil;
import com.selverio.galaxy.MyApp;
import com.selverio.galaxy.R;
import com.selverio.galaxy.common.UiUtils;
import com.viewpagerindicator.IconPageIndicator;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SangDialogFragment extends DialogFragment {


    private static final String BOOK_ID_KEY = "ARG_BOOKID";
    private static final String FROM_READING_BOOK_KEY = "ARG_ISFROMREADINGBOOK";
    /**
     * The adapter divides by PAGE_SIZE to count pages and slices by ITEMS_PER_PAGE. Both must stay
     * equal so that every slice is one full page: 8 items in a 4-column grid make two rows.
     */
    public static final int PAGE_SIZE = 8;
    public static final int ITEMS_PER_PAGE = 8;

    @Bind(R.id.sang_vp)
    ViewPager sang_vp;
    @Bind(R.id.sang_indicator)
    IconPageIndicator sang_indicator;

    @Bind(R.id.heart_layout)
    HeartLayout mHeartLayout;

    /**
     * Not used here; it is passed on to the confirm dialog along with bookId.
     */
    private boolean fromReadingBook;

    public static void show(String bookId, boolean isFromReadingBook, FragmentManager fragmentManager, String tag) {
        newInstance(bookId, isFromReadingBook).show(fragmentManager, tag);
    }

    public static SangDialogFragment newInstance(String bookId, boolean isFromReadingBook) {
        SangDialogFragment fragment = new SangDialogFragment();
        Bundle args = new Bundle();
        args.putString(BOOK_ID_KEY, bookId);
        args.putBoolean(FROM_READING_BOOK_KEY, isFromReadingBook);
        fragment.setArguments(args);
        return fragment;
    }

    private String bookId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            bookId = getArguments().getString(BOOK_ID_KEY);
            fromReadingBook = getArguments().getBoolean(FROM_READING_BOOK_KEY);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(),R.style.DialogFragmentDialogStyle);
        //设置无标题，去掉标题栏
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // Sets bottom gravity and full width on the window before it shows; onResume applies the
        // same layout again each time the dialog resumes.
        applyDialogLayout(dialog);
        return dialog;
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.reading_sang_dialog, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ButterKnife.bind(this, getView());
        // Changes the attributes object in place, without calling setAttributes.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        // The pages are inflated with the application's base context rather than the activity's.
        sang_vp.setAdapter(new SangPagerAdapter(MyApp.instance.getBaseContext(),
                GiftList.createGifts()));
        sang_indicator.setViewPager(sang_vp);

        showAnimationPopup();
    }

    @Override
    public void onResume() {
        super.onResume();
        applyDialogLayout(getDialog());
    }

    public void applyDialogLayout(Dialog dialog) {

        // Width is the full display width in pixels, so the dialog spans the screen edge to edge
        // at the bottom.
        int width = DeviceUtil.getDisplayMetrics(getActivity()).widthPixels;
        final Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = width;
        window.setAttributes(layoutParams);
    }

    private void showAnimationPopup(){
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.reading_sang_animation_adapter, null);

        PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT ,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);

    }

    private class SangPagerAdapter extends PagerAdapter implements IconPagerAdapter {

        private List<Sang_Entity> sangList;

        private Context context;

        private int pageCount;
        private List<View> pageViews;

        public SangPagerAdapter(Context context, List<Sang_Entity> sangList) {
            super();
            this.context = context;
            this.sangList = sangList;
            // Integer division: 16 gifts give 2 pages, holding slices 0–7 and 8–15, and fewer than
            // 8 gifts give no pages at all.
            pageCount = sangList.size() / PAGE_SIZE;
            pageViews = new ArrayList<>();
            for (int i = 0; i < pageCount; i++) {
                List<Sang_Entity> pageList = new ArrayList<>();
                // Copies the subList view into a list owned by this page, so the page does not
                // read through to sangList.
                pageList.addAll(sangList.subList(i * ITEMS_PER_PAGE, i * ITEMS_PER_PAGE + ITEMS_PER_PAGE));
                View view = createGridPage(pageList);
                pageViews.add(view);
            }
        }

        private View createGridPage(final List<Sang_Entity> itemList) {
            // Four columns, so a page of 8 lays out as two rows.
            GridView gridView = (GridView) LayoutInflater.from(context).inflate(R.layout.reading_sang_item_grid, null);
            gridView.setNumColumns(4);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes this page's own list, so no page offset is needed to find
                    // the gift.
                    SangDialog_ConfirmFragment.showDialog(bookId, fromReadingBook, itemList.get(position),
                            getFragmentManager(), "reward_confirm");
                    // Dismisses only after the confirm dialog has been asked to show.
                    dismiss();
                }
            });
            CommonAdapter<Sang_Entity> adapter = new CommonAdapter<Sang_Entity>(getActivity(), R.layout.reading_sang_item, itemList) {
                @Override
                protected void bindItem(ViewHolder holder, final Sang_Entity sang) {
                    // The icon comes from the gift's type, and the price is turned into a string
                    // by concatenation.
                    holder.setImageResource(R.id.sang_iv, UiUtils.getRewardMediumIconRes(sang.type))
                            .setText(R.id.sang_num_tx, sang.price + "")
                            .setText(R.id.sang_name_tx, sang.name);
                }
            };

            gridView.setAdapter(adapter);
            return gridView;

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Every page is built in the constructor, so this re-adds the same stored view;
            // isViewFromObject then matches it by identity.
            container.addView(pageViews.get(position));

            return pageViews.get(position);

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is only detached; it stays in pageViews so it can be added again.
            container.removeView(pageViews.get(position));

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return pageCount;
        }


        @Override
        public int getIconResId(int position) {
            // Every page uses the same indicator drawable.
            return R.drawable.sl_emotion_indicator;
        }
    }

}
