// Robolectric host: shadows that replace Robolectric's own TabHost and TabSpec shadows with none of
// their members, so that the real TabHost runs (it adds a tab view per tab, as on a device).
package start;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
