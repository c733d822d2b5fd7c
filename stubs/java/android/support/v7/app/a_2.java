/*
 * Stand-in for the Android support library's appcompat ActionBar base type (the name a_2 of the
 * app's build): hands each call on to the platform android.app.ActionBar. The display-option
 * setters are read off the callers: on ordinary screens the title and home are shown, on the home
 * bar (which uses a custom view) the title and home are hidden and a logo is used.
 */
package android.support.v7.app;

import android.graphics.drawable.Drawable;

public class a_2 {

    final android.app.ActionBar bar;

    a_2(android.app.ActionBar bar) {
        this.bar = bar;
    }

    /** setBackgroundDrawable(Drawable). */
    public void a(Drawable background) {
        bar.setBackgroundDrawable(background);
    }

    /** setTitle(CharSequence). */
    public void a(CharSequence title) {
        bar.setTitle(title);
    }

    /** setDisplayShowHomeEnabled(boolean). */
    public void a(boolean show) {
        bar.setDisplayShowHomeEnabled(show);
    }

    /** getHeight(). */
    public int b() {
        return bar.getHeight();
    }

    /** setHomeButtonEnabled(boolean). */
    public void b(boolean enabled) {
        bar.setHomeButtonEnabled(enabled);
    }

    /** setIcon(int). */
    public void b(int resId) {
        bar.setIcon(resId);
    }

    /** setDisplayHomeAsUpEnabled(boolean). */
    public void c(boolean showHomeAsUp) {
        bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    /** setDisplayShowTitleEnabled(boolean). */
    public void d(boolean show) {
        bar.setDisplayShowTitleEnabled(show);
    }

    /** setDisplayUseLogoEnabled(boolean). */
    public void e(boolean useLogo) {
        bar.setDisplayUseLogoEnabled(useLogo);
    }
}
