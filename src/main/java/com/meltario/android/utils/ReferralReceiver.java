/*
 * Receives the Play Store install-referrer broadcast, URL-decodes its referrer extra as UTF-8 and
 * saves the result with UserPrefs. Other actions and a missing extra are ignored. Any exception,
 * such as a null action or bad percent encoding, is caught and logged.
 */
package com.meltario.android.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meltario.android.storage.UserPrefs;

import java.net.URLDecoder;

public class ReferralReceiver extends BroadcastReceiver {

    String referrer;
    String decodedReferrer;

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.log("Referral Broadcast received");
        try {
            if (intent != null && intent.getAction().equals("com.android.vending.INSTALL_REFERRER")) {
                referrer = intent.getStringExtra("referrer");
                if (referrer != null) {
                    // Percent escapes are turned back into characters, so "utm_source%3Dx" becomes
                    // "utm_source=x".
                    decodedReferrer = URLDecoder.decode(referrer, "UTF-8");
                    Logger.log(decodedReferrer);
                    UserPrefs.saveReferralKey(context, decodedReferrer);
                }
            }
        } catch (Exception e) {
            Logger.log("Exception in Referral Receiver " + e.toString());
        }
    }
}
