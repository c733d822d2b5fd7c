package com.meltario.android.utils;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.meltario.android.ApplicationStateStore;
import com.meltario.android.TrackerId;
import com.google.android.gms.a.k;
import com.google.android.gms.a.n;
import com.google.android.gms.a.a.a_2;
import com.google.android.gms.a.a.b;

import java.util.ArrayList;

/**
 * Every method casts the application to ApplicationStateStore, so any other Application type
 * throws ClassCastException. All hits go to the APP_TRACKER tracker.
 */
public class AnalyticsTracker {

    public static void trackScreen(Activity activity, String screenname) {
        ApplicationStateStore stateStore = (ApplicationStateStore) activity.getApplication();
        n mTracker = stateStore.getTracker(TrackerId.APP_TRACKER);
        mTracker.a(screenname);
        mTracker.a(new com.google.android.gms.a.g().a());
        //Clear the screen name avoiding automatic view tracking
        mTracker.a((String) null);
    }

    /**
     * Same steps as the Application overload below, reached through activity.getApplication(). A
     * null or empty screenname is skipped.
     */
    public static void trackEvent(Activity activity, String screenname, String category, String action, String label, int value) {
        ApplicationStateStore stateStore = (ApplicationStateStore) activity.getApplication();
        n mTracker = stateStore.getTracker(TrackerId.APP_TRACKER);
        if (!TextUtils.isEmpty(screenname)) {
            mTracker.a(screenname);
        }
        com.google.android.gms.a.h builder = new com.google.android.gms.a.h();
        builder.a(category);
        builder.b(action);
        // A null label drops the value too. -1 marks "no value", so -1 itself can never be sent.
        if (label != null) {
            builder.c(label);
            if (value != -1) {
                builder.a(value);
            }
        }
        mTracker.a(builder.a());
        //Clear the screen name avoiding automatic view tracking
        mTracker.a((String) null);
    }

    public static void trackPurchase(Application application, String screenname, a_2 product, String id, String name) {
        b production =
                new com.google.android.gms.a.a.b("purchase")
                        .a(id)
                        .b(name);

        k builder = new com.google.android.gms.a.k()
                .a(product)
                .a(production);

        ApplicationStateStore stateStore = (ApplicationStateStore) application;
        n mTracker = stateStore.getTracker(TrackerId.APP_TRACKER);
        mTracker.a(screenname);
        mTracker.a(builder.a());
        //Clear the screen name avoiding automatic view tracking
        mTracker.a((String) null);
    }

    /**
     * Takes no screenname, and unlike the other methods makes no null call after the hit.
     */
    public static void trackCheckoutOptions(Application application, String category, String action, String label, int option, String name) {
        b options =
                new com.google.android.gms.a.a.b("checkout_options")
                        .a(option);

        // name is optional; null leaves it out.
        if (name != null) {
            options.c(name);
        }

        com.google.android.gms.a.h builder = new com.google.android.gms.a.h()
                .a(options)
                .a(category)
                .b(action)
                .c(label);

        ApplicationStateStore stateStore = (ApplicationStateStore) application;
        n mTracker = stateStore.getTracker(TrackerId.APP_TRACKER);
        mTracker.a(builder.a());

    }

    public static void trackEvent(Application application, String screenname, String category, String action, String label, int value) {
        ApplicationStateStore stateStore = (ApplicationStateStore) application;
        n mTracker = stateStore.getTracker(TrackerId.APP_TRACKER);

        // Send the screen and event hits to Google Analytics.
        if (!TextUtils.isEmpty(screenname)) {
            mTracker.a(screenname);
        }
        com.google.android.gms.a.h builder = new com.google.android.gms.a.h();
        builder.a(category);
        builder.b(action);
        // Same rule as the Activity overload: no label means no value, and -1 is the no-value
        // marker.
        if (label != null) {
            builder.c(label);
            if (value != -1) {
                builder.a(value);
            }
        }

        mTracker.a(builder.a());

        //Clear the screen name avoiding automatic view tracking
        mTracker.a((String) null);
    }

    /**
     * A null name is left out, as in trackCheckoutOptions.
     */
    public static void trackCheckout(Application application, String screenname, a_2 product, int step, String name) {
        b map =
                new b("checkout").a(step);

        if (name != null) {
            map.c(name);
        }

        k builder = new k()
                .a(product)
                .a(map);

        ApplicationStateStore stateStore = (ApplicationStateStore) application;
        n mTracker = stateStore.getTracker(TrackerId.APP_TRACKER);

        mTracker.a(screenname);
        mTracker.a(builder.a());
        //Clear the screen name avoiding automatic view tracking
        mTracker.a((String) null);
    }

    /**
     * label, listname and product are passed on unchecked; unlike trackEvent, a null label is not
     * filtered here.
     */
    public static void trackClick(Application application, String screenname, String category, String action, String label, a_2 product, String listname) {

        ApplicationStateStore stateStore = (ApplicationStateStore) application;
        n mTracker = stateStore.getTracker(TrackerId.APP_TRACKER);
        b prod = new b("click")
                .d(listname);
        com.google.android.gms.a.h builder;


        builder = new com.google.android.gms.a.h()
                .a(product)
                .a(prod)
                .a(category)
                .b(action)
                .c(label);

        mTracker.a(screenname);
        mTracker.a(builder.a());
        //Clear the screen name avoiding automatic view tracking
        mTracker.a((String) null);
    }

    /**
     * Each product is added with the same listname. An empty list still reaches the final call
     * with nothing added, and a null list throws NullPointerException.
     */
    public static void trackImpressions(Application application, String screenname, ArrayList<a_2> products, String listname) {
        k productAction = new k();
        for (a_2 product : products) {
            productAction.a(product, listname);
        }

        ApplicationStateStore stateStore = (ApplicationStateStore) application;
        n mTracker = stateStore.getTracker(TrackerId.APP_TRACKER);
        mTracker.a(screenname);
        mTracker.a(productAction.a());
        //Clear the screen name avoiding automatic view tracking
        mTracker.a((String) null);
    }

}
