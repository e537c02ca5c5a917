package com.selverio.galaxy;

import android.view.View;
import android.view.ViewGroup;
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
        me = AppSession.login();
        me.InterestNum = 1;
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).saveLoginUser(me);
        main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(tab);
    }

    /** Waits until a shown view with this id (any id when 0) shows the text, and returns it. */
    public TextView waitFor(final int id, final String text) {
        final TextView[] found = new TextView[1];
        AppSession.idle(() -> (found[0] = find(main.getWindow().getDecorView(), id, text)) != null);
        return found[0];
    }

    static TextView find(View v, int id, String text) {
        if (v instanceof TextView && v.isShown() && (id == 0 || v.getId() == id)
                && ((TextView) v).getText().toString().trim().equals(text)) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), id, text);
                if (t != null) return t;
            }
        }
        return null;
    }
}
