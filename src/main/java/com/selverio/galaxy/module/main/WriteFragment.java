/*
 * Shows the writing home screen: an entry to keep editing the latest book, a link to all of the
 * user's books, a create-story entry and up to four ad images. On each resume it first draws the
 * cached server result, then, when the network is up, requests a fresh one that replaces
 * homeEntity and the cache. On request failure or with no network it reads the user's books from
 * the local database into bookList. onClike reads whichever of homeEntity or bookList is set to
 * decide what to open. The bound views and dataHelper exist only after onActivityCreated, which
 * the lifecycle runs before onResume.
 */
package com.selverio.galaxy.module.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.makeramen.roundedimageview.RoundedImageView;
import com.selverio.base.ui.util.BitmapUtils;
import com.selverio.base.util.LogUtils;
import com.selverio.base.util.NetworkUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseFragment;
import com.selverio.galaxy.common.AnalyticsHelper;
import com.selverio.galaxy.common.CacheStore;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.common.session.AppPreferences;
import com.selverio.galaxy.event.interaction.CodeMessageEvent;
import com.selverio.galaxy.http.ApiClient;
import com.selverio.galaxy.http.RequestHelper;
import com.selverio.galaxy.http.api.CreationApi;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.module.creation.ContinueEditActivity;
import com.selverio.galaxy.module.creation.CreateNewStoryActivity;
import com.selverio.galaxy.module.creation.allarticle.AllArticleActivity;
import com.selverio.galaxy.module.creation.editcontent.db.DataHelper;
import com.selverio.galaxy.module.creation.entity.BookEntity;
import com.selverio.galaxy.module.creation.entity.EditHomeEntity;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class WriteFragment extends BaseFragment {
    @Bind(R.id.write_continue_edit_layout)
    RelativeLayout continue_edit_layout;
    @Bind(R.id.write_lookfor_allArticle_layout)
    RelativeLayout lookfor_allArticle_layout;
    @Bind(R.id.write_create_story_layout)
    RelativeLayout create_story_layout;
    @Bind(R.id.write_ad_layout)
    RelativeLayout write_ad_layout;
    @Bind(R.id.write_ad_iv1)
    RoundedImageView write_ad_iv1;
    @Bind(R.id.write_ad_iv2)
    RoundedImageView write_ad_iv2;
    @Bind(R.id.write_ad_iv3)
    RoundedImageView write_ad_iv3;
    @Bind(R.id.write_ad_iv4)
    RoundedImageView write_ad_iv4;
    @Bind(R.id.current_book_cover)
    ImageView current_book_cover;
    @Bind(R.id.my_last_create_book_name)
    TextView my_last_create_book_name;
    @Bind(R.id.my_last_create_book_info)
    TextView my_last_create_book_info;
    @Bind(R.id.write_lookfor_allArticle_info)
    TextView  write_lookfor_allArticle_info;



    /**
     * Latest server result, assigned only when a request succeeds in this instance; the cached
     * copy drawn in onResume is not stored here, so until a request succeeds clicks fall back to
     * bookList or do nothing.
     */
    private EditHomeEntity homeEntity;

    /**
     * Local books of the logged-in user, filled only by loadLocalBooks and replaced on each call;
     * the first entry is the one offered for continued editing.
     */
    private List<BookEntity> bookList;
    private DataHelper dataHelper;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LogUtils.debug("onAttach");
    }

    /**
     * The returned layout must contain every id bound in this class, because binding treats each
     * of them as required.
     */
    @Override
    public int getLayoutId() {
        LogUtils.debug("onCreateView");
        return R.layout.fragment_main_write;
    }



    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binds against getView(), so the bound fields stay null until this runs and onResume must
        // not be reached before it.
        ButterKnife.bind(this,getView());
        // Needed by loadLocalBooks, which runs both from onResume with no network and from the
        // request error path.
        dataHelper= new DataHelper(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Drawing the cache first fills the screen before the request returns; a null cache simply
        // leaves the layout as it was until the request or local load finishes.
        EditHomeEntity cache = CacheStore.loadWriteHome();
        if (null != cache) {
            showHomeEntity(cache);
        }
        // Runs on every resume, so returning from an editing or creation screen refreshes the
        // counts.
        loadHomeData();
    }

    private void loadHomeData() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            RequestHelper.subscribe(ApiClient.createApi(CreationApi.class).getContinueBook(), new ApiSubscriber() {
                @Override
                public void onNext(Object response) {
                    // The cast relies on getContinueBook producing an EditHomeEntity; any other
                    // type would throw here.
                    bindHomeEntity((EditHomeEntity) response);
                }

                // A failed request shows the message and then falls back to local books, so the
                // screen reflects stored data instead of staying on the stale cache.
                @Override
                public void showError(String errorMsg) {
                    //错误状态处理
                    ToastUtils.showToast(getActivity(), errorMsg);
                    //加载本地数据
                    loadLocalBooks();
                }

                // Order matters: the field is set first so clicks use the new data, and saving to
                // the cache lets the next onResume draw this result immediately.
                public void bindHomeEntity(EditHomeEntity homeEntity) {
                    WriteFragment.this.homeEntity = homeEntity;
                    CacheStore.saveWriteHome(homeEntity);
                    showHomeEntity(homeEntity);
                }
            });
        } else {
            loadLocalBooks();
        }
    }



    /**
     * Does nothing unless the fragment is resumed, so a response that arrives after a pause
     * updates homeEntity and the cache but not the views; the next onResume redraws them from the
     * cache. Num 0 shows only create-story, Num 1 adds the continue entry, and Num above 1 also
     * shows the all-articles entry with its counts; a negative Num leaves those three layouts
     * untouched.
     */
    public void showHomeEntity(final EditHomeEntity homeEntity) {
        if (this.isResumed()) {
            //无作品
            if (homeEntity.Num == 0) {
                continue_edit_layout.setVisibility(View.GONE);
                lookfor_allArticle_layout.setVisibility(View.GONE);
                create_story_layout.setVisibility(View.VISIBLE);
            } else if (homeEntity.Num == 1) {
                continue_edit_layout.setVisibility(View.VISIBLE);
                BitmapUtils.displayCover(current_book_cover,homeEntity.Book.Cover);
                my_last_create_book_name.setText(homeEntity.Book.BookName);
                // The format string receives the chapter count and then the draft count of the
                // latest book, e.g. Chapter 12 and Drafts 3.
                my_last_create_book_info.setText(String.format(getString(R.string.edit_home_lastbook_info),homeEntity.Book.Chapter,homeEntity.Book.Drafts));
                lookfor_allArticle_layout.setVisibility(View.GONE);
                create_story_layout.setVisibility(View.VISIBLE);
            } else if (homeEntity.Num > 1) {
                continue_edit_layout.setVisibility(View.VISIBLE);
                BitmapUtils.displayCover(current_book_cover,homeEntity.Book.Cover);
                my_last_create_book_name.setText(homeEntity.Book.BookName);
                my_last_create_book_info.setText(String.format(getString(R.string.edit_home_lastbook_info),homeEntity.Book.Chapter,homeEntity.Book.Drafts));
                lookfor_allArticle_layout.setVisibility(View.VISIBLE);
                // Filled with the serial, finished and new book counts from AllBook, in that
                // order.
                write_lookfor_allArticle_info.setText(String.format(getString(R.string.write_lookfor_allarticle_info),homeEntity.AllBook.Serial,homeEntity.AllBook.Over,homeEntity.AllBook.New));
                create_story_layout.setVisibility(View.VISIBLE);
            }
            //广告
            if (homeEntity.Advertisement != null && homeEntity.Advertisement.size() > 0) {
                write_ad_iv1.setVisibility(View.VISIBLE);
                write_ad_iv2.setVisibility(View.VISIBLE);
                write_ad_iv3.setVisibility(View.VISIBLE);
                write_ad_iv4.setVisibility(View.VISIBLE);
                if (homeEntity.Advertisement.size() >= 4) {
                    write_ad_layout.setVisibility(View.VISIBLE);
                    BitmapUtils.displayAdWithFade(write_ad_iv1, homeEntity.Advertisement.get(0).Pic);
                    BitmapUtils.displayAdWithFade(write_ad_iv2, homeEntity.Advertisement.get(1).Pic);
                    BitmapUtils.displayAdWithFade(write_ad_iv3, homeEntity.Advertisement.get(2).Pic);
                    BitmapUtils.displayAdWithFade(write_ad_iv4, homeEntity.Advertisement.get(3).Pic);

                } else if (homeEntity.Advertisement.size() >= 3) {
                    write_ad_layout.setVisibility(View.VISIBLE);
                    BitmapUtils.displayAdWithFade(write_ad_iv1, homeEntity.Advertisement.get(0).Pic);
                    BitmapUtils.displayAdWithFade(write_ad_iv2, homeEntity.Advertisement.get(1).Pic);
                    BitmapUtils.displayAdWithFade(write_ad_iv3, homeEntity.Advertisement.get(2).Pic);
                    write_ad_iv4.setVisibility(View.GONE);
                } else if (homeEntity.Advertisement.size() >= 2) {
                    write_ad_layout.setVisibility(View.VISIBLE);
                    BitmapUtils.displayAdWithFade(write_ad_iv1, homeEntity.Advertisement.get(0).Pic);
                    BitmapUtils.displayAdWithFade(write_ad_iv2, homeEntity.Advertisement.get(1).Pic);
                    write_ad_iv4.setVisibility(View.GONE);
                    write_ad_iv3.setVisibility(View.GONE);
                } else if (homeEntity.Advertisement.size() >= 1) {
                    write_ad_layout.setVisibility(View.VISIBLE);
                    BitmapUtils.displayAdWithFade(write_ad_iv1, homeEntity.Advertisement.get(0).Pic);
                    write_ad_iv4.setVisibility(View.GONE);
                    write_ad_iv3.setVisibility(View.GONE);
                    write_ad_iv2.setVisibility(View.GONE);

                } else {
                    write_ad_layout.setVisibility(View.GONE);
                }
            } else {
                write_ad_layout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtils.debug("onDetach");
    }



    /**
     * The single click handler for every id the binder attaches a listener to; each branch posts a
     * CodeMessageEvent with its own code, except where an ad guard returns early.
     */
    @OnClick({R.id.write_rootView,R.id.write_continue_edit_layout, R.id.write_lookfor_allArticle_layout, R.id.write_create_story_layout, R.id.write_ad_iv1, R.id.write_ad_iv2, R.id.write_ad_iv3, R.id.write_ad_iv4})
    void onClike(View v) {
        switch (v.getId()) {
            case R.id.write_rootView:
                // Uses code 4 with empty text, the same code a routed ad click posts.
                EventBus.getDefault().post(new CodeMessageEvent(4,""));
                break;
            case R.id.write_continue_edit_layout:
                // Online, the book id comes from the last server result. Otherwise, the first stored
                // book is passed whole in the intent. If neither is available, the click opens
                // nothing but the event below is still posted.
                if(NetworkUtils.isNetworkAvailable(getActivity()) && null != homeEntity){
                    if (null != homeEntity) {
                        IntentRouter.openContinueEdit(getActivity(), homeEntity.Book.BookId);
                    }
                }else{
                    if(null!=bookList&&bookList.size()>0){
                        Intent intent = new Intent(getActivity(), ContinueEditActivity.class);
                        intent.putExtra("BookEntity",bookList.get(0));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                }
                // Posted whether or not a screen was opened above.
                EventBus.getDefault().post(new CodeMessageEvent(1,""));
                break;
            // Prefers the server counts; otherwise the local list size is passed as all three
            // counts, e.g. three stored books send 3, 3 and 3; with neither, the activity still
            // starts with no count extras.
            case R.id.write_lookfor_allArticle_layout:
                Intent intent = new Intent(getActivity(), AllArticleActivity.class);
                if(null!=homeEntity&&null!=homeEntity.AllBook){
                    intent.putExtra("SERIAL_BOOK_NUM",homeEntity.AllBook.Serial);
                    intent.putExtra("OVER_BOOK_NUM",homeEntity.AllBook.Over);
                    intent.putExtra("NEW_BOOK_NUM",homeEntity.AllBook.New);
                }else if(null!=bookList&&bookList.size()>0){
                    intent.putExtra("SERIAL_BOOK_NUM",bookList.size());
                    intent.putExtra("OVER_BOOK_NUM",bookList.size());
                    intent.putExtra("NEW_BOOK_NUM",bookList.size());
                }

                startActivity(intent);
                EventBus.getDefault().post(new CodeMessageEvent(2,""));
                break;
            case R.id.write_create_story_layout:
                startActivity(new Intent(getActivity(), CreateNewStoryActivity.class));
                EventBus.getDefault().post(new CodeMessageEvent(3,""));
                break;
            case R.id.write_ad_iv1:
                // The analytics event is recorded before the guard, so a tap on an image with no
                // usable ad behind it is still counted.
                AnalyticsHelper.recordEventWithType(context, "id_write_ad_click", "1");
                // Missing data, a null entry or TargetType 0 returns before routing, so no screen
                // opens and no event is posted for that tap.
                if (homeEntity == null
                        || homeEntity.Advertisement == null
                        || homeEntity.Advertisement.size() <= 0
                        || homeEntity.Advertisement.get(0) == null
                        || homeEntity.Advertisement.get(0).TargetType == 0) {
                    return;
                }
                // Routing uses the ad's target type, target value and title; the same pattern
                // repeats below for indexes 1 to 3.
                IntentRouter.routeByType(context, homeEntity.Advertisement.get(0).TargetType, homeEntity.Advertisement.get(0).TartgetValue, homeEntity.Advertisement.get(0).Title);
                EventBus.getDefault().post(new CodeMessageEvent(4,""));
                break;
            case R.id.write_ad_iv2:
                AnalyticsHelper.recordEventWithType(context, "id_write_ad_click", "2");
                if (homeEntity == null
                        || homeEntity.Advertisement == null
                        || homeEntity.Advertisement.size() <= 1
                        ||homeEntity.Advertisement.get(1) == null
                        || homeEntity.Advertisement.get(1).TargetType == 0) {
                    return;
                }
                IntentRouter.routeByType(context, homeEntity.Advertisement.get(1).TargetType, homeEntity.Advertisement.get(1).TartgetValue, homeEntity.Advertisement.get(1).Title);
                EventBus.getDefault().post(new CodeMessageEvent(4,""));
                break;
            case R.id.write_ad_iv3:
                AnalyticsHelper.recordEventWithType(context, "id_write_ad_click", "3");
                if (homeEntity == null
                        || homeEntity.Advertisement == null
                        || homeEntity.Advertisement.size() <= 2
                        ||homeEntity.Advertisement.get(2) == null
                        || homeEntity.Advertisement.get(2).TargetType == 0) {
                    return;
                }
                IntentRouter.routeByType(context, homeEntity.Advertisement.get(2).TargetType, homeEntity.Advertisement.get(2).TartgetValue, homeEntity.Advertisement.get(2).Title);
                EventBus.getDefault().post(new CodeMessageEvent(4,""));
                break;
            case R.id.write_ad_iv4:
                AnalyticsHelper.recordEventWithType(context, "id_write_ad_click", "4");
                if (homeEntity == null
                        || homeEntity.Advertisement == null
                        || homeEntity.Advertisement.size() <= 3
                        ||homeEntity.Advertisement.get(3) == null
                        || homeEntity.Advertisement.get(3).TargetType == 0) {
                    return;
                }
                IntentRouter.routeByType(context, homeEntity.Advertisement.get(3).TargetType, homeEntity.Advertisement.get(3).TartgetValue, homeEntity.Advertisement.get(3).Title);
                EventBus.getDefault().post(new CodeMessageEvent(4,""));
                break;
        }
    }

    //显示本地保存的作品
    private void loadLocalBooks() {
        // Skipped when the fragment has no context; otherwise the user id of the logged-in user
        // selects which stored books are read.
        if(getContext()!=null){
           bookList = dataHelper.getMyBooks(AppPreferences.getInstance(getActivity()).getLoginUser().UserId);
            // Visibility follows showHomeEntity with the list size in place of Num: empty or null
            // shows only create-story, one book adds the continue entry, more adds the
            // all-articles entry.
            if(null==bookList||bookList.size()==0){
                continue_edit_layout.setVisibility(View.GONE);
                lookfor_allArticle_layout.setVisibility(View.GONE);
                create_story_layout.setVisibility(View.VISIBLE);
            }else if(bookList.size()==1){
                continue_edit_layout.setVisibility(View.VISIBLE);
                // The first stored book supplies the cover, name and chapter text for the continue
                // entry.
                BitmapUtils.displayCover(current_book_cover,bookList.get(0).CoverUrlM);
                my_last_create_book_name.setText(bookList.get(0).BookName);
                my_last_create_book_info.setText(String.format(getString(R.string.edit_home_lastbook_info),bookList.get(0).TotalChapters,bookList.get(0).TotalChapters));
                lookfor_allArticle_layout.setVisibility(View.GONE);
                lookfor_allArticle_layout.setVisibility(View.GONE);
                create_story_layout.setVisibility(View.VISIBLE);
            }else{
                continue_edit_layout.setVisibility(View.VISIBLE);
                BitmapUtils.displayCover(current_book_cover,bookList.get(0).CoverUrlM);
                my_last_create_book_name.setText(bookList.get(0).BookName);
                my_last_create_book_info.setText(String.format(getString(R.string.edit_home_lastbook_info),bookList.get(0).TotalChapters,bookList.get(0).TotalChapters));
                lookfor_allArticle_layout.setVisibility(View.GONE);
                lookfor_allArticle_layout.setVisibility(View.VISIBLE);
                // With no server counts, the list size fills all three count slots, e.g. five
                // stored books show 5, 5 and 5.
                write_lookfor_allArticle_info.setText(String.format(getString(R.string.write_lookfor_allarticle_info),bookList.size(),bookList.size(),bookList.size()));
                create_story_layout.setVisibility(View.VISIBLE);
            }

        }
    }
}
