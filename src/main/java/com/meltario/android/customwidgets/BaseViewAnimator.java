package com.meltario.android.customwidgets;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds a weak reference to a View and sets its translationY and alpha.
 * From Android 3.0 on the View properties are set directly, below that subclasses and scheduled Animations are used.
 */
public abstract class BaseViewAnimator {

    /**
     * Indicates whether the device supports the View property API (Android 3.0 and later).
     */
    private static final boolean hasViewAnimation = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;


    /* PROTECTED VARS */

    protected int counter = 0;

    /**
     * The "animations" to be executed on applyAnimations.
     */
    protected List<Animation> animations = new ArrayList<Animation>();

    /**
     * A weak reference on the View.
     */
    protected WeakReference<View> viewRef;



    /* CONSTRUCTORS */

    /**
     * Creates a new BaseViewAnimator object, that wraps the given View.
     *
     * @param view the view to be wrapped.
     */
    public BaseViewAnimator(View view) {
        // Only a weak reference is kept, so this object never keeps the View alive. Every method
        // checks get() and does nothing once the View is gone.
        viewRef = new WeakReference<View>(view);
    }



    /* PROTECTED METHODS */

    /**
     * Applies the currently scheduled animations to the view and clears them.
     */
    protected synchronized void applyAnimations() {
        // If the View has been collected, the scheduled animations stay in the list and are not
        // cleared.
        View view = viewRef.get();
        if (view != null) {
            // Zero duration plus fillAfter makes the set jump straight to its end values and hold
            // them. The scheduled animations then act like property setters.
            AnimationSet set = new AnimationSet(true);
            for (Animation animation : animations) {
                // Null entries passed to addAnimation are skipped here rather than rejected.
                if (animation != null) {
                    set.addAnimation(animation);
                }
            }
            set.setDuration(0);
            set.setFillAfter(true);
            view.setAnimation(set);
            set.start();
            // Clearing after applying means each call shows only what was scheduled since the
            // previous call.
            animations.clear();
        }
    }

    /**
     * Sets the translationY of this object to the given value.
     * For versions below 3.0 this delegates to {@link #applyTranslationY(View, float)}.
     * In later versions this is a wrapper for {@link android.view.View#setTranslationY(float) View.setTranslationY}.
     *
     * @param translationY the translationY value to set.
     * @see android.view.View#setTranslationY(float)
     */
    @SuppressLint("NewApi")
    public void setTranslationY(float translationY) {
        View view = viewRef.get();
        if (view != null) {
            // hasViewAnimation is fixed once, at class load, from SDK_INT.
            if (hasViewAnimation) {
                view.setTranslationY(translationY);
            } else {
                // Below Android 3.0 the subclass decides how the translation is shown.
                applyTranslationY(view, translationY);
            }
        }
    }
    

    /**
     * abstract method used by the class, in order to apply the translation on the y-axis.
     *
     * @param view          the View to be applied.
     * @param translationY  the new translateY value.
     * @see #setTranslationY(float)
     */
    protected abstract void applyTranslationY(View view, float translationY);

    /**
     * Adds a Animation which will be applied when {@link #applyAnimations()} gets invoked.
     *
     * @param animation the Animation to be scheduled.
     */
    protected synchronized void addAnimation(Animation animation) {
        // Synchronized like applyAnimations, so the list is not changed while it is iterated and
        // cleared.
        this.animations.add(animation);
    }

    /**
     * Sets the alpha of this object to the given value.
     * In Versions below 3.0 this method schedules a AlphaAnimation.
     * In later versions this is a wrapper for {@link android.view.View#setAlpha(float) View.setAlpha}.
     *
     * @param alpha the alpha to be set.
     * @see android.view.View#setAlpha(float)
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void setAlpha(float alpha) {
        View view = viewRef.get();
        if (view != null) {
            if (hasViewAnimation) {
                view.setAlpha(alpha);
            } else {
                // Below 3.0 nothing becomes visible until applyAnimations runs.
                applyAlpha(view, alpha);
            }
        }
    }

    /**
     * Schedules an AlphaAnimation with the given alpha value; it takes effect on {@link #applyAnimations()}.
     *
     * @param view  the view to apply on.
     * @param alpha the alpha value to be set.
     * @see #setAlpha(float)
     */
    protected void applyAlpha(View view, float alpha) {
        // From and to are the same value, so this holds a constant alpha instead of fading.
        addAnimation(new AlphaAnimation(alpha, alpha));
    }
}
