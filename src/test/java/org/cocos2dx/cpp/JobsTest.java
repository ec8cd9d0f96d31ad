/*
 * Drives AppActivity under Robolectric through the calls the native game makes through JniHelper
 * and the ones Android makes (start, recreate, activity results). It checks the results in
 * captured standard output, in the static owned and paid sets of IabHelper, in the intents the
 * activity started and in its content views. Before each test, captureNativeOutput empties both
 * billing sets and redirects System.out, so callbacks printed during onCreate are captured. A
 * purchase is a JniHelper.buy followed by answerPurchase, which feeds the purchase screen's result
 * back into onActivityResult. Ad refresh threads are found by their stack frames and woken by
 * minuteRefresh.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.example.android.trivialdrivesample.util.IabHelper;
import com.google.android.gms.ads.AdView;

import org.cocos2dx.cpp.model.PayModel;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/** Each job of the app, started as the native game or Android starts it. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    // What the native library prints of the purchase callbacks it gets.
    final ByteArrayOutputStream nativeOut = new ByteArrayOutputStream();
    /**
     * Holds the real stream so restoreOutput can put it back; otherwise later output would keep
     * going into this test's buffer.
     */
    PrintStream systemOut;

    @Before
    public void captureNativeOutput() {
        // Both sets are static and outlive a test, so without clearing, codes added by one test
        // would be reported as owned or paid in the next.
        IabHelper.owned.clear();
        IabHelper.paid.clear();
        systemOut = System.out;
        // Autoflush is on, so each printed line is in the buffer as soon as it is written.
        System.setOut(new PrintStream(nativeOut, true));
    }

    @After
    public void restoreOutput() {
        System.setOut(systemOut);
    }

    static AppActivity start() {
        return Robolectric.setupActivity(AppActivity.class);
    }

    String nativeOutput() {
        return nativeOut.toString();
    }

    /**
     * Scans only the direct children of the content frame and returns null when no AdView is
     * attached there.
     */
    static AdView banner(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof AdView) return (AdView) content.getChildAt(i);
        }
        return null;
    }

    /** Pays (or not) for the purchase screen the activity opened last. */
    static void answerPurchase(AppActivity activity) {
        // Takes the oldest start-for-result not yet taken. The result code and empty intent don't
        // decide the outcome: IabHelper.handleActivityResult checks only the request code, then
        // pays if the sku is in paid.
        ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_OK, new Intent());
    }

    @Test
    public void startLoadsNativeLibraryAdsAndBilling() {
        // Marked owned before start, so the inventory query made during onCreate reports it; the
        // expected id 10 is the catalogue id for this code.
        IabHelper.owned.add("tower.key");
        AppActivity activity = start();

        assertSame(activity, AppActivity.getInstance());
        // Billing was set up and the owned item reached the native library.
        assertTrue(nativeOutput().contains("buysuccallback 10"));
        // The registered ad view's banner is loaded, so it can be shown.
        JniHelper.showad("");
        assertNotNull(banner(activity));
    }

    @Test
    public void ownedItemsAreRestoredAndOnlyNonRestorableOnesConsumed() {
        // Both codes are reported at start (ids 2 and 8). consumeAsync removes a code from owned,
        // so only pet_2 remaining shows that gold_3 was consumed and pet_2 was not.
        IabHelper.owned.add("tower.gold_3");
        IabHelper.owned.add("tower.pet_2");
        start();

        assertTrue(nativeOutput().contains("buysuccallback 2"));
        assertTrue(nativeOutput().contains("buysuccallback 8"));
        assertEquals(Set.of("tower.pet_2"), IabHelper.owned);
    }

    @Test
    public void paidPurchaseIsReportedAndConsumed() {
        AppActivity activity = start();
        // With the code in paid, the purchase screen answers paid and IabHelper adds the code to
        // owned.
        IabHelper.paid.add("tower.gold_5");

        JniHelper.buy("tower.gold_5");
        answerPurchase(activity);

        assertTrue(nativeOutput().contains("buysuccallback 3"));
        // The code was added to owned by the paid answer, so an empty set means consumeAsync ran.
        assertTrue(IabHelper.owned.isEmpty());
    }

    @Test
    public void purchaseRules() {
        AppActivity activity = start();
        IabHelper.paid.add("tower.pet_3");

        // A result for another request is not the purchase's answer.
        JniHelper.buy("tower.pet_3");
        // handleActivityResult returns false for a request code other than the one the purchase
        // used, so no listener runs and the purchase stays pending for answerPurchase.
        activity.onActivityResult(1, Activity.RESULT_OK, new Intent());
        assertEquals("", nativeOutput());
        // A paid restorable item is reported and stays owned.
        answerPurchase(activity);
        // Exact equality also shows that nothing was printed at start, since owned was empty.
        assertEquals("buysuccallback 9\n", nativeOutput());
        assertEquals(Set.of("tower.pet_3"), IabHelper.owned);

        // An unpaid purchase fails with the id of the item asked for.
        nativeOut.reset();
        // tower.hun_1 is not in paid, so the listener gets USER_CANCELED and a null purchase; the
        // id 4 then comes from the billing code AppActivity saved in buy.
        JniHelper.buy("tower.hun_1");
        answerPurchase(activity);
        assertEquals("buyfailcallback 4\n", nativeOutput());
    }

    @Test
    public void bannerShowsAtBottomCentreAndStaysHidden() throws InterruptedException {
        AppActivity activity = start();

        JniHelper.showad("");
        AdView banner = banner(activity);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        // The banner shown already stays attached when it is picked again.
        final int[] detached = {0};
        // Counts detaches, so removing and re-adding the banner during a refresh would show up as
        // a nonzero count.
        banner.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            public void onViewAttachedToWindow(View view) {
            }

            public void onViewDetachedFromWindow(View view) {
                detached[0]++;
            }
        });
        minuteRefresh();
        assertEquals(0, detached[0]);

        JniHelper.hidead("");
        // A refresh after hidead keeps the same view in the content frame but does not make it
        // visible again; only showad does.
        minuteRefresh();
        assertSame(banner, banner(activity));
        assertEquals(View.GONE, banner.getVisibility());
        JniHelper.showad("");
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void adRefreshEndsWhenTheActivityIsRecreated() throws InterruptedException {
        // refreshThreads scans every thread in the JVM, so threads from earlier tests are taken
        // out to judge only this activity's.
        Set<Thread> before = refreshThreads();
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        Set<Thread> started = refreshThreads();
        started.removeAll(before);

        // Recreating destroys the first activity; minuteRefresh then wakes its threads, and each
        // must exit within the 5 second join.
        controller.recreate();
        minuteRefresh();
        for (Thread thread : started) {
            thread.join(5000);
            assertFalse(thread.isAlive());
        }
    }

    static Set<Thread> refreshThreads() {
        Set<Thread> threads = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // startsWith also matches nested classes such as AdManager$Something; a thread with
            // several matching frames is kept once by the set.
            for (StackTraceElement frame : thread.getStackTrace()) {
                if (frame.getClassName().startsWith("org.cocos2dx.cpp.ad.AdManager")) threads.add(thread);
            }
        }
        return threads;
    }

    /** Wakes the ad refresh threads and runs the refresh they post on the UI thread. */
    static void minuteRefresh() throws InterruptedException {
        for (Thread thread : refreshThreads()) thread.interrupt();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Waits up to 500 × 10 ms = 5 s for work to be posted to the main looper, then runs it; if
        // nothing is posted, idle() runs nothing after the wait.
        for (int i = 0; i < 500 && looper.isIdle(); i++) Thread.sleep(10);
        looper.idle();
    }

    @Test
    public void interstitialIsShownAndANewOneRequested() {
        AppActivity activity = start();

        // InterstitialAd.show clears loaded, so the second call can only open a screen if a new ad
        // was loaded after the first was closed.
        JniHelper.showinsertad("");
        JniHelper.showinsertad("");

        for (int i = 0; i < 2; i++) {
            assertEquals("com.google.android.gms.ads.SHOW_INTERSTITIAL",
                    shadowOf(activity).getNextStartedActivity().getAction());
        }
    }

    @Test
    public void storePageOpensForAnAppAndForReview() {
        AppActivity activity = start();

        JniHelper.openappurl("com.other.game");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.other.game", intent.getDataString());

        JniHelper.review("");
        // Review opens the store page for the app's own package, org.cocos2dx.cpp.
        assertEquals("market://details?id=org.cocos2dx.cpp",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void packageQueries() {
        AppActivity activity = start();
        PackageInfo other = new PackageInfo();
        other.packageName = "com.other.game";
        // Registering the package makes isinstall answer "1" for it; both answers are strings, "1"
        // or "0".
        shadowOf(activity.getPackageManager()).installPackage(other);

        assertSame(activity, JniHelper.getc(""));
        assertEquals("org.cocos2dx.cpp", JniHelper.getpackagename(""));
        assertEquals("1", JniHelper.isinstall("com.other.game"));
        assertEquals("0", JniHelper.isinstall("com.not.installed"));
    }

    @Test
    public void isWifiOnlyOnAnActiveWifiNetwork() {
        AppActivity activity = start();
        ConnectivityManager manager = activity.getSystemService(ConnectivityManager.class);

        shadowOf(manager).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI));
        assertTrue(AndroidHelper.isWifi(activity));
        shadowOf(manager).setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE));
        assertFalse(AndroidHelper.isWifi(activity));
        // With no active network, isWifi returns false rather than failing.
        shadowOf(manager).setActiveNetworkInfo(null);
        assertFalse(AndroidHelper.isWifi(activity));
    }

    static NetworkInfo network(int type) {
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
    }

    @Test
    public void languageIsCnForChineseElseEn() {
        AppActivity activity = start();
        Configuration config = new Configuration();

        config.setLocale(Locale.CHINA);
        assertEquals("cn", AndroidHelper.getLanguage(activity.createConfigurationContext(config)));
        // Any non-Chinese locale, here France, gives "en".
        config.setLocale(Locale.FRANCE);
        assertEquals("en", AndroidHelper.getLanguage(activity.createConfigurationContext(config)));
    }

    @Test
    public void assetTextHasItsLinesJoined() {
        AppActivity activity = start();

        // The asset's lines are joined with no separator; a missing asset gives an empty string,
        // not an exception.
        assertEquals("firstsecond", AndroidHelper.getFromAssets(activity, "lines.txt"));
        assertEquals("", AndroidHelper.getFromAssets(activity, "missing.txt"));
    }

    @Test
    public void signIsTheFirstSigningCertificate() throws Exception {
        AppActivity activity = start();
        PackageManager packageManager = activity.getPackageManager();
        PackageInfo info = packageManager.getPackageInfo("org.cocos2dx.cpp", 0);
        // Installs two signatures; getSign returns the first one's string form, 0a1b2c.
        info.signatures = new Signature[] {new Signature("0a1b2c"), new Signature("3d4e5f")};
        shadowOf(packageManager).installPackage(info);

        assertEquals("0a1b2c", SignUtils.getSign(activity));
    }

    @Test
    public void catalogueFindsProductsByIdAndBillingCode() {
        PayModel catalogue = PayModel.getInstance(start());

        assertEquals("tower.hun_3", catalogue.getModel(5).getBilling());
        // The billing code lookup ignores case, so TOWER.Pet_2 finds id 8; an unknown id or code
        // gives null.
        assertEquals(8, catalogue.getModelByBilling("TOWER.Pet_2").getId());
        assertNull(catalogue.getModel(12));
        assertNull(catalogue.getModelByBilling("tower.unknown"));
    }
}
