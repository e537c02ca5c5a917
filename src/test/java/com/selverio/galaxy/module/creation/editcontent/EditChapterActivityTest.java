package com.selverio.galaxy.module.creation.editcontent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixleria.android.kooreader.KooReader;
import com.ixleria.android.kooreader.events.OpenBookEvent;
import com.ixleria.android.kooreader.galaxy.db.ReadingDbManager;
import com.ixleria.android.kooreader.galaxy.db.tables.Table_BookImages;

import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.MainActivity;
import com.selverio.galaxy.R;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.common.NewAlertDialogFragment;
import com.selverio.galaxy.http.json.user.UserJson;
import com.selverio.galaxy.module.bookdetail.BookDetailActivity;
import com.selverio.galaxy.module.bookdetail.CatalogActivity;
import com.selverio.galaxy.module.creation.AccreditActivity01;
import com.selverio.galaxy.module.creation.AddArticleDecsActivity;
import com.selverio.galaxy.module.creation.ContinueEditActivity;
import com.selverio.galaxy.module.creation.allarticle.AllArticleActivity;
import com.selverio.galaxy.module.creation.entity.BookEntity;
import com.selverio.galaxy.module.creation.entity.ChapterEntity;

import backend.Store;
import backend.WithStubServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import javax.imageio.ImageIO;

/** The first chapter of a new book, with bold text and an image, is published through the editor's publish dialog, reads in the reader, and the book shows in my works. */
@RunWith(WithStubServer.class)
public class EditChapterActivityTest {

    @Test
    public void publishSendsTheBookAndItsFirstChapter() throws Exception {
        BookEntity book = newBookEntity("Story B");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditChapterActivity.class)
                .putExtra("NEWBOOK_ENTITY", book).putExtra("is_from_create_book", true);
        EditChapterActivity activity = Robolectric.buildActivity(EditChapterActivity.class, intent).setup().get();
        activity.title.setText("Chapter 1");
        activity.knifeText.requestFocus();
        activity.knifeText.setText("Hello world\nSecond line");
        activity.knifeText.setSelection(0, 5);
        activity.findViewById(R.id.bold_img).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.knifeText.setSelection(activity.knifeText.length());
        activity.findViewById(R.id.text_insert_img).performClick();
        Intent picker;
        do picker = shadowOf(activity).getNextStartedActivity(); while (!picker.getComponent().getClassName().endsWith("SelectFolderActivity"));
        File image = File.createTempFile("pic", ".png", activity.getCacheDir());
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", image);
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Collections.singletonList(image.getPath()))));

        activity.findViewById(R.id.submit_text).performClick();
        click(activity, MyDialogFragment.class, R.id.moreoption_submit);
        click(activity, NewAlertDialogFragment.class, R.id.alert_ok_tv);

        Store store = WithStubServer.server().store;
        AppTests.waitUntil(() -> activity.isFinishing());
        Store.Book made = null;
        synchronized (store) {
            for (Store.Book b : store.books.values()) if (b.name.equals("Story B")) made = b;
            assertEquals(String.valueOf(book.UserId), made.authorId);
            assertEquals("Chapter 1", made.chapters.get(0).title);
            assertTrue(made.chapters.get(0).content, made.chapters.get(0).content.contains("<b>Hello</b>"));
            assertTrue(made.chapters.get(0).content, made.chapters.get(0).content.contains(" world</p><p id=\"")); // each paragraph its own, with an id
            assertTrue(made.chapters.get(0).content, made.chapters.get(0).content.matches("(?s).*<img src=\"http[^\"]*files/.*"));
        }

        // The chapter reads in the reader (opened as the main screen opens a book) and the book is among my works.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        EventBus.getDefault().post(new OpenBookEvent(made.id, 0, ""));
        Intent open;
        do open = shadowOf(main).getNextStartedActivity(); while (!open.getComponent().getClassName().equals(KooReader.class.getName()));
        View page = Robolectric.buildActivity(KooReader.class, open).setup().get().findViewById(R.id.main_view);
        assertTrue(AppTests.await(() -> drawn(page, "Hello") && drawn(page, "world")));
        String uploaded = made.chapters.get(0).content.replaceFirst("(?s).*<img src=\"([^\"]*)\".*", "$1");
        assertEquals(uploaded, ReadingDbManager.getInstance().getDb().selector(Table_BookImages.class).findFirst().ImageUrl); // the reader fetches the image
        AppTests.waitFor(Robolectric.buildActivity(AllArticleActivity.class).setup().visible().get(), 0, "Story B");
    }

    /** A paragraph's trailing space is trimmed off that paragraph only: a later paragraph that starts with the same words keeps its space. */
    @Test
    public void trimmedParagraphLeavesTheOthersAlone() {
        BookEntity book = newBookEntity("Story S");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditChapterActivity.class)
                .putExtra("NEWBOOK_ENTITY", book).putExtra("is_from_create_book", true);
        EditChapterActivity activity = Robolectric.buildActivity(EditChapterActivity.class, intent).setup().get();
        activity.title.setText("Chapter 1");
        activity.knifeText.requestFocus();
        activity.knifeText.setText("Hello \nHello world");
        activity.findViewById(R.id.submit_text).performClick();
        click(activity, MyDialogFragment.class, R.id.moreoption_submit);
        click(activity, NewAlertDialogFragment.class, R.id.alert_ok_tv);
        AppTests.waitUntil(() -> activity.isFinishing());
        String content = null;
        synchronized (AppTests.store()) {
            for (Store.Book b : AppTests.store().books.values()) if (b.name.equals("Story S")) content = b.chapters.get(0).content;
        }
        assertTrue(content, content.matches("<p id=\"\\d+\">Hello</p><p id=\"\\d+\">Hello world</p>"));
    }

    /** A book of a class kept from auto-layout: a paragraph's two leading spaces go from that paragraph only (a later "say  hi" lost its too). */
    @Test
    public void tidiedParagraphLeavesTheOthersAlone() {
        BookEntity book = newBookEntity("Story T");
        com.selverio.galaxy.http.json.JsonArray<String> kept = new com.selverio.galaxy.http.json.JsonArray<>();
        kept.add(String.valueOf(book.BookClassId));
        com.selverio.galaxy.common.session.AppPreferences.getInstance(RuntimeEnvironment.getApplication()).saveForbidAutocompose(kept);
        EditChapterActivity activity = Robolectric.buildActivity(EditChapterActivity.class, new Intent()
                .putExtra("NEWBOOK_ENTITY", book).putExtra("is_from_create_book", true)).setup().get();
        activity.title.setText("Chapter 1");
        activity.knifeText.requestFocus();
        activity.knifeText.setText("  hi\nsay  hi");
        activity.findViewById(R.id.submit_text).performClick();
        click(activity, MyDialogFragment.class, R.id.moreoption_submit);
        click(activity, NewAlertDialogFragment.class, R.id.alert_ok_tv);
        AppTests.waitUntil(() -> activity.isFinishing());
        String content = null;
        synchronized (AppTests.store()) {
            for (Store.Book b : AppTests.store().books.values()) if (b.name.equals("Story T")) content = b.chapters.get(0).content;
        }
        assertTrue(content, content.matches("<p id=\"\\d+\">hi</p><p id=\"\\d+\">say  hi</p>"));
    }

    /** A new book's intro, set from the publish sheet before the book is on the server, comes back to the sheet and goes up with the book. */
    @Test
    public void introSetInThePublishSheetGoesUpWithTheNewBook() {
        EditChapterActivity activity = Robolectric.buildActivity(EditChapterActivity.class, new Intent()
                .putExtra("NEWBOOK_ENTITY", newBookEntity("Story I")).putExtra("is_from_create_book", true)).setup().get();
        activity.title.setText("Chapter 1");
        activity.knifeText.requestFocus();
        activity.knifeText.setText("Hello world");
        activity.findViewById(R.id.submit_text).performClick();
        click(activity, MyDialogFragment.class, R.id.decs_layout);
        Intent open = AppTests.started(AddArticleDecsActivity.class);
        AddArticleDecsActivity intro = Robolectric.buildActivity(AddArticleDecsActivity.class, open).setup().visible().get();
        ((android.widget.EditText) intro.findViewById(R.id.article_decs)).setText("A new intro");
        intro.findViewById(R.id.toolbar_next_tv).performClick();
        AppTests.waitUntil(intro::isFinishing);
        shadowOf(activity).receiveResult(open, Activity.RESULT_OK, shadowOf(intro).getResultIntent());
        assertEquals("A new intro", ((TextView) find(activity, MyDialogFragment.class).getDialog().findViewById(R.id.decs_tv)).getText().toString());
        click(activity, MyDialogFragment.class, R.id.moreoption_submit);
        click(activity, NewAlertDialogFragment.class, R.id.alert_ok_tv);
        AppTests.waitUntil(activity::isFinishing);
        String note = null;
        synchronized (AppTests.store()) {
            for (Store.Book b : AppTests.store().books.values()) if (b.name.equals("Story I")) note = b.note;
        }
        assertEquals("A new intro", note);
    }

    /** A title typed while the chapter's picture still loads stays a change: back asks to save it. */
    @Test
    public void anEditTypedWhileThePictureLoadsIsOfferedForSaving() throws Exception {
        Store.Book made = newBook("Story R");
        Store store = AppTests.store();
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        synchronized (store) {
            store.files.put("files/race.png", png.toByteArray());
            store.addChapter(made, "Draft", "<p id=\"1\">Saved.</p><p id=\"2\"><img src=\""
                    + WithStubServer.server().baseUrl() + "files/race.png\" /></p>", 0, false);
        }
        Intent open = openFromMyWorks(made, 1);
        EditChapterActivity editor;
        synchronized (store) { // the stand-in holds the picture back while the user types
            editor = Robolectric.buildActivity(EditChapterActivity.class, open).setup().get();
            editor.title.append(" edited");
        }
        java.lang.reflect.Field pictures = EditChapterActivity.class.getDeclaredField("downloadCount");
        pictures.setAccessible(true);
        AppTests.waitUntil(() -> (Integer) pictures.get(editor) == 1); // the picture is in place
        editor.onBackPressed();
        AppTests.waitUntil(() -> editor.getSupportFragmentManager().findFragmentByTag("saveAlert") != null);
    }

    /** Whether the page, drawn now, shows the text. */
    private static boolean drawn(View page, String text) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888));
        page.draw(canvas);
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
            if (shadowOf(canvas).getDrawnTextEvent(i).text.contains(text)) return true;
        }
        return false;
    }

    /** Leaving a new book's editor before the chapter has a title saves it as a draft (my works list it as 未命名章节) and closes the editor. */
    @Test
    public void backWithoutChapterTitleSavesTheDraft() {
        BookEntity book = newBookEntity("Story U");
        EditChapterActivity activity = Robolectric.buildActivity(EditChapterActivity.class, new Intent(RuntimeEnvironment.getApplication(), EditChapterActivity.class)
                .putExtra("NEWBOOK_ENTITY", book).putExtra("is_from_create_book", true)).setup().get();
        activity.knifeText.requestFocus();
        activity.knifeText.setText("Body first");
        activity.onBackPressed();
        AppTests.waitUntil(activity::isFinishing);
        Store store = WithStubServer.server().store;
        synchronized (store) {
            for (Store.Book b : store.books.values()) if (b.name.equals("Story U")) assertTrue(b.chapters.get(0).content.contains("Body first"));
        }
    }

    /** Leaving a new book's editor with only the chapter's title typed saves the draft and closes (the stand-in refused a draft with no text, so each Back tried again). */
    @Test
    public void backWithoutChapterTextSavesTheDraft() {
        EditChapterActivity activity = Robolectric.buildActivity(EditChapterActivity.class, new Intent(RuntimeEnvironment.getApplication(), EditChapterActivity.class)
                .putExtra("NEWBOOK_ENTITY", newBookEntity("Story T")).putExtra("is_from_create_book", true)).setup().get();
        activity.title.setText("Title first");
        activity.onBackPressed();
        AppTests.waitUntil(activity::isFinishing);
        Store store = WithStubServer.server().store;
        synchronized (store) {
            for (Store.Book b : store.books.values()) if (b.name.equals("Story T")) assertEquals("Title first", b.chapters.get(0).title);
        }
    }

    /** Undo and timed publish: a new chapter of a published book, given a time next year, is kept back until then. */
    @Test
    public void timedPublishKeepsTheChapterBack() {
        Store store = WithStubServer.server().store;
        Store.Book made = newBook("Timed");
        EditChapterActivity activity = secondChapter(made, false);
        activity.knifeText.setText("Later text");
        activity.knifeText.getText().append(" undone");
        activity.findViewById(R.id.text_undo).performClick();
        assertEquals("Later text", activity.knifeText.getText().toString());
        activity.findViewById(R.id.submit_text).performClick();
        click(activity, MyDialogFragment.class, R.id.willpublish_time_tv);
        AppTests.waitUntil(() -> find(activity, PredetermineDialogFragment.class) != null);
        PredetermineDialogFragment time = (PredetermineDialogFragment) find(activity, PredetermineDialogFragment.class);
        time.year.setSelectedItemPosition(7);
        assertTrue(time.pretime_submit.getHeight() > 0); // its 确定 is on the dialog, not below it
        time.getDialog().findViewById(R.id.pretime_submit).performClick();
        click(activity, MyDialogFragment.class, R.id.moreoption_submit);
        AppTests.waitUntil(() -> made.chapters.size() == 2);
        synchronized (store) {
            Store.Chapter two = made.chapters.get(1);
            assertEquals("Two", two.title);
            assertTrue(!two.published && two.willPublish > System.currentTimeMillis());
        }
    }

    /** The publish-time and price dialogs close with the editor that the system rebuilds under them (their 确定 had no chapter to set and crashed). */
    @Test
    public void chapterDialogsCloseWithTheRebuiltEditor() {
        ActivityController<EditChapterActivity> editor = secondChapterEditor(newBook("Rebuilt"), true);
        editor.get().knifeText.setText("Text");
        editor.get().findViewById(R.id.submit_text).performClick();
        click(editor.get(), MyDialogFragment.class, R.id.willpublish_time_tv);
        AppTests.waitUntil(() -> find(editor.get(), PredetermineDialogFragment.class) != null);
        editor.recreate();
        AppTests.waitUntil(() -> find(editor.get(), PredetermineDialogFragment.class) == null);
        click(editor.get(), MyDialogFragment.class, R.id.tollState_change);
        AppTests.waitUntil(() -> find(editor.get(), TollSettingDialogFragment.class) != null);
        editor.recreate();
        AppTests.waitUntil(() -> find(editor.get(), TollSettingDialogFragment.class) == null);
    }

    /** Price: a signed book's new chapter priced per chapter at 2.10 yuan shows 2.10 when the price dialog opens again (it read back as 2.09) and is published at 210 coins; the dialog shows its wheels and 确定. */
    @Test
    public void pricedChapterIsPublishedAtItsPrice() {
        Store store = WithStubServer.server().store;
        Store.Book made = newBook("Repriced");
        EditChapterActivity activity = secondChapter(made, true);
        activity.knifeText.setText("Paid text");
        activity.findViewById(R.id.submit_text).performClick();
        click(activity, MyDialogFragment.class, R.id.tollState_change);
        AppTests.waitUntil(() -> find(activity, TollSettingDialogFragment.class) != null);
        TollSettingDialogFragment toll = (TollSettingDialogFragment) find(activity, TollSettingDialogFragment.class);
        assertTrue(toll.yuan.getHeight() > 0 && toll.getDialog().findViewById(R.id.quedin).getHeight() > 0); // the three wheels stacked pushed the last off the screen
        toll.toll_catage.check(R.id.toll_catage_danzhang);
        toll.yuan.setSelectedItemPosition(2);
        toll.jiao.setSelectedItemPosition(1);
        toll.fen.setSelectedItemPosition(0);
        toll.getDialog().findViewById(R.id.quedin).performClick();
        AppTests.waitUntil(() -> find(activity, TollSettingDialogFragment.class) == null);
        click(activity, MyDialogFragment.class, R.id.tollState_change);
        AppTests.waitUntil(() -> find(activity, TollSettingDialogFragment.class) != null);
        String shown = toll.yuan.getCurrentItemPosition() + "." + toll.jiao.getCurrentItemPosition() + toll.fen.getCurrentItemPosition();
        toll.getDialog().findViewById(R.id.quedin).performClick();
        click(activity, MyDialogFragment.class, R.id.moreoption_submit);
        AppTests.waitUntil(() -> made.chapters.size() == 2);
        synchronized (store) {
            assertEquals(210, made.chapters.get(1).price);
            assertEquals(3, made.chapters.get(1).priceType);
        }
        assertEquals("2.10", shown);
    }

    /** Cancel publish: the chapter menu takes a published chapter back to a draft, which stays on the server and leaves the catalog readers see. */
    @Test
    public void cancelledPublicationKeepsTheChapterAsDraft() {
        UserJson me = AppTests.loginGuest();
        Store store = WithStubServer.server().store;
        BookEntity book = new BookEntity();
        ChapterEntity chapter = new ChapterEntity();
        Store.Chapter one;
        synchronized (store) {
            Store.Book made = store.addBook(store.users.get(me.UserId), "Cancelled", "", "", 101);
            store.addChapter(made, "Kept", "<p>Text.</p>", 0, true);
            one = store.addChapter(made, "One", "<p>Text.</p>", 0, true);
            made.lastModify -= 5000; // published a while ago
            book.BookId = chapter.BookId = Integer.parseInt(made.id);
            chapter.Id = Integer.parseInt(one.id);
        }
        assertEquals(2, catalog(one.bookId).getCount()); // a reader's catalog, kept on the device
        book.Status = book.TotalChapters = chapter.Status = 1;
        chapter.Title = "One";
        chapter.Content = "<p>Text.</p>";
        EditChapterActivity activity = Robolectric.buildActivity(EditChapterActivity.class, new Intent()
                .putExtra("CHAPTER_OPTION_TYPE", 3).putExtra("NEWBOOK_ENTITY", book).putExtra("EDIT_CHAPTER_ENTITY", chapter)).setup().get();
        activity.findViewById(R.id.title_text).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.text_cancle_publish).performClick();
        AppTests.waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("singedAlert") != null);
        AppTests.waitUntil(() -> true); // laid out
        View prompt = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("singedAlert")).getDialog().findViewById(R.id.alert_title_tv).getRootView();
        int title = AppTests.find(prompt, R.id.alert_title_tv, "是否取消当前章节的发布").getTop(); // the question heads its note and buttons (it stood under 取消发布)
        assertTrue(title < prompt.findViewById(R.id.alert_content_tv).getTop() && title < prompt.findViewById(R.id.alert_ok_tv).getTop());
        prompt.findViewById(R.id.alert_ok_tv).performClick();
        AppTests.waitUntil(activity::isFinishing);
        synchronized (store) {
            assertTrue(store.chapters.containsKey(one.id) && !one.published);
        }
        assertEquals(1, catalog(one.bookId).getCount());
    }

    /** The word count of a chapter opened from my works goes up by one as one character is typed (it fell, counting the blanks only on opening). */
    @Test
    public void wordCountGoesUpByTheTypedCharacter() {
        Store.Book made = newBook("Counted");
        synchronized (WithStubServer.server().store) {
            made.chapters.get(0).content = "<p>Some text here.</p>";
        }
        EditChapterActivity activity = fromMyWorks(made, 0);
        TextView count = (TextView) activity.findViewById(R.id.publish_content_words_num);
        AppTests.waitUntil(() -> count.getText().toString().matches("字数：[1-9]\\d*"));
        int opened = Integer.parseInt(count.getText().toString().substring(3));
        activity.knifeText.getText().append("x");
        assertEquals("字数：" + (opened + 1), count.getText().toString());
    }

    /** A tap on the settings menu's dimmed backdrop, below its rows, closes the menu. */
    @Test
    public void settingsMenuClosesOnItsBackdrop() {
        EditChapterActivity activity = fromMyWorks(newBook("Backdrop"), 0);
        activity.findViewById(R.id.title_text).performClick();
        android.widget.PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View backdrop = menu.getContentView().findViewById(R.id.pop_setting_root_layout);
        AppTests.waitUntil(() -> backdrop.getHeight() > 0);
        AppTests.tap(backdrop.getRootView(), backdrop);
        assertTrue(AppTests.await(() -> !menu.isShowing()));
    }

    /** The catalog that the book's page opens, loaded. */
    private static android.widget.Adapter catalog(String bookId) {
        IntentRouter.openBookDetail(RuntimeEnvironment.getApplication(), bookId);
        BookDetailActivity page = Robolectric.buildActivity(BookDetailActivity.class, AppTests.started(BookDetailActivity.class)).setup().get();
        AppTests.waitFor(page, R.id.bd_name_tv, "Cancelled");
        page.findViewById(R.id.bd_catalog_tv).performClick();
        ListView list = (ListView) Robolectric.buildActivity(CatalogActivity.class, AppTests.started(CatalogActivity.class)).setup().get().findViewById(R.id.catalog_lv);
        AppTests.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list.getAdapter();
    }

    /** Drafts opened from my works: a saved draft with an uploaded picture is published, picture kept; a timed chapter offers to cancel its time, and stays a draft. */
    @Test
    public void savedDraftIsPublishedAndATimedChapterIsCancelled() throws Exception {
        Store store = WithStubServer.server().store;
        Store.Book made = newBook("Drafts");
        Store.Chapter draft;
        Store.Chapter timed;
        String picture = WithStubServer.server().baseUrl() + "files/saved.png";
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        synchronized (store) {
            store.files.put("files/saved.png", png.toByteArray());
            draft = store.addChapter(made, "Draft", "<p id=\"1\">Saved.</p><p id=\"2\"><img src=\"" + picture + "\" /></p>", 0, false);
            timed = store.addChapter(made, "Timed", "<p>Later.</p>", 0, false);
            timed.willPublish = System.currentTimeMillis() + 86400000L;
        }
        EditChapterActivity activity = fromMyWorks(made, 1);
        activity.findViewById(R.id.submit_text).performClick();
        click(activity, MyDialogFragment.class, R.id.moreoption_submit);
        AppTests.waitUntil(() -> draft.published); // the picture already on the server is not uploaded again
        assertTrue(draft.content, draft.content.contains(picture));
        assertTrue(draft.content, draft.content.contains("<p id=\"1\">")); // the paragraph keeps its id

        EditChapterActivity editor = fromMyWorks(made, 2);
        editor.findViewById(R.id.title_text).performClick();
        View cancel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.text_cancle_will_time_publish);
        assertTrue(cancel.isShown());
        cancel.performClick();
        AppTests.waitUntil(() -> editor.getSupportFragmentManager().findFragmentByTag("cancleWillTimeAlert") != null);
        ((DialogFragment) editor.getSupportFragmentManager().findFragmentByTag("cancleWillTimeAlert")).getDialog()
                .findViewById(R.id.alert_ok_tv).performClick();
        AppTests.waitUntil(() -> timed.willPublish == 0);
        assertTrue(!timed.published);
    }

    /** Take back: a timed chapter whose time is cancelled in the editor, then edited and saved, stays a draft. */
    @Test
    public void cancelledTimedChapterSavedStaysADraft() {
        Store store = WithStubServer.server().store;
        Store.Book made = newBook("Untimed");
        Store.Chapter timed = timedChapter(made);
        EditChapterActivity editor = fromMyWorks(made, 1);
        editor.findViewById(R.id.title_text).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.text_cancle_will_time_publish).performClick();
        AppTests.waitUntil(() -> editor.getSupportFragmentManager().findFragmentByTag("cancleWillTimeAlert") != null);
        ((DialogFragment) editor.getSupportFragmentManager().findFragmentByTag("cancleWillTimeAlert")).getDialog()
                .findViewById(R.id.alert_ok_tv).performClick();
        AppTests.waitUntil(() -> "取消定时发布成功！".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        editor.knifeText.requestFocus();
        editor.knifeText.getText().append("!");
        saveOnBack(editor);
        synchronized (store) {
            assertFalse(timed.published);
        }
    }

    /** With the keyboard closed the editing tools (undo, redo, style, images, music) are hidden with the bar that holds them. */
    @Test
    public void editingToolsWaitForTheKeyboard() {
        AppTests.loginGuest();
        EditChapterActivity activity = Robolectric.buildActivity(EditChapterActivity.class, new Intent()
                .putExtra("NEWBOOK_ENTITY", new BookEntity())).setup().visible().get();
        AppTests.waitUntil(() -> activity.findViewById(R.id.top_layout).getVisibility() == View.GONE);
        for (int id : new int[]{R.id.text_undo, R.id.text_redo, R.id.text_style, R.id.text_insert_img, R.id.text_insert_music}) {
            assertEquals(false, activity.findViewById(id).isShown());
        }
    }

    /** A long chapter leaves the title field above its text and the cover row under it on screen (the text took all the room, leaving both 0px high). */
    @Test
    public void longChapterKeepsTitleAndCoverRowOnScreen() {
        AppTests.loginGuest();
        EditChapterActivity activity = Robolectric.buildActivity(EditChapterActivity.class, new Intent()
                .putExtra("NEWBOOK_ENTITY", new BookEntity())).setup().visible().get();
        ((TextView) activity.findViewById(R.id.publish_content_kt)).setText(TextUtils.join("\n", Collections.nCopies(100, "A line of the chapter.")));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View title = activity.findViewById(R.id.publish_title_et);
        assertTrue(title.getHeight() > 0 && title.getBottom() <= activity.findViewById(R.id.publish_content_kt).getTop());
        assertTrue(activity.findViewById(R.id.publish_icon_layout).getHeight() > 0);
    }

    /** The style row (bold, italic, underline, alignment) is not on screen when the editor opens; the style button opens it. */
    @Test
    public void styleRowOpensFromItsButton() {
        AppTests.loginGuest();
        EditChapterActivity activity = Robolectric.buildActivity(EditChapterActivity.class, new Intent()
                .putExtra("NEWBOOK_ENTITY", new BookEntity())).setup().visible().get();
        View styles = activity.findViewById(R.id.editchapter_style_root_layout);
        assertFalse(styles.isShown());
        activity.findViewById(R.id.publish_content_kt).requestFocus();
        activity.findViewById(R.id.text_style).performClick();
        assertTrue(styles.isShown());
    }

    /** Chapter cover: a chapter with no cover shows none, and tapping the cover row opens the picker. */
    @Test
    public void coverRowOfAChapterWithoutCoverOpensThePicker() {
        AppTests.loginGuest();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        EditChapterActivity activity = Robolectric.buildActivity(EditChapterActivity.class, new Intent()
                .putExtra("NEWBOOK_ENTITY", new BookEntity())).setup().visible().get();
        assertTrue(!activity.findViewById(R.id.publish_icon_delete).isShown());
        activity.findViewById(R.id.publish_icon_layout).performClick();
        Intent picker;
        do picker = shadowOf(activity).getNextStartedActivity();
        while (picker != null && !picker.getComponent().getClassName().endsWith("SelectFolderActivity"));
        assertTrue(picker != null);
    }

    /** Chapter cover: a cover just picked for the chapter opens full size when tapped (it opened the one loaded with the chapter, or none). */
    @Test
    public void pickedCoverOpensInThePreview() throws Exception {
        AppTests.loginGuest();
        EditChapterActivity editor = Robolectric.buildActivity(EditChapterActivity.class, new Intent()
                .putExtra("NEWBOOK_ENTITY", new BookEntity())).setup().visible().get();
        pickCover(editor);
        editor.findViewById(R.id.publish_icon).performClick();
        Intent preview = shadowOf(editor).getNextStartedActivity();
        assertTrue(preview != null && preview.getComponent().getClassName().endsWith("ImagePreviewActivity"));
        assertEquals(editor.chapterCoverPath, ((ArrayList<com.selverio.galaxy.http.json.book.ImageJson>) preview.getSerializableExtra("key_images")).get(0).ImgUrl);
    }

    /** The editor's publish button, the publish sheet's title, button and price row, and its timed-publish row have words. */
    @Test
    public void publishButtonsAndRowsAreLabelled() {
        EditChapterActivity first = Robolectric.buildActivity(EditChapterActivity.class, new Intent()
                .putExtra("NEWBOOK_ENTITY", newBookEntity("Story L"))).setup().get();
        first.title.setText("One");
        first.knifeText.setText("Text");
        assertEquals("发布", ((TextView) first.findViewById(R.id.submit_text)).getText().toString());
        first.findViewById(R.id.submit_text).performClick();
        AppTests.waitUntil(() -> find(first, MyDialogFragment.class) != null);
        Dialog sheet = find(first, MyDialogFragment.class).getDialog();
        for (int id : new int[]{R.id.moreoption_title, R.id.moreoption_submit, R.id.tollState_change}) {
            assertTrue(((TextView) sheet.findViewById(id)).getText().length() > 0);
        }

        EditChapterActivity next = secondChapter(newBook("Labels"), false);
        next.knifeText.setText("Text");
        next.findViewById(R.id.submit_text).performClick();
        AppTests.waitUntil(() -> find(next, MyDialogFragment.class) != null);
        TextView time = (TextView) find(next, MyDialogFragment.class).getDialog().findViewById(R.id.willpublish_time_tv);
        assertTrue(time.getText().length() > 0 || !TextUtils.isEmpty(time.getHint()));
    }

    /** A new book's publish sheet stands under its title bar (close, 还有更多, 发布); the book's rows stood above it, the title heading the price row alone. */
    @Test
    public void publishSheetOfANewBookStandsUnderItsTitle() {
        EditChapterActivity first = Robolectric.buildActivity(EditChapterActivity.class, new Intent()
                .putExtra("NEWBOOK_ENTITY", newBookEntity("Story H"))).setup().get();
        first.title.setText("One");
        first.knifeText.setText("Text");
        first.findViewById(R.id.submit_text).performClick();
        AppTests.waitUntil(() -> find(first, MyDialogFragment.class) != null);
        Dialog sheet = find(first, MyDialogFragment.class).getDialog();
        AppTests.waitUntil(() -> sheet.findViewById(R.id.addCover_layout).getHeight() > 0);
        assertTrue(sheet.findViewById(R.id.moreoption_title).getTop() < sheet.findViewById(R.id.addCover_layout).getTop());
    }

    /** Price: a popular book's author asks to price a new chapter and is offered the authorisation, which opens its first step. */
    @Test
    public void pricingAPopularBookOffersTheAuthorisation() {
        Store store = WithStubServer.server().store;
        Store.Book made = newBook("Popular");
        synchronized (store) {
            for (int i = 0; i <= 3000; i++) store.shelf(store.newUser("Reader ").id).add(made.id);
        }
        Activity from = Robolectric.setupActivity(Activity.class);
        IntentRouter.openContinueEdit(from, made.id);
        ContinueEditActivity works = Robolectric.buildActivity(ContinueEditActivity.class, AppTests.started(ContinueEditActivity.class)).setup().get();
        AppTests.waitUntil(() -> AppTests.findText(works.getWindow().getDecorView(), made.name) != null);
        works.findViewById(R.id.continue_edit_add_chapter).performClick();
        EditChapterActivity activity = Robolectric.buildActivity(EditChapterActivity.class, AppTests.started(EditChapterActivity.class)).setup().get();
        activity.title.setText("Two");
        activity.knifeText.setText("Paid text");
        activity.findViewById(R.id.submit_text).performClick();
        click(activity, MyDialogFragment.class, R.id.tollState_change);
        AppTests.waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("bookTollStep02Alert") != null);
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("bookTollStep02Alert")).getDialog()
                .findViewById(R.id.alert_ok_tv).performClick();
        Intent step;
        do step = shadowOf(activity).getNextStartedActivity();
        while (step != null && !step.getComponent().getClassName().equals(AccreditActivity01.class.getName()));
        assertTrue(step != null);
    }

    /** Timed publish: a timed chapter opened from my works, its time unticked, is published at once. */
    @Test
    public void timedChapterUntickedIsPublishedNow() {
        Store store = WithStubServer.server().store;
        Store.Book made = newBook("Now");
        Store.Chapter timed = timedChapter(made);
        EditChapterActivity activity = fromMyWorks(made, 1);
        activity.findViewById(R.id.submit_text).performClick();
        click(activity, MyDialogFragment.class, R.id.willpublish_time_cbx);
        AppTests.waitUntil(() -> true);
        click(activity, MyDialogFragment.class, R.id.moreoption_submit);
        AppTests.waitUntil(activity::isFinishing);
        synchronized (store) {
            assertTrue(timed.published);
        }
    }

    /** Back out: a draft whose 定时发布 is ticked in the publish sheet, which is then closed without a time, stays a draft when the editor saves it (the stand-in published it at once). */
    @Test
    public void timedTickClosedWithoutATimeSavesADraft() {
        Store.Book made = newBook("Ticked");
        Store.Chapter draft;
        synchronized (AppTests.store()) {
            draft = AppTests.store().addChapter(made, "Draft", "<p>Draft.</p>", 0, false);
        }
        EditChapterActivity editor = fromMyWorks(made, 1);
        editor.findViewById(R.id.submit_text).performClick();
        click(editor, MyDialogFragment.class, R.id.willpublish_time_cbx);
        click(editor, MyDialogFragment.class, R.id.moreoption_cancle);
        editor.knifeText.requestFocus();
        editor.knifeText.getText().append("!");
        saveOnBack(editor);
        synchronized (AppTests.store()) {
            assertTrue(draft.content.contains("!"));
            assertFalse(draft.published);
        }
    }

    /** A chapter saved again from my works keeps its paragraphs without the editor's indent, so the indent does not grow on each save nor show in the reader. */
    @Test
    public void savedAgainTheChapterKeepsNoIndent() {
        Store.Book made = newBook("Indent");
        synchronized (AppTests.store()) {
            made.chapters.get(0).content = "<p id=\"1\">Hello</p>";
        }
        EditChapterActivity editor = fromMyWorks(made, 0);
        editor.knifeText.requestFocus();
        editor.knifeText.getText().insert(editor.knifeText.getText().toString().indexOf("Hello") + 5, "y");
        saveOnBack(editor);
        synchronized (AppTests.store()) {
            assertEquals("<p id=\"1\">Helloy</p>", made.chapters.get(0).content);
        }
    }

    /** A cover picked for a published chapter and saved (保存) with its edits is there when the chapter is opened again. */
    @Test
    public void coverSavedWithAPublishedChaptersEditsComesBack() throws Exception {
        Store.Book made = newBook("Cover saved");
        EditChapterActivity editor = fromMyWorks(made, 0);
        pickCover(editor);
        editor.knifeText.requestFocus();
        editor.knifeText.getText().append("!");
        editor.findViewById(R.id.title_text).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.text_save).performClick();
        AppTests.waitUntil(() -> made.chapters.get(0).draftContent != null);
        assertEquals(editor.chapterCoverPath, fromMyWorks(made, 0).chapterCoverPath);
    }

    /** A cover alone picked for a chapter is offered for saving on Back and comes back (Back left without asking). */
    @Test
    public void coverAlonePickedIsSavedOnBack() throws Exception {
        Store.Book made = newBook("Cover alone");
        EditChapterActivity editor = fromMyWorks(made, 0);
        pickCover(editor);
        saveOnBack(editor);
        assertEquals(editor.chapterCoverPath, fromMyWorks(made, 0).chapterCoverPath);
    }

    /** Picks a 240-px image as the chapter's cover and waits for its upload. */
    private static void pickCover(EditChapterActivity editor) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        editor.findViewById(R.id.publish_icon_layout).performClick();
        Intent picker;
        do picker = shadowOf(editor).getNextStartedActivity(); while (!picker.getComponent().getClassName().endsWith("SelectFolderActivity"));
        File image = File.createTempFile("cover", ".png", editor.getCacheDir());
        ImageIO.write(new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB), "png", image);
        shadowOf(editor).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Collections.singletonList(image.getPath()))));
        AppTests.waitUntil(() -> editor.chapterCoverPath != null && editor.chapterCoverPath.startsWith("http"));
    }

    /** Leaves the editor by Back and saves on its alert. */
    static void saveOnBack(EditChapterActivity editor) {
        editor.onBackPressed();
        AppTests.waitUntil(() -> editor.getSupportFragmentManager().findFragmentByTag("saveAlert") != null);
        ((DialogFragment) editor.getSupportFragmentManager().findFragmentByTag("saveAlert")).getDialog()
                .findViewById(R.id.alert_ok_tv).performClick();
        AppTests.waitUntil(editor::isFinishing);
    }

    /** A chapter of the book timed for tomorrow. */
    private static Store.Chapter timedChapter(Store.Book made) {
        synchronized (AppTests.store()) {
            Store.Chapter timed = AppTests.store().addChapter(made, "Timed", "<p>Later.</p>", 0, false);
            timed.willPublish = System.currentTimeMillis() + 86400000L;
            return timed;
        }
    }

    /** A new book of a new guest's, not yet on the server. */
    private static BookEntity newBookEntity(String name) {
        Store.User me = AppTests.loginWithInterest("Author ");
        BookEntity book = new BookEntity();
        book.BookId = -1;
        book.UserId = Integer.parseInt(me.id);
        book.BookName = name;
        book.BookClassId = 11;
        book.BookClassName = "Class";
        return book;
    }

    /** The editor on the chapter at this position of the book's list in my works. */
    private static EditChapterActivity fromMyWorks(Store.Book made, int position) {
        return Robolectric.buildActivity(EditChapterActivity.class, openFromMyWorks(made, position)).setup().get();
    }

    /** The intent my works starts the editor with on the chapter at this position. */
    private static Intent openFromMyWorks(Store.Book made, int position) {
        Activity from = Robolectric.setupActivity(Activity.class);
        IntentRouter.openContinueEdit(from, made.id);
        ContinueEditActivity works = Robolectric.buildActivity(ContinueEditActivity.class, AppTests.started(ContinueEditActivity.class)).setup().get();
        ListView list = (ListView) works.findViewById(R.id.chapter_list_menu);
        AppTests.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > position
                && AppTests.findText(works.getWindow().getDecorView(), made.name) != null);
        list.performItemClick(null, position, 0);
        return AppTests.started(EditChapterActivity.class);
    }

    /** A published book of a new guest's with one chapter, on the server. */
    private static Store.Book newBook(String name) {
        UserJson me = AppTests.loginGuest();
        Store store = WithStubServer.server().store;
        synchronized (store) {
            Store.Book made = store.addBook(store.users.get(me.UserId), name, "", "", 101);
            store.addChapter(made, "One", "<p>Text.</p>", 0, true);
            return made;
        }
    }

    /** The editor on a new second chapter titled "Two" of the book (signed, with VIP chapters, when signed). */
    private static EditChapterActivity secondChapter(Store.Book made, boolean signed) {
        return secondChapterEditor(made, signed).get();
    }

    private static ActivityController<EditChapterActivity> secondChapterEditor(Store.Book made, boolean signed) {
        BookEntity book = new BookEntity();
        book.BookId = Integer.parseInt(made.id);
        book.Status = book.TotalChapters = 1;
        if (signed) {
            book.PartnerShip = book.HasVipChapter = 1;
            book.FavoriteNum = 5000;
        }
        book.BookName = made.name;
        book.BookClassId = 101;
        book.BookClassName = "Class";
        ActivityController<EditChapterActivity> editor = Robolectric.buildActivity(EditChapterActivity.class, new Intent()
                .putExtra("NEWBOOK_ENTITY", book)).setup();
        editor.get().title.setText("Two");
        editor.get().knifeText.requestFocus();
        return editor;
    }

    private static void click(EditChapterActivity activity, Class<? extends DialogFragment> type, int id) {
        AppTests.waitUntil(() -> find(activity, type) != null);
        find(activity, type).getDialog().findViewById(id).performClick();
    }

    private static DialogFragment find(EditChapterActivity activity, Class<? extends DialogFragment> type) {
        if (activity.getSupportFragmentManager().getFragments() == null) return null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f == null) continue;
            if (type.isInstance(f) && ((DialogFragment) f).getDialog() != null) return (DialogFragment) f;
        }
        return null;
    }
}
