/*
 * Stand-in for the Android support library's DialogFragment: a support Fragment standing on a
 * platform android.app.DialogFragment, which makes, shows, cancels and dismisses the dialog.
 */
package android.support.v4.app;

import android.animation.Animator;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

/**
 * The dialog is always the platform host's default one: unlike the support library, this stub has
 * no onCreateDialog for a subclass to override.
 */
public class DialogFragment extends Fragment implements DialogInterface.OnCancelListener {

    @Override
    android.app.Fragment newHost() {
        PlatformDialogFragment host = new PlatformDialogFragment();
        host.owner = this;
        return host;
    }

    private android.app.DialogFragment dialogHost() {
        return (android.app.DialogFragment) host();
    }

    public void show(FragmentManager manager, String tag) {
        dialogHost().show(manager.manager, tag);
    }

    public int show(FragmentTransaction transaction, String tag) {
        return dialogHost().show(transaction.transaction, tag);
    }

    public void dismiss() {
        dialogHost().dismiss();
    }

    public Dialog getDialog() {
        return dialogHost().getDialog();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

    /** The platform dialog fragment under a support dialog fragment. */
    public static class PlatformDialogFragment extends android.app.DialogFragment implements Host {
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
        @Override public void onCancel(DialogInterface dialog) { super.onCancel(dialog); ((DialogFragment) owner()).onCancel(dialog); }
    }
}
