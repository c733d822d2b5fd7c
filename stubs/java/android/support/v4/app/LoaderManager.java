/*
 * Stand-in for the Android support library's LoaderManager: hands on to the platform
 * android.app.LoaderManager of the fragment, which starts, keeps and stops the loaders with the
 * fragment and passes their results to the callbacks on the main thread.
 */
package android.support.v4.app;

import android.os.Bundle;
import android.support.v4.content.Loader;

public class LoaderManager {

    public interface LoaderCallbacks<D> {
        Loader<D> onCreateLoader(int id, Bundle args);

        void onLoadFinished(Loader<D> loader, D data);

        void onLoaderReset(Loader<D> loader);
    }

    private final android.app.LoaderManager manager;

    LoaderManager(android.app.LoaderManager manager) {
        this.manager = manager;
    }

    @SuppressWarnings("unchecked")
    public <D> Loader<D> getLoader(int id) {
        return (Loader<D>) manager.getLoader(id);
    }

    @SuppressWarnings("unchecked")
    public <D> Loader<D> initLoader(int id, Bundle args, LoaderCallbacks<D> callbacks) {
        return (Loader<D>) manager.initLoader(id, args, new PlatformCallbacks<D>(callbacks));
    }

    @SuppressWarnings("unchecked")
    public <D> Loader<D> restartLoader(int id, Bundle args, LoaderCallbacks<D> callbacks) {
        return (Loader<D>) manager.restartLoader(id, args, new PlatformCallbacks<D>(callbacks));
    }

    /** The platform callbacks passing each call on to the support ones. */
    private static class PlatformCallbacks<D> implements android.app.LoaderManager.LoaderCallbacks<D> {
        private final LoaderCallbacks<D> callbacks;

        PlatformCallbacks(LoaderCallbacks<D> callbacks) {
            this.callbacks = callbacks;
        }

        @SuppressWarnings("unchecked")
        public android.content.Loader<D> onCreateLoader(int id, Bundle args) {
            // The loader the callbacks make must also be a platform loader, as the AsyncTaskLoader
            // stub is, or this cast throws ClassCastException; the support library accepts any of
            // its own Loaders.
            return (android.content.Loader<D>) callbacks.onCreateLoader(id, args);
        }

        @SuppressWarnings("unchecked")
        public void onLoadFinished(android.content.Loader<D> loader, D data) {
            callbacks.onLoadFinished((Loader<D>) loader, data);
        }

        @SuppressWarnings("unchecked")
        public void onLoaderReset(android.content.Loader<D> loader) {
            callbacks.onLoaderReset((Loader<D>) loader);
        }
    }
}
