package com.selverio.galaxy.module.creation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.R;
import com.selverio.galaxy.http.ApiClient;
import com.selverio.galaxy.http.api.CreationApi;
import com.selverio.galaxy.module.creation.editcontent.EditChapterActivity;
import com.selverio.galaxy.module.creation.entity.BookEntity;

import backend.Store;
import backend.WithStubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import javax.imageio.ImageIO;
import java.util.Map;

/** The editor's authorisation opens the steps; the form with its code and ID images reaches the contract, which is sent (and stays sent when its email is sent again); asked again, it reopens at that step. */
@RunWith(WithStubServer.class)
public class AccreditActivity03Test {

    @Test
    public void formReachesTheContractAndItIsSent() throws Exception {
        Store.User me = AppTests.loginWithInterest("Writer ");
        Store store = AppTests.store();
        BookEntity book = new BookEntity();
        synchronized (store) {
            Store.Book b = store.addBook(me, "Signed Story", "", "", 101);
            store.addChapter(b, "One", "<p>Text.</p>", 0, true);
            book.BookId = Integer.parseInt(b.id);
        }
        book.Status = 1;
        book.BookClassId = 101;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        EditChapterActivity editor = Robolectric.buildActivity(EditChapterActivity.class,
                new Intent().putExtra("NEWBOOK_ENTITY", book)).setup().get();
        editor.openAccreditPage(book);
        open(AccreditActivity01.class).findViewById(R.id.toolbar_next_tv).performClick();
        open(AccreditActivity02.class).findViewById(R.id.toolbar_next_tv).performClick();
        AccreditActivity03 form = open(AccreditActivity03.class);

        form.name_et.setText("Li Lei");
        form.id_et.setText("110101199001011234");
        form.phone_et.setText("13900000077");
        form.emall_et.setText("li@example.com");
        form.contact_people_phone_et.setText("13900000078");
        TextView getCode = AppTests.waitFor(form, R.id.accredit_get_code, "获取验证码");
        int ready = getCode.getCurrentTextColor();
        getCode.performClick(); // the labelled get-code button
        AppTests.waitUntil(() -> store.smsCode("13900000077") != null);
        AppTests.waitUntil(() -> !getCode.isEnabled()); // off while it counts down
        assertNotEquals(ready, getCode.getCurrentTextColor());
        form.code_et.setText("x");
        pick(form, R.id.accredit_idImg_obverse_layout);
        pick(form, R.id.accredit_idImg_reverse_layout);
        form.findViewById(R.id.toolbar_next_tv).performClick();
        AppTests.waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())); // a wrong code is refused
        form.code_et.setText(store.smsCode("13900000077"));
        shadowOf(Looper.getMainLooper()).idle(); // a click waits for the frame after the last one
        form.findViewById(R.id.toolbar_next_tv).performClick();

        AccreditActivity04 contract = open(AccreditActivity04.class);
        shows(contract, "Li Lei");
        contract.findViewById(R.id.toolbar_next_tv).performClick();
        AccreditActivity05 send = open(AccreditActivity05.class);
        shows(send, "li@example.com");
        send.findViewById(R.id.accredit_send_pact).performClick();
        shows(send, send.getString(R.string.accredit_send_after_tips));
        shadowOf(Looper.getMainLooper()).idle(); // a click waits for the frame after the last one
        send.findViewById(R.id.accredit_agin_send).performClick(); // the email sent again leaves the contract sent
        AppTests.waitUntil(() -> "合同发送成功！".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (store) {
            Map<String, Object> warrant = store.warrants.values().stream()
                    .filter(w -> String.valueOf(book.BookId).equals(w.get("book_id"))).findFirst().get();
            assertEquals("Li Lei", warrant.get("real_name"));
            assertEquals(2, warrant.get("send_type"));
        }
        // Asked again later, with the book as the server now has it, the authorisation opens at this last step.
        BookEntity reloaded = ApiClient.createApi(CreationApi.class)
                .getBookInfo(String.valueOf(book.BookId)).toBlocking().first().Data;
        editor.openAccreditPage(reloaded);
        open(AccreditActivity05.class);
    }

    /** A picked side of the ID card shows in its box, in place of the box's label. */
    @Test
    public void pickedCardSideTakesItsBox() throws Exception {
        Store.User me = AppTests.loginWithInterest("Writer ");
        String bookId;
        synchronized (AppTests.store()) {
            bookId = AppTests.store().addBook(me, "Signed Story", "", "", 101).id;
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AccreditActivity03 form = Robolectric.buildActivity(AccreditActivity03.class,
                new Intent().putExtra("ACCREDIT_BOOK_ID", Integer.parseInt(bookId))).setup().visible().get();
        View box = form.findViewById(R.id.accredit_idImg_obverse_layout);
        shows(form, "身份证正面");
        pick(form, R.id.accredit_idImg_obverse_layout);
        assertNull(AppTests.findText(box, "身份证正面"));
        assertSame(box, form.id_obverse_img.getParent());
    }

    /** The step the app starts next, waited for and shown. */
    private static <T extends Activity> T open(Class<T> step) throws Exception {
        AppTests.waitUntil(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(step.getName());
        });
        return AppTests.next(step);
    }

    private static void shows(Activity screen, String text) throws Exception {
        AppTests.waitUntil(() -> AppTests.findText(screen.getWindow().getDecorView(), text) != null);
    }

    /** Picks a picture from the gallery for one side of the ID card. */
    private static void pick(AccreditActivity03 form, int side) throws Exception {
        shadowOf(Looper.getMainLooper()).idle(); // a click waits for the frame after the last one
        form.findViewById(side).performClick();
        AppTests.waitUntil(() -> form.getSupportFragmentManager().findFragmentByTag("chooseImage") != null);
        ((DialogFragment) form.getSupportFragmentManager().findFragmentByTag("chooseImage"))
                .getDialog().findViewById(R.id.menu_choose_from_gallery).performClick();
        File image = File.createTempFile("card", ".png", form.getCacheDir());
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", image);
        Intent gallery = shadowOf(form).getNextStartedActivity();
        shadowOf(form).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Collections.singletonList(image.getPath()))));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The saved contract opens in a PDF viewer that is allowed to read it. */
    @Test
    public void theContractIsHandedToAViewerThatMayReadIt() throws Exception {
        // the app's paths were fixed by the first test of this JVM: the storage root is theirs
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(new File(com.selverio.base.config.StoragePaths.ROOT_DIR).getParentFile().toPath());
        AppTests.loginWithInterest("Writer ");
        File pdf = new File(com.selverio.base.config.StoragePaths.DOWNLOAD_DIR, "tok1.pdf");
        pdf.getParentFile().mkdirs();
        java.nio.file.Files.write(pdf.toPath(), "%PDF-1.4".getBytes());
        AccreditResultActivity done = Robolectric.buildActivity(AccreditResultActivity.class,
                new Intent().putExtra("IS_ACCREDIT", 2).putExtra("ACCREDIT_TOKEN", "tok1")).setup().get();
        done.findViewById(R.id.watch_pact).performClick();
        Intent view = shadowOf(done).getNextStartedActivity();
        assertEquals("application/pdf", view.getType());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }
}
