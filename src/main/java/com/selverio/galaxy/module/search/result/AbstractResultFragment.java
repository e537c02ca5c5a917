/*
 * Base for the three search result lists. It adds a divider decoration, the empty-state image and
 * text, and keyword handling on top of the paging fragment. The keyword is seeded from the static
 * searchKeyWord when the list is set up. It is replaced, and the list refreshed, whenever a
 * LabelEvent arrives on the default EventBus between attach and detach. Subclasses call
 * postResultNum with their tab index after each loaded page so the host can update that tab's
 * title.
 */
package com.selverio.galaxy.module.search.result;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.selverio.base.util.LogUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.event.result.LabelEvent;
import com.selverio.galaxy.event.result.ResultNumMsg;
import com.selverio.galaxy.base.paging.BasePagingFragment;
import com.selverio.galaxy.common.DividerDecorations;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbstractResultFragment<T> extends BasePagingFragment<T> {

    /**
     * This static field is shared by every result fragment and is read only in setupList, so it
     * must be set before the lists are set up.
     */
    public static String searchKeyWord;

    /**
     * This per-fragment keyword is used for queries and highlighting. A LabelEvent can move it
     * away from searchKeyWord.
     */
    protected String keyWord;

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return DividerDecorations.createInsetDividerWithBoth(context);
    }

    // onAttach-onDetach 这两个阶段订阅和注销EventBus
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendSearchMsg(LabelEvent event) {
        LogUtils.debug("onSendSearchMsg:" + event.toString());
        keyWord = event.label;
        // keyWord is assigned before onRefresh so that the reload queries the new label.
        onRefresh();
    }

    @Override
    public int getEmptyImageRes() {
        return R.drawable.empty_search_result;
    }

    @Override
    public String getEmptyText() {
        return context.getString(R.string.empty_tip_empty_search_result);
    }

    @Override
    protected void setupList() {
        // The keyword is set before the base setup runs, so anything that setup triggers already
        // sees it.
        keyWord = searchKeyWord;
        super.setupList();
    }

    protected void postResultNum(int resultType, String resultNum) {
        // 发送搜索结果数量消息
        EventBus.getDefault().post(new ResultNumMsg(resultType, resultNum));
    }
}
