/*
 * Static navigation helpers that turn an id or model object into an explicit Intent, put the
 * values under the string extra keys the target screen reads, and start that screen from the
 * caller's Context. Some entry points decode codes instead of naming a target: routeByType and
 * routeWebNotify map a numeric ref item to one of the open methods, openAppFromWeb dispatches on a
 * URI's scheme and host, and handlePushMsg consumes the push message held on MyApp.instance. Some
 * paths post EventBus events or show NewAlertDialogFragment dialogs instead of starting a screen.
 * The login user and the story-creation tip flag are read from AppPreferences, and onLoginSuccess
 * writes the login user there before moving on to the main screen or the onboarding flow.
 */
package com.selverio.galaxy.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.View;

import com.ixleria.android.kooreader.events.OpenBookEvent;
import com.ixleria.android.kooreader.galaxy.model.OrderList_ARG;
import com.ixleria.android.kooreader.chapter.Reading_Comment_New_Fragment;
import com.ixleria.android.kooreader.galaxy.ui.Reading_OrderListActivity;
import com.ixleria.android.kooreader.galaxy.ui.Reading_PComment_Fragment;
import com.selverio.base.util.ActivityStack;
import com.selverio.base.util.LogUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.MainActivity;
import com.selverio.galaxy.MyApp;
import com.selverio.galaxy.R;
import com.selverio.galaxy.common.session.AppPreferences;
import com.selverio.galaxy.event.FlagMsg;
import com.selverio.galaxy.event.FriendTabChangeMsg;
import com.selverio.galaxy.event.MainTabChangeMsg;
import com.selverio.galaxy.entity.ShareEntity;
import com.selverio.galaxy.http.json.book.ImageJson;
import com.selverio.galaxy.http.json.member.posts.PostsJson;
import com.selverio.galaxy.http.json.search.BookJson;
import com.selverio.galaxy.http.json.search.BookListJson;
import com.selverio.galaxy.http.json.user.UserJson;
import com.selverio.galaxy.module.bookdetail.BookDetailActivity;
import com.selverio.galaxy.module.bookdetail.BookUserActivity;
import com.selverio.galaxy.module.bookdetail.CatalogActivity;
import com.selverio.galaxy.module.bookdetail.CatalogActivity_Reading;
import com.selverio.galaxy.module.bookdetail.ReportActivity;
import com.selverio.galaxy.module.bookdetail.RewardRankActivity;
import com.selverio.galaxy.module.bookdetail.RewardRecordListActivity;
import com.selverio.galaxy.module.bookdetail.comment.CommentDetailActivity;
import com.selverio.galaxy.module.bookdetail.comment.CommentListActivity;
import com.selverio.galaxy.module.bookdetail.picture.ImagePreviewActivity;
import com.selverio.galaxy.module.bookdetail.picture.ImagesActivity;
import com.selverio.galaxy.module.bookreview.BookReviewActivity;
import com.selverio.galaxy.module.creation.ContinueEditActivity;
import com.selverio.galaxy.module.creation.CreateNewStoryActivity;
import com.selverio.galaxy.module.creation.editcontent.EditChapterActivity;
import com.selverio.galaxy.module.creation.entity.BookEntity;
import com.selverio.galaxy.module.creation.entity.ChapterEntity;
import com.selverio.galaxy.module.friend.chat.Chat_Activity;
import com.selverio.galaxy.module.friend.instant.InstantDetailActivity;
import com.selverio.galaxy.module.friend.instant.InstantInBookActivity;
import com.selverio.galaxy.module.friend.instant.UserPostInstantActivity;
import com.selverio.galaxy.module.huodong.HuoDongDetailActivity;
import com.selverio.galaxy.module.huodong.HuoDongListActivity;
import com.selverio.galaxy.module.huodong.WebADActivity;
import com.selverio.galaxy.module.huodong.WebNotifyActivity;
import com.selverio.galaxy.module.huodong.WebViewWithVideoActivity;
import com.selverio.galaxy.module.main.category.CategoryActivity;
import com.selverio.galaxy.module.main.category.CategoryDetailActivity;
import com.selverio.galaxy.module.main.invite.WeiboFriendActivity;
import com.selverio.galaxy.module.main.more.HotRcActivity;
import com.selverio.galaxy.module.main.more.RcMoreActivity;
import com.selverio.galaxy.module.main.rank.RankActivity;
import com.selverio.galaxy.module.main.ranking.RankingActivity;
import com.selverio.galaxy.module.posts.detail.FriendRcActivity;
import com.selverio.galaxy.module.posts.detail.TopicDetailActivity;
import com.selverio.galaxy.module.posts.send.SendCommentActivity;
import com.selverio.galaxy.module.posts.send.SendForwardTopicActivity;
import com.selverio.galaxy.module.posts.send.SendNewTopicActivity;
import com.selverio.galaxy.module.posts.send.entity.CommentArg;
import com.selverio.galaxy.module.search.SearchActivity;
import com.selverio.galaxy.module.shiritori.comment.StoryCommentDetailActivity;
import com.selverio.galaxy.module.shiritori.create.Comment_SJL_Activity;
import com.selverio.galaxy.module.shiritori.create.Create_SJL_Activity;
import com.selverio.galaxy.module.shiritori.detail.ShiritoriDetailActivity;
import com.selverio.galaxy.module.splash.join.JoinStep1Activity;
import com.selverio.galaxy.module.splash.login.LoginActivity;
import com.selverio.galaxy.module.thirdparty.CommentShareImgActivity;
import com.selverio.galaxy.module.user.CommentShareActivity;
import com.selverio.galaxy.module.user.ShareTextActivity;
import com.selverio.galaxy.module.user.account.AccountPayMoneyActivity;
import com.selverio.galaxy.module.user.income.MyIncomeActivity;
import com.selverio.galaxy.module.user.mine.ManagerBookListActivity;
import com.selverio.galaxy.module.user.mine.NewBookListDetailActivity;
import com.selverio.galaxy.module.user.mine.OfficialNotifyActivity;
import com.selverio.galaxy.module.user.ta.NewUserBookListDetailActivity;
import com.selverio.galaxy.module.user.ta.TaCenterActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.SelectFolderActivity;

/**
 * 打开新页面，统一管理
 */
public class IntentRouter {

    /**
     * The rank style int goes through unchanged under the "Rank_style" key; RankingActivity
     * decides what each value means.
     */
    public static void openRankingPage(Context context, int rankStyle) {
        Intent intent = new Intent(context, RankingActivity.class);
        intent.putExtra("Rank_style", rankStyle);
        context.startActivity(intent);
    }

    /**
     * The book id is not checked here. openAppFromWeb passes the book_id query value straight
     * through, which is null when the parameter is missing.
     */
    public static void openBookDetail(Context context, String bookId) {
        Intent intent = new Intent(context, BookDetailActivity.class);
        intent.putExtra("key_book_id", bookId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Compares the logged-in user's UserId with the post author's id and refuses a self-report
     * with a toast; otherwise it opens the report screen with type 1. The toast path casts context
     * to Activity, so callers must pass an Activity. UserId must be non-null because equals is
     * called on it.
     */
    public static void openReportPost(Context context, String postId, String userId) {
        if (AppPreferences.getInstance(context).getLoginUser().UserId.equals(userId)) {
            ToastUtils.showToast((Activity) context, "自己不能举报自己！");
        } else {
            startReport(context, 1, postId);
        }
    }

    /**
     * This method has the same toast path and Activity cast as openReportPost. When the check
     * passes, it opens the report screen with type 2 for the comment id.
     */
    public static void openReportComment(Context context, String commentId) {
        if (AppPreferences.getInstance(context).getLoginUser().UserId.equals(commentId)) {
            ToastUtils.showToast((Activity) context, "自己不能举报自己！");
        } else {
            startReport(context, 2, commentId);
        }
    }

    /**
     * The self-check uses userId, while targetId is the id that gets reported, as report type 3.
     */
    public static void openReportUser(Context context, String targetId, String userId) {
        if (AppPreferences.getInstance(context).getLoginUser().UserId.equals(userId)) {
            ToastUtils.showToast((Activity) context, "自己不能举报自己！");
        } else {
            startReport(context, 3, targetId);
        }
    }

    /**
     * Report type 4 keeps the same split: userId is checked against the logged-in user, and
     * targetId is what the report screen receives.
     */
    public static void openReportContent(Context context, String targetId, String userId) {
        if (AppPreferences.getInstance(context).getLoginUser().UserId.equals(userId)) {
            ToastUtils.showToast((Activity) context, "自己不能举报自己！");
        } else {
            startReport(context, 4, targetId);
        }
    }

    /**
     * The four report entry points share this method. report_type carries 1 for posts, 2 for
     * comments, 3 for users and 4 for content, and report_target_id carries the id to report.
     */
    private static void startReport(Context context, int reportType, String targetId) {
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra("report_type", reportType);
        intent.putExtra("report_target_id", targetId);
        context.startActivity(intent);
    }

    /**
     * currentTab 1 selects CatalogActivity. Any other value, including 0 or a negative, selects
     * the reading-mode catalog. Both screens receive the book id and last-modify-time under the
     * same key names.
     */
    public static void openCatalog(Context context, String bookId, int modifyTime, int currentTab) {
        Intent intent;
        if (currentTab == 1) {
            intent = new Intent(context, CatalogActivity.class);
        } else {
            intent = new Intent(context, CatalogActivity_Reading.class);
        }
        intent.putExtra("key_book_id", bookId);
        intent.putExtra("key_bookcatalog_lastmodifytime", modifyTime);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * This opener and openBookList both use the "my_booklist_id" key and differ only in the target
     * screen. The "list" host in openAppFromWeb and push code 11 lead here.
     */
    public static void openUserBookList(Context context, String listId) {
        Intent intent = new Intent(context, NewUserBookListDetailActivity.class);
        intent.putExtra("my_booklist_id", listId);
        context.startActivity(intent);
    }

    public static void openBookList(Context context, String listId) {
        Intent intent = new Intent(context, NewBookListDetailActivity.class);
        intent.putExtra("my_booklist_id", listId);
        context.startActivity(intent);
    }

    /**
     * isMine travels as KEY_SELF_BOOK_LIST, alongside the owner's user id and the title to
     * display.
     */
    public static void openManagerBookList(Context context, boolean isMine, String userId, String title) {
        Intent intent = new Intent(context, ManagerBookListActivity.class);
        intent.putExtra("KEY_SELF_BOOK_LIST", isMine);
        intent.putExtra("user_id", userId);
        intent.putExtra("key_booklist_title", title);
        context.startActivity(intent);
    }

    /**
     * The class id is an int extra and the name a string, both read by CategoryDetailActivity.
     */
    public static void openCategoryDetail(Context context, int classId, String className) {
        Intent intent = new Intent(context, CategoryDetailActivity.class);
        intent.putExtra("key_class_id", classId);
        intent.putExtra("key_class_name", className);
        context.startActivity(intent);
    }

    /**
     * The four values are packed into one CommentListActivity.BookInfo extra rather than separate
     * keys, so the screen reads them as a unit.
     */
    public static void openCommentList(Context context, String id, String name, int tabIndex, boolean closeReview) {
        Intent intent = new Intent(context, CommentListActivity.class);
        CommentListActivity.BookInfo bookInfo = new CommentListActivity.BookInfo(id, name, tabIndex, closeReview);
        intent.putExtra("ARG_BOOK_INFO", bookInfo);
        context.startActivity(intent);
    }

    /**
     * Push code 8 also reaches this method, with the id and name taken from a comma-separated
     * RefId.
     */
    public static void openCategory(Context context, int id, String name) {
        Intent intent = new Intent(context, CategoryActivity.class);
        intent.putExtra("Arg_Id", id);
        intent.putExtra("Arg_Name", name);
        context.startActivity(intent);
    }

    /**
     * Shows the reading comment dialog fragment under the tag "Reading_Comment_Dialog", which lets
     * the FragmentManager find it again by that name.
     */
    public static void showReadingCommentDialog(FragmentManager fragmentManager, String bookId, String bookName) {
        Reading_Comment_New_Fragment.showDialog(
                new Reading_Comment_New_Fragment.BookInfo(bookId, bookName),
                fragmentManager,
                "Reading_Comment_Dialog");
    }

    /**
     * Like showReadingCommentDialog, but the BookInfo also carries a chapter id and pId, and the
     * dialog is registered under the tag "PComment_Dialog".
     */
    public static void showPCommentDialog(FragmentManager fragmentManager, String bookId, String bookName, String chapterId, String pId) {
        Reading_PComment_Fragment.showDialog(
                new Reading_PComment_Fragment.BookInfo(bookId, bookName, chapterId, pId),
                fragmentManager,
                "PComment_Dialog");
    }

    /**
     * All four values are bundled into one ChatArgEntity extra. Push code 6 calls this with
     * fromReading false.
     */
    public static void openChat(Context context, String userId, String nickName, String avatar, boolean fromReading) {
        Intent intent = new Intent(context, Chat_Activity.class);
        Chat_Activity.ChatArgEntity chatArgEntity = new Chat_Activity.ChatArgEntity(userId, nickName, avatar, fromReading);
        intent.putExtra("ARG_CHATARGENTITY", chatArgEntity);
        context.startActivity(intent);
    }

    /**
     * The OrderList_ARG goes in under "ARG_BOOK_INFO", the same key name CommentListActivity uses
     * for its own BookInfo.
     */
    public static void openOrderList(Context context, OrderList_ARG arg) {
        Intent intent = new Intent(context, Reading_OrderListActivity.class);
        intent.putExtra("ARG_BOOK_INFO", arg);
        context.startActivity(intent);
    }

    /**
     * A tabIndex of -1 opens nothing and returns silently. Any other value is forwarded as
     * KEY_COMMENT_TYPE.
     */
    public static void openCommentDetail(Context context, String commentId, int tabIndex) {
        if (tabIndex != -1) {
            Intent intent = new Intent(context, CommentDetailActivity.class);
            intent.putExtra("key_comment_id", commentId);
            intent.putExtra("KEY_COMMENT_TYPE", tabIndex);
            context.startActivity(intent);
        }
    }

    /**
     * CommentArg mode 0 targets a comment id, while openSendReply uses mode 1 with a data id. Both
     * use the same key on SendCommentActivity, so the screen tells them apart only by that first
     * field.
     */
    public static void openSendComment(Context context, String commentId) {
        Intent intent = new Intent(context, SendCommentActivity.class);
        CommentArg commentArg = new CommentArg(0, commentId);
        intent.putExtra("key_send_comment", commentArg);
        context.startActivity(intent);
    }

    public static void openSendReply(Context context, String dataId) {
        Intent intent = new Intent(context, SendCommentActivity.class);
        CommentArg commentArg = new CommentArg(1, dataId);
        intent.putExtra("key_send_comment", commentArg);
        context.startActivity(intent);
    }

    /**
     * With no extras the new topic starts empty. openNewTopicWithBook and openNewTopicWithBookList
     * preload a book or a book list into the same screen through separate keys.
     */
    public static void openNewTopic(Context context) {
        Intent intent = new Intent(context, SendNewTopicActivity.class);
        context.startActivity(intent);
    }

    public static void openNewTopicWithBook(Context context, BookJson bookJson) {
        Intent intent = new Intent(context, SendNewTopicActivity.class);
        intent.putExtra("key_choose_book", bookJson);
        context.startActivity(intent);
    }

    public static void openNewTopicWithBookList(Context context, BookListJson bookListJson) {
        Intent intent = new Intent(context, SendNewTopicActivity.class);
        intent.putExtra("key_choose_booklist", bookListJson);
        context.startActivity(intent);
    }

    /**
     * The whole PostsJson goes in as the extra, so it must be Parcelable or Serializable for
     * putExtra to accept it.
     */
    public static void openForwardTopic(Context context, PostsJson postsJson) {
        Intent intent = new Intent(context, SendForwardTopicActivity.class);
        intent.putExtra("key_topic_json", postsJson);
        context.startActivity(intent);
    }

    /**
     * Passes the user path and the book id under separate keys to BookUserActivity.
     */
    public static void openBookUser(Context context, String userPath, String bookId) {
        Intent intent = new Intent(context, BookUserActivity.class);
        intent.putExtra("key_book_user_path", userPath);
        intent.putExtra("key_book_id", bookId);
        context.startActivity(intent);
    }

    /**
     * The image count and last-modify time travel with the book id. openImagePreview forwards its
     * modify time under the same key name, key_book_lastModifyTime.
     */
    public static void openImages(Context context, String bookId, int imgsNum, int lastModifyTime) {
        Intent intent = new Intent(context, ImagesActivity.class);
        intent.putExtra("key_book_id", bookId);
        intent.putExtra("key_book_image_num", imgsNum);
        intent.putExtra("key_book_lastModifyTime", lastModifyTime);
        context.startActivity(intent);
    }

    /**
     * Builds a scale-up animation that starts at the view's centre with the view's full size. For
     * a 200x100 view it starts at offset (100, 50) within the view, from a 200x100 rectangle.
     */
    @NonNull
    private static ActivityOptionsCompat scaleUpOptions(View view) {
        return ActivityOptionsCompat
                .makeScaleUpAnimation(view, view.getWidth() / 2, view.getHeight() / 2, view.getWidth(), view.getHeight());
    }

    /**
     * Starts the preview with a shared-element transition from transitionView, named by
     * R.string.preview_image_name; the preview must give its image the same transition name for
     * the animation to match. The ArrayList is stored as a Serializable extra, and currentP is the
     * index shown first.
     */
    public static void openImagePreview(Activity context, View transitionView, ArrayList<ImageJson> images, int currentP, int modifyTime) {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putExtra("key_images", images);
        intent.putExtra("key_position", currentP);
        intent.putExtra("key_book_lastModifyTime", modifyTime);
        ActivityCompat.startActivity(context, intent, ActivityOptionsCompat
                .makeSceneTransitionAnimation(context, transitionView, context.getString(R.string.preview_image_name)).toBundle());
    }

    /**
     * A null list opens nothing, but an empty list still opens the preview with no images. Each
     * URL is wrapped in an ImageJson, and the modify time is fixed at 0.
     */
    public static void openImagePreviewList(Activity context, View transitionView, List<String> images, int currentP) {
        if (images != null) {
            ArrayList<ImageJson> imageJsons = new ArrayList<>();
            for (String image : images) {
                imageJsons.add(new ImageJson(image));
            }
            openImagePreview(context, transitionView, imageJsons, currentP, 0);
        }
    }

    /**
     * Shows one non-GIF image at position 0.
     */
    public static void openImagePreviewSingle(Activity context, View transitionView, String image) {
        openImagePreviewWithFlag(context, transitionView, image, false);
    }

    /**
     * Wraps the single URL in a one-item list with the GIF flag, then opens it at position 0 with
     * modify time 0.
     */
    public static void openImagePreviewWithFlag(Activity context, View transitionView, String image, boolean isGif) {
        ArrayList<ImageJson> imageJsons = new ArrayList<>();
        imageJsons.add(new ImageJson(image, isGif));
        openImagePreview(context, transitionView, imageJsons, 0, 0);
    }

    /**
     * Uses the activity's content root view as the transition source, for callers with no specific
     * image view. The image is always treated as not a GIF.
     */
    public static void openImagePreviewFromRoot(Activity context, String image) {
        openImagePreviewWithFlag(context, context.findViewById(android.R.id.content), image, false);
    }

    public static void openNothing(Context context, int type, String objectId) {

    }

    /**
     * UiUtils.isCurrentUserId decides whether the id belongs to the logged-in user. If it does,
     * only a toast appears, and that toast needs context to be an Activity. openAppFromWeb routes
     * "user" links here with the user_id query value.
     */
    public static void openTaCenterById(Context context, String userId) {
        if (UiUtils.isCurrentUserId(userId)) {
            ToastUtils.showToast((Activity) context, "这是您自己哦");
        } else {
            Intent intent = new Intent(context, TaCenterActivity.class);
            intent.putExtra("key_user_id", userId);
            context.startActivity(intent);
        }
    }

    /**
     * Same as openTaCenterById, but keyed by nickname and sent as key_user_name instead of
     * key_user_id, so TaCenterActivity receives one key or the other.
     */
    public static void openTaCenterByName(Context context, String nickName) {
        if (UiUtils.isCurrentUserNickname(nickName)) {
            ToastUtils.showToast((Activity) context, "这是您自己哦");
        } else {
            Intent intent = new Intent(context, TaCenterActivity.class);
            intent.putExtra("key_user_name", nickName);
            context.startActivity(intent);
        }
    }

    /**
     * rankType and refId choose which reward ranking to show, and amount is passed through
     * unchanged.
     */
    public static void openRewardRank(Context context, int rankType, String refId, int amount) {
        Intent intent = new Intent(context, RewardRankActivity.class);
        intent.putExtra("KEY_REWARD_RANKTYPE", rankType);
        intent.putExtra("KEY_REWARD_REFID", refId);
        intent.putExtra("key_reward_amount", amount);
        context.startActivity(intent);
    }

    /**
     * Uses the same rank type and ref id keys as openRewardRank, without the amount.
     */
    public static void openRewardRecords(Context context, int rankType, String refId) {
        Intent intent = new Intent(context, RewardRecordListActivity.class);
        intent.putExtra("KEY_REWARD_RANKTYPE", rankType);
        intent.putExtra("KEY_REWARD_REFID", refId);
        context.startActivity(intent);
    }

    /**
     * listType goes under key_rc_list_id, and requestData is a string parameter passed alongside
     * it for the more-list screen.
     */
    public static void openRcMore(Context context, int listType, String requestData, String title) {
        Intent intent = new Intent(context, RcMoreActivity.class);
        intent.putExtra("key_rc_list_id", listType);
        intent.putExtra("key_rc_more_param", requestData);
        intent.putExtra("key_rc_title", title);
        context.startActivity(intent);
    }

    public static void openSearch(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }

    public static void openHotRc(Context context) {
        Intent intent = new Intent(context, HotRcActivity.class);
        context.startActivity(intent);
    }

    /**
     * The rank class id is the only extra.
     */
    public static void openRank(Context context, int id) {
        Intent intent = new Intent(context, RankActivity.class);
        intent.putExtra("rank_class_id", id);
        context.startActivity(intent);
    }

    /**
     * ActivityStack.finishOthers runs before the login screen starts, and the caller finishes
     * itself after startActivity, so the caller is gone once login shows. KEY_SWITCH_USER false
     * marks a plain login, unlike openLoginForSwitch.
     */
    public static void switchToLogin(Activity context) {
        ActivityStack.finishOthers(context);
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("KEY_SWITCH_USER", false);
        context.startActivity(intent);
        context.finish();
    }

    /**
     * Leaves the current stack in place and opens login with KEY_SWITCH_USER true.
     */
    public static void openLoginForSwitch(Activity context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("KEY_SWITCH_USER", true);
        context.startActivity(intent);
    }

    /**
     * Uses the same order as switchToLogin: finishOthers first, then start the first onboarding
     * step, then finish the caller.
     */
    public static void openJoinStep1(Activity context) {
        ActivityStack.finishOthers(context);
        Intent intent = new Intent(context, JoinStep1Activity.class);
        context.startActivity(intent);
        context.finish();
    }

    /**
     * Follows the same finishOthers, start, finish order as switchToLogin, with MainActivity as
     * the target.
     */
    public static void openMainActivity(Activity context) {
        ActivityStack.finishOthers(context);
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        context.finish();
    }

    /**
     * Records the sign-in with MobclickAgent, using loginType plus a comma as the provider and
     * UserId_NickName as the id. For loginType 2, UserId "u1" and nickname "Ann" these are "2,"
     * and "u1_Ann". The user is saved before navigating, so the next screen can read it from
     * AppPreferences.
     */
    public static void onLoginSuccess(Activity context, int loginType, UserJson loginJson) {
        try {
            MobclickAgent.onProfileSignIn(loginType + ",", loginJson.UserId + "_" + loginJson.NickName);
            AppPreferences.getInstance(context).saveLoginUser(loginJson);
            // A loginType of -1 also stores the account as the guest user.
            if (loginType == -1) {
                AppPreferences.getInstance(context).saveGuestUser(loginJson);
            }
            LogUtils.debug(loginJson.toString());
            ToastUtils.showToast(context, "登录成功");
            // An InterestNum above 0 goes straight to the main screen; 0 or less starts onboarding
            // at JoinStep1Activity. Both paths finish the caller.
            if (loginJson.InterestNum > 0) {
                IntentRouter.openMainActivity(context);
            } else {
                IntentRouter.openJoinStep1(context);
            }
        } catch (Exception e) {
            // Any exception in the block ends here with a retry-login toast, including a null
            // loginJson or a failure while navigating. The user may already have been saved by the
            // time it is thrown.
            e.printStackTrace();
            ToastUtils.showToast(context, "获取用户信息失败，请重新登录");
        }
    }

    /**
     * The book id uses the capitalized "BookId" key, also used by shareText and openInstantInBook.
     * Push code 5 opens this with RefId as the book id.
     */
    public static void openContinueEdit(Context context, String bookId) {
        Intent intent = new Intent(context, ContinueEditActivity.class);
        intent.putExtra("BookId", bookId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * CHAPTER_OPTION_TYPE 3 sets the editing mode for EditChapterActivity, and the book and
     * chapter entities travel whole.
     */
    public static void openEditChapter(Context context, BookEntity bookEntity, ChapterEntity chapterEntity) {
        Intent intent = new Intent(context, EditChapterActivity.class);
        intent.putExtra("CHAPTER_OPTION_TYPE", 3);
        intent.putExtra("NEWBOOK_ENTITY", bookEntity);
        intent.putExtra("EDIT_CHAPTER_ENTITY", chapterEntity);
        context.startActivity(intent);
    }

    /**
     * routeByType, routeWebNotify and push code 15 all reach this method with a topic id.
     */
    public static void openTopicDetail(Context context, String topicId) {
        Intent intent = new Intent(context, TopicDetailActivity.class);
        intent.putExtra("key_topic_id", topicId);
        context.startActivity(intent);
    }

    /**
     * Maps a ref item code to a screen: 1 topic, 2 book, 3 web page with refId as the URL, 4
     * activity page through openHuodong, and 7 the activity list, where only the title is used.
     * Codes 5 and 6 and any other value do nothing. For example, (2, "42", title) calls
     * openBookDetail(context, "42") and ignores the title.
     */
    public static void routeByType(Context context, int refItem, String refId, String huodongTitle) {
        switch (refItem) {
            case 1:
                openTopicDetail(context, refId);
                break;
            case 2:
                openBookDetail(context, refId);
                break;
            case 3:
                openWebAd(context, refId, huodongTitle);
                break;
            case 4:
                openHuodong(context, refId, huodongTitle);
                break;
            case 7:
                openHuodongList(context, huodongTitle);
                break;
            default:
                break;
        }
    }

    /**
     * The URL is logged before the screen opens, and the title travels as key_web_ad_title.
     */
    public static void openWebAd(Context context, String url, String webADTitle) {
        LogUtils.debug(url);
        Intent intent = new Intent(context, WebADActivity.class);
        intent.putExtra("key_web_ad_url", url);
        intent.putExtra("key_web_ad_title", webADTitle);
        context.startActivity(intent);
    }

    /**
     * Works like routeByType for codes 1 and 2. Code 3 opens WebNotifyActivity with only the URL
     * and no title, and codes 4, 7 and all others are ignored.
     */
    public static void routeWebNotify(Context context, int refItem, String refId, String huodongTitle) {
        switch (refItem) {
            case 1:
                openTopicDetail(context, refId);
                break;
            case 2:
                openBookDetail(context, refId);
                break;
            case 3:
                Intent intent = new Intent(context, WebNotifyActivity.class);
                intent.putExtra("key_web_ad_url", refId);
                context.startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Uses startActivityForResult, so the chosen images come back to the calling activity's
     * onActivityResult under requstCode. The picker gets the camera enabled, a maximum of count
     * items, and select_count_mode 1.
     */
    public static void openFolderSelect(int requstCode, Activity context, int count) {
        Intent intentFolder = new Intent(context, SelectFolderActivity.class);
        intentFolder.putExtra("show_camera", true);
        intentFolder.putExtra("max_select_count", count);
        intentFolder.putExtra("select_count_mode", 1);
        context.startActivityForResult(intentFolder, requstCode);
    }

    /**
     * The book, chapter and pId extras use the same key names as openInstantInBook, so both
     * screens can read the position the same way.
     */
    public static void shareText(Activity context, String contentTxt, String fromBookName, String webUrl, String bookId, String chapterId, String pId) {
        Intent intent = new Intent(context, ShareTextActivity.class);
        intent.putExtra("share_text_content", contentTxt);
        intent.putExtra("share_text_from_bookname", fromBookName);
        intent.putExtra("share_url", webUrl);
        intent.putExtra("BookId", bookId);
        intent.putExtra("chapterId", chapterId);
        intent.putExtra("pId", pId);
        context.startActivity(intent);
    }

    /**
     * isFromShareText tells the share screen whether it came from text sharing, and the
     * ShareEntity travels whole.
     */
    public static void openCommentShare(Activity context, boolean isFromShareText, ShareEntity shareInfo) {
        Intent intent = new Intent(context, CommentShareActivity.class);
        intent.putExtra("share_is_from_sharetext", isFromShareText);
        intent.putExtra("share_entity", shareInfo);
        context.startActivity(intent);
    }

    /**
     * Image variant on CommentShareImgActivity, with the same two keys as openCommentShare.
     */
    public static void openCommentShareImg(Activity context, boolean isFromShareText, ShareEntity shareInfo) {
        Intent intent = new Intent(context, CommentShareImgActivity.class);
        intent.putExtra("share_is_from_sharetext", isFromShareText);
        intent.putExtra("share_entity", shareInfo);
        context.startActivity(intent);
    }

    /**
     * Sets no share_is_from_sharetext, so the screen reads whatever default it uses for a missing
     * boolean.
     */
    public static void openCommentShareImgDirect(Activity context, ShareEntity shareInfo) {
        Intent intent = new Intent(context, CommentShareImgActivity.class);
        intent.putExtra("share_entity", shareInfo);
        context.startActivity(intent);
    }

    /**
     * Marks the share with share_is_from_shiritori true and sets no share_is_from_sharetext.
     */
    public static void openCommentShareShiritori(Activity context, ShareEntity shareInfo) {
        Intent intent = new Intent(context, CommentShareActivity.class);
        intent.putExtra("share_is_from_shiritori", true);
        intent.putExtra("share_entity", shareInfo);
        context.startActivity(intent);
    }

    /**
     * Opens the top-up screen with no extras.
     */
    public static void openPayMoney(Activity context) {
        Intent intent = new Intent(context, AccountPayMoneyActivity.class);
        context.startActivity(intent);
    }

    public static void openWeiboFriend(Context context) {
        Intent intent = new Intent(context, WeiboFriendActivity.class);
        context.startActivity(intent);
    }

    /**
     * Asks whether to top up an insufficient coin balance. onOk does nothing, and the pay screen
     * opens from onCancel, which casts context to Activity. The dialog is registered under the tag
     * "applySignedAlert".
     */
    public static void showRechargeAlert(final Context context, FragmentManager fragmentManager) {
        NewAlertDialogFragment.ButtonListener listener = new NewAlertDialogFragment.ButtonListener() {

            @Override
            public void onOk() {
            }

            @Override
            public void onCancel() {
                IntentRouter.openPayMoney((Activity) context);
            }
        };
        NewAlertDialogFragment.showDialog(new NewAlertDialogFragment.NewDialogInfoEntity("", "您的银河币余额不足，是否需要充值？", "取消", "确定",
                0, 0, R.drawable.shape_alert_dialog_download_btn_bg, Color.parseColor("#ffffff"), false), listener, fragmentManager, "applySignedAlert");
    }

    /**
     * A null or empty id is only logged. Otherwise the id is matched by substring, with
     * "huodong/officialvideo" tested first, so an id containing both markers opens the
     * single-video page. An id containing "huodong/videolist" opens the list variant with
     * key_web_video_islist true, and anything else goes to HuoDongDetailActivity as an id.
     */
    public static void openHuodong(Context context, String huodongId, String huodongTitle) {
        if (TextUtils.isEmpty(huodongId)) {
            LogUtils.debug("huodong_id:" + huodongId);
        } else {
            if (huodongId.contains("huodong/officialvideo")) {
                Intent intent = new Intent(context, WebViewWithVideoActivity.class);
                intent.putExtra("key_web_ad_url", huodongId);
                intent.putExtra("key_web_ad_title", huodongTitle);
                intent.putExtra("key_web_video_islist", false);
                context.startActivity(intent);
            } else if (huodongId.contains("huodong/videolist")) {
                Intent intent = new Intent(context, WebViewWithVideoActivity.class);
                intent.putExtra("key_web_ad_url", huodongId);
                intent.putExtra("key_web_ad_title", huodongTitle);
                intent.putExtra("key_web_video_islist", true);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, HuoDongDetailActivity.class);
                intent.putExtra("key_huodong_id", huodongId);
                intent.putExtra("key_huodong_title", huodongTitle);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Only the title is passed; the list screen needs no id.
     */
    public static void openHuodongList(Context context, String huodongTitle) {
        Intent intent = new Intent(context, HuoDongListActivity.class);
        intent.putExtra("key_huodong_title", huodongTitle);
        context.startActivity(intent);
    }

    /**
     * Dispatches a deep link to a screen or event; a null uri does nothing.
     */
    public static void openAppFromWeb(Context context, Uri uri) {
        LogUtils.debug("openAppFromWeb:" + uri);
        com.litesuits.android.log.Log.i("URL跳转：A");
        if (uri != null) {
            if ("yinher".equals(uri.getScheme())) {
                com.litesuits.android.log.Log.i("URL跳转：B" + uri.toString());
                if ("book".equals(uri.getHost())) {
                    openBookDetail(context, uri.getQueryParameter("book_id"));
                } else if ("list".equals(uri.getHost())) {
                    openUserBookList(context, uri.getQueryParameter("list_id"));
                } else if ("user".equals(uri.getHost())) {
                    openTaCenterById(context, uri.getQueryParameter("user_id"));
                } else if ("read".equals(uri.getHost())) {
                    // The "read" host starts no activity; it posts an OpenBookEvent on the default
                    // EventBus for a subscriber to handle. A missing chapter_id is posted as null.
                    String bookId = uri.getQueryParameter("book_id");
                    String chapterId = uri.getQueryParameter("chapter_id");
                    int modifyTime = 0;
                    try {
                        modifyTime = Integer.parseInt(uri.getQueryParameter("modify_time"));
                    } catch (Exception e) {
                        // missing or invalid modify_time keeps 0
                    }
                    org.greenrobot.eventbus.EventBus.getDefault().post(new OpenBookEvent(bookId, modifyTime, chapterId));
                }
            } else {
                // For any other scheme, host "activity" opens story creation tied to activity_id.
                // Everything else goes to the system ACTION_VIEW, which throws
                // ActivityNotFoundException if no app can handle the URI.
                if ("activity".equals(uri.getHost())) {
                    Intent intent = new Intent(context, CreateNewStoryActivity.class);
                    intent.putExtra("key_huodong_id", uri.getQueryParameter("activity_id"));
                    intent.putExtra("key_is_from_huodong", true);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(intent);
                }
            }
        }
    }

    /**
     * Passes the topic id under key_topic_id, the same key openTopicDetail uses.
     */
    public static void openFriendRc(Context context, String topicId) {
        Intent intent = new Intent(context, FriendRcActivity.class);
        intent.putExtra("key_topic_id", topicId);
        context.startActivity(intent);
    }

    /**
     * Has three outcomes: a level notice, a direct start of story creation, or a one-time cost
     * dialog that leads to creation.
     */
    public static void showCreateShiritoriAlert(final Context context, FragmentManager fragmentManager) {
        // Users below level 2 get a one-button notice and nothing more; both callbacks are empty.
        if (AppPreferences.getInstance(context).getLoginUser().Level < 2) {
            NewAlertDialogFragment.ButtonListener listener = new NewAlertDialogFragment.ButtonListener() {

                @Override
                public void onOk() {

                }

                @Override
                public void onCancel() {

                }
            };
            NewAlertDialogFragment.showDialog(new NewAlertDialogFragment.NewDialogInfoEntity("", "只有lv2以上的用户\r\n才可以生成新的神接龙哦",
                    "知道了", R.drawable.shape_alert_dialog_cancel_btn_bg,
                    Color.parseColor("#999999"), false, true), listener, fragmentManager, "toSJL_Create");
        } else if (!AppPreferences.getInstance(context).isShowStoryCreateTip()) {
            // When the tip flag is already off, creation opens directly with no dialog.
            Intent toCreate = new Intent(context, Create_SJL_Activity.class);
            context.startActivity(toCreate);
        } else {
            // onOk does nothing, and the create screen opens from onCancel.
            NewAlertDialogFragment.ButtonListener listener = new NewAlertDialogFragment.ButtonListener() {

                @Override
                public void onOk() {

                }

                @Override
                public void onCancel() {
                    Intent toCreate = new Intent(context, Create_SJL_Activity.class);
                    context.startActivity(toCreate);
                }
            };

            NewAlertDialogFragment.showDialog(new NewAlertDialogFragment.NewDialogInfoEntity("", "创建一条新的神接龙\r\n需要支付100银河币哦",
                    "取消", "我知道了", R.drawable.shape_alert_dialog_cancel_btn_bg,
                    Color.parseColor("#999999"), R.drawable.shape_alert_dialog_download_btn_bg, Color.parseColor("#ffffff"), false), listener, fragmentManager, "toSJL_Create2");
            // The flag is cleared right after the dialog is shown, whatever the user picks. A
            // level 3 user sees the cost dialog on the first call, and the second call opens the
            // create screen directly.
            AppPreferences.getInstance(context).setShowStoryCreateTip(false);
        }
    }

    /**
     * A JL_Entity first field of 0 marks a new comment, and openSjlCommentReply uses 1. Both use
     * the Comment_SJL_Activity.extraKey key.
     */
    public static void openSjlCommentCreate(Context context, String titleId, String floorId, String id) {
        Intent intent = new Intent(context, Comment_SJL_Activity.class);
        Comment_SJL_Activity.JL_Entity jl_entity = new Comment_SJL_Activity.JL_Entity(0,
                titleId, floorId, id);
        intent.putExtra(Comment_SJL_Activity.extraKey, jl_entity);
        context.startActivity(intent);
    }

    public static void openSjlCommentReply(Context context, String titleId, String floorId, String id) {
        Intent intent = new Intent(context, Comment_SJL_Activity.class);
        Comment_SJL_Activity.JL_Entity jl_entity = new Comment_SJL_Activity.JL_Entity(1,
                titleId, floorId, id);
        intent.putExtra(Comment_SJL_Activity.extraKey, jl_entity);
        context.startActivity(intent);
    }

    /**
     * Passes the story, floor and title ids under separate keys.
     */
    public static void openStoryCommentDetail(Context context, String jlId, String floorId, String titleId) {
        Intent intent = new Intent(context, StoryCommentDetailActivity.class);
        intent.putExtra("key_shiritori_id", jlId);
        intent.putExtra("key_floor_id", floorId);
        intent.putExtra("key_title_id", titleId);
        context.startActivity(intent);
    }

    /**
     * Push code 14 also reaches this method with RefId as the id.
     */
    public static void openShiritoriDetail(Context context, String jlid) {
        Intent intent = new Intent(context, ShiritoriDetailActivity.class);
        intent.putExtra("key_shiritori_id", jlid);
        context.startActivity(intent);
    }

    /**
     * Consumes the pending push message stored on MyApp.instance; with none pending it does
     * nothing.
     */
    public static void handlePushMsg(Context context) {
        if (MyApp.instance.pushMsg != null) {
            PushMsg pushMsg = MyApp.instance.pushMsg;
            // The message is cleared before dispatching, so it is handled at most once, even if
            // the dispatch below throws.
            MyApp.instance.pushMsg = null;
            LogUtils.debug("handlerPushMsg:" + pushMsg.toString());
            // RefItem selects the action. Codes 1, 2, 3 and 13 post EventBus events for the main
            // screen instead of starting activities, and unknown codes do nothing.
            switch (pushMsg.RefItem) {
                case 1:
                    // RefId must be numeric here or parseInt throws. "0" switches to main tab 1,
                    // "1" switches to tab 0, and other numbers do nothing.
                    switch (Integer.parseInt(pushMsg.RefId)) {
                        case 0:
                            org.greenrobot.eventbus.EventBus.getDefault().post(new MainTabChangeMsg(1));
                            break;
                        case 1:
                            org.greenrobot.eventbus.EventBus.getDefault().post(new MainTabChangeMsg(0));
                            break;
                    }
                    break;
                case 2:
                    org.greenrobot.eventbus.EventBus.getDefault().post(new MainTabChangeMsg(4));
                    break;
                case 3:
                    org.greenrobot.eventbus.EventBus.getDefault().post(new FlagMsg(true));
                    break;
                case 4:
                    // An empty RefId skips opening the book.
                    if (!TextUtils.isEmpty(pushMsg.RefId)) {
                        IntentRouter.openBookDetail(context, pushMsg.RefId);
                    }
                    break;
                case 5:
                    openContinueEdit(context, pushMsg.RefId);
                    break;
                case 6:
                    // RefId needs at least four comma-separated parts, or the indexing throws.
                    // Parts 0, 1 and 3 become user id, nickname and avatar, and part 2 is not
                    // read. "u9,Ann,x,a.png" calls openChat(context, "u9", "Ann", "a.png", false).
                    String[] chatArgs = TextUtils.split(pushMsg.RefId, ",");
                    openChat(context, chatArgs[0], chatArgs[1], chatArgs[3], false);
                    break;
                case 7:
                    Intent intent = new Intent(context, OfficialNotifyActivity.class);
                    context.startActivity(intent);
                    break;
                case 8:
                    // "12,Fantasy" opens category 12 named Fantasy; the first part must parse as
                    // an int.
                    String[] categoryArgs = TextUtils.split(pushMsg.RefId, ",");
                    openCategory(context, Integer.parseInt(categoryArgs[0]), categoryArgs[1]);
                    break;
                case 9:
                    String[] readArgs = TextUtils.split(pushMsg.RefId, ",");
                    // The book id and chapter id come from parts 0 and 1, and the modify time is
                    // Integer.MAX_VALUE rather than a parsed value.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new OpenBookEvent(readArgs[0], Integer.MAX_VALUE, readArgs[1]));
                    break;
                case 10:
                    Intent incomeIntent = new Intent(context, MyIncomeActivity.class);
                    context.startActivity(incomeIntent);
                    break;
                case 11:
                    openUserBookList(context, pushMsg.RefId);
                    break;
                case 12:
                    // Needs two parts: the activity id or URL, then its title, both passed to
                    // openHuodong.
                    String[] huodongArgs = TextUtils.split(pushMsg.RefId, ",");
                    openHuodong(context, huodongArgs[0], huodongArgs[1]);
                    break;
                case 13:
                    // A RefId of 1 selects friend tab 2, 2 selects tab 1, and any other number
                    // leaves 0.
                    int pos = 0;
                    switch (Integer.parseInt(pushMsg.RefId)) {
                        case 1:
                            pos = 2;
                            break;
                        case 2:
                            pos = 1;
                            break;
                    }
                    // The main tab switch is posted first. The friend tab index is posted sticky,
                    // so a subscriber that registers after this call still receives it.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new MainTabChangeMsg(3));
                    org.greenrobot.eventbus.EventBus.getDefault().postSticky(new FriendTabChangeMsg(pos));
                    break;
                case 14:
                    openShiritoriDetail(context, pushMsg.RefId);
                    break;
                case 15:
                    openTopicDetail(context, pushMsg.RefId);
                    break;
            }
        }
    }

    /**
     * When isWxcircle is true, shareView is the shared element under
     * R.string.instant_image_contact; otherwise the screen starts plainly with no transition. The
     * extras carry the image URL and the like state.
     */
    public static void openInstantDetail(Activity context, View shareView, String imageUrl, boolean isLike, boolean isWxcircle) {
        Intent detailIntent = new Intent(context, InstantDetailActivity.class);
        detailIntent.putExtra("imge_url", imageUrl);
        detailIntent.putExtra("is_like", isLike);
        if (isWxcircle) {
            ActivityCompat.startActivity(context, detailIntent, ActivityOptionsCompat
                    .makeSceneTransitionAnimation(context, Pair.create(shareView, context.getString(R.string.instant_image_contact))).toBundle());
        } else {
            context.startActivity(detailIntent);
        }
    }

    /**
     * Uses the same BookId, chapterId and pId keys as shareText.
     */
    public static void openInstantInBook(Activity context, String bookId, String chapterId, String pId) {
        Intent intent = new Intent(context, InstantInBookActivity.class);
        intent.putExtra("BookId", bookId);
        intent.putExtra("chapterId", chapterId);
        intent.putExtra("pId", pId);
        context.startActivity(intent);
    }

    public static void openUserPostInstant(Activity context, String message) {
        Intent intent = new Intent(context, UserPostInstantActivity.class);
        context.startActivity(intent);
    }

    /**
     * Passes the review id as the only extra.
     */
    public static void openBookReview(Context context, String reviewId) {
        Intent intent = new Intent(context, BookReviewActivity.class);
        intent.putExtra("key_book_review_id", reviewId);
        context.startActivity(intent);
    }
} // end class
