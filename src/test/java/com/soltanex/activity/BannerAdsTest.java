/*
 * For each ad-free setting and each banner network code, starts a reset app, opens the empty
 * bookmarks screen and checks what lands in its linear_ad container.
 */
package com.soltanex.activity;

import static org.junit.Assert.assertEquals;

import android.preference.PreferenceManager;
import android.view.ViewGroup;

import com.soltanex.filipinobible.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.bible.ads.AdManager;

@RunWith(RobolectricTestRunner.class)
public class BannerAdsTest {

    /** The empty bookmarks screen asks the AdMob or Facebook stand-in for one banner, none when ad-free. */
    @Test
    public void bannerGoesThroughTheLoadersUnlessAdFree() {
        for (boolean adFree : new boolean[] {false, true}) {
            for (String network : new String[] {"1", "4"}) {
                PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                        .putBoolean("adfree", adFree).commit();
                // Cleared before each run, so a non-null value afterwards shows that ads were
                // loaded during this run.
                AdManager.interstitialAd = null;
                HomePageActivity home = AppHost.start();
                // Set after start and before opening bookmarks, so the banner requested there uses
                // this network.
                AdManager.bannerNetwork = network;
                ViewGroup banner = AppHost.open(home, R.id.home_bookmarks, BookmarkActivity.class).findViewById(R.id.linear_ad);
                // Ad-free must leave both the interstitial and the banner unloaded; otherwise
                // exactly one banner, requested once, is expected.
                assertEquals(adFree, AdManager.interstitialAd == null);
                assertEquals(adFree ? 0 : 1, banner.getChildCount());
                if (adFree) {
                    continue;
                }
                // Code "1" must yield a Google AdView with the banner unit; "4" must yield a
                // Facebook AdView with the small-banner placement at 90-height size.
                if (network.equals("1")) {
                    com.google.android.gms.ads.AdView ad = (com.google.android.gms.ads.AdView) banner.getChildAt(0);
                    assertEquals(AdManager.bannerUnitId, ad.getAdUnitId());
                    assertEquals(1, ad.getRequestCount());
                } else {
                    com.facebook.ads.AdView ad = (com.facebook.ads.AdView) banner.getChildAt(0);
                    assertEquals(AdManager.fbSmallBannerUnitId, ad.getPlacementId());
                    assertEquals(com.facebook.ads.AdSize.BANNER_HEIGHT_90, ad.getAdSize());
                    assertEquals(1, ad.getRequestCount());
                }
            }
        }
    }
}
