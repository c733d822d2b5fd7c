/*
 * Stand-in for the Android support library's WakefulBroadcastReceiver: starts a service with a
 * partial wake lock held until the service calls completeWakefulIntent with the same intent.
 */
package android.support.v4.content;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.SparseArray;

public abstract class WakefulBroadcastReceiver extends BroadcastReceiver {

    private static final String EXTRA_WAKE_LOCK_ID = "android.support.content.wakelockid";
    private static final SparseArray<PowerManager.WakeLock> WAKE_LOCKS = new SparseArray<PowerManager.WakeLock>();
    private static int nextId = 1;

    public static ComponentName startWakefulService(Context context, Intent intent) {
        synchronized (WAKE_LOCKS) {
            int id = nextId++;
            intent.putExtra(EXTRA_WAKE_LOCK_ID, id);
            ComponentName service = context.startService(intent);
            if (service != null) {
                PowerManager.WakeLock lock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE))
                        .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "wake:" + service.flattenToShortString());
                lock.setReferenceCounted(false);
                lock.acquire(60 * 1000);
                WAKE_LOCKS.put(id, lock);
            }
            return service;
        }
    }

    public static boolean completeWakefulIntent(Intent intent) {
        int id = intent.getIntExtra(EXTRA_WAKE_LOCK_ID, 0);
        if (id == 0) {
            return false;
        }
        synchronized (WAKE_LOCKS) {
            PowerManager.WakeLock lock = WAKE_LOCKS.get(id);
            // An id with no held lock gives false here; the support library returns true whenever
            // the intent carries an id, whether or not the lock is found.
            if (lock == null) {
                return false;
            }
            lock.release();
            WAKE_LOCKS.remove(id);
            return true;
        }
    }
}
