/*
 * Stand-in for the Android support library's AsyncTaskLoader: the platform
 * android.content.AsyncTaskLoader, which runs loadInBackground on a background thread and
 * delivers the result on the main thread, under the support Loader type.
 */
package android.support.v4.content;

import android.content.Context;

/**
 * Unlike the support library's loader, this one is itself a platform loader.
 */
public abstract class AsyncTaskLoader<D> extends android.content.AsyncTaskLoader<D> implements Loader<D> {

    public AsyncTaskLoader(Context context) {
        super(context);
    }
}
