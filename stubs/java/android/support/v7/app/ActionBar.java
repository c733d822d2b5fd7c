/*
 * Stand-in for the Android support library's appcompat ActionBar: hands each call the app makes on
 * to the platform android.app.ActionBar.
 */
package android.support.v7.app;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ActionBar {

    /**
     * Every call goes straight to this platform bar; appcompat's own ActionBar is an abstract
     * class whose implementations run the bar themselves.
     */
    final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    public void setCustomView(View view) {
        bar.setCustomView(view);
    }

    public void setCustomView(int resId) {
        bar.setCustomView(resId);
    }

    public void setIcon(int resId) {
        bar.setIcon(resId);
    }

    public void setTitle(CharSequence title) {
        bar.setTitle(title);
    }

    public void setDisplayUseLogoEnabled(boolean useLogo) {
        bar.setDisplayUseLogoEnabled(useLogo);
    }

    public void setDisplayShowHomeEnabled(boolean showHome) {
        bar.setDisplayShowHomeEnabled(showHome);
    }

    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    public void setDisplayShowTitleEnabled(boolean showTitle) {
        bar.setDisplayShowTitleEnabled(showTitle);
    }

    public void setDisplayShowCustomEnabled(boolean showCustom) {
        bar.setDisplayShowCustomEnabled(showCustom);
    }

    public void setBackgroundDrawable(Drawable background) {
        bar.setBackgroundDrawable(background);
    }

    public int getHeight() {
        return bar.getHeight();
    }

    public void show() {
        bar.show();
    }

    public void hide() {
        bar.hide();
    }

    public void setHomeButtonEnabled(boolean enabled) {
        bar.setHomeButtonEnabled(enabled);
    }
}
