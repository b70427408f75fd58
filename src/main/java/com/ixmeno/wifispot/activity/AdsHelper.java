/*
 * Manages one interstitial ad for a host activity. It picks the ad unit id from remote config or
 * saved preferences, builds the ad object, requests a load and shows the ad once it is loaded.
 * initAd is reached from three places: from initAdsOnCreate unless no-ads was purchased, from
 * onStart, and again on every CONFIG_READY local broadcast while the receiver registered in
 * onStart is active. onStop unregisters that receiver. loadInterstitial attaches a listener that
 * reports each finished load to the registered callback and may show the ad at once, while
 * showInterstitial shows only an ad that is already loaded. The oIntAd field is the shared state;
 * it is null when no ad exists yet or when config has switched ads off.
 */
package com.ixmeno.wifispot.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.ixmeno.lib.exchange.ProtoApplication;
import com.ixmeno.lib.exchange.common.Dates;
import com.ixmeno.lib.exchange.common.Intents;
import com.ixmeno.lib.exchange.common.Log;
import com.ixmeno.lib.exchange.nezabudka.EventCollector;
import com.ixmeno.wifispot.utils.SettingsCommon;

public class AdsHelper {
    /**
     * Host activity, used as the context for the ad object, local broadcasts, preferences and
     * debug toasts.
     */
    final private Activity oActivity;
    /**
     * Non-null only between registerReceivers and unregisterReceivers.
     */
    private BroadcastReceiver oReceiver;

    /**
     * Current interstitial. It is replaced only when the resolved unit id changes, and it is set
     * to null when config turns ads off with "-".
     */
    private InterstitialAd oIntAd;
    /**
     * Single listener told about each finished load; registering again replaces the previous one.
     */
    private adsCallback oAdsCallback;

    public AdsHelper (Activity oActivity) {
        this.oActivity = oActivity;
    }

    public void onStart() {
        // The receiver is registered before the first initAd, so a config that becomes ready later
        // still reaches initAd.
        registerReceivers();
        initAd();
    }

    public void onStop() {
        unregisterReceivers();
    }

    private void registerReceivers() {
        // Running initAd again on each config broadcast lets a newly received unit id replace the
        // current ad.
        oReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                Log.i("ADV: initAd onReceive !!!");
                initAd();
            }
        };
        LocalBroadcastManager.getInstance(oActivity).registerReceiver(oReceiver, new IntentFilter(Intents.CONFIG_READY));
    }

    private void unregisterReceivers() {
        if(oReceiver != null) {

            LocalBroadcastManager.getInstance(oActivity).unregisterReceiver(oReceiver);
            // Cleared so that a repeated onStop finds nothing to unregister.
            oReceiver = null;
        }
    }

    public void registerCallback (adsCallback oAdsCallback) {
        this.oAdsCallback = oAdsCallback;
    }

    public interface adsCallback {
        public void adsLoadedCallback();
    }

    /**
     * Resolves the app id and the unit id, then creates and loads a new ad only when the unit id
     * differs from the current ad's.
     */
    private void initAd() {
        String sAdverter = ProtoApplication.getConfig().getString("adv_adverter");
        // An empty "adv_adverter" falls back to the built-in value, while "-" switches ads off:
        // the current ad is dropped and nothing is loaded. Otherwise the value is only logged.
        if (sAdverter.isEmpty()) {
            sAdverter = "ca-app-pub-0000000000000000~0000000000";
        } else {
            if (sAdverter.equals("-")) {
                Log.d("ADV: adverter = -. stopping ad.");
                oIntAd = null;
                return;
            }
        }
        Log.d("ADV: adverter = " + sAdverter);

        String sAdId = ProtoApplication.getConfig().getString("adv_iid"); //ID рекламы
        // The config id takes priority; if it is empty, the id saved under "adv_iid" in the "adv"
        // preferences is used instead.
        if (TextUtils.isEmpty(sAdId)) {
            sAdId = oActivity.getSharedPreferences("adv", Context.MODE_PRIVATE).getString("adv_iid", "");
        }

        // Any id without the "ca-app-pub-" prefix, empty ones included, is replaced by the
        // built-in unit id; for example "abc" becomes the default.
        if(sAdId.isEmpty() || !sAdId.contains("ca-app-pub-")) {
            sAdId = "ca-app-pub-0000000000000000/0000000000";
        }

        Log.d("ADV: ad_iid = " + sAdId);


        // On the first call oIntAd is null, so an ad is always created. A later CONFIG_READY with
        // the same id keeps the existing ad and does not reload it. A new ad is loaded without
        // being shown.
        if(oIntAd == null || !sAdId.equals(oIntAd.getAdUnitId())) {
            oIntAd = newInterstitialAd(sAdId);
            loadInterstitial(false);
        }
    }

    private InterstitialAd newInterstitialAd(String sAdId) {
        InterstitialAd ad = new InterstitialAd(oActivity);
        ad.setAdUnitId(sAdId);
        return ad;
    }

    public void initAdsOnCreate(boolean bHandlingNotification, @Nullable Bundle extras) {

        if (!SettingsCommon.bNoAdvPurchased) {
            initAd();
        }
    }

    /**
     * Does nothing while no ad exists or a load is in flight. A loaded ad with the show flag is
     * shown at once. An unloaded ad is loaded and, if the flag is set, shown when loading
     * finishes. A loaded ad without the flag is left alone, because both tests fail.
     */
    public void loadInterstitial(boolean bIsShowImmediatly) {
        // Captured so that the debug toast on load can report the elapsed time.
        final long time = Dates.getTimeNow();
        if(SettingsCommon.toLog) {
            Toast.makeText(oActivity, "start load AD", Toast.LENGTH_SHORT).show();
        }
        if(oIntAd != null && !oIntAd.isLoading()) {
            if(oIntAd.isLoaded() && bIsShowImmediatly) {
                showInterstitial();
            } else {
                if(!oIntAd.isLoaded() || bIsShowImmediatly) {
                    Log.d("trying to load interstitial, show immediatly = " + bIsShowImmediatly);
                    final boolean showImmediatly = bIsShowImmediatly;
                    // Each load request replaces the listener, so only the latest request's show
                    // flag decides whether the ad appears after loading.
                    oIntAd.setAdListener(new AdListener(){

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();

                            if(SettingsCommon.toLog) {
                                Toast.makeText(oActivity, "onAdClosed", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);

                            Log.d("interstitial failed to load");
                            if(SettingsCommon.toLog) {
                                Toast.makeText(oActivity, "onAdFailedToLoad", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onAdLeftApplication() {
                            super.onAdLeftApplication();

                            // Leaving the app from the ad is recorded as an interstitial click.
                            EventCollector.createGAEvent("adv", "int_click", "activity_splash", 0l);
                            if(SettingsCommon.toLog) {
                                Toast.makeText(oActivity, "onAdClicked", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onAdOpened() {
                            super.onAdOpened();
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();

                            Log.d("interstitial loaded");
                            if(SettingsCommon.toLog) {
                                Toast.makeText(oActivity, "onAdLoaded time = " + ( Dates.getTimeNow() - time ), Toast.LENGTH_SHORT).show();
                            }
                            // The callback runs before the optional show, so the host reacts to
                            // every load, even one that is shown at once.
                            if (oAdsCallback != null) {
                                oAdsCallback.adsLoadedCallback();
                            }

                            if(showImmediatly) {

                                showInterstitial();
                            }
                        }
                    });
                    AdRequest adRequest = new AdRequest.Builder().build();
                    oIntAd.loadAd(adRequest);
                }
            }
        }
    }

    /**
     * Safe to call at any time: it does nothing when there is no ad or the ad has not loaded yet.
     */
    public void showInterstitial() {

        if(oIntAd != null && oIntAd.isLoaded()) {
            Log.d("INT show");
            oIntAd.show();
            if(SettingsCommon.toLog) {
                Toast.makeText(oActivity, "AdShown", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
