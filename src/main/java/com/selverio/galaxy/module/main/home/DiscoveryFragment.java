/*
 * Shows the paged discovery feed on the home screen. The first page requests every section type.
 * Each non-4 section becomes a fixed header view whose SectionHolder owns a nested RecyclerView,
 * while the type-4 section's books become the page's list items in BookAdapter. Later pages
 * request only type "4" and add more books. The type-4 section title is kept in sectionTitle,
 * which TitledP4ViewHolder reads when it binds the item at position 0, so the field must be set
 * before the page is handed to the paging callback.
 */
package com.selverio.galaxy.module.main.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.selverio.base.util.JsonUtils;
import com.selverio.base.util.LogUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.paging.BasePagingFragment;
import com.selverio.galaxy.base.paging.BaseRcAdapter;
import com.selverio.galaxy.base.paging.BaseRcViewHolder;
import com.selverio.galaxy.base.paging.PagingCallback;
import com.selverio.galaxy.common.DividerDecorations;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.common.UiUtils;
import com.selverio.galaxy.http.api2.HomeApi;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.home.discovery.DcItemJson;
import com.selverio.galaxy.http.json.home.impl.RcAdJson;
import com.selverio.galaxy.http.json.home.impl.RcBookJson;
import com.selverio.galaxy.widget.MyLinearLayoutManager;
import com.selverio.galaxy.widget.ScrollSpeedLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryFragment extends BasePagingFragment<RcBookJson> {

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // Uses the full-width home divider between list rows.
        return DividerDecorations.createHomeDividerFull(context);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // The list is vertical and not reversed. The scroll factor is passed to
        // ScrollSpeedLinearLayoutManager as given.
        ScrollSpeedLinearLayoutManager layoutManager = new ScrollSpeedLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        layoutManager.setScrollFactor(1.5f);
        return layoutManager;
    }

    @Override
    protected BaseRcAdapter<RcBookJson> createAdapter() {
        // BookAdapter holds only the paged type-4 books; the other sections are attached
        // separately as headers by addSection.
        return new BookAdapter(context);
    }

    @Override
    protected void setupList() {
        // The base setup runs first so the list view exists before its background is set.
        super.setupList();
        erv.setBackgroundResource(R.color.white);
    }

    @Override
    protected void loadPage(final int page, final PagingCallback callback) {
        // One subscriber per request, capturing page and callback so that the response handling
        // knows which page it belongs to.
        ApiSubscriber<JsonArray<DcItemJson>> subscriber = new ApiSubscriber<JsonArray<DcItemJson>>() {
            @Override
            public void onNext(JsonArray<DcItemJson> listJsonArray) {
                handleSections(listJsonArray);
            }

            @Override
            public void showError(String errMsg) {
                // Shows the error text, then tells the paging callback this load failed, so the
                // paging base does not wait for a page that will never arrive.
                ToastUtils.showToast(getActivity(), errMsg);
                callback.onLoadFailed();
            }

            // Type 4 is the paged book list; the other section types become headers on the first page
            public void handleSections(JsonArray<DcItemJson> sections) {
                // Invalid entries are filtered out before any section is turned into a header or a
                // page.
                DcItemJson.filterInvalidData(sections);
                if (page == 1) {
                    // A first-page load is a refresh, so the old headers are removed first;
                    // without this, each refresh would add the same sections again.
                    adapter.removeAllHeader();
                }
                // Records whether any type-4 section answered the callback, so the fallback below
                // runs only when none did.
                boolean pageLoaded = false;
                for (DcItemJson section : sections) {
                    if (section.Type == 4) {
                        // Set before onPageLoaded so that binding the titled first row reads this
                        // section's title, not an older one.
                        sectionTitle = section.Title;
                        // The response-level NoMore flag is passed along with the books, which
                        // lets the paging base stop requesting further pages.
                        callback.onPageLoaded(new JsonArray<>(RcBookJson.get(section.List), sections.NoMore));
                        pageLoaded = true;
                    } else {
                        // Later pages ignore non-4 sections, so the headers stay as built from the
                        // first page.
                        if (page == 1){
                            addSection(section);
                        }
                    }
                }
                if (!pageLoaded) {
                    // The callback is still answered with an empty page. For example, a first page
                    // with only types 1 and 5 adds two headers and hands over zero books.
                    callback.onPageLoaded(new JsonArray<>(new ArrayList<RcBookJson>(), sections.NoMore));
                }

            }
        };
        // Page 1 passes null to fetch every section type. Later pages pass "4" so that only the
        // book-list section comes back.
        if (page == 1) {
            HomeApi.getDiscoveryItems(null, page, subscriber);
        } else {
            HomeApi.getDiscoveryItems("4", page, subscriber);
        }
    }


    /**
     * Maps a section type to its header holder: 1, 2, 3 and 5 each add one header, and any other
     * type adds nothing. The list is scrolled to the top after every call.
     */
    private void addSection(final DcItemJson section) {
        switch (section.Type) {
            case 1:
                // The holder is created and bound once in onCreateView. onBindView is empty, so
                // the header keeps the content of the section captured here.
                adapter.addHeader(new RecyclerArrayAdapter.ItemView() {
                    @Override
                    public View onCreateView(ViewGroup parent) {
                        P1SectionHolder holder = new P1SectionHolder(parent);
                        holder.bind(section, 0);
                        return holder.getRootView();
                    }

                    @Override
                    public void onBindView(View itemView) {
                    }
                });
                break;
            case 2:
                adapter.addHeader(new RecyclerArrayAdapter.ItemView() {
                    @Override
                    public View onCreateView(ViewGroup parent) {
                        P2SectionHolder holder = new P2SectionHolder(parent);
                        holder.bind(section, 0);
                        return holder.getRootView();
                    }

                    @Override
                    public void onBindView(View itemView) {
                    }
                });
                break;
            case 3:
                adapter.addHeader(new RecyclerArrayAdapter.ItemView() {
                    @Override
                    public View onCreateView(ViewGroup parent) {
                        P3SectionHolder holder = new P3SectionHolder(parent);
                        holder.bind(section, 0);
                        return holder.getRootView();
                    }

                    @Override
                    public void onBindView(View itemView) {
                    }
                });
                break;
            case 5:
                adapter.addHeader(new RecyclerArrayAdapter.ItemView() {
                    @Override
                    public View onCreateView(ViewGroup parent) {
                        AdSectionHolder holder = new AdSectionHolder(parent);
                        holder.bind(section, 0);
                        return holder.getRootView();
                    }

                    @Override
                    public void onBindView(View itemView) {
                    }
                });
                break;
        }
        // Runs after every call, so the feed is left at the top while headers are being added.
        erv.scrollToPosition(0);
    }

    @Override
    public int getEmptyViewImageRes() {
        return R.drawable.empty_book;
    }

    @Override
    public String getEmptyText() {
        return context.getString(R.string.empty_tip_empty_default);
    }

    /**
     * View types for BookAdapter, telling the titled first book row apart from the plain rows.
     */
    private interface ViewTypes {
        int VIEW_TYPE_NORMAL = 0;
        int VIEW_TYPE_TITLE = 1;
    }

    private class BookAdapter extends BaseRcAdapter<RcBookJson> {

        public BookAdapter(Context context) {
            super(context);
        }

        @Override
        public int getViewType(int position) {
            // Only the item at position 0 gets the titled layout, so the section title appears
            // once, above the first book.
            return position == 0 ? ViewTypes.VIEW_TYPE_TITLE : ViewTypes.VIEW_TYPE_NORMAL;
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            // Both holders share P4ViewHolder's bind, and the titled one adds the section title.
            P4ViewHolder holder;
            switch (viewType) {
                case ViewTypes.VIEW_TYPE_TITLE:
                    holder = new TitledP4ViewHolder(parent);
                    break;
                default:
                    holder = new P4ViewHolder(parent);
                    break;
            }
            return holder;
        }
    }

    /**
     * Lays out book-list sections as their own nested vertical list of P4ViewHolder rows, with the
     * title shown depending on section.page.
     */
    @Deprecated
    private class P4SectionHolder extends SectionHolder {

        public P4SectionHolder(ViewGroup parent) {
            super(parent, R.layout.item_dc_item_p4);
        }

        @Override
        public void bind(DcItemJson section, int position) {
            super.bind(section, position);
            recyclerView.addItemDecoration(DividerDecorations.createHomeDividerFull(context));
            setVisible(R.id.dc_item_title_tv, section.page == 1);
            setText(R.id.dc_item_title_tv, section.Title);
        }

        @Override
        public RecyclerView.LayoutManager createSectionLayoutManager() {
            return new MyLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        }

        @Override
        public BaseRcAdapter createSectionAdapter() {
            return new P4SectionAdapter(context);
        }

        private class P4SectionAdapter extends BaseRcAdapter<RcBookJson> {

            public P4SectionAdapter(Context context) {
                super(context);
            }

            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new P4ViewHolder(parent);
            }
        }
    }

    /**
     * Uses a layout that adds a title view above the normal book row. That layout must still
     * contain every view id used by P4ViewHolder.bind.
     */
    private class TitledP4ViewHolder extends P4ViewHolder {

        public TitledP4ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_dc_p4_item_with_title);
        }

        @Override
        public void bind(RcBookJson book, int position) {
            super.bind(book, position);
            // Reads the fragment field at bind time, so it shows the title of the most recent
            // type-4 section handled by loadPage.
            setText(R.id.dc_item_title_tv, sectionTitle);
        }
    }

    private class P4ViewHolder extends BaseRcViewHolder<RcBookJson> {

        public P4ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_dc_p4_item);
        }

        /**
         * Lets a subclass swap in its own layout while reusing this bind, as long as the layout
         * has the same view ids.
         */
        public P4ViewHolder(ViewGroup parent, @LayoutRes int layoutRes) {
            super(parent, layoutRes);
        }

        @Override
        public void bind(RcBookJson book, int position) {
            // The author line combines nickname and class name through
            // home_discover_name_class_format. Views are shown in compact form, favorites as a
            // plain number.
            loadCover(R.id.book_cover_iv, book.CoverUrlM)
                    .setText(R.id.book_name_tv, book.BookName)
                    .setFormattedText(R.id.book_author_tv, R.string.home_discover_name_class_format, book.NickName, book.BookClassName)
                    .setText(R.id.book_des_tv, book.NoteForMobile)
                    .setText(R.id.book_view_num_tv, UiUtils.formatCompactCount(book.TotalPV))
                    .setText(R.id.book_collect_num_tv, book.FavoriteNum + "")
                    .setText(R.id.book_chapter_num_tv, book.TotalWordsStr);

            TextView bookNameTv = (TextView) findView(R.id.book_name_tv);
            // The icon next to the book name is picked by UiUtils from the book's length and word
            // count.
            Drawable drawable = context.getResources().getDrawable(UiUtils.getDiscoveryIconRes(book.BookLength, book.TotalWords));
            // setCompoundDrawables uses the drawable's existing bounds, so without this call the
            // icon would have zero size and not be drawn.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            bookNameTv.setCompoundDrawables(null, null, drawable, null);
            // A 4dp gap between the name and the icon, converted to pixels.
            bookNameTv.setCompoundDrawablePadding(org.xutils.common.util.DensityUtil.dip2px(4.0F));
            // Tapping the row opens the book's detail page, while tapping the author line opens
            // that user's center page.
            setBookDetailClick(getRootView(), book.BookId)
                    .setUserCenterAction(R.id.book_author_tv, book.UserId);
        }

    }

    /**
     * A titled section that features its first book in a header frame and shows the remaining
     * books in a four-column grid of P2ViewHolder cells.
     */
    private class P3SectionHolder extends SectionHolder {

        public P3SectionHolder(ViewGroup parent) {
            super(parent, R.layout.item_dc_item_p3);

        }

        @Override
        public void bind(DcItemJson section, int position) {
            // super.bind fills the grid with the books after the first one.
            super.bind(section, position);
            setText(R.id.dc_item_title_tv, section.Title);
            final FrameLayout frameLayout = (FrameLayout) findView(R.id.dc_p3_header_fl);
            // Clearing the frame first makes a repeated bind replace the featured view instead of
            // stacking another one.
            frameLayout.removeAllViews();
            // Assumes the section holds at least one book; the first one is the featured book.
            final RcBookJson book = RcBookJson.get(section.List).get(0);
            // The featured holder is inflated against the frame as its parent and then added to it
            // explicitly.
            P3ViewHolder p3ViewHolder = new P3ViewHolder(frameLayout);
            p3ViewHolder.bind(book, 0);
            frameLayout.addView(p3ViewHolder.getRootView());
            // The featured book has no adapter click listener of its own, so the frame opens its
            // detail page directly.
            frameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentRouter.openBookDetail(context, book.BookId);
                }
            });
        }

        @Override
        public RecyclerView.LayoutManager createSectionLayoutManager() {
            // A four-column grid.
            return new GridLayoutManager(context, 4);
        }

        @Override
        public BaseRcAdapter createSectionAdapter() {
            return new P3SectionAdapter(context);
        }

        private class P3SectionAdapter extends BaseRcAdapter<RcBookJson> {

            public P3SectionAdapter(Context context) {
                super(context);
            }

            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                // Grid cells reuse the compact P2ViewHolder layout.
                return new P2ViewHolder(parent);
            }
        }
    }

    /**
     * A titled section showing all of its books in a four-column grid.
     */
    private class P2SectionHolder extends SectionHolder {

        public P2SectionHolder(ViewGroup parent) {
            super(parent, R.layout.item_dc_item_p2);
        }

        @Override
        public void bind(DcItemJson section, int position) {
            super.bind(section, position);
            setText(R.id.dc_item_title_tv, section.Title);
        }

        @Override
        public RecyclerView.LayoutManager createSectionLayoutManager() {
            return new GridLayoutManager(context, 4);
        }

        @Override
        public BaseRcAdapter createSectionAdapter() {
            return new P2SectionAdapter(context);
        }

        private class P2SectionAdapter extends BaseRcAdapter<RcBookJson> {

            public P2SectionAdapter(Context context) {
                super(context);
            }

            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new P2ViewHolder(parent);
            }
        }
    }

    /**
     * The featured-book view used inside P3SectionHolder's frame, showing the cover, name, view
     * text and description.
     */
    private class P3ViewHolder extends BaseRcViewHolder<RcBookJson> {

        public P3ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_dc_p3_item);
        }

        @Override
        public void bind(RcBookJson book, int position) {
            loadCover(R.id.book_cover_iv, book.CoverUrlM)
                    .setText(R.id.book_name_tv, book.BookName)
                    .setKeyedTag(R.id.book_view_tv, R.string.home_discover_view_format, book.TotalPVStr)
                    .setText(R.id.book_des_tv, book.NoteForMobile);

        }
    }

    /**
     * A compact grid cell showing the cover, name and view text. Taps are handled by the item
     * click listener set in SectionHolder.bind.
     */
    private class P2ViewHolder extends BaseRcViewHolder<RcBookJson> {

        public P2ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_dc_p2_item);
        }

        @Override
        public void bind(RcBookJson book, int position) {
            loadCover(R.id.book_cover_iv, book.CoverUrlM)
                    .setText(R.id.book_name_tv, book.BookName)
                    .setKeyedTag(R.id.book_view_tv, R.string.home_discover_view_format, book.TotalPVStr);
        }
    }

    /**
     * A titled section whose books scroll horizontally in one row.
     */
    private class P1SectionHolder extends SectionHolder {

        public P1SectionHolder(ViewGroup parent) {
            super(parent, R.layout.item_dc_item_p1);
        }

        @Override
        public void bind(DcItemJson section, int position) {
            super.bind(section, position);
            setText(R.id.dc_item_title_tv, section.Title);
        }

        @Override
        public RecyclerView.LayoutManager createSectionLayoutManager() {
            // Horizontal and not reversed, so the books form a single scrolling row.
            return new MyLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        }

        @Override
        public BaseRcAdapter createSectionAdapter() {
            return new P1SectionAdapter(context);
        }

        private class P1SectionAdapter extends BaseRcAdapter<RcBookJson> {

            public P1SectionAdapter(Context context) {
                super(context);
            }

            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new P1ViewHolder(parent);
            }
        }
    }

    /**
     * A horizontal-row cell that shows the author's avatar and nickname under the book.
     */
    private class P1ViewHolder extends BaseRcViewHolder<RcBookJson> {

        public P1ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_dc_p1_item);
        }

        @Override
        public void bind(RcBookJson book, int position) {
            loadCover(R.id.book_cover_iv, book.CoverUrlM)
                    .setText(R.id.book_name_tv, book.BookName)
                    .loadAvatar(R.id.book_author_civ, book.AvatarUrlM)
                    .setText(R.id.book_author_tv, book.NickName);
            // Both the avatar and the nickname open the same user's center page. Taps elsewhere in
            // the cell go through the section's item click listener.
            setUserCenterActionForIds(book.UserId, R.id.book_author_civ, R.id.book_author_tv);

        }
    }

    /**
     * An ad section in a two-column grid. It does not override bind, so only SectionHolder's list
     * filling and click routing apply.
     */
    private class AdSectionHolder extends SectionHolder {

        public AdSectionHolder(ViewGroup parent) {
            super(parent, R.layout.item_dc_item_ad);
        }

        @Override
        public RecyclerView.LayoutManager createSectionLayoutManager() {
            return new GridLayoutManager(context, 2);
        }

        @Override
        public BaseRcAdapter createSectionAdapter() {
            return new AdAdapter(context);
        }

        private class AdAdapter extends BaseRcAdapter<RcAdJson> {

            public AdAdapter(Context context) {
                super(context);
            }

            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new AdItemViewHolder(parent);
            }

            public class AdItemViewHolder extends BaseRcViewHolder<RcAdJson> {
                public AdItemViewHolder(ViewGroup parent) {
                    super(parent, R.layout.item_dc_ad_item);
                }

                @Override
                public void bind(RcAdJson ad, int position) {
                    // Only the ad image is bound. The ad's target is read when the item is
                    // clicked, in SectionHolder.bind.
                    loadAd(R.id.dc_ad_iv, ad.Pic);
                }
            }
        }
    }

    // A section header holding its own nested list of items
    private abstract class SectionHolder extends BaseRcViewHolder<DcItemJson> {
        /**
         * Found by the id dc_content_rv, so every section layout passed to the constructor must
         * contain a RecyclerView with that id.
         */
        protected RecyclerView recyclerView;
        /**
         * Raw-typed because it holds RcBookJson or RcAdJson depending on the subclass. Items are
         * cast back by section type in the click listener.
         */
        protected BaseRcAdapter sectionAdapter;

        /**
         * initRecyclerView calls the abstract factory methods while the superclass constructor is
         * running, before any subclass constructor body. Overrides must therefore not rely on
         * subclass fields; the ones here use only the fragment's context.
         */
        public SectionHolder(ViewGroup parent, @LayoutRes int layoutResId) {
            super(parent, layoutResId);
            initRecyclerView();
        }

        private void initRecyclerView() {
            recyclerView = (RecyclerView) findView(R.id.dc_content_rv);
            recyclerView.setLayoutManager(createSectionLayoutManager());
            // The nested list does not take part in nested scrolling, leaving scrolling to the
            // outer feed.
            recyclerView.setNestedScrollingEnabled(false);
            sectionAdapter = createSectionAdapter();
            recyclerView.setAdapter(sectionAdapter);
        }

        @Override
        public void bind(final DcItemJson section, int position) {
            // Clearing first makes a repeated bind replace the items instead of appending to them.
            sectionAdapter.clear();
            // Types other than 1 to 5 leave the nested list empty.
            switch (section.Type) {
                case 1:
                case 2:
                case 4:
                    sectionAdapter.addAll(RcBookJson.get(section.List));
                    break;
                case 3:
                    // the first book is shown in the header
                    List<RcBookJson> booksList = RcBookJson.get(section.List);
                    // With five books, index 0 goes to the header frame and indices 1 to 4 go to
                    // the grid. With zero or one book, the grid stays empty.
                    if (booksList.size() > 1) {
                        sectionAdapter.addAll(booksList.subList(1, booksList.size()));
                    }
                    break;
                case 5:
                    sectionAdapter.addAll(RcAdJson.get(section.List));
                    break;
            }

            // Replaced on every bind, so the listener always refers to the section bound last.
            sectionAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    LogUtils.debug("onItemClick:" + section.Type + ":" + section.Title);
                    switch (section.Type) {
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                            // Relies on the adapter contents matching the type: types 1 to 4 hold
                            // RcBookJson, and type 5 holds RcAdJson. For type 3 the position
                            // counts from the second book, because the adapter holds the sublist.
                            RcBookJson book = (RcBookJson) sectionAdapter.getItem(position);
                            IntentRouter.openBookDetail(context, book.BookId);
                            break;
                        case 5:
                            RcAdJson ad = (RcAdJson) sectionAdapter.getItem(position);
                            // The ad's target type, target value and title are handed to
                            // IntentRouter to decide where to go.
                            IntentRouter.routeByType(context, ad.TargetType,
                                    ad.TartgetValue, ad.Title);
                            break;
                    }
                }
            });
        }

        /**
         * Called once from the constructor to set up the nested list.
         */
        public abstract RecyclerView.LayoutManager createSectionLayoutManager();

        /**
         * Called once from the constructor; the adapter it returns must hold the item type that
         * bind adds for the section's Type.
         */
        public abstract BaseRcAdapter createSectionAdapter();
    }

    /**
     * Shows the whole item serialized to JSON, inserted into the home_rc_un_support_format text.
     */
    private class UnsupportedViewHolder extends BaseRcViewHolder<DcItemJson> {
        public UnsupportedViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_home_item_unsupport);
        }

        @Override
        public void bind(DcItemJson item, int position) {
            setKeyedTag(R.id.rc_un_support_tv, R.string.home_rc_un_support_format, JsonUtils.toJson(item));
        }
    }

    /**
     * Written by the first-page and later-page responses, and read by TitledP4ViewHolder. It stays
     * "" until a type-4 section arrives.
     */
    private String sectionTitle = "";
}
