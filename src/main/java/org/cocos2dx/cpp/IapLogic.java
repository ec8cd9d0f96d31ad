/*
 * Wraps an IabHelper billing session for one Activity. create builds the helper and starts setup
 * asynchronously. On success it queries owned items, reports each to native code by PayModel id,
 * and consumes those that are not restorable. Purchases go through launchPurchaseFlow, which needs
 * setPurchaseFinishedListener called first and the activity's result passed back through
 * handleActivityResult.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Intent;

import com.example.android.trivialdrivesample.util.IabHelper;
import com.example.android.trivialdrivesample.util.IabResult;
import com.example.android.trivialdrivesample.util.Inventory;
import com.example.android.trivialdrivesample.util.Purchase;

import org.cocos2dx.cpp.model.PayModel;

public class IapLogic {
    // Purchase requests
    static final int RC_REQUEST = 10001;

    Activity ctx;
    String base64EncodePublicKey;

    IabHelper.OnIabPurchaseFinishedListener purchaseFinishedListener;

    public static IapLogic create(Activity ctx, String base64EncodePublicKey) {
        return new IapLogic().init(ctx, base64EncodePublicKey);
    }

    IabHelper mHelper;

    private IapLogic init(Activity ctx, String base64EncodePublicKey) {
        this.ctx = ctx;
        this.base64EncodePublicKey = base64EncodePublicKey;
        mHelper = new IabHelper(ctx, base64EncodePublicKey);

        mHelper.enableDebugLogging(false);
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                if (result.isSuccess()) {
                    // Have we been disposed of in the meantime? If so, quit.
                    if (mHelper == null) return;

                    // IAB is fully set up. Now, let's get an inventory of stuff we own.
                    mHelper.queryInventoryAsync(mGotInventoryListener);
                }
            }
        });

        return this;
    }

    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            if (mHelper == null || result.isFailure()) return;

            // Each owned purchase is reported to native code as bought, but only non-restorable
            // ones are consumed. Restorable items therefore stay owned and are reported again the
            // next time this query runs.
            for (Purchase purchase : inventory.getPurcheases()) {
                System.out.println(
                        "--------------------------consumeAsync-------------------------------" + result.getMessage());
                // The SKU is mapped back to its PayModel so the native callback receives the model
                // id rather than the store SKU.
                PayModel pm = PayModel.getInstance(ctx).getModelByBilling(purchase.getSku());
                NativeHelper.buysuccallback(pm.getId());
                if (!pm.isRestoreAble())
                    mHelper.consumeAsync(purchase,mConsumeFinishedListener);

            }

        }
    };
    // Callback for when a consumption is finished
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {
        }
    };

    /**
     * The listener is handed to the helper on each launchPurchaseFlow call, so it must be set
     * beforehand; setting it later affects only later purchases.
     */
    public void setPurchaseFinishedListener(IabHelper.OnIabPurchaseFinishedListener purchaseFinishedListener) {
        this.purchaseFinishedListener = purchaseFinishedListener;
    }

    public void launchPurchaseFlow(String billing) {
        mHelper.launchPurchaseFlow(ctx, billing, RC_REQUEST, purchaseFinishedListener);
    }

    public void consumeAsync(Purchase purchase){
        mHelper.consumeAsync(purchase,mConsumeFinishedListener);
    }

    /**
     * Returns the helper's answer on whether this result belonged to a purchase flow it started
     * with RC_REQUEST.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return mHelper.handleActivityResult(requestCode, resultCode, data);
    }

}
