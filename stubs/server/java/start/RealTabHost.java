// Robolectric host (not app code): Robolectric's own TabHost shadow keeps tabs in a list and never
// fills the TabWidget, so the app's tab indicators could not be found or clicked. This shadow (with
// RealTabSpec) takes its place and implements nothing: the framework's own TabHost code runs.
package start;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
}
