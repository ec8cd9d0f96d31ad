package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.example.android.trivialdrivesample.util.IabHelper;
import com.example.android.trivialdrivesample.util.IabResult;
import com.example.android.trivialdrivesample.util.Purchase;

import org.cocos2dx.cpp.ad.AdManager;
import org.cocos2dx.cpp.ad.AdmobAdView;
import org.cocos2dx.cpp.model.PayModel;

/**
 * The app's start. It loads the game's native library, sets up the ads and billing, and serves
 * JniHelper's calls, which the native game makes from its own thread.
 */
public class AppActivity extends Activity {
    // Placeholder for the app's billing public key from the store's console, not a key.
    static final String BASE64_ENCODED_PUBLIC_KEY = "BASE64_ENCODED_PUBLIC_KEY";

    static {
        System.loadLibrary("cocos2dcpp");
    }

    private static AppActivity instance;
    private AdManager adManager;
    private IapLogic iapLogic;
    // The billing code asked for last, reported by its id when the purchase fails.
    private String billing;

    public static AppActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        adManager = AdManager.create(this);
        adManager.registerAd(new AdmobAdView());
        adManager.loadAd();
        iapLogic = IapLogic.create(this, BASE64_ENCODED_PUBLIC_KEY);
        iapLogic.setPurchaseFinishedListener(mPurchaseFinishedListener);
    }

    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            PayModel payModel = PayModel.getInstance(AppActivity.this);
            if (result.isFailure()) {
                NativeHelper.buyfailcallback(payModel.getModelByBilling(billing).getId());
                return;
            }
            PayModel pm = payModel.getModelByBilling(purchase.getSku());
            NativeHelper.buysuccallback(pm.getId());
            // Restorable items stay owned; the others are consumed so they can be bought again.
            if (!pm.isRestoreAble())
                iapLogic.consumeAsync(purchase);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!iapLogic.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void buy(String billing) {
        this.billing = billing;
        iapLogic.launchPurchaseFlow(billing);
    }

    public void showAd() {
        runOnUiThread(new Runnable() {
            public void run() {
                adManager.showBannerAd();
            }
        });
    }

    public void hideAd() {
        runOnUiThread(new Runnable() {
            public void run() {
                adManager.hideBannerAd();
            }
        });
    }

    public void showInterstitialAd() {
        runOnUiThread(new Runnable() {
            public void run() {
                adManager.showInterstitial();
            }
        });
    }

    public void openappurl(String packageName) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
    }
}
