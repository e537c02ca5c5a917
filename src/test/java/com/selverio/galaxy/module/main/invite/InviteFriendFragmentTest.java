/*
 * Logs in a guest, turns InviteAddFriendActivity's pager to its second page and clicks copy link,
 * SMS, WeChat share and the user-ID card in that order. The order matters because the SMS body is
 * checked against the link read from the clipboard. The link's UserId parameter must equal the
 * guest's id. The card's QR bitmap is read back with ZXing's QRCodeReader and must encode a yinher
 * user link for the same id.
 */
package com.selverio.galaxy.module.main.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.R;
import com.selverio.galaxy.http.json.user.UserJson;

import backend.WithStubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The invite tab hands the user's own link from the server to the clipboard, SMS and the share SDK; the QR card encodes the user. */
@RunWith(WithStubServer.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class InviteFriendFragmentTest {

    @Test
    public void inviteLinkReachesClipboardSmsAndShareAndTheQrCardNamesTheUser() throws Exception {
        UserJson me = AppTests.loginGuest();
        final InviteAddFriendActivity invite = Robolectric.buildActivity(InviteAddFriendActivity.class).setup().visible().get();
        ((ViewPager) invite.findViewById(R.id.invite_vp)).setCurrentItem(1);
        AppTests.waitFor(invite, 0, null);
        AppTests.waitUntil(() -> invite.findViewById(R.id.add_copy_link_tv) != null);
        invite.findViewById(R.id.add_copy_link_tv).performClick();
        final ClipboardManager clipboard = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
        AppTests.waitUntil(() -> clipboard.hasPrimaryClip());
        String link = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // replaceFirst strips an http prefix ending in /personal/userInfo?UserId=; a link in any
        // other form keeps its whole text and fails the comparison.
        assertEquals(me.UserId, link.replaceFirst("^http://.*/personal/userInfo\\?UserId=", ""));

        invite.findViewById(R.id.add_contact_tv).performClick();
        Intent sms = AppTests.nextActivity();
        // The SMS intent's sms_body must be the nickname, a colon and exactly the link taken from
        // the clipboard.
        assertEquals(me.NickName + ":" + link, sms.getStringExtra("sms_body"));

        AppTests.waitUntil(() -> true); // the buttons take one click per frame
        invite.findViewById(R.id.add_wechat_tv).performClick();
        assertTrue(AppTests.await(() -> "分享成功了".equals(ShadowToast.getTextOfLatestToast())));

        AppTests.waitUntil(() -> true);
        invite.findViewById(R.id.user_id_tv).performClick();
        AppTests.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.user_qr_iv)).getDrawable() instanceof BitmapDrawable);
        View card = ShadowDialog.getLatestDialog().findViewById(R.id.user_name_tv);
        assertTrue(card.getTop() < ((View) card.getParent()).findViewById(R.id.user_des_tv).getTop()); // the card's name heads the counts and ID
        Bitmap qr = ((BitmapDrawable) ((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.user_qr_iv)).getDrawable()).getBitmap();
        // getPixels fills ARGB ints row by row with a stride equal to the width, the layout
        // RGBLuminanceSource reads. HybridBinarizer then turns the pixels to black and white for
        // the decoder.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String code = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertEquals("yinher://user?user_id=" + me.UserId, code);
    }
}
