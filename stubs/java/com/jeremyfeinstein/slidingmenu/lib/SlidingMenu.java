// Replacement for the unserved library jfeinstein SlidingMenu: the code only names the type (a
// field nothing reads), so this is the bare view type with no members of its own.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.widget.RelativeLayout;

public class SlidingMenu extends RelativeLayout {

    public SlidingMenu(Context context) {
        super(context);
    }
}
