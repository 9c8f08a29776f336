/*
 * Robolectric checks of startup. They cover the launcher handing off to ListFile, the interstitial
 * the application object leaves behind, and installer verification on the application class.
 */
package com.example.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void launcherOpensTheListOfPdfs() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The started intent is read back instead of launched, since Robolectric only records
        // started activities.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ListFile.class.getName(), next.getComponent().getClassName());
        assertEquals(".pdf", next.getStringExtra("endWith1"));
        assertEquals(".PDF", next.getStringExtra("endWith2"));
        assertTrue(main.isFinishing());
    }

    @Test
    public void startLeavesAnInterstitialThatShowsNothingUntilLoaded() {
        // Expects the interstitial made at application start to be unloaded. The call after it
        // passes as long as showing an unloaded ad does not throw.
        assertFalse(ApplicationClass.mInterstialClass.getAd().isAdLoaded());
        ApplicationClass.showInterstialAd();
    }

    @Test
    public void onlyTheListedInstallersAreValid() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationClass applicationClass = (ApplicationClass) app;
        // With no installer recorded, verification fails. Once the Play Store package is set as
        // installer, it passes.
        assertFalse(applicationClass.verifyInstallerId(app));
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        assertTrue(applicationClass.verifyInstallerId(app));
    }
}
