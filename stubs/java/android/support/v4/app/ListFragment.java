/*
 * Stand-in for the Android support library's ListFragment: a support Fragment standing on a
 * platform android.app.ListFragment, which finds the list (android.R.id.list, or its own default
 * list when onCreateView gives no view), sets its adapter and reports row clicks.
 */
package android.support.v4.app;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListFragment extends Fragment {

    @Override
    android.app.Fragment newHost() {
        PlatformListFragment host = new PlatformListFragment();
        host.owner = this;
        return host;
    }

    private android.app.ListFragment listHost() {
        return (android.app.ListFragment) host();
    }

    public ListView getListView() {
        return listHost().getListView();
    }

    public void setListAdapter(ListAdapter adapter) {
        listHost().setListAdapter(adapter);
    }

    public void onListItemClick(ListView list, View view, int position, long id) {
    }

    /** The platform list fragment under a support list fragment. */
    public static class PlatformListFragment extends android.app.ListFragment implements Host {
        Fragment owner;

        public Fragment owner() {
            return owner = Fragment.owner(this, owner);
        }

        @Override public void onAttach(Activity activity) { super.onAttach(activity); owner().onAttach(activity); }
        @Override public void onCreate(Bundle state) { super.onCreate(state); owner().onCreate(state); }
        @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            View view = owner().onCreateView(inflater, container, state);
            // ListFragment here has no onCreateView of its own, so a subclass calling
            // super.onCreateView gets null, not the default list layout the support library
            // returns; only then does the host fall back to its own list.
            return view != null ? view : super.onCreateView(inflater, container, state);
        }
        @Override public void onViewCreated(View view, Bundle state) { super.onViewCreated(view, state); owner().onViewCreated(view, state); }
        @Override public void onActivityCreated(Bundle state) { super.onActivityCreated(state); owner().onActivityCreated(state); }
        @Override public void onResume() { super.onResume(); owner().onResume(); }
        @Override public void onPause() { super.onPause(); owner().onPause(); }
        @Override public void onDestroyView() { super.onDestroyView(); owner().onDestroyView(); }
        @Override public void onDetach() { super.onDetach(); owner().onDetach(); }
        @Override public void onActivityResult(int request, int result, Intent data) { owner().onActivityResult(request, result, data); }
        @Override public boolean onOptionsItemSelected(MenuItem item) { return owner().onOptionsItemSelected(item); }
        @Override public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) { return animator(owner(), this, transit, enter, nextAnim); }
        @Override public void onListItemClick(ListView list, View view, int position, long id) { ((ListFragment) owner()).onListItemClick(list, view, position, id); }
    }
}
