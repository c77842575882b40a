/*
 * Drives the app's screens under Robolectric against one JobApiServer for the whole class, and
 * checks the cards against job data read from stubs/server/jobs.json. HostGeocoder replaces the
 * framework Geocoder so a test picks the locality a place resolves to. placeDevice pairs that
 * locality with a granted permission and a last known GPS location. forgetLocation clears the
 * locality and WelcomeActivity's static city, lat and lng before each test, because statics would
 * otherwise carry one test's place into the next. Posted work runs only when the main looper is
 * idled, so waitFor keeps idling it until a condition holds.
 */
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
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selmetia.myjob.activity.JobDetailActivity;
import com.selmetia.myjob.activity.WelcomeActivity;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The app's jobs, started from its launcher against the job API stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTest.HostGeocoder.class)
public class AppTest {
    /**
     * aFailedPageIsAskedForAgainOnTap replaces this with a new server, so stopServer stops
     * whichever one is current.
     */
    private static JobApiServer server;

    /** The host's geocoder: the locality it gives for any place. */
    @Implements(Geocoder.class)
    public static class HostGeocoder {
        /**
         * Static so placeDevice can set it before any Geocoder exists; null, as forgetLocation
         * leaves it, makes getFromLocation return no address.
         */
        static String locality;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setLocality(locality);
            // The coordinates and maxResults are ignored, so any place gets this one locality, or
            // none.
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

    /**
     * Checks the condition before each pass, so a condition that already holds returns at once.
     * Otherwise each pass idles the main looper and sleeps 10 ms, and the test fails once 10 000
     * ms of wall-clock time have passed.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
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
        // getChildCount covers only rows laid out on screen, and a row without an item_title view
        // is skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.item_title);
            if (title != null)
                titles.add(title.getText().toString());
        }
        return titles;
    }

    static JSONObject job(String city, int index) throws IOException {
        // jobs.json maps a city key such as bj or sh to an array of jobs, and index i is compared
        // with the i-th card. The file is read again on every call.
        String data = new String(Files.readAllBytes(Paths.get("stubs/server/jobs.json")), StandardCharsets.UTF_8);
        return JSON.parseObject(data).getJSONArray(city).getJSONObject(index);
    }

    /** Starts with the location permission and no known place, so in bj, and waits for page 1. */
    static WelcomeActivity startInBeijing() throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // 21 rows are a first page of 20 cards plus the footer row.
        waitFor(() -> list(activity).getAdapter() != null && list(activity).getAdapter().getItemCount() == 21);
        return activity;
    }

    static void scrollToEnd(RecyclerView list) throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            // Thirty steps of 500 px, 15 000 px in all.
            list.scrollBy(0, 500);
            waitFor(() -> true);
        }
    }

    /** The host's part: the permission granted, the device's last place and its locality. */
    static void placeDevice(double latitude, double longitude, String locality) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // The shadow LocationManager hands this back as GPS_PROVIDER's last known location.
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        HostGeocoder.locality = locality;
    }

    @Test
    public void startAtAGivenPlaceShowsThatCitysJobs() throws Exception {
        placeDevice(31.23, 121.47, "上海市");

        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        RecyclerView list = list(activity);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);

        assertEquals("上海市", WelcomeActivity.city);
        // The coordinates are kept as strings, exactly as placed.
        assertEquals("31.23", WelcomeActivity.lat);
        assertEquals("121.47", WelcomeActivity.lng);
        // sh has three jobs, so three cards and no footer
        assertEquals(3, list.getAdapter().getItemCount());
        // Cards show titles with 斗米 removed, so the expected text applies the same replace.
        assertEquals(job("sh", 2).getString("title").replace("斗米", ""), titles(list).get(2));
    }

    @Test
    public void startWithoutPermissionAsksForItThenListsBeijingJobs() throws Exception {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked[0]);
        // After a denial the list shows bj, whose first page fills 21 rows.
        activity.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED});
        waitFor(() -> list(activity) != null && list(activity).getAdapter().getItemCount() == 21);
        RecyclerView list = list(activity);

        JSONObject first = job("bj", 0);
        // Guards that the first bj title really contains 斗米, so the replace checked below is
        // exercised.
        assertTrue(first.getString("title").contains("斗米"));
        View card = list.getChildAt(0);
        assertEquals(first.getString("title").replace("斗米", ""), text(card, R.id.item_title));
        assertEquals(first.getString("post_area"), text(card, R.id.item_location));
        // Salary shows as salary/salary_type_str, and time shows as date_start_str~date_end_str.
        assertEquals(first.getString("salary") + "/" + first.getString("salary_type_str"), text(card, R.id.item_salary));
        assertEquals(first.getString("date_start_str") + "~" + first.getString("date_end_str"), text(card, R.id.item_time));
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void scrollingToTheLastCardAppendsTheNextPageUntilAShortPage() throws Exception {
        RecyclerView list = list(startInBeijing());
        scrollToEnd(list);
        // bj has 23 jobs: page 2 brings 3, and the short page hides the footer
        waitFor(() -> list.getAdapter().getItemCount() == 23);
        scrollToEnd(list);
        // After the second scroll the last titled row is bj's 23rd job, index 22, so nothing
        // followed page 2.
        assertEquals(job("bj", 22).getString("title").replace("斗米", ""), titles(list).get(titles(list).size() - 1));
        assertEquals(23, list.getAdapter().getItemCount());
    }

    @Test
    public void aFailedPageIsAskedForAgainOnTap() throws Exception {
        RecyclerView list = list(startInBeijing());
        // With the server down, the page-2 request fails and the footer shows the retry text. A
        // fresh server goes into the field before the tap, so stopServer still stops it.
        server.stop();
        scrollToEnd(list);
        // The footer is the last laid-out row, and its progressTV id comes from the library's
        // resources, not the app's.
        TextView footer = list.getChildAt(list.getChildCount() - 1).findViewById(com.pelbeza.library.R.id.progressTV);
        waitFor(() -> "获取失败，点击重试".contentEquals(footer.getText()));
        server = JobApiServer.start();
        footer.performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 23);
    }

    @Test
    public void pullToRefreshShowsPageOneInPlaceOfTheList() throws Exception {
        WelcomeActivity activity = startInBeijing();
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_refresh_widget);
        // The refresh listener is the fragment in android.R.id.content. Its onRefresh is called
        // directly with the spinner already on, and the wait ends when the reload turns the
        // spinner off.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) activity.getSupportFragmentManager().findFragmentById(android.R.id.content)).onRefresh();
        waitFor(() -> !swipe.isRefreshing());
        // Only page 1 again: 20 cards plus the footer.
        assertEquals(21, list(activity).getAdapter().getItemCount());
    }

    @Test
    public void tappingACardOpensItsDetail() throws Exception {
        WelcomeActivity activity = startInBeijing();
        // Child 1 is the second card, matching job index 1. Robolectric only records the started
        // intent, so the detail screen is built from it by hand.
        list(activity).getChildAt(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        JobDetailActivity detail = Robolectric.buildActivity(JobDetailActivity.class, intent).setup().get();

        JSONObject job = job("bj", 1);
        View screen = detail.findViewById(android.R.id.content);
        assertEquals(job.getString("title").replace("斗米", ""), text(screen, R.id.detail_title));
        assertEquals(job.getString("corp_name"), text(screen, R.id.detail_corp_name));
        assertEquals(job.getString("date_start_str") + "~" + job.getString("date_end_str"), text(screen, R.id.detail_time));
        // The contact line is 联系人： followed by the person and the phone, separated by one space.
        assertEquals("联系人：" + job.getString("contact_person") + " " + job.getString("contact_phone"), text(screen, R.id.detail_contact));
        assertEquals(job.getString("job_content"), text(screen, R.id.detail_job_content));
    }
}
