/*
 * Keeps one interstitial ad loading for the whole app. init must run before getInstance, which
 * returns null until then. Each init call builds a new instance and starts a new load. getAd
 * returns the single InterstitialAd object, which is reloaded in place after every close or
 * failure.
 */
package com.ixvibex.translator.language.texttranslator.widget.ads;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.ixvibex.translator.language.texttranslator.widget.R;

public class InterstitialAdsSingleton {

    private Context context;

    private InterstitialAd mInterstitialAd;

    private static InterstitialAdsSingleton INSTANCE;

    private InterstitialAdsSingleton(Context context) {
        this.context = context;
        setupAd();
    }

    public static InterstitialAdsSingleton getInstance() {
        return INSTANCE;
    }

    public static void init(Context context) {
        // Using the application context keeps the singleton from holding on to an Activity.
        INSTANCE = new InterstitialAdsSingleton(context.getApplicationContext());
    }

    private void setupAd() {

        // Built once and captured by the listener, so every reload reuses the same request.
        final AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();

        mInterstitialAd = new InterstitialAd(context.getApplicationContext());
        mInterstitialAd.setAdUnitId(context.getString(R.string.interstitial_id));
        mInterstitialAd.loadAd(adRequest);

        // Reload a fresh ad after it is closed or fails to load
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
               mInterstitialAd.loadAd(adRequest);
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // Retries at once, and this code sets no retry limit or delay.
                mInterstitialAd.loadAd(adRequest);
                super.onAdFailedToLoad(i);
            }
        });

    }

    public InterstitialAd getAd() {
        return mInterstitialAd;
    }

}
