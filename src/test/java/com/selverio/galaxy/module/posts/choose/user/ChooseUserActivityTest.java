/*
 * A Robolectric test that follows the app's own path to the user chooser. The router opens the
 * new-post screen, typing "@" there starts the chooser for a result, and each started intent is
 * captured from the shadows and used to build the next activity. It then waits for the other
 * user's row and checks that the row's ID line uses saltId.
 */
package com.selverio.galaxy.module.posts.choose.user;

import static com.selverio.galaxy.AppTests.await;
import static com.selverio.galaxy.AppTests.findText;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.EditText;

import backend.Store;
import backend.WithStubServer;

import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.R;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.module.posts.send.SendNewTopicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** An @-mention: typing "@" in a new post opens the user chooser, whose rows show each user's ID. */
@RunWith(WithStubServer.class)
public class ChooseUserActivityTest {

    @Test
    public void chooserRowsShowTheUserId() {
        Store.User me = AppTests.loginWithInterest("Poster ");
        Store.User pal;
        synchronized (AppTests.store()) {
            pal = AppTests.store().newUser("Pal ");
            // The other user follows the poster, which is the only link between them set up here.
            pal.following.add(me.id);
        }
        Application app = RuntimeEnvironment.getApplication();
        IntentRouter.openNewTopic(app);
        SendNewTopicActivity send = Robolectric.buildActivity(SendNewTopicActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().visible().get();
        ((EditText) send.findViewById(R.id.send_content_et)).append("@");
        // Appending "@" to the content box is what starts the chooser, as an activity started for
        // a result from the send screen.
        ChooseUserActivity choose = Robolectric.buildActivity(ChooseUserActivity.class,
                shadowOf(send).getNextStartedActivityForResult().intent).setup().visible().get();
        View root = choose.getWindow().getDecorView();
        assertTrue(await(() -> findText(root, pal.nickName) != null));
        // The row shows saltId after "ID:", not the store's id field.
        assertTrue(findText(root, "ID:" + pal.saltId) != null);
    }
}
