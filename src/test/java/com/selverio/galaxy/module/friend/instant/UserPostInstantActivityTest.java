package com.selverio.galaxy.module.friend.instant;

import static com.selverio.galaxy.AppTests.await;
import static com.selverio.galaxy.AppTests.find;
import static com.selverio.galaxy.AppTests.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import backend.Store;
import backend.WithStubServer;

import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** My instants screen lists my own instants only. */
@RunWith(WithStubServer.class)
public class UserPostInstantActivityTest {

    @Test
    public void myInstantsAreListed() {
        Store.User me = AppTests.loginWithInterest("Reader ");
        synchronized (AppTests.store()) {
            instant(me);
            instant(AppTests.store().newUser("Other "));
        }
        View root = Robolectric.buildActivity(UserPostInstantActivity.class).setup().get().getWindow().getDecorView();
        assertTrue(await(() -> findText(root, me.nickName) != null));
        assertNull(findText(root, "Other "));
    }

    /** An instant's writer heads its row (the writer stood under the picture, over the next instant's). */
    @Test
    public void anInstantsWriterHeadsIt() {
        Store.User me = AppTests.loginWithInterest("Reader ");
        synchronized (AppTests.store()) {
            instant(me);
        }
        View root = Robolectric.buildActivity(UserPostInstantActivity.class).setup().get().getWindow().getDecorView();
        assertTrue(await(() -> findText(root, me.nickName) != null));
        View row = (View) findText(root, me.nickName).getParent();
        assertTrue(row.findViewById(R.id.hudong_instant_user_name).getTop() < row.findViewById(R.id.hudong_instant_pic).getTop());
        assertTrue(row.findViewById(R.id.hudong_instant_like).getTop() > row.findViewById(R.id.hudong_instant_pic).getTop()); // its like stands under it
    }

    /** A comment on my instant is liked, and deleted through the delete its row shows in the comments dialog. */
    @Test
    public void commentOnMyInstantIsDeleted() {
        Store.Instant mine = myInstantWithAComment();
        View dialog = openComments();
        assertTrue(await(() -> findText(dialog, "an unkind word") != null));
        find(dialog, R.id.cm_like_num_tv, null).performClick();
        assertTrue(await(() -> {
            synchronized (AppTests.store()) {
                return !mine.comments.get(0).likers.isEmpty();
            }
        }));
        find(dialog, R.id.cm_delete_tv, "删除").performClick();
        assertTrue(await(() -> mine.comments.isEmpty() && findText(dialog, "an unkind word") == null));
    }

    /** A comment deleted in the comments dialog of more than a page leaves out none of the next page (it began a comment later). */
    @Test
    public void theNextPageAfterADeleteLeavesOutNoComment() {
        Store.User me = AppTests.loginWithInterest("Reader ");
        Store.Instant mine;
        synchronized (AppTests.store()) {
            mine = instant(me);
            for (int i = 0; i <= Store.PAGE_SIZE; i++) comment(mine, AppTests.store().newUser(i == 0 ? "Oldest " : i == Store.PAGE_SIZE ? "Newest " : "Critic "));
        }
        UserPostInstantActivity screen = Robolectric.buildActivity(UserPostInstantActivity.class).setup().get();
        AppTests.waitFor(screen, R.id.hudong_instant_reply_num, "" + mine.comments.size()).performClick();
        FragmentManager list = screen.getSupportFragmentManager().findFragmentByTag("user_post_instantlist").getChildFragmentManager();
        assertTrue(await(() -> list.findFragmentByTag("instant_comment_dialog") != null));
        View dialog = ((DialogFragment) list.findFragmentByTag("instant_comment_dialog")).getDialog().getWindow().getDecorView();
        assertTrue(await(() -> findText(dialog, "Newest ") != null));
        View row = findText(dialog, "Newest ");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        RecyclerView rows = (RecyclerView) row.getParent();
        find(row, R.id.cm_delete_tv, "删除").performClick();
        assertTrue(await(() -> findText(dialog, "Newest ") == null));
        assertTrue(await(() -> {
            rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
            return findText(dialog, "Oldest ") != null;
        }));
    }

    /** A commenter's name in the comments dialog takes the colour of their sex, as on the other comment lists. */
    @Test
    public void commenterNameHasTheColourOfTheirSex() {
        Store.User me = AppTests.loginWithInterest("Reader ");
        synchronized (AppTests.store()) {
            Store.User critic = AppTests.store().newUser("Critic ");
            critic.sex = 2;
            comment(instant(me), critic);
        }
        View dialog = openComments();
        assertTrue(await(() -> findText(dialog, "Critic ") != null));
        assertEquals(RuntimeEnvironment.getApplication().getResources().getColor(R.color.sex_color_woman),
                findText(dialog, "Critic ").getCurrentTextColor());
    }

    /** A second comment sent from the same open comments dialog is sent and listed too. */
    @Test
    public void secondCommentFromTheSameDialogIsSent() {
        Store.Instant mine = myInstantWithAComment();
        View dialog = openComments();
        for (int sent = 1; sent <= 2; sent++) {
            ((android.widget.EditText) dialog.findViewById(R.id.content_et)).setText("answer " + sent);
            AppTests.waitUntil(() -> true);
            dialog.findViewById(R.id.reply_send_btn_tv).performClick();
            int count = 1 + sent;
            // the loading dialog goes when the request has ended, as the box's subscriber does
            assertTrue(await(() -> mine.comments.size() == count && findText(dialog, "answer " + (count - 1)) != null
                    && !com.selverio.galaxy.common.LoadingDialog.isShowing()));
        }
    }

    /** The emoji panel's delete key in the comments dialog takes a picked emoji out of the box, whole. */
    @Test
    public void emojiPanelDeleteTakesAnEmojiOut() {
        myInstantWithAComment();
        View dialog = openComments();
        dialog.findViewById(R.id.reply_emotion_iv).performClick();
        AppTests.waitUntil(() -> ((ViewGroup) dialog.findViewById(R.id.emotion_vp)).getChildCount() > 0);
        GridView emoji = (GridView) ((ViewGroup) dialog.findViewById(R.id.emotion_vp)).getChildAt(0);
        for (int position : new int[]{0, 20, 20}) emoji.performItemClick(null, position, 0); // [可爱] and a space, deleted
        assertEquals("", ((android.widget.EditText) dialog.findViewById(R.id.content_et)).getText().toString());
    }

    private static View openComments() {
        UserPostInstantActivity screen = Robolectric.buildActivity(UserPostInstantActivity.class).setup().get();
        AppTests.waitFor(screen, R.id.hudong_instant_reply_num, "1").performClick();
        FragmentManager list = screen.getSupportFragmentManager().findFragmentByTag("user_post_instantlist").getChildFragmentManager();
        assertTrue(await(() -> list.findFragmentByTag("instant_comment_dialog") != null));
        return ((DialogFragment) list.findFragmentByTag("instant_comment_dialog")).getDialog().getWindow().getDecorView();
    }

    /** Logs a reader in and gives them an instant with one comment by another user. */
    private static Store.Instant myInstantWithAComment() {
        Store.User me = AppTests.loginWithInterest("Reader ");
        synchronized (AppTests.store()) {
            Store.Instant mine = instant(me);
            comment(mine, AppTests.store().newUser("Critic "));
            return mine;
        }
    }

    private static void comment(Store.Instant instant, Store.User author) {
        Store.Comment c = new Store.Comment();
        c.id = AppTests.store().newId();
        c.bookId = instant.bookId;
        c.userId = author.id;
        c.content = "an unkind word";
        instant.comments.add(c);
    }

    private static Store.Instant instant(Store.User author) {
        Store.Book book = AppTests.store().books.values().iterator().next();
        return AppTests.store().addInstant(author, book.id, book.chapters.get(0).id, "1");
    }
}
