/*
 * Starts MainApplication under three setups picked by @Config: the analytics string as shipped, a
 * configured id supplied through ConfiguredStrings, and that configured id on a device marked as a
 * test device. Robolectric creates the application before each test method, so the tests only
 * inspect the fonts, the toasts and the static analytics field that start-up left behind.
 */
package it.lrx.appcommons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import com.google.android.gms.ads.AdRequest;

import it.lrx.memorynuke.MainApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Job 2: MainApplication's start-up, with the analytics string as shipped and as configured. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    /** MainApplication built with an analytics id set. */
    public static class ConfiguredApplication extends MainApplication {
        private Resources resources;

        @Override
        public Resources getResources() {
            if (resources == null) {
                resources = ConfiguredStrings.with(super.getResources(), ResourceIds.analytics, "G-12345");
            }
            return resources;
        }
    }

    /** The same, on a device that the ad request takes as a test device. */
    public static class TestDeviceApplication extends ConfiguredApplication {
        @Override
        public void onCreate() {
            // Set before super.onCreate so that start-up already sees the device as a test device.
            AdRequest.setTestDevice(true);
            super.onCreate();
        }
    }

    @After
    public void reset() {
        // Both fields are static, so they are cleared after each test; otherwise one setup's
        // analytics instance or test-device flag could carry into the next test.
        AnalyticsApplication.firebaseAnalytics = null;
        AdRequest.setTestDevice(false);
    }

    @Test
    public void shippedStringLoadsFontsAndAsksToConfigureAnalytics() {
        assertNotNull(MainApplication.labelFont);
        assertNotNull(MainApplication.nukeFont);
        assertTrue(ShadowToast.showedToast("Analytics is off: set the analytics string to turn it on"));
        assertNull(AnalyticsApplication.firebaseAnalytics);
    }

    @Test
    @Config(application = ConfiguredApplication.class)
    public void configuredIdStartsAnalytics() {
        assertNotNull(AnalyticsApplication.firebaseAnalytics);
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    @Config(application = TestDeviceApplication.class)
    public void testDeviceLeavesAnalyticsOff() {
        // A configured id is not enough on a test device: analytics stays off, and a different
        // toast from the shipped case explains why.
        assertNull(AnalyticsApplication.firebaseAnalytics);
        assertTrue(ShadowToast.showedToast("Test device: analytics is off"));
    }
}
