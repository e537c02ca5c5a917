/*
 * Shows a story's detail as a paged list: the story header first, then its replies, loaded page by
 * page from StoryApi through BasePagingFragment's loadPage hook. Each loaded page also posts
 * EventBus messages carrying the story, the waiting floor and the last reply, so other parts of
 * the screen update from the same response. In turn the fragment listens for events from
 * elsewhere: jump to the last entry, refresh when the footer's countdown ends, and show or hide an
 * add footer. It stays registered on EventBus from onActivityCreated until onDestroy.
 */
package com.selverio.galaxy.module.shiritori.detail;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.selverio.base.util.LogUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.paging.BasePagingFragment;
import com.selverio.galaxy.base.paging.BaseRcAdapter;
import com.selverio.galaxy.base.paging.BaseViewHolder;
import com.selverio.galaxy.base.paging.PagingCallback;
import com.selverio.galaxy.event.story.EmptyFloorEvent;
import com.selverio.galaxy.event.story.EmptyPositionEvent;
import com.selverio.galaxy.event.story.EmptyStoryEvent;
import com.selverio.galaxy.event.story.FloorMsg;
import com.selverio.galaxy.event.story.FloorWaitingMsg;
import com.selverio.galaxy.event.story.FooterVisibilityEvent;
import com.selverio.galaxy.event.story.ShowAddFooterMsg;
import com.selverio.galaxy.event.story.StoryDetailMsg;
import com.selverio.galaxy.http.api2.StoryApi;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.shiritori.CommonModelJson;
import com.selverio.galaxy.http.json.shiritori.StoryDetailJson;
import com.selverio.galaxy.http.json.shiritori.StoryJson;
import com.selverio.galaxy.module.shiritori.adapter.FloorHolder;
import com.selverio.galaxy.module.shiritori.adapter.StoryHeadHolder;
import com.selverio.galaxy.widget.ScrollListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShiritoriDetailHeadFragment extends BasePagingFragment<CommonModelJson> {

    private String shiritoriId;
    /**
     * MaxPage from the latest response; it stays 0 until a page has loaded.
     */
    private int maxPage;
    /**
     * Story from the latest response that carried one. The add footer needs it, so that footer
     * cannot appear before a load.
     */
    private StoryJson story;


    public static ShiritoriDetailHeadFragment newInstance(String shiritoriId) {
        Bundle b = new Bundle();
        b.putString("key_shiritori_id", shiritoriId);
        ShiritoriDetailHeadFragment f = new ShiritoriDetailHeadFragment();
        f.setArguments(b);
        return f;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try{
            // EventBus throws if the same subscriber registers twice. That can happen when
            // onActivityCreated runs again for an instance whose view is rebuilt, such as on
            // return from the back stack, and the catch keeps it from crashing.
            EventBus.getDefault().register( this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void setupList() {
        super.setupList();
        erv.setOnScrollListener(new ScrollListener(){

            // Makes the visibility signal fire once per scroll: true at the first start, and false
            // when the scroll ends, which also re-arms the flag.
            boolean scrollStarted = false;

            @Override
            public void onScrollStart() {
                super.onScrollStart();
                if(!scrollStarted){
                    EventBus.getDefault().post(new FooterVisibilityEvent(true));
                }
                scrollStarted=true;
            }

            @Override
            public void onScrolling() {
                super.onScrolling();
            }

            @Override
            public void onScrollIdle() {
                super.onScrollIdle();
            }

            @Override
            public void onScrollEnd() {
                super.onScrollEnd();
                scrollStarted=false;
                EventBus.getDefault().post(new FooterVisibilityEvent(false));
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            shiritoriId = getArguments().getString("key_shiritori_id");
        }
    }

    /**
     * 滚动到最后一条
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationLastItemMsg(@NonNull EmptyFloorEvent event) {
        LogUtils.debug("onLocationLastItemMsg:mPage->mMaxPage:"+pageIndex+";"+maxPage);

        try {
            if (pageIndex ==  maxPage) { //最后一页显示倒数第一条
                // Scrolling to the last adapter position targets the footer if one is present,
                // otherwise the last data item.
                erv.scrollToPosition(adapter.getItemCount() - 1);
            } else if (maxPage >= 1) {
                // Jumps straight to the last page. For example, on page 1 of 4, pageIndex becomes
                // 4 and page 4 loads. With maxPage 0 nothing has loaded yet and nothing happens.
                pageIndex = maxPage;
                loadPage(pageIndex, this);//快速转跳最后一页
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStoryReloadMsg(@NonNull EmptyPositionEvent event) {

        try {
            LogUtils.debug("onStoryReloadMsg:");
            // The footer fragment posts EmptyPositionEvent when its countdown ends, so expiry
            // reloads this list through onRefresh.
            onRefresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowAddFooterMsg(@NonNull ShowAddFooterMsg event) {

        try {
            LogUtils.debug("ShowAddFooterMsg:"+event);

            // false removes every footer. true swaps in exactly one add footer, and removing first
            // keeps repeated true messages from stacking copies.
            if(!event.showFooter){
                adapter.removeAllFooter();
            }else {
                // Without a loaded story the message is ignored and the footers stay as they were.
                if(story != null){

                    //添加footer
                    adapter.removeAllFooter();
                    adapter.addFooter(new RecyclerArrayAdapter.ItemView() {
                        @Override
                        public View onCreateView(ViewGroup parent) {
                            AddFooterViewHolder holder = new AddFooterViewHolder(parent);
                            holder.bind(story,0);
                            return holder.getRootView();
                        }

                        // Nothing to refresh on rebind, because the click listener is attached
                        // once when the view is created.
                        @Override
                        public void onBindView(View headerView) {

                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Footer row with a single add button. bind ignores the model and index and only routes the
     * click to EmptyStoryEvent, the same event the footer fragment's add button posts.
     */
    public class AddFooterViewHolder extends BaseViewHolder<StoryJson> {

        public AddFooterViewHolder(ViewGroup itemView) {
            super(itemView, R.layout.item_shiritori_detail_add_item);
        }

        /**
         * 填充数据
         */
        @Override
        public void bind(StoryJson model, int index) {
            findView(R.id.st_detail_add_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new EmptyStoryEvent());
                }
            });
        }
    }


    @Override
    protected BaseRcAdapter<CommonModelJson> createAdapter() {
        return new ReplyAdapter(context);
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return null;
    }

    @Override
    protected void loadPage(final int page, final PagingCallback callback) {
        // Success ends in onPageLoaded, with an empty array for a null body. An error shows a
        // toast and ends in onLoadFailed.
        StoryApi.getStoryDetail(shiritoriId, page, new ApiSubscriber() {
            @Override
            public void onNext(Object o) {
                showStoryDetail((StoryDetailJson) o);
            }
            @Override
            public void showError(String error) {
                ToastUtils.showToast(getActivity(), error);
                callback.onLoadFailed();
            }

            void showStoryDetail(StoryDetailJson json) {
                if (json == null) {
                    callback.onPageLoaded(new JsonArray<CommonModelJson>());
                    return;
                }
                maxPage = json.MaxPage;
                // On the first page a null waiting floor is posted before anything else, so
                // listeners clear the old floor. Any floor in this response is posted after it,
                // below.
                if (page == 1) EventBus.getDefault().post(new FloorWaitingMsg(null));
                JsonArray<CommonModelJson> array = new JsonArray<>();
                // A page is the last once it reaches MaxPage. For example, with MaxPage 3, page 2
                // gives NoMore false and page 3 gives true.
                array.NoMore = page < json.MaxPage ? false : true;

                //发送章节信息
                if (json.Story != null) {
                    EventBus.getDefault().post(new StoryDetailMsg(json));
                    // The story is added as the first row of every page that carries it, ahead of
                    // that page's replies.
                    array.add(json.Story);
                    story = json.Story;
                }

                //正文
                if (json.ReplyList != null && !json.ReplyList.isEmpty()) {
                    array.addAll(json.ReplyList);
                }

                //设置下轮信息
                if (json.WaittingFloor != null) {
                    EventBus.getDefault().post(new FloorWaitingMsg(json.WaittingFloor));
                }

                // Only on the last page: with no waiting floor the null floor is posted again, and
                // with one, any footer is removed.
                if (page >= json.MaxPage) {

                    if (json.WaittingFloor == null) {
                        EventBus.getDefault().post(new FloorWaitingMsg(null));
                    } else {
                        adapter.removeAllFooter();
                    }

                    //发送最后一条消息
                    if (json.ReplyList != null && !json.ReplyList.isEmpty())
                        EventBus.getDefault().post(new FloorMsg(json.ReplyList.get(json.ReplyList.size() - 1)));
                }


                callback.onPageLoaded(array);
            }
        });
    }

    @Override
    public int getEmptyImage() {
        return R.drawable.empty_comment;
    }

    @Override
    public String getEmptyText() {
        return context.getString(R.string.empty_tip_empty_default);
    }

    /**
     * Picks the row holder from each item's type field. STORY gets the header holder; FLOOR and
     * any other value get FloorHolder, which also receives the story id and this adapter.
     */
    private class ReplyAdapter extends BaseRcAdapter<CommonModelJson> {
        public ReplyAdapter(Context context) {
            super(context);
        }

        @Override
        public int getViewType(int position) {
            return getItem(position).type;
        }

        @Override
        public com.jude.easyrecyclerview.adapter.BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            BaseViewHolder holder;
            switch (viewType) {
                case CommonModelJson.ModelType.STORY:
                    holder = new StoryHeadHolder(parent);
                    break;
                case CommonModelJson.ModelType.FLOOR:
                    holder = new FloorHolder(parent, shiritoriId, this);
                    break;
                default:
                    holder = new FloorHolder(parent, shiritoriId, this);
                    break;

            }
            return holder;
        }
    }

}
