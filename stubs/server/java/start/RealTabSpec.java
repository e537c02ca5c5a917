// Robolectric host (not app code): with RealTabHost, lets the framework's own TabHost.TabSpec code run.
package start;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

@Implements(TabHost.TabSpec.class)
public class RealTabSpec {
}
