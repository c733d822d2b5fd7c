/*
 * Stand-in for the Android support library's appcompat ActionBar: the a_2 base plus the calls the
 * app makes through this type, handed on to the platform android.app.ActionBar.
 */
package android.support.v7.app;

import android.view.View;

public class ActionBar extends a_2 {

    ActionBar(android.app.ActionBar bar) {
        super(bar);
    }

    /** setCustomView(View). */
    public void a(View view) {
        setCustomView(view);
    }

    /** setCustomView(int layoutResId). */
    public void a(int resId) {
        bar.setCustomView(resId);
    }

    /** show(). */
    public void c() {
        bar.show();
    }

    /** hide(). */
    public void d() {
        bar.hide();
    }

    /** setDisplayShowCustomEnabled(boolean). */
    public void f(boolean show) {
        bar.setDisplayShowCustomEnabled(show);
    }

    public void setCustomView(View view) {
        bar.setCustomView(view);
    }
}
