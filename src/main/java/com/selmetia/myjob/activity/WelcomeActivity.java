/*
 * Launch screen that initializes Container and asks for fine location permission when it is
 * missing. It reads a last known location and its city into static fields, then puts a
 * PictureListFragment over the whole content area. The list appears whether or not permission is
 * granted; only locate() needs it, and city, lat and lng stay null when no provider has a fix.
 */
package com.selmetia.myjob.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.selmetia.myjob.fragment.PictureListFragment;
import com.pelbeza.library.tools.Container;
import com.pelbeza.library.tools.DevUtil;

import java.util.List;

/**
 * 启动页：取得用户所在的位置和城市，然后显示工作列表
 */
public class WelcomeActivity extends AppCompatActivity {
    private static final int REQUEST_LOCATION = 1;
    /**
     * Public and static so other screens can read them without a reference to this activity; the
     * only code here that sets them is locate().
     */
    public static String city;
    public static String lat;
    public static String lng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Container.init(getApplicationContext());
        // On re-creation the fragment manager restores the list fragment itself, so adding it
        // again would stack a second copy; the location is not read again.
        if (savedInstanceState != null)
            return;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locate();
            showList();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_LOCATION)
            return;
        // A denied request, or a cancelled one with an empty grantResults, skips locate() but
        // still shows the list.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            locate();
        showList();
    }

    private void locate() {
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Enabled providers are tried in order and the first with a cached fix wins; the method
        // returns after it even when geocoding found no city.
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location == null)
                continue;
            lat = String.valueOf(location.getLatitude());
            lng = String.valueOf(location.getLongitude());
            try {
                // Geocoder can throw IOException, and any failure is only logged, so lat and lng
                // stay set while city keeps its old value.
                List<Address> addresses = new Geocoder(this).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty())
                    city = addresses.get(0).getLocality();
            } catch (Exception e) {
                DevUtil.d("WelcomeActivity", "geocoder: " + e.getMessage());
            }
            return;
        }
    }

    private void showList() {
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, PictureListFragment.newInstance(1))
                .commit();
    }
}
