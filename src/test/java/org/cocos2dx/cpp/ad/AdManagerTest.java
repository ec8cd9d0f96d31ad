/*
 * Checks how AdManager picks a banner and when it allows an interstitial, using TestAdView, which
 * has no ad network. TestAdView holds a plain View as its banner, a fixed banner-loaded flag and a
 * count of interstitials shown. Each test gets a new activity and AdManager from the field
 * initialisers.
 */
package org.cocos2dx.cpp.ad;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The banner pick and the interstitial, over ad views whose banner is loaded or not. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    final Activity activity = Robolectric.setupActivity(Activity.class);
    final AdManager adManager = AdManager.create(activity);

    /**
     * banner stays null until init runs, and the asserts on getParent need it non-null after
     * registerAd.
     */
    static class TestAdView implements IAdView {
        final boolean haveBannerAd;
        View banner;
        int interstitialsShown;

        TestAdView(boolean haveBannerAd) {
            this.haveBannerAd = haveBannerAd;
        }

        public void init(Activity activity) {
            banner = new View(activity);
        }

        public void loadBannerAd() {
        }

        public int getPriority() {
            // Every TestAdView has the same priority, so only the banner-loaded flag can decide
            // the pick.
            return 100;
        }

        public View getBannerAdView() {
            return banner;
        }

        public boolean isHaveBannerAd() {
            return haveBannerAd;
        }

        public boolean isHaveInterstitialAd() {
            return true;
        }

        public void showInterstitialAd() {
            interstitialsShown++;
        }

        public void refreshRemoveInfos() {
        }
    }

    @Test
    public void bannerPickTakesOnlyALoadedBanner() {
        TestAdView notLoaded = new TestAdView(false);
        TestAdView loaded = new TestAdView(true);
        adManager.registerAd(notLoaded);
        adManager.registerAd(loaded);

        // Repeats the show 20 times to check the pick holds on every call, not once by chance.
        for (int i = 0; i < 20; i++) {
            adManager.showBannerAd();
            assertNotNull(loaded.banner.getParent());
            assertNull(notLoaded.banner.getParent());
        }
    }

    @Test
    public void interstitialNeedsALoadedBanner() {
        TestAdView notLoaded = new TestAdView(false);
        adManager.registerAd(notLoaded);

        adManager.showInterstitial();
        // isHaveInterstitialAd always returns true, so a count of zero means the unloaded banner
        // blocked the interstitial.
        assertEquals(0, notLoaded.interstitialsShown);
    }
}
