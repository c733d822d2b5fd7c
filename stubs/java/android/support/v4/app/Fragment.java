/*
 * Stand-in for the Android support library's Fragment. Each one stands on a platform
 * android.app.Fragment (its "host", made by the platform FragmentManager and driven by it):
 * the host passes its lifecycle calls on to this fragment and does the platform work (views,
 * results, loaders, child fragments, retaining). The host keeps this fragment's class and
 * arguments, so after the platform re-creates the host from saved state a new fragment of the
 * same class is made for it.
 */
package android.support.v4.app;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class Fragment {

    private static final String CLASS = "support:class";
    private static final String ARGS = "support:args";

    private android.app.Fragment host;
    private Fragment target;
    private int targetRequestCode;

    /** The platform fragment this one stands on, made on first need. */
    final android.app.Fragment host() {
        if (host == null) {
            host = newHost();
            Bundle state = new Bundle();
            state.putString(CLASS, getClass().getName());
            host.setArguments(state);
        }
        return host;
    }

    android.app.Fragment newHost() {
        PlatformFragment host = new PlatformFragment();
        host.owner = this;
        return host;
    }

    /** The fragment of a host; made anew when the platform re-created the host from saved state. */
    static Fragment owner(android.app.Fragment host, Fragment owner) {
        if (owner == null) {
            try {
                owner = (Fragment) Class.forName(host.getArguments().getString(CLASS)).newInstance();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            owner.host = host;
        }
        return owner;
    }

    /** The fragment standing on a platform fragment, or null when it is not one of the hosts. */
    static Fragment of(android.app.Fragment host) {
        return host instanceof Host ? ((Host) host).owner() : null;
    }

    interface Host {
        Fragment owner();
    }

    /**
     * Plays the fragment's own animation, else the tween animation resource of the transaction, on
     * the fragment's view; the platform gets an animator of the same length, so an exiting view
     * stays until it ends.
     */
    static Animator animator(Fragment owner, android.app.Fragment host, int transit, boolean enter, int nextAnim) {
        Animation animation = owner.onCreateAnimation(transit, enter, nextAnim);
        if (animation == null && nextAnim != 0) {
            animation = AnimationUtils.loadAnimation(host.getActivity(), nextAnim);
        }
        if (animation == null) {
            return null;
        }
        if (host.getView() != null) {
            host.getView().startAnimation(animation);
        }
        return ValueAnimator.ofInt(0, 1).setDuration(animation.computeDurationHint());
    }

    public FragmentActivity getActivity() {
        return (FragmentActivity) host().getActivity();
    }

    public Bundle getArguments() {
        return host().getArguments().getBundle(ARGS);
    }

    /**
     * This writes into the host's bundle at any time, while the support library throws
     * IllegalStateException for an active fragment whose state has been saved.
     */
    public void setArguments(Bundle args) {
        host().getArguments().putBundle(ARGS, args);
    }

    public FragmentManager getChildFragmentManager() {
        return new FragmentManager(host().getChildFragmentManager());
    }

    public LoaderManager getLoaderManager() {
        return new LoaderManager(host().getLoaderManager());
    }

    public Resources getResources() {
        return host().getResources();
    }

    public String getString(int resId) {
        return host().getString(resId);
    }

    /**
     * The target is kept only in this object's fields, so a fragment re-created from saved state
     * gets null and 0, while the support library restores both.
     */
    public void setTargetFragment(Fragment fragment, int requestCode) {
        target = fragment;
        targetRequestCode = requestCode;
    }

    public Fragment getTargetFragment() {
        return target;
    }

    public int getTargetRequestCode() {
        return targetRequestCode;
    }

    public View getView() {
        return host().getView();
    }

    public void setRetainInstance(boolean retain) {
        host().setRetainInstance(retain);
    }

    public void startActivity(Intent intent) {
        host().startActivity(intent);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        host().startActivityForResult(intent, requestCode);
    }

    /**
     * The lifecycle methods here are empty, so a subclass that skips super is not caught; the
     * support library throws SuperNotCalledException for overrides such as onCreate, onResume or
     * onPause.
     */
    public void onAttach(Activity activity) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroyView() {
    }

    public void onDetach() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return null;
    }

    /** The platform fragment under a plain support fragment. */
    public static class PlatformFragment extends android.app.Fragment implements Host {
        Fragment owner;

        public Fragment owner() {
            return owner = Fragment.owner(this, owner);
        }

        @Override public void onAttach(Activity activity) { super.onAttach(activity); owner().onAttach(activity); }
        @Override public void onCreate(Bundle state) { super.onCreate(state); owner().onCreate(state); }
        @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) { return owner().onCreateView(inflater, container, state); }
        @Override public void onViewCreated(View view, Bundle state) { super.onViewCreated(view, state); owner().onViewCreated(view, state); }
        @Override public void onActivityCreated(Bundle state) { super.onActivityCreated(state); owner().onActivityCreated(state); }
        @Override public void onResume() { super.onResume(); owner().onResume(); }
        @Override public void onPause() { super.onPause(); owner().onPause(); }
        @Override public void onDestroyView() { super.onDestroyView(); owner().onDestroyView(); }
        @Override public void onDetach() { super.onDetach(); owner().onDetach(); }
        @Override public void onActivityResult(int request, int result, Intent data) { owner().onActivityResult(request, result, data); }
        @Override public boolean onOptionsItemSelected(MenuItem item) { return owner().onOptionsItemSelected(item); }
        @Override public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) { return animator(owner(), this, transit, enter, nextAnim); }
    }
}
