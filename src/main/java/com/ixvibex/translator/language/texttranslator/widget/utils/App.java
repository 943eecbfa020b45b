/*
 * Application subclass that starts the interstitial ad singleton, exposes the running instance
 * statically, and checks connectivity through that instance.
 */
package com.ixvibex.translator.language.texttranslator.widget.utils;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixvibex.translator.language.texttranslator.widget.ads.InterstitialAdsSingleton;

public class App extends Application {
    private static App mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        InterstitialAdsSingleton.init(this);
        // Assigned after the ad setup, so getInstance returns null before onCreate and during
        // InterstitialAdsSingleton.init.
        mInstance = this;
    }

    public static synchronized App getInstance() {
        return mInstance;
    }

    public static boolean isInternetWorking() {
        ConnectivityManager connec = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connec.getActiveNetworkInfo();
        // True only when an active network exists and reports connected; no active network gives
        // false.
        return netInfo != null && netInfo.isConnected();
    }
}
