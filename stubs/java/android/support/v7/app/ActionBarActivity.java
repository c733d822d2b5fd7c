/*
 * Stand-in for the Android support library's AppCompat activity (appcompat-v7 ActionBarActivity): a
 * FragmentActivity whose support action bar hands on to the platform action bar (the window's, or
 * the Toolbar set as the action bar).
 */
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;

public class ActionBarActivity extends FragmentActivity {

    /** null when the window has no action bar. */
    public ActionBar getSupportActionBar() {
        android.app.ActionBar bar = getActionBar();
        // This builds a new wrapper on each call, while the library keeps one action bar object.
        return bar == null ? null : new ActionBar(bar);
    }

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public boolean supportRequestWindowFeature(int featureId) {
        return requestWindowFeature(featureId);
    }
}
