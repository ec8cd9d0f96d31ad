/*
 * Implements IAdView with one AdMob banner and one interstitial. init creates both and starts an
 * interstitial load, while the banner loads only when loadBannerAd is called. Ad listeners keep
 * the two availability flags, and getPriority reports the fixed weight of 100 only while a banner
 * is loaded.
 */
package org.cocos2dx.cpp.ad;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdmobAdView implements IAdView {

    private String bannerKey = "ca-app-pub-0000000000000000/BANNER_AD_UNIT_ID";
    private String interstitialKey = "ca-app-pub-0000000000000000/INTERSTITIAL_AD_UNIT_ID";

    private AdView adView;
    private boolean haveBannerAd;
    private boolean haveInterstitialAd;
    private InterstitialAd interstitial;
    int priority;

    @Override
    public void init(Activity activity) {
        priority = 100;
        initBanner(activity);
        initInterstitial(activity);
    }

    private void initInterstitial(Activity activity){
        // The interstitial is created once, but each init replaces its listener and requests
        // another load.
        if (interstitial == null) {
            interstitial = new InterstitialAd(activity);
            interstitial.setAdUnitId(interstitialKey);
        }
        interstitial.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                haveInterstitialAd = true;

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                haveInterstitialAd = false;
            }

            // Requests the next interstitial as soon as one is dismissed, so a later show can find
            // one ready.
            @Override
            public void onAdClosed() {
                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                interstitial.loadAd(adRequest);
            }
        });
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitial.loadAd(adRequest);
    }

    private void initBanner(Activity activity) {
        adView = new AdView(activity);
        adView.setAdUnitId(bannerKey);
        // SMART_BANNER lets the SDK size the banner to the screen width.
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdListener(new AdListener(){
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                haveBannerAd = false;
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                haveBannerAd = true;
            }
        });
    }

    public void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
    }

    public int getPriority() {
        // Returns 0 while no banner is loaded, so an unloaded provider adds no weight to the draw.
        return haveBannerAd ? priority : 0;
    }

    public View getBannerAdView() {
        return adView;
    }

    @Override
    public boolean isHaveBannerAd() {
        return haveBannerAd;
    }

    @Override
    public boolean isHaveInterstitialAd() {
        return haveInterstitialAd;
    }

    @Override
    public void showInterstitialAd() {
        // Shows only an ad that has already loaded. A new load is requested below either way, so a
        // call with nothing loaded just starts loading one.
        if (interstitial.isLoaded()) {
            // The shown ad is used up; the next load sets the flag again.
            haveInterstitialAd = false;
            interstitial.show();
        }
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitial.loadAd(adRequest);
    }
    @Override
    public void refreshRemoveInfos() {
        // Restores the fixed weight; AdManager calls this for every provider once a minute.
        priority = 100;
    }
}
