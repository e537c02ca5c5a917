/*
 * Shows the bookshelf header as either a recommended book or an ad, chosen by the Type of the
 * cached BsHeaderJson. Data comes from BsHeaderCache when the activity is created and is fetched
 * again on resume when it is missing or older than a day, stamped with the local receive time and
 * written back to the cache. While the fragment is resumed, a Timer re-renders every ten minutes
 * so a different random book can appear, and onPause cancels it. cachedData is shared by the
 * network callback, the timer's posted runnable and updateUI.
 */
package com.selverio.galaxy.module.main.bookshelf;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selverio.base.util.LogUtils;
import com.selverio.base.ui.util.BitmapUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseFragment;
import com.selverio.galaxy.common.BsHeaderCache;
import com.selverio.galaxy.common.UiUtils;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.http.api.BookshelfApi;
import com.selverio.galaxy.http.common.SimpleSubscriber;
import com.selverio.galaxy.http.json.bookshelf.BsHeaderJson;
import com.selverio.galaxy.http.json.home.impl.RcAdJson;
import com.selverio.galaxy.http.json.home.impl.RcHeavyBookJson;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class BsHeaderFragment extends BaseFragment {

    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms, one day. The product fits in int before widening to
     * long.
     */
    public static final long dataExpireMillis = 24 * 60 * 60 * 1000;
    /**
     * 10 × 60 × 1000 = 600,000 ms, used as both the first delay and the period of the timer.
     */
    public static final long refreshIntervalMillis = 10 * 60 * 1000;

    @Bind(R.id.bs_header_ad_iv)
    ImageView bs_header_ad_iv;
    @Bind(R.id.bs_header_ll)
    LinearLayout bs_header_ll;
    @Bind(R.id.book_cover_iv)
    ImageView book_cover_iv;
    @Bind(R.id.book_name_tv)
    TextView book_name_tv;
    @Bind(R.id.author_name_tv)
    TextView author_name_tv;
    @Bind(R.id.book_des_tv)
    TextView book_des_tv;
    @Bind(R.id.book_type_iv)
    ImageView book_type_iv;

    /**
     * Created in each onResume and cancelled and cleared in onPause.
     */
    private Timer refreshTimer;

    /**
     * Null until the cache or the network supplies data. While null, updateUI hides both header
     * variants.
     */
    private BsHeaderJson cachedData;

    private void updateUI() {
        LogUtils.log("updateUI:" + System.currentTimeMillis());
        if (cachedData == null) {
            bs_header_ad_iv.setVisibility(View.GONE);
            bs_header_ll.setVisibility(View.GONE);
        } else {
            // Case 1 shows the book row and case 2 shows the ad image. Any other Type matches no
            // case and leaves both views as they were.
            switch (cachedData.Type) {
                case 1:
                    bs_header_ad_iv.setVisibility(View.GONE);
                    bs_header_ll.setVisibility(View.VISIBLE);
                    // With a null or empty list the row is made visible but keeps whatever text
                    // and image it had before.
                    if (cachedData.Books != null && cachedData.Books.size() > 0) {
                        // nextInt(size) picks each index from 0 to size−1 with equal chance, e.g.
                        // 0, 1 or 2 for three books. The same book can come up twice in a row.
                        int showPosition = new Random().nextInt(cachedData.Books.size());
                        LogUtils.log("showPosition:" + showPosition);
                        final RcHeavyBookJson book = cachedData.Books.get(showPosition);
                        BitmapUtils.displayCover(book_cover_iv, book.CoverUrlM);
                        book_name_tv.setText(book.BookName);
                        author_name_tv.setText(book.NickName);
                        book_type_iv.setImageResource(UiUtils.getHeavyTypeIconRes(book.Type));
                        book_des_tv.setText(book.NoteForMobile);
                        // Listeners are replaced on each render so they capture the book now
                        // shown. A tap on the name opens the author's page by UserId, and a tap
                        // elsewhere on the row opens the book detail.
                        bs_header_ll.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                IntentRouter.openBookDetail(context, book.BookId);
                            }
                        });
                        book_name_tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                IntentRouter.openTaCenterById(context, book.UserId);
                            }
                        });
                    }
                    break;
                case 2:
                    bs_header_ad_iv.setVisibility(View.VISIBLE);
                    bs_header_ll.setVisibility(View.GONE);
                    final RcAdJson ad = cachedData.Ad;
                    // A null Ad leaves the image view visible but sets no picture and no listener.
                    if (ad != null) {
                        BitmapUtils.displayAd(bs_header_ad_iv, ad.Pic);
                        bs_header_ad_iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LogUtils.log(ad.toString());
                                IntentRouter.routeByType(context, ad.TargetType, ad.TartgetValue, ad.Title);
                            }
                        });
                    }
                    break;
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bs_header;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are bound here rather than in onCreateView, so getView() must already return the
        // inflated layout.
        ButterKnife.bind(this, getView());
        // Cached data is drawn at once, and whether it needs refreshing is decided later in
        // onResume.
        cachedData = BsHeaderCache.getCachedData();
        if (cachedData != null) {
            LogUtils.log("load from cache");
            updateUI();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    private boolean isDataExpired(long dataUpdateTime) {
        // Strictly greater than: data exactly one day old still counts as fresh, and an updateTime
        // of 0 always counts as expired.
        boolean expired = System.currentTimeMillis() - dataUpdateTime > dataExpireMillis;
        LogUtils.log("isDataExpire:" + dataUpdateTime+ "->" + expired);
        return expired;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches only when data is missing or stale. onFailure is empty, so a failed fetch keeps
        // the old data on screen.
        if (cachedData == null || isDataExpired(cachedData.updateTime)) {
            LogUtils.log("refresh data");
            BookshelfApi.getBookshelfHeader(new SimpleSubscriber<BsHeaderJson>() {
                @Override
                public void onFailure(String message) {
                }

                @Override
                public void onSuccess(BsHeaderJson data) {
                    if (data != null) {
                        // The time is stamped on receipt before caching, so expiry is measured
                        // from the local fetch.
                        data.updateTime = System.currentTimeMillis();
                        BsHeaderCache.cacheData(data);
                        cachedData = data;
                        updateUI();
                    }
                }
            });

        }
        // TimerTask runs on the timer's own thread, so the render is posted to the header view to
        // run on the UI thread.
        try {
            // Re-render periodically so another random book is shown
            refreshTimer = new Timer();
            refreshTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    bs_header_ll.post(new Runnable() {
                        @Override
                        public void run() {
                            LogUtils.log("TimerTask:" + System.currentTimeMillis());
                            if (cachedData != null) {
                                updateUI();
                            }
                        }
                    });
                }
            }, refreshIntervalMillis, refreshIntervalMillis);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling stops future runs, and clearing the field means the next onResume builds a
        // new timer. A runnable that was already posted can still execute.
        refreshTimer.cancel();
        refreshTimer = null;
    }

}
