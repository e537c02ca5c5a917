/*
 * Supplies EventBus with a prebuilt table of subscriber methods, so registering a class can read
 * its handlers from a map instead of scanning the class by reflection. A static initializer builds
 * one SimpleSubscriberInfo per subscriber class and stores it through putIndex, keyed by that
 * class. Each entry lists handler method names with their event type and delivery thread. EventBus
 * calls getSubscriberInfo with the class being registered, and with its superclasses as it walks
 * up the hierarchy, and gets back the entry or null. The map is filled once during class
 * initialization and only read afterwards, so the table is fixed for the life of the process.
 */
package com.selverio.galaxy.eventbusindex;

import com.ixleria.android.kooreader.KooReader;
import com.ixleria.android.kooreader.events.OpenBookEvent;
import com.ixleria.android.kooreader.galaxy.json.HuDong_ChatInfoJson;
import com.ixleria.android.kooreader.galaxy.ui.Reading_PComment_Fragment;
import com.selverio.galaxy.MainActivity;
import com.selverio.galaxy.event.MainTabChangeMsg;
import com.selverio.galaxy.event.NoOpMsg;
import com.selverio.galaxy.event.EmptyMsg;
import com.selverio.galaxy.event.FlagMsg;
import com.selverio.galaxy.event.interaction.ShowCategoryEvent;
import com.selverio.galaxy.event.account.EmptyLoginEvent;
import com.selverio.galaxy.event.story.StoryPositionEvent;
import com.selverio.galaxy.event.story.EmptyPositionEvent;
import com.selverio.galaxy.event4.ShareSinaMsg;
import com.selverio.galaxy.module.bookdetail.BookDetailActivity;
import com.selverio.galaxy.module.bookdetail.BookUserFragment;
import com.selverio.galaxy.module.bookdetail.RewardRankFragment;
import com.selverio.galaxy.module.bookdetail.RewardRecordListFragment;
import com.selverio.galaxy.module.bookdetail.comment.CommentDetailFragment;
import com.selverio.galaxy.module.bookdetail.comment.CommentListActivity;
import com.selverio.galaxy.module.bookdetail.comment.CommentListFragment;
import com.selverio.galaxy.module.bookdetail.dialog.AddBookDialogFragmentNew;
import com.selverio.galaxy.module.bookdetail.dialog.VoteDialogFragment;
import com.selverio.galaxy.module.bookdetail.picture.BaseImagePreviewFragment;
import com.selverio.galaxy.module.creation.ContinueEditActivity;
import com.selverio.galaxy.module.creation.CreateNewStoryActivity;
import com.selverio.galaxy.module.creation.allarticle.EditInPhoneFragment;
import com.selverio.galaxy.module.creation.editcontent.EditChapterActivity;
import com.selverio.galaxy.module.creation.editcontent.ReadHistoryActivity;
import com.selverio.galaxy.module.friend.chat.Chat_Activity;
import com.selverio.galaxy.module.friend.instant.HuDongFragment_Instant_AllLook;
import com.selverio.galaxy.module.friend.instant.InstantCommentDialogFragment;
import com.selverio.galaxy.module.friend.instant.InstantCommentListFragment;
import com.selverio.galaxy.module.friend.instant.InstantDetailActivity;
import com.selverio.galaxy.module.friend.instant.InstantListInBookFragment;
import com.selverio.galaxy.module.friend.instant.MyLikeInstantFragment;
import com.selverio.galaxy.module.friend.instant.UserInstantListFragment;
import com.selverio.galaxy.module.main.FriendFragment;
import com.selverio.galaxy.module.main.HomeContainerFragment;
import com.selverio.galaxy.module.main.HomeFragment;
import com.selverio.galaxy.module.main.InterestContainerFragment;
import com.selverio.galaxy.module.main.MineFragment;
import com.selverio.galaxy.module.main.NewMineFragment;
import com.selverio.galaxy.module.main.booklist.CollectedBookListFragment;
import com.selverio.galaxy.module.main.booklist.MineBookListFragment;
import com.selverio.galaxy.module.main.bookshelf.BookShelfFragment;
import com.selverio.galaxy.module.main.invite.InviteFriendFragment;
import com.selverio.galaxy.module.main.invite.WeiboFriendActivity;
import com.selverio.galaxy.module.main.rank.UserRankFragment;
import com.selverio.galaxy.module.main.ranking.BookRankingFragment;
import com.selverio.galaxy.module.posts.BasePostsFragment;
import com.selverio.galaxy.module.posts.detail.TopicDetailActivity;
import com.selverio.galaxy.module.posts.detail.TopicReplyFragment;
import com.selverio.galaxy.module.posts.detail.TopicShareFragment;
import com.selverio.galaxy.module.posts.send.SendNewTopicActivity;
import com.selverio.galaxy.module.search.SearchActivity;
import com.selverio.galaxy.module.search.SearchHistoryFragment;
import com.selverio.galaxy.module.search.SearchResultFragment;
import com.selverio.galaxy.module.search.result.AbstractResultFragment;
import com.selverio.galaxy.module.search.result.ResultUserFragment;
import com.selverio.galaxy.module.shiritori.UserShiritoriListFragment;
import com.selverio.galaxy.module.shiritori.comment.StoryCommentDetailFragment;
import com.selverio.galaxy.module.shiritori.detail.CampaignFragment;
import com.selverio.galaxy.module.shiritori.detail.ShiritoriDetailActivity;
import com.selverio.galaxy.module.shiritori.detail.ShiritoriDetailHeadFragment;
import com.selverio.galaxy.module.splash.WelcomeActivity;
import com.selverio.galaxy.module.splash.join.AddFriendFragment;
import com.selverio.galaxy.module.user.CommentShareActivity;
import com.selverio.galaxy.module.user.account.AccountMainActivity;
import com.selverio.galaxy.module.user.account.AccountPayMoneyActivity;
import com.selverio.galaxy.module.user.fans_and_following.MyFansActivity;
import com.selverio.galaxy.module.user.fans_and_following.MyFollowingActivity;
import com.selverio.galaxy.module.user.income.AddCardStep02Activity;
import com.selverio.galaxy.module.user.income.ModifyCardInfoActivity;
import com.selverio.galaxy.module.user.income.MyIncomeActivity;
import com.selverio.galaxy.module.user.mine.BookListActivity;
import com.selverio.galaxy.module.user.mine.BookListDetailActivity;
import com.selverio.galaxy.module.user.mine.NewBookListDetailActivity;
import com.selverio.galaxy.module.user.setting.User_setting_Activity;
import com.selverio.galaxy.module.user.ta.NewUserBookListDetailActivity;
import com.selverio.galaxy.module.user.ta.TaBookListDetailActivity;
import com.selverio.galaxy.module.user.ta.TaCenterActivity;
import com.selverio.galaxy.module.user.ta.UserPostsFragmentNested;
import com.zxing.android.CaptureActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/** Maps each subscriber class to its event handler methods. */
public class GalaxySubscriberIndex implements SubscriberInfoIndex {
    /**
     * Keyed by the exact subscriber class, so a lookup never matches subclasses or interfaces.
     * Entries are written only from the static initializer via putIndex and are never removed.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        // A plain HashMap is enough here because every write finishes inside class initialization.
        // The JVM's class-init lock makes those entries visible to all threads before
        // getSubscriberInfo can run, and the later reads take no lock.
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // ReadHistoryActivity and EditChapterActivity both declare a method named download for
        // event3.CountEvent. Each entry is resolved against its own class, so the two are separate
        // handlers. The true argument is SimpleSubscriberInfo's superclass-check flag, and every
        // entry here passes it the same way.
        putIndex(new SimpleSubscriberInfo(ReadHistoryActivity.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("download", com.selverio.galaxy.event3.CountEvent.class, ThreadMode.MAIN),
        }));

        // UserPostsFragmentNested, BasePostsFragment, CampaignFragment, TopicDetailActivity and
        // TopicReplyFragment all map onSendTopicCommentMsg to account.NicknameEvent. One
        // NicknameEvent post therefore reaches whichever of them are registered at that moment.
        putIndex(new SimpleSubscriberInfo(UserPostsFragmentNested.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onSendTopicCommentMsg", com.selverio.galaxy.event.account.NicknameEvent.class, ThreadMode.MAIN),
        }));

        // Each of the four handlers takes a different account-package event, and EventBus routes
        // by parameter type, not by method name. For example, onDeleteTopicMsg receives only
        // LoginEvent posts. The library resolves each string with getDeclaredMethod(name,
        // eventType), so renaming a method in BasePostsFragment without changing it here makes
        // registration throw.
        putIndex(new SimpleSubscriberInfo(BasePostsFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onSendTopicMsg", EmptyLoginEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onSendTopicCommentMsg", com.selverio.galaxy.event.account.NicknameEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onUnFollowMsg", com.selverio.galaxy.event.account.PhoneEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onDeleteTopicMsg", com.selverio.galaxy.event.account.LoginEvent.class, ThreadMode.MAIN),
        }));

        // BookDetailActivity listens for eight event types. Its onDeleteCommentMsg takes
        // social.SocialStringMsg, while the instant-comment fragments use the same method name
        // with tag.ShareIdEvent. A SocialStringMsg post therefore reaches this class,
        // CommentListActivity and CommentListFragment, but none of those fragments.
        putIndex(new SimpleSubscriberInfo(BookDetailActivity.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onVoteSuccessMsg", com.selverio.galaxy.event2.BookIdMsg.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onRewardSuccMsg", com.selverio.galaxy.event2.RewardSuccMsg.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onUpDataActionMsg", com.selverio.galaxy.events.BookChangedEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onShareSinaEvent", ShareSinaMsg.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onBookShelfMsg", com.selverio.galaxy.event.book.BookShelfMsg.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onSendCommentMsg", com.selverio.galaxy.event.social.SocialEmptyMsg.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onDeleteCommentMsg", com.selverio.galaxy.event.social.SocialStringMsg.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onUserRelationChangeMsg", com.selverio.galaxy.event4.UserRelationEvent.class, ThreadMode.MAIN),
        }));

        // event.book.BookIdMsg (books removed from the shelf) is not event2.BookIdMsg (a vote, for BookDetailActivity).
        putIndex(new SimpleSubscriberInfo(BookShelfFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onBooksDeleteMsg", com.selverio.galaxy.event.book.BookIdMsg.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onBookShelfMsg", com.selverio.galaxy.event.book.BookShelfMsg.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onBookOptionMsg", com.selverio.galaxy.event.book.BookOptionMsg.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onBookDownloadEvent", com.selverio.galaxy.event.book.BookDownloadEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onShareSinaEvent", ShareSinaMsg.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onFindMoreChangeEvent", com.selverio.galaxy.event.book.BookNoOpMsg.class, ThreadMode.MAIN),
        }));

        // This is the only entry in the index for collection.RefreshCollectedBookListMsg.
        putIndex(new SimpleSubscriberInfo(CollectedBookListFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onRefreshCollectedBookListMsg", com.selverio.galaxy.event.collection.RefreshCollectedBookListMsg.class, ThreadMode.MAIN),
        }));

        // Uses the same two event types and method names as CommentListFragment. When both are
        // registered, one SocialEmptyMsg refreshes the activity's list and the fragment's list.
        putIndex(new SimpleSubscriberInfo(CommentListActivity.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onCommentListRefreshMsg", com.selverio.galaxy.event.social.SocialEmptyMsg.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onDeleteCommentMsg", com.selverio.galaxy.event.social.SocialStringMsg.class, ThreadMode.MAIN),
        }));

        // Handles only the share message. ShareSinaMsg is subscribed by many screens in this
        // table, and every registered one gets the same event instance.
        putIndex(new SimpleSubscriberInfo(CommentShareActivity.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onShareSinaEvent", ShareSinaMsg.class, ThreadMode.MAIN),
        }));

        // This is the only entry in the index for social.SocialNoOpMsg.
        putIndex(new SimpleSubscriberInfo(CommentDetailFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onCommentDetailRefreshMsg", com.selverio.galaxy.event.social.SocialNoOpMsg.class, ThreadMode.MAIN),
        }));

        // Adds onRewardSuccMsg to the two comment handlers. An event2.RewardSuccMsg post reaches
        // this fragment along with BookDetailActivity, RewardRecordListFragment and
        // RewardRankFragment, whichever of them are registered.
        putIndex(new SimpleSubscriberInfo(CommentListFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onCommentListRefreshMsg", com.selverio.galaxy.event.social.SocialEmptyMsg.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onDeleteCommentMsg", com.selverio.galaxy.event.social.SocialStringMsg.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onRewardSuccMsg", com.selverio.galaxy.event2.RewardSuccMsg.class, ThreadMode.MAIN),
        }));

        // CreateNewStoryActivity, ContinueEditActivity and EditChapterActivity all declare
        // onChooseCover for events.PayloadMsg. One PayloadMsg post goes to each of them that is
        // registered at the time, not just to the screen that is showing.
        putIndex(new SimpleSubscriberInfo(CreateNewStoryActivity.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onChooseCover", com.selverio.galaxy.events.PayloadMsg.class, ThreadMode.MAIN),
        }));

        // CampaignFragment shares the NicknameEvent handler name and type with the posts and topic
        // screens.
        putIndex(new SimpleSubscriberInfo(CampaignFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onSendTopicCommentMsg", com.selverio.galaxy.event.account.NicknameEvent.class, ThreadMode.MAIN),
        }));

        // MainActivity has nine handlers. onOpenBookEvent is built with the two-argument
        // SubscriberMethodInfo, which defaults to ThreadMode.POSTING, so it runs on whatever
        // thread posts the OpenBookEvent. Every other handler in this index uses MAIN, which runs
        // on the Android main thread: directly when the post comes from that thread, and queued to
        // it otherwise.
        putIndex(new SimpleSubscriberInfo(MainActivity.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onReLoginMsg", EmptyMsg.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onMainTabChangeMsg", MainTabChangeMsg.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onMainWriteJump", com.selverio.galaxy.event.interaction.CodeMessageEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onOpenBookEvent", OpenBookEvent.class),
                new SubscriberMethodInfo("onShareUserMsg", com.selverio.galaxy.event.interaction.PositionEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onShareSinaEvent", ShareSinaMsg.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onNotifyChangeMsg", NoOpMsg.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onOpenPersonCenterMsg", FlagMsg.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("updataUI", com.selverio.galaxy.event3.BookListEvent.class, ThreadMode.MAIN),
        }));

        // upDataChapterWarnAction is the only handler for events.ResultMsg in this index.
        // onChooseCover joins the other two editing screens on PayloadMsg.
        putIndex(new SimpleSubscriberInfo(ContinueEditActivity.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("upDataChapterWarnAction", com.selverio.galaxy.events.ResultMsg.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onChooseCover", com.selverio.galaxy.events.PayloadMsg.class, ThreadMode.MAIN),
        }));

        // CaptureActivity is keyed the same way as the app's own classes, since the map needs only
        // the class object. It tracks user relation changes through event4.UserRelationEvent.
        putIndex(new SimpleSubscriberInfo(CaptureActivity.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onUserRelationChangeMsg", com.selverio.galaxy.event4.UserRelationEvent.class, ThreadMode.MAIN),
        }));

        // events.BookChangedEvent has three handlers with different names: onUpDataActionMsg in
        // BookDetailActivity, upDataBooks here and saveAction in EditChapterActivity. Only the
        // parameter type decides who receives a post.
        putIndex(new SimpleSubscriberInfo(EditInPhoneFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("upDataBooks", com.selverio.galaxy.events.BookChangedEvent.class, ThreadMode.MAIN),
        }));

        // Handles three event types, each with its own method: CountEvent via download,
        // BookChangedEvent via saveAction and PayloadMsg via onChooseCover.
        putIndex(new SimpleSubscriberInfo(EditChapterActivity.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("download", com.selverio.galaxy.event3.CountEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("saveAction", com.selverio.galaxy.events.BookChangedEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onChooseCover", com.selverio.galaxy.events.PayloadMsg.class, ThreadMode.MAIN),
        }));

        // These are the only subscribers of ShowCategoryEvent and
        // interaction.EmptyInteractionEvent in this index.
        putIndex(new SimpleSubscriberInfo(HomeContainerFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onShowCategoryMsg", ShowCategoryEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onBackHomeMsg", com.selverio.galaxy.event.interaction.EmptyInteractionEvent.class, ThreadMode.MAIN),
        }));

        // Here onDeleteCommentMsg takes tag.ShareIdEvent, not the SocialStringMsg used by the book
        // comment screens. onSendCommentMsg shares social.SocialEmptyMsg with BookDetailActivity.
        putIndex(new SimpleSubscriberInfo(InstantCommentDialogFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onDeleteCommentMsg", com.selverio.galaxy.event.tag.ShareIdEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onSendCommentMsg", com.selverio.galaxy.event.social.SocialEmptyMsg.class, ThreadMode.MAIN),
        }));

        // Pairs a SocialEmptyMsg refresh with ShareIdEvent deletion, taking events from both the
        // social and tag packages in one class.
        putIndex(new SimpleSubscriberInfo(InstantCommentListFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onCommentListRefreshMsg", com.selverio.galaxy.event.social.SocialEmptyMsg.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onDeleteCommentMsg", com.selverio.galaxy.event.tag.ShareIdEvent.class, ThreadMode.MAIN),
        }));

        // activirtysAnimEndMsg and scrollListener are the only subscribers of tag.EmptyShareEvent
        // and tag.RangeEvent here. The method names must keep this exact spelling, because the
        // library looks them up by exact name.
        putIndex(new SimpleSubscriberInfo(InstantDetailActivity.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("activirtysAnimEndMsg", com.selverio.galaxy.event.tag.EmptyShareEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("scrollListener", com.selverio.galaxy.event.tag.RangeEvent.class, ThreadMode.MAIN),
        }));

        // The five-argument form sets priority 0, which is the default, and sticky true. At
        // registration EventBus immediately hands onHomeTabChangeMsg the most recent
        // HomeTabChangeMsg sent with postSticky, if one is held. For example, a sticky tab change
        // posted before this fragment registers still reaches it. Plain post calls are delivered
        // as usual.
        putIndex(new SimpleSubscriberInfo(InterestContainerFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onHomeTabChangeMsg", com.selverio.galaxy.event.HomeTabChangeMsg.class, ThreadMode.MAIN, 0, true),
        }));

        // Subscribes only to ShareSinaMsg.
        putIndex(new SimpleSubscriberInfo(InviteFriendFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onShareSinaEvent", ShareSinaMsg.class, ThreadMode.MAIN),
        }));

        // OnDislikeTargetMsg starts with a capital O, and the string must match the declared
        // method exactly. onDislikeConfirmMsg is the only handler of interaction.PlainEvent here.
        putIndex(new SimpleSubscriberInfo(HomeFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("OnDislikeTargetMsg", com.selverio.galaxy.event.interaction.DislikeTargetMsg.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onDislikeConfirmMsg", com.selverio.galaxy.event.interaction.PlainEvent.class, ThreadMode.MAIN),
        }));

        // Has the same delete and send-comment pair as MyLikeInstantFragment,
        // InstantListInBookFragment and UserInstantListFragment. A tag.TagEvent post reaches all
        // four when they are registered.
        putIndex(new SimpleSubscriberInfo(HuDongFragment_Instant_AllLook.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onDeleteCommentMsg", com.selverio.galaxy.event.tag.ShareIdEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onSendInstantCommentMsg", com.selverio.galaxy.event.tag.TagEvent.class, ThreadMode.MAIN),
        }));

        // Share handler only. NewBookListDetailActivity and TaBookListDetailActivity register the
        // same method for the same event.
        putIndex(new SimpleSubscriberInfo(NewUserBookListDetailActivity.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onShareSinaEvent", ShareSinaMsg.class, ThreadMode.MAIN),
        }));

        // One of the many classes that track event4.UserRelationEvent through
        // onUserRelationChangeMsg.
        putIndex(new SimpleSubscriberInfo(AddFriendFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onUserRelationChangeMsg", com.selverio.galaxy.event4.UserRelationEvent.class, ThreadMode.MAIN),
        }));

        // MineFragment, NewMineFragment and MainActivity all take NoOpMsg and BookListEvent.
        // Either post updates each of them that is registered.
        putIndex(new SimpleSubscriberInfo(MineFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onNotifyChangeMsg", NoOpMsg.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("updataUI", com.selverio.galaxy.event3.BookListEvent.class, ThreadMode.MAIN),
        }));

        // onEnterUserCenterMsg is the only handler for event4.EmptyPaymentEvent in this index. The
        // other two methods mirror MineFragment.
        putIndex(new SimpleSubscriberInfo(NewMineFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onNotifyChangeMsg", NoOpMsg.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEnterUserCenterMsg", com.selverio.galaxy.event4.EmptyPaymentEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("updataUI", com.selverio.galaxy.event3.BookListEvent.class, ThreadMode.MAIN),
        }));

        // collection.CollectionNoOpMsg and CollectionEmptyMsg appear only in this entry, both on
        // MineBookListFragment.
        putIndex(new SimpleSubscriberInfo(MineBookListFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onCreateBookListMsg", com.selverio.galaxy.event.collection.CollectionNoOpMsg.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onRefreshBookListMsg", com.selverio.galaxy.event.collection.CollectionEmptyMsg.class, ThreadMode.MAIN),
        }));

        // Tracks relation changes in the same way as MyFollowingActivity.
        putIndex(new SimpleSubscriberInfo(MyFansActivity.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onUserRelationChangeMsg", com.selverio.galaxy.event4.UserRelationEvent.class, ThreadMode.MAIN),
        }));

        // AddCardStep02Activity also declares chooseCardAction for event3.CardChooseEvent. If both
        // screens are registered, both receive a card choice.
        putIndex(new SimpleSubscriberInfo(ModifyCardInfoActivity.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("chooseCardAction", com.selverio.galaxy.event3.CardChooseEvent.class, ThreadMode.MAIN),
        }));

        // Mirrors the MyFansActivity entry.
        putIndex(new SimpleSubscriberInfo(MyFollowingActivity.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onUserRelationChangeMsg", com.selverio.galaxy.event4.UserRelationEvent.class, ThreadMode.MAIN),
        }));

        // event4.PayMoneyResultMsg goes to MyIncomeActivity and AccountMainActivity through
        // onPayMoneyResult, and to VoteDialogFragment through onPayMoneyResultMsg. The different
        // names do not affect delivery.
        putIndex(new SimpleSubscriberInfo(MyIncomeActivity.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onPayMoneyResult", com.selverio.galaxy.event4.PayMoneyResultMsg.class, ThreadMode.MAIN),
        }));

        // Adds onInstantLikeChangedMsg, the only handler of tag.EmptyTagEvent in this index, to
        // the shared instant-comment pair.
        putIndex(new SimpleSubscriberInfo(MyLikeInstantFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onDeleteCommentMsg", com.selverio.galaxy.event.tag.ShareIdEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onSendInstantCommentMsg", com.selverio.galaxy.event.tag.TagEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onInstantLikeChangedMsg", com.selverio.galaxy.event.tag.EmptyTagEvent.class, ThreadMode.MAIN),
        }));

        // Same handler name and event type as MyIncomeActivity.
        putIndex(new SimpleSubscriberInfo(AccountMainActivity.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onPayMoneyResult", com.selverio.galaxy.event4.PayMoneyResultMsg.class, ThreadMode.MAIN),
        }));

        // payMoneyAction is the only subscriber of event3.PairEvent here.
        putIndex(new SimpleSubscriberInfo(AccountPayMoneyActivity.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("payMoneyAction", com.selverio.galaxy.event3.PairEvent.class, ThreadMode.MAIN),
        }));

        // Search results for users follow UserRelationEvent like the other user lists.
        putIndex(new SimpleSubscriberInfo(ResultUserFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onUserRelationChangeMsg", com.selverio.galaxy.event4.UserRelationEvent.class, ThreadMode.MAIN),
        }));

        // OnDeleteQuoteMsg, capitalised as written, is the only entry for
        // account.EmptyAccountEvent.
        putIndex(new SimpleSubscriberInfo(SendNewTopicActivity.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("OnDeleteQuoteMsg", com.selverio.galaxy.event.account.EmptyAccountEvent.class, ThreadMode.MAIN),
        }));

        // onHistoryItemClickMsg takes result.ValueEvent, while the search history and result
        // fragments take result.LabelEvent. The activity and those fragments never receive each
        // other's event type.
        putIndex(new SimpleSubscriberInfo(SearchActivity.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onHistoryItemClickMsg", com.selverio.galaxy.event.result.ValueEvent.class, ThreadMode.MAIN),
        }));

        // onCommentListRefreshMsg here takes story.marker.EmptyMarkerEvent, not SocialEmptyMsg
        // like the comment screens with the same method name. SocialEmptyMsg posts never reach
        // this fragment.
        putIndex(new SimpleSubscriberInfo(StoryCommentDetailFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onCommentListRefreshMsg", com.selverio.galaxy.event.story.marker.EmptyMarkerEvent.class, ThreadMode.MAIN),
        }));

        // ShiritoriDetailActivity holds seven story-package handlers, and no two of them share a
        // parameter type.
        putIndex(new SimpleSubscriberInfo(ShiritoriDetailActivity.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onCampaignMsg", com.selverio.galaxy.event.story.EmptyStoryEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onStoryDetailMsg", com.selverio.galaxy.event.story.StoryDetailMsg.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onLastFloorMsg", com.selverio.galaxy.event.story.FloorMsg.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onFloorWaitingMsg", com.selverio.galaxy.event.story.FloorWaitingMsg.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onStoryRefreshMsg", StoryPositionEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onStoryDeleteMsg", com.selverio.galaxy.event.story.marker.MarkerEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onStoryLocationMsg", com.selverio.galaxy.event.story.FooterVisibilityEvent.class, ThreadMode.MAIN),
        }));

        // story.EmptyFloorEvent, EmptyPositionEvent and ShowAddFooterMsg are handled by this head
        // fragment, not by ShiritoriDetailActivity.
        putIndex(new SimpleSubscriberInfo(ShiritoriDetailHeadFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onLocationLastItemMsg", com.selverio.galaxy.event.story.EmptyFloorEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onStoryReloadMsg", EmptyPositionEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onShowAddFooterMsg", com.selverio.galaxy.event.story.ShowAddFooterMsg.class, ThreadMode.MAIN),
        }));

        // Receives RewardSuccMsg together with RewardRankFragment, CommentListFragment and
        // BookDetailActivity.
        putIndex(new SimpleSubscriberInfo(RewardRecordListFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onRewardSuccMsg", com.selverio.galaxy.event2.RewardSuccMsg.class, ThreadMode.MAIN),
        }));

        // Another UserRelationEvent subscriber.
        putIndex(new SimpleSubscriberInfo(WeiboFriendActivity.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onUserRelationChangeMsg", com.selverio.galaxy.event4.UserRelationEvent.class, ThreadMode.MAIN),
        }));

        // Same reward event and method name as RewardRecordListFragment.
        putIndex(new SimpleSubscriberInfo(RewardRankFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onRewardSuccMsg", com.selverio.galaxy.event2.RewardSuccMsg.class, ThreadMode.MAIN),
        }));

        // Another UserRelationEvent subscriber.
        putIndex(new SimpleSubscriberInfo(BookUserFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onUserRelationChangeMsg", com.selverio.galaxy.event4.UserRelationEvent.class, ThreadMode.MAIN),
        }));

        // onSelectClassifyMsg takes placeholder.PlaceholderEvent and is the only entry for that
        // type.
        putIndex(new SimpleSubscriberInfo(BookRankingFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onSelectClassifyMsg", com.selverio.galaxy.event.placeholder.PlaceholderEvent.class, ThreadMode.MAIN),
        }));

        // updataUI must keep this spelling. Seven classes in this index register it for
        // event3.BookListEvent, so one post updates every registered one.
        putIndex(new SimpleSubscriberInfo(BookListActivity.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("updataUI", com.selverio.galaxy.event3.BookListEvent.class, ThreadMode.MAIN),
        }));

        // Differs from the account screens only in method name: onPayMoneyResultMsg instead of
        // onPayMoneyResult, for the same PayMoneyResultMsg.
        putIndex(new SimpleSubscriberInfo(VoteDialogFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onPayMoneyResultMsg", com.selverio.galaxy.event4.PayMoneyResultMsg.class, ThreadMode.MAIN),
        }));

        // A dialog fragment that also tracks UserRelationEvent.
        putIndex(new SimpleSubscriberInfo(AddBookDialogFragmentNew.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onUserRelationChangeMsg", com.selverio.galaxy.event4.UserRelationEvent.class, ThreadMode.MAIN),
        }));

        // onSaveImageMsg is the only entry for text.TextEvent.
        putIndex(new SimpleSubscriberInfo(BaseImagePreviewFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onSaveImageMsg", com.selverio.galaxy.event.text.TextEvent.class, ThreadMode.MAIN),
        }));

        // Matches the card choice handler of ModifyCardInfoActivity.
        putIndex(new SimpleSubscriberInfo(AddCardStep02Activity.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("chooseCardAction", com.selverio.galaxy.event3.CardChooseEvent.class, ThreadMode.MAIN),
        }));

        // Share and list-refresh handlers, identical to the NewBookListDetailActivity entry.
        putIndex(new SimpleSubscriberInfo(BookListDetailActivity.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onShareSinaEvent", ShareSinaMsg.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("updataUI", com.selverio.galaxy.event3.BookListEvent.class, ThreadMode.MAIN),
        }));

        // onTabChangeMsg is the second sticky handler, for FriendTabChangeMsg. Like
        // InterestContainerFragment's, it receives the last sticky event of its type at
        // registration, while onNotifyChangeMsg is not sticky.
        putIndex(new SimpleSubscriberInfo(FriendFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onNotifyChangeMsg", NoOpMsg.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onTabChangeMsg", com.selverio.galaxy.event.FriendTabChangeMsg.class, ThreadMode.MAIN, 0, true),
        }));

        // Reading_PComment_Fragment sits in the reader package but listens to the app's
        // social.SocialEmptyMsg. Any SocialEmptyMsg post also reaches it while it is registered.
        putIndex(new SimpleSubscriberInfo(Reading_PComment_Fragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onCommentListRefreshMsg", com.selverio.galaxy.event.social.SocialEmptyMsg.class, ThreadMode.MAIN),
        }));

        // Lookups use the exact class, so a subclass of AbstractResultFragment would get null for
        // itself. EventBus would then scan that subclass by reflection and reach this row when it
        // moves up to the superclass.
        putIndex(new SimpleSubscriberInfo(AbstractResultFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onSendSearchMsg", com.selverio.galaxy.event.result.LabelEvent.class, ThreadMode.MAIN),
        }));

        // onResultNumMsg is the only handler of result.ResultNumMsg.
        putIndex(new SimpleSubscriberInfo(SearchResultFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onResultNumMsg", com.selverio.galaxy.event.result.ResultNumMsg.class, ThreadMode.MAIN),
        }));

        // Shares the instant-comment delete and send pair.
        putIndex(new SimpleSubscriberInfo(InstantListInBookFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onDeleteCommentMsg", com.selverio.galaxy.event.tag.ShareIdEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onSendInstantCommentMsg", com.selverio.galaxy.event.tag.TagEvent.class, ThreadMode.MAIN),
        }));

        // KooReader, from the reader package, receives only the share message.
        putIndex(new SimpleSubscriberInfo(KooReader.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onShareSinaEvent", ShareSinaMsg.class, ThreadMode.MAIN),
        }));

        // Shares onReLoginMsg for EmptyMsg with MainActivity, so one EmptyMsg post reaches both if
        // both are registered.
        putIndex(new SimpleSubscriberInfo(WelcomeActivity.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onReLoginMsg", EmptyMsg.class, ThreadMode.MAIN),
        }));

        // onHuDong_ChatInfoJson subscribes to HuDong_ChatInfoJson, a class from the reader's json
        // package, so any object of that class posted on the bus arrives here. choosePic takes
        // state.ResultCodeEvent.
        putIndex(new SimpleSubscriberInfo(Chat_Activity.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onHuDong_ChatInfoJson", HuDong_ChatInfoJson.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("choosePic", com.selverio.galaxy.event.state.ResultCodeEvent.class, ThreadMode.MAIN),
        }));

        // Like BasePostsFragment it handles EmptyLoginEvent and NicknameEvent. Topic deletion
        // arrives here as account.TokenEvent via onDeleteTopicInDetailMsg, so it never shares a
        // post with BasePostsFragment's LoginEvent handler.
        putIndex(new SimpleSubscriberInfo(TopicDetailActivity.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onSendTopicMsg", EmptyLoginEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onSendTopicCommentMsg", com.selverio.galaxy.event.account.NicknameEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onDeleteTopicInDetailMsg", com.selverio.galaxy.event.account.TokenEvent.class, ThreadMode.MAIN),
        }));

        // Reply fragment for NicknameEvent only.
        putIndex(new SimpleSubscriberInfo(TopicReplyFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onSendTopicCommentMsg", com.selverio.galaxy.event.account.NicknameEvent.class, ThreadMode.MAIN),
        }));

        // Takes EmptyLoginEvent only, like the onSendTopicMsg handlers in BasePostsFragment and
        // TopicDetailActivity.
        putIndex(new SimpleSubscriberInfo(TopicShareFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onSendTopicMsg", EmptyLoginEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(TaBookListDetailActivity.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onShareSinaEvent", ShareSinaMsg.class, ThreadMode.MAIN),
        }));

        // onBookOptionMsg here takes event3.CodedTextEvent, while BookShelfFragment's method of
        // the same name takes event.book.BookOptionMsg. The shared name links nothing.
        putIndex(new SimpleSubscriberInfo(TaCenterActivity.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onBookOptionMsg", com.selverio.galaxy.event3.CodedTextEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onUserRelationChangeMsg", com.selverio.galaxy.event4.UserRelationEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onShareSinaEvent", ShareSinaMsg.class, ThreadMode.MAIN),
        }));

        // Another UserRelationEvent subscriber.
        putIndex(new SimpleSubscriberInfo(UserRankFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onUserRelationChangeMsg", com.selverio.galaxy.event4.UserRelationEvent.class, ThreadMode.MAIN),
        }));

        // onDeleteStoryMsg receives account.TitleEvent and is the only entry for that type.
        putIndex(new SimpleSubscriberInfo(UserShiritoriListFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onDeleteStoryMsg", com.selverio.galaxy.event.account.TitleEvent.class, ThreadMode.MAIN),
        }));

        // Shares the instant-comment delete and send pair.
        putIndex(new SimpleSubscriberInfo(UserInstantListFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onDeleteCommentMsg", com.selverio.galaxy.event.tag.ShareIdEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onSendInstantCommentMsg", com.selverio.galaxy.event.tag.TagEvent.class, ThreadMode.MAIN),
        }));

        // Shares LabelEvent with AbstractResultFragment, so one search label reaches both.
        putIndex(new SimpleSubscriberInfo(SearchHistoryFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onSendSearchMsg", com.selverio.galaxy.event.result.LabelEvent.class, ThreadMode.MAIN),
        }));

        // One of the seven updataUI subscribers for BookListEvent.
        putIndex(new SimpleSubscriberInfo(User_setting_Activity.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("updataUI", com.selverio.galaxy.event3.BookListEvent.class, ThreadMode.MAIN),
        }));

        // Share and list-refresh handlers, matching BookListDetailActivity.
        putIndex(new SimpleSubscriberInfo(NewBookListDetailActivity.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onShareSinaEvent", ShareSinaMsg.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("updataUI", com.selverio.galaxy.event3.BookListEvent.class, ThreadMode.MAIN),
        }));
    }

    /**
     * Stores each entry under info.getSubscriberClass(). It is called only from the static
     * initializer.
     */
    private static void putIndex(SubscriberInfo info) {
        // HashMap.put overwrites, so a second entry for the same class would silently replace the
        // first.
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    /**
     * Called by EventBus for the class being registered and again for each superclass it walks to.
     * Returns the stored entry, or null when the class has none. EventBus treats null as no index
     * data and finds that class's handlers by reflection. For example, WelcomeActivity.class
     * returns its one-method onReLoginMsg entry, while an unlisted class yields null.
     */
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
