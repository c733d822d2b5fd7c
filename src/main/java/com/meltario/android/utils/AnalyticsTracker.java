/*
 * Static helpers that send Google Analytics hits through the app tracker. Each method gets that
 * tracker by casting the Application (or an Activity's Application) to ApplicationStateStore and
 * asking for TrackerId.APP_TRACKER. Screen view hits carry plain screen views, purchases, checkout
 * steps and product impressions, while event hits carry user actions, clicks and checkout options.
 * Most methods set the tracker's screen name just before send and reset it to null right after, so
 * the name rides only on that one hit; trackCheckoutOptions leaves the screen name untouched. The
 * class itself keeps no state.
 */
package com.meltario.android.utils;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.meltario.android.ApplicationStateStore;
import com.meltario.android.TrackerId;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;

import java.util.ArrayList;

public class AnalyticsTracker {

    /**
     * The cast throws ClassCastException if the activity's Application is not an
     * ApplicationStateStore, and the AppViewBuilder hit picks up the screen name set just before
     * it.
     */
    public static void trackScreen(Activity activity, String screenname) {
        ApplicationStateStore stateStore = (ApplicationStateStore) activity.getApplication();
        Tracker mTracker = stateStore.getTracker(TrackerId.APP_TRACKER);
        mTracker.setScreenName(screenname);
        mTracker.send(new HitBuilders.AppViewBuilder().build());
        //Clear the screen name avoiding automatic view tracking
        mTracker.setScreenName(null);
    }

    /**
     * The screen name is applied only when non-empty. For null or "" the tracker's current screen
     * name, if any, goes with the event, and it is cleared to null afterwards either way.
     */
    public static void trackEvent(Activity activity, String screenname, String category, String action, String label, int value) {
        ApplicationStateStore stateStore = (ApplicationStateStore) activity.getApplication();
        Tracker mTracker = stateStore.getTracker(TrackerId.APP_TRACKER);
        if (!TextUtils.isEmpty(screenname)) {
            mTracker.setScreenName(screenname);
        }
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
        builder.setCategory(category);
        builder.setAction(action);
        // A value is attached only when a label is present and value is not -1, so -1 means no
        // value: label "buy" with 3 sends both the label and the value 3, while a null label with
        // 3 sends neither.
        if (label != null) {
            builder.setLabel(label);
            if (value != -1) {
                builder.setValue(value);
            }
        }
        mTracker.send(builder.build());
        //Clear the screen name avoiding automatic view tracking
        mTracker.setScreenName(null);
    }

    /**
     * Sends one screen view hit holding a purchase ProductAction for the single product, with id
     * as the transaction id and name as the affiliation.
     */
    public static void trackPurchase(Application application, String screenname, Product product, String id, String name) {
        ProductAction production =
                new ProductAction("purchase")
                        .setTransactionId(id)
                        .setTransactionAffiliation(name);

        HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder()
                .addProduct(product)
                .setProductAction(production);

        ApplicationStateStore stateStore = (ApplicationStateStore) application;
        Tracker mTracker = stateStore.getTracker(TrackerId.APP_TRACKER);
        mTracker.setScreenName(screenname);
        mTracker.send(builder.build());
        //Clear the screen name avoiding automatic view tracking
        mTracker.setScreenName(null);
    }

    /**
     * Sends an event hit carrying a checkout_options action for step number option. The option
     * name is attached only when non-null, and the screen name is neither set nor cleared here.
     */
    public static void trackCheckoutOptions(Application application, String category, String action, String label, int option, String name) {
        ProductAction options =
                new ProductAction("checkout_options")
                        .setCheckoutStep(option);

        if (name != null) {
            options.setCheckoutOptions(name);
        }

        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder()
                .setProductAction(options)
                .setCategory(category)
                .setAction(action)
                .setLabel(label);

        ApplicationStateStore stateStore = (ApplicationStateStore) application;
        Tracker mTracker = stateStore.getTracker(TrackerId.APP_TRACKER);
        mTracker.send(builder.build());

    }

    /**
     * Follows the same rules as the Activity overload, for callers that hold the Application
     * rather than an Activity.
     */
    public static void trackEvent(Application application, String screenname, String category, String action, String label, int value) {
        ApplicationStateStore stateStore = (ApplicationStateStore) application;
        Tracker mTracker = stateStore.getTracker(TrackerId.APP_TRACKER);

        // Send the screen and event hits to Google Analytics.
        if (!TextUtils.isEmpty(screenname)) {
            mTracker.setScreenName(screenname);
        }
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
        builder.setCategory(category);
        builder.setAction(action);
        if (label != null) {
            builder.setLabel(label);
            if (value != -1) {
                builder.setValue(value);
            }
        }

        mTracker.send(builder.build());

        //Clear the screen name avoiding automatic view tracking
        mTracker.setScreenName(null);
    }

    /**
     * Sends a screen view hit with a checkout action at the given step for one product; name
     * becomes the checkout option only when non-null.
     */
    public static void trackCheckout(Application application, String screenname, Product product, int step, String name) {
        ProductAction map =
                new ProductAction("checkout").setCheckoutStep(step);

        if (name != null) {
            map.setCheckoutOptions(name);
        }

        HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder()
                .addProduct(product)
                .setProductAction(map);

        ApplicationStateStore stateStore = (ApplicationStateStore) application;
        Tracker mTracker = stateStore.getTracker(TrackerId.APP_TRACKER);

        mTracker.setScreenName(screenname);
        mTracker.send(builder.build());
        //Clear the screen name avoiding automatic view tracking
        mTracker.setScreenName(null);
    }

    /**
     * Sends an event hit recording a click on the product, with listname naming the product list
     * the click came from.
     */
    public static void trackClick(Application application, String screenname, String category, String action, String label, Product product, String listname) {

        ApplicationStateStore stateStore = (ApplicationStateStore) application;
        Tracker mTracker = stateStore.getTracker(TrackerId.APP_TRACKER);
        ProductAction prod = new ProductAction("click")
                .setProductActionList(listname);
        HitBuilders.EventBuilder builder;


        builder = new HitBuilders.EventBuilder()
                .addProduct(product)
                .setProductAction(prod)
                .setCategory(category)
                .setAction(action)
                .setLabel(label);

        mTracker.setScreenName(screenname);
        mTracker.send(builder.build());
        //Clear the screen name avoiding automatic view tracking
        mTracker.setScreenName(null);
    }

    /**
     * Every product is added as an impression under the same listname, and an empty list still
     * sends a plain screen view with no impressions.
     */
    public static void trackImpressions(Application application, String screenname, ArrayList<Product> products, String listname) {
        HitBuilders.ScreenViewBuilder productAction = new HitBuilders.ScreenViewBuilder();
        for (Product product : products) {
            productAction.addImpression(product, listname);
        }

        ApplicationStateStore stateStore = (ApplicationStateStore) application;
        Tracker mTracker = stateStore.getTracker(TrackerId.APP_TRACKER);
        mTracker.setScreenName(screenname);
        mTracker.send(productAction.build());
        //Clear the screen name avoiding automatic view tracking
        mTracker.setScreenName(null);
    }

}
