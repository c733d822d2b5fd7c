/*
 * Stand-in for the Android support library's FragmentActivity: a platform Activity whose support
 * fragment manager hands on to the platform one.
 */
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {

    /**
     * Each call gives a new wrapper, while the support library returns the same manager every
     * time.
     */
    public FragmentManager getSupportFragmentManager() {
        return new FragmentManager(getFragmentManager());
    }

    public void supportInvalidateOptionsMenu() {
        invalidateOptionsMenu();
    }
}
