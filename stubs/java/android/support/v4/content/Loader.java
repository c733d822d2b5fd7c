/*
 * Stand-in for the Android support library's Loader, as the app reaches a loader through this
 * type (the one its LoaderManager hands back). The loaders themselves are platform loaders (see
 * AsyncTaskLoader), so this names only the call made through it.
 */
package android.support.v4.content;

public interface Loader<D> {

    /** Loads again now when started, else on the next start. */
    void onContentChanged();
}
