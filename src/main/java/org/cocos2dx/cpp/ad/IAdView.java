/*
 * Contract AdManager uses for each ad provider: init it with the activity, load banners, weight
 * selection by getPriority, attach getBannerAdView and show interstitials.
 */
package org.cocos2dx.cpp.ad;

import android.app.Activity;
import android.view.View;

public interface IAdView {
    public void init(Activity activity);

    public void loadBannerAd();

    public int getPriority() ;

    public View getBannerAdView();

    public boolean isHaveBannerAd();

    public boolean isHaveInterstitialAd();

    public void showInterstitialAd();

    public void refreshRemoveInfos();
}
