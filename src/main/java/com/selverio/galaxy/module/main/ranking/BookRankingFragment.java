/*
 * Shows one page of the ranking list for a single rank type. newInstance stores the type in the
 * arguments and onCreate reads it back. loadPage then asks HomeApi for that type, the page number
 * and the activity's current static classId, and hands the rows or the failure to the paging
 * callback. The fragment listens on the default EventBus from onActivityCreated until
 * onDestroyView, and each PlaceholderEvent, which the activity posts when the class filter
 * changes, triggers onRefresh.
 */
package com.selverio.galaxy.module.main.ranking;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.selverio.base.util.LogUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.paging.BasePagingFragment;
import com.selverio.galaxy.base.paging.BaseRcAdapter;
import com.selverio.galaxy.base.paging.PagingCallback;
import com.selverio.galaxy.event.placeholder.PlaceholderEvent;
import com.selverio.galaxy.http.api2.HomeApi;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.home.impl.RcBookJson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BookRankingFragment extends BasePagingFragment<RcBookJson> {

    private int rankType;
    private int rankClassId;

    public static BookRankingFragment newInstance(int rankType) {
        BookRankingFragment fragment = new BookRankingFragment();
        Bundle args = new Bundle();
        args.putInt(RankingActivity.RANK_TYPE_KEY, rankType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            rankType = getArguments().getInt(RankingActivity.RANK_TYPE_KEY);
            rankClassId = getArguments().getInt(RankingActivity.RANK_CLASS_ID_KEY);
            Log.e("排行榜类型：", "---------" + rankType);
            Log.e("排行榜ClassId：", "---------" + rankClassId);
        }
    }

    @Override
    protected BaseRcAdapter<RcBookJson> createAdapter() {
        return new BookRankingAdapter(context);
    }

    @Override
    protected void loadPage(int pageNum, final PagingCallback callback) {
        // classId is read at each request rather than stored, so any page requested after a filter
        // change uses the new class.
        HomeApi.getBookRanking(RankingActivity.classId, rankType, pageNum, new ApiSubscriber() {

            @Override
            public void onNext(Object o) {
                // The untyped result is cast to JsonArray; any other type from the subscriber
                // would throw ClassCastException here.
                onPageLoaded((JsonArray) o);
            }

            @Override
            public void showError(String msg) {
                // The message is toasted and then the callback is told the load failed, so the
                // paging base learns of the error.
                ToastUtils.showToast(getActivity(), msg);
                callback.onLoadFailed();
            }

            public void onPageLoaded(JsonArray<RcBookJson> jsonArray) {
                callback.onPageLoaded(jsonArray);
            }
        });

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Paired with the unregister in onDestroyView, so a fragment whose view has been
        // destroyed, such as a page the pager detached, receives no refresh events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectClassifyMsg(@NonNull PlaceholderEvent event) {
        LogUtils.debug("onSelectClassifyMsg");
        // The event carries no data, so every registered ranking page refreshes, not only the one
        // on screen.
        onRefresh();
    }

    @Override
    public int getEmptyViewImageRes() {
        return R.drawable.empty_book;
    }

    @Override
    public String getEmptyText() {
        return context.getString(R.string.empty_tip_empty_default);
    }
}
