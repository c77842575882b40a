package com.selmetia.myjob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selmetia.myjob.activity.WelcomeActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import jobapi.JobApiServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The app's jobs, started from its launcher against the job API stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTest.HostGeocoder.class)
public class AppTest {
    private static JobApiServer server;

    /** The host's geocoder: the locality it gives for any place. */
    @Implements(Geocoder.class)
    public static class HostGeocoder {
        static String locality;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setLocality(locality);
            return locality == null ? Collections.<Address>emptyList() : Collections.singletonList(address);
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = JobApiServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void forgetLocation() {
        WelcomeActivity.city = null;
        WelcomeActivity.lat = null;
        WelcomeActivity.lng = null;
        HostGeocoder.locality = null;
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    static RecyclerView list(WelcomeActivity activity) {
        return activity.findViewById(R.id.recyclerView);
    }

    /** The titles of the cards that the list holds, in order. */
    static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.item_title);
            if (title != null)
                titles.add(title.getText().toString());
        }
        return titles;
    }

    @Test
    public void startAtAGivenPlaceShowsThatCitysJobs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(31.23);
        location.setLongitude(121.47);
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        HostGeocoder.locality = "上海市";

        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        RecyclerView list = list(activity);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);

        assertEquals("上海市", WelcomeActivity.city);
        assertEquals("31.23", WelcomeActivity.lat);
        assertEquals("121.47", WelcomeActivity.lng);
        // sh has three jobs: three cards and no more pages
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("超市促销员", titles(list).get(0).replace("兼职-", ""));
    }
}
