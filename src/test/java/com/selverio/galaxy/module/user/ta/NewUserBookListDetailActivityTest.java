package com.selverio.galaxy.module.user.ta;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.selverio.base.util.LogUtils;
import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.R;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.entity.ShareEntity;
import com.selverio.galaxy.module.user.NewShareDialogFragment;

import backend.Store;
import backend.WithStubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Sharing another user's book list: a platform share is done, copy puts the list's link on the clipboard, SMS carries it. */
@RunWith(WithStubServer.class)
public class NewUserBookListDetailActivityTest {

    @Test
    public void shareToPlatformClipboardAndSms() throws Exception {
        AppTests.loginGuest();
        Store store = AppTests.store();
        Store.User owner = store.newUser("Owner ");
        Store.BookList list = AppTests.bookList(owner.id, "Shared list");
        list.bookIds.add(store.addBook(owner, "Listed", "", "", 101).id);
        IntentRouter.openUserBookList(Robolectric.setupActivity(FragmentActivity.class), list.id);
        NewUserBookListDetailActivity detail = Robolectric.buildActivity(NewUserBookListDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().visible().get();

        AppTests.waitFor(detail, 0, list.name);
        share(detail).findViewById(R.id.share_wechat_tv).performClick();
        AppTests.waitUntil(() -> "分享成功了".equals(ShadowToast.getTextOfLatestToast()));

        share(detail).findViewById(R.id.share_copy_tv).performClick();
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        String link = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(link, link.matches("http://.*/booklist/detail\\?BookListId=" + list.id));

        share(detail).findViewById(R.id.share_sms_tv).performClick();
        assertTrue(AppTests.nextActivity().getStringExtra("sms_body").endsWith(":" + link));

        AppTests.scrollTo(AppTests.waitFor(detail, R.id.booklist_name_tv, list.name), 2); // the list's end asks for its next page
        AppTests.await(() -> false); // every page of the list has come in
        share(detail); // WeChat, QQ and Weibo take the list's books as their text
        String text = ((ShareEntity) detail.getSupportFragmentManager().findFragmentByTag("ShareDialogFragment").getArguments()
                .getSerializable(NewShareDialogFragment.SHARE_ENTITY_KEY)).getNewIntroduction();
        assertTrue(text, text.contains("《Listed》"));
    }

    /** Moments takes the list's share note as its title and text (ShareHelper logs what it hands on). */
    @Test
    public void momentsShareCarriesTheListsName() throws Exception {
        AppTests.loginGuest();
        Store.BookList list = AppTests.bookList(AppTests.store().newUser("Owner ").id, "Moments list");
        IntentRouter.openUserBookList(Robolectric.setupActivity(FragmentActivity.class), list.id);
        NewUserBookListDetailActivity detail = Robolectric.buildActivity(NewUserBookListDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().visible().get();
        View name = AppTests.waitFor(detail, R.id.booklist_name_tv, list.name);
        assertTrue(name.getTop() < ((View) name.getParent()).findViewById(R.id.booklist_author_name_tv).getTop()); // the list's name heads the page, over its author and counts
        LogUtils.enabled = true;
        share(detail).findViewById(R.id.share_momnet_tv).performClick();
        AppTests.waitUntil(() -> "分享成功了".equals(ShadowToast.getTextOfLatestToast()));
        String shared = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) if (item.msg.startsWith("share to WEIXIN_CIRCLE: ")) shared = item.msg;
        assertTrue(shared, shared.startsWith("share to WEIXIN_CIRCLE: Moments list http"));
    }

    /** A list opened from a yinher:// link shows no owner's menu words ("删除书单"...) on its page. */
    @Test
    public void anotherUsersListShowsNoOwnerMenuWords() throws Exception {
        AppTests.loginGuest();
        Store store = AppTests.store();
        Store.BookList list = AppTests.bookList(store.newUser("Owner ").id, "Linked list");
        IntentRouter.openAppFromWeb(Robolectric.setupActivity(FragmentActivity.class), android.net.Uri.parse("yinher://list?list_id=" + list.id));
        NewUserBookListDetailActivity detail = Robolectric.buildActivity(NewUserBookListDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().visible().get();
        AppTests.waitFor(detail, 0, list.name);
        assertNull(AppTests.findText(detail.getWindow().getDecorView(), "删除书单"));
    }

    /** Taps the toolbar share button and returns the share dialog. */
    private static Dialog share(final FragmentActivity detail) {
        AppTests.waitUntil(() -> true); // one click per frame
        detail.findViewById(R.id.toolbar_share_iv).performClick();
        AppTests.waitUntil(() -> detail.getSupportFragmentManager().findFragmentByTag("ShareDialogFragment") != null);
        return ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("ShareDialogFragment")).getDialog();
    }
}
