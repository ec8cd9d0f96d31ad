/*
 * Shows banner and interstitial ads from registered IAdView providers in one Activity. Call
 * create, then registerAd for each provider (which initialises it), then loadAd, then show or
 * hide. Each show picks a provider with a loaded banner, weighted by priority, and attaches its
 * view to the content layout. A background thread posts once a minute to reset priorities and
 * re-pick while the banner should be visible.
 */
package org.cocos2dx.cpp.ad;

import android.app.Activity;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class AdManager {

    private Activity activity;
    private Handler handler;
    private List<IAdView> adviews;
    private Random random;
    private FrameLayout.LayoutParams layoutParams;
    /**
     * Set by show and cleared by hide; the minute timer only re-shows the banner while this is
     * true.
     */
    private boolean bannerAdVisible;
    /**
     * The banner view currently attached to the activity, or null before the first show; it is
     * kept so a swap can detach it.
     */
    private View curAdview;
    private int bannerGravity;

    public AdManager() {
        adviews = new LinkedList<IAdView>();
        random = new Random(System.currentTimeMillis());
    }

    private AdManager init(Activity activity) {
        this.activity = activity;
        // The Handler binds to the calling thread's looper, so the timer's posted work runs on the
        // thread that called create.
        handler = new Handler();
        layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        bannerGravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        layoutParams.gravity = bannerGravity;
        layoutParams.setMargins(0, 0, 0, 0);
        // Refresh ad priorities and rotate the banner once a minute, until the activity is destroyed
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The destroyed check runs only after each one-minute sleep, so the thread can
                // outlive the activity by up to a minute.
                while (!activity.isDestroyed()) {
                    try {
                        handler.post(new Runnable() {
                            public void run() {
                                for (IAdView adView : adviews) {
                                    if (adView != null) {
                                        try {
                                            adView.refreshRemoveInfos();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                if (bannerAdVisible) {
                                    showBannerAd();
                                }
                            }
                        });
                        Thread.sleep(60000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

        return this;
    }

    public static AdManager create(Activity activity) {
        return new AdManager().init(activity);
    }

    public void loadAd() {
        for (IAdView adview : adviews) {
            if (adview != null) {
                try {
                    adview.loadBannerAd();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void registerAd(IAdView adview) {
        adview.init(activity);
        adviews.add(adview);
    }

    public void showBannerAd() {
        showBannerAd(bannerGravity);
    }

    public void showBannerAd(int gravity) {
        bannerGravity = gravity;
        bannerAdVisible = true;
        IAdView needShowAd = getNeedShowAd();
        if (needShowAd != null) {
            // Views are swapped only when the chosen provider's view differs. The old view is
            // removed from its parent first because a view can be added to only one parent.
            if (curAdview != needShowAd.getBannerAdView()) {
                if (curAdview != null) {
                    ViewGroup vg = (ViewGroup) curAdview.getParent();
                    vg.removeView(curAdview);
                    curAdview = null;
                }
                layoutParams.gravity = gravity;
                curAdview = needShowAd.getBannerAdView();
                activity.addContentView(curAdview, layoutParams);
            }
            curAdview.setVisibility(View.VISIBLE);
        }
    }

    // Picks an ad with a loaded banner, weighted randomly by priority
    private IAdView getNeedShowAd() {
        IAdView needShowAd = null;
        List<IAdView> canShowAds = new LinkedList<IAdView>();
        int totalPriority = 0;
        for (IAdView adview : adviews) {
            if (adview != null && adview.isHaveBannerAd()) {
                canShowAds.add(adview);
                totalPriority += adview.getPriority();
            }
        }
        if (canShowAds.size() > 1) {
            // Example with two loaded providers at priority 100: the total is 200 and the draw is
            // 150. The first provider brings it to 50 and becomes the fallback, and the second
            // reaches -50 and is chosen. A draw of 40 stops at the first.
            int randomVal = random.nextInt(totalPriority);
            for (IAdView adView : canShowAds) {
                randomVal -= adView.getPriority();
                if (needShowAd == null || randomVal <= 0) {
                    needShowAd = adView;
                    if (randomVal <= 0) {
                        break;
                    }
                }
            }
        } else if (canShowAds.size() != 0) {
            needShowAd = canShowAds.get(0);
        }
        return needShowAd;
    }

    /**
     * The view stays attached and only becomes GONE, so the next show just makes it visible again
     * unless another provider is picked.
     */
    public void hideBannerAd() {
        bannerAdVisible = false;
        if (curAdview != null) {
            curAdview.setVisibility(View.GONE);
        }
    }

    public void showInterstitial() {
        // Selection goes by banner availability, so the chosen provider may have no interstitial
        // loaded; AdmobAdView then only requests one.
        IAdView needShowAd = getNeedShowAd();
        if (needShowAd != null) {
            needShowAd.showInterstitialAd();
        }
    }

}
