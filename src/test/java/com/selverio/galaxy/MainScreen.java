package com.selverio.galaxy;

import android.widget.TabHost;
import android.widget.TextView;

import com.selverio.galaxy.common.session.AppPreferences;
import com.selverio.galaxy.http.json.user.UserJson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test help for the main shell: a logged-in user with interests opens MainActivity on a tab. */
public final class MainScreen {

    public final UserJson me;
    public final MainActivity main;

    public MainScreen(int tab) {
        me = AppTests.loginGuest();
        me.InterestNum = 1;
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).saveLoginUser(me);
        main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(tab);
    }

    /** Waits until a shown view with this id (any id when 0) shows the text, and returns it. */
    public TextView waitFor(int id, String text) {
        return AppTests.waitFor(main, id, text);
    }
}
