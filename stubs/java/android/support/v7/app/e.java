/*
 * Stand-in for the Android support library's AppCompat activity (appcompat-v7 ActionBarActivity,
 * under the name e of the app's build): a FragmentActivity whose support action bar hands on to
 * the platform action bar (the window's, or the Toolbar set as the action bar).
 */
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;

public class e extends FragmentActivity {

    /** getSupportActionBar(); null when the window has no action bar. */
    public ActionBar a() {
        return getSupportActionBar();
    }

    public ActionBar getSupportActionBar() {
        android.app.ActionBar bar = getActionBar();
        return bar == null ? null : new ActionBar(bar);
    }

    /** setSupportActionBar(Toolbar). */
    public void a(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /** supportRequestWindowFeature(int). */
    public boolean a(int featureId) {
        return requestWindowFeature(featureId);
    }
}
