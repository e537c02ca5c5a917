package com.selverio.galaxy.module.main.invite;

import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.view.ViewPager;

import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.MainScreen;
import com.selverio.galaxy.R;

import backend.WithStubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** S1: the invite tab's copy-link button puts the user's invite link from the server on the clipboard. */
@RunWith(WithStubServer.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class InviteFriendFragmentTest {

    @Test
    public void copyLinkPutsTheInviteLinkOnTheClipboard() {
        AppTests.loginGuest();
        final InviteAddFriendActivity invite = Robolectric.buildActivity(InviteAddFriendActivity.class).setup().visible().get();
        ((ViewPager) invite.findViewById(R.id.invite_vp)).setCurrentItem(1);
        AppTests.waitFor(invite, 0, null);
        AppTests.waitUntil(() -> invite.findViewById(R.id.add_copy_link_tv) != null);
        invite.findViewById(R.id.add_copy_link_tv).performClick();
        final ClipboardManager clipboard = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
        AppTests.waitUntil(() -> clipboard.hasPrimaryClip());
        String link = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(link, link.startsWith("http"));
    }
}
