package com.selverio.galaxy.module.shiritori.create;

import static com.selverio.galaxy.StubSession.await;
import static com.selverio.galaxy.StubSession.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import backend.Store;
import backend.WithStubServer;

import com.selverio.galaxy.R;
import com.selverio.galaxy.StubSession;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.module.shiritori.detail.ShiritoriDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** K3: the detail's comment button opens the entry box; a too short entry is refused, a longer one is a new floor. */
@RunWith(WithStubServer.class)
public class Comment_SJL_ActivityTest {

    @Test
    public void commentButtonAddsAFloor() {
        Store.User me = StubSession.login("Relay writer ");
        Store.Story head;
        synchronized (StubSession.store()) {
            head = new Store.Story();
            head.id = StubSession.store().newId();
            head.userId = StubSession.store().newUser("Starter ").id;
            head.title = "the relay title";
            head.content = "it began";
            StubSession.store().stories.put(head.id, head);
        }
        Application app = RuntimeEnvironment.getApplication();
        IntentRouter.openShiritoriDetail(app, head.id);
        ShiritoriDetailActivity detail = Robolectric.buildActivity(ShiritoriDetailActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        View root = detail.getWindow().getDecorView();
        assertTrue(await(() -> findText(root, "Starter ") != null));
        root.findViewById(R.id.st_action_comment_fl).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(Comment_SJL_Activity.class.getName(), next.getComponent().getClassName());
        Comment_SJL_Activity box = Robolectric.buildActivity(Comment_SJL_Activity.class, next).setup().get();
        EditText text = (EditText) box.findViewById(R.id.send_content_et);
        text.setText("too short");
        box.findViewById(R.id.sjl_send_tv).performClick();
        assertEquals(text.getHint().toString(), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per frame
        text.setText("the relay goes on here");
        box.findViewById(R.id.sjl_send_tv).performClick();
        assertTrue(await(() -> {
            synchronized (StubSession.store()) {
                return StubSession.store().stories.values().stream().anyMatch(s -> !s.isComment
                        && s.parentId.equals(head.id) && s.userId.equals(me.id) && s.content.equals("the relay goes on here"));
            }
        }));
        assertTrue(box.isFinishing());
    }
}
