/*
 * Tests the small helpers, with Container initialized to the test application before each test. It
 * covers ChainMap forms, AppStorage files, Container's context, preferences and main handler,
 * toasts, snackbars and dialogs, LocationUtil, and the smaller checks for collections, DevUtil
 * logging and MD5. Android output is read back through Robolectric shadows.
 */
package com.pelbeza.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbeza.library.tools.AppStorage;
import com.pelbeza.library.tools.Arrays;
import com.pelbeza.library.tools.ChainMap;
import com.pelbeza.library.tools.Container;
import com.pelbeza.library.tools.DevUtil;
import com.pelbeza.library.tools.Dialogs;
import com.pelbeza.library.tools.LocationUtil;
import com.pelbeza.library.tools.MD5;
import com.pelbeza.library.tools.Snackbars;
import com.pelbeza.library.tools.Toasts;
import com.selmetia.myjob.model.Job;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The library's tools, as a caller uses them. */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // DevUtil reads its context from Container; without this call isDebug is false and nothing
        // is logged.
        Container.init(app);
    }

    @Test
    public void chainMapSkipsNullsAndFormatsAForm() {
        // Keys and values alternate, and the null value for "tag" is dropped, which leaves two
        // entries.
        ChainMap map = ChainMap.map("city", "上海", "page", 2, "tag", null);
        assertEquals(2, map.map().size());
        // A null put is skipped as well. params() joins pairs with "&" and percent-encodes values
        // as UTF-8, and the pairs are compared as a set so their order does not matter.
        assertEquals(new HashSet<>(java.util.Arrays.asList("city=%E4%B8%8A%E6%B5%B7", "page=2")),
                new HashSet<>(java.util.Arrays.asList(map.put("empty", null).params().split("&"))));
        map.clear();
        // An empty map gives an empty string.
        assertEquals("", map.params());
    }

    @Test
    public void appStorageSavesAndReadsBack() throws Exception {
        File file = File.createTempFile("storage", ".bin");
        // A saved list reads back equal, and once the file is deleted get returns null instead of
        // throwing.
        AppStorage.save(file, new ArrayList<>(java.util.Arrays.asList("a", "b")));
        assertEquals(java.util.Arrays.asList("a", "b"), AppStorage.get(file));
        assertTrue(file.delete());
        assertNull(AppStorage.get(file));
    }

    @Test
    public void containerGivesContextPreferencesAndMainHandler() {
        assertSame(app, Container.getContext());
        // The default and the named preferences are separate stores, so one key keeps a different
        // value in each.
        Container.getPreference().edit().putString("k", "default").commit();
        Container.getPreference("named").edit().putString("k", "named").commit();
        assertEquals("default", Container.getPreference().getString("k", null));
        assertEquals("named", Container.getPreference("named").getString("k", null));
        // Work posted to this handler runs on the UI thread.
        assertSame(Looper.getMainLooper(), Container.getHandler().getLooper());
    }

    @Test
    public void toastsSnackbarsAndDialogsShow() {
        Toasts.shortToast("短");
        assertEquals("短", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
        // longToast also takes a string resource id and shows its text.
        Toasts.longToast(com.selmetia.myjob.R.string.app_name);
        assertEquals(app.getString(com.selmetia.myjob.R.string.app_name), ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TextView view = new TextView(activity);
        activity.setContentView(view);
        Snackbars.showLong(view, "已保存", "撤销");
        // Idling lets the snackbar join the view tree before its text and action views are looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = activity.findViewById(android.support.design.R.id.snackbar_text);
        TextView action = activity.findViewById(android.support.design.R.id.snackbar_action);
        assertEquals("已保存", text.getText().toString());
        assertEquals("撤销", action.getText().toString());

        // false makes the dialog not cancelable, so back leaves it showing; the dialog from
        // showProgress is dismissed by back.
        ProgressDialog fixed = Dialogs.progressDialog(activity, false);
        fixed.show();
        fixed.onBackPressed();
        assertTrue(fixed.isShowing());
        ProgressDialog shown = Dialogs.showProgress(activity);
        assertSame(shown, ShadowDialog.getLatestDialog());
        shown.onBackPressed();
        assertFalse(shown.isShowing());
    }

    @Test
    public void locationUtilTellsGpsStateAndOpensSettings() {
        LocationManager manager = app.getSystemService(LocationManager.class);
        // GPS hardware still counts as present with the provider disabled, while both enabled
        // checks report false until it is switched on.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        assertTrue(LocationUtil.hasGPSDevice(app));
        assertFalse(LocationUtil.isGPSEnable(app));
        assertFalse(LocationUtil.isGPSEnableV14(app));
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        assertTrue(LocationUtil.isGPSEnableV14(app));

        LocationUtil.openGPSSettingsActivity(app);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        // a device without the location settings screen gets the settings
        shadowOf(app).checkActivities(true);
        // With checkActivities on, only intents that resolve can start, so registering just the
        // general settings intent leaves the location one unresolved and forces the fallback.
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "Settings";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_SETTINGS), settings);
        LocationUtil.openGPSSettingsActivity(app);
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void smallHelpers() {
        // null counts as empty, just as an empty list does.
        assertTrue(Arrays.isEmpty(null));
        assertTrue(Arrays.isEmpty(Collections.emptyList()));
        assertFalse(Arrays.isEmpty(Collections.singletonList(1)));
        // The Robolectric test application is debuggable, so the message is logged at debug level
        // under the given tag.
        assertTrue(DevUtil.isDebug());
        DevUtil.d("tag", "日志");
        assertEquals("日志", ShadowLog.getLogsForTag("tag").get(0).msg);
        assertEquals(Log.DEBUG, ShadowLog.getLogsForTag("tag").get(0).type);
        // Each digest is 32 lowercase hex characters, and the second input checks that non-ASCII
        // text is hashed from its UTF-8 bytes.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.md5UTF8("abc"));
        assertEquals("a7bac2239fcdcb3a067903d8077c4a07", MD5.md5UTF8("中文"));
        Set<Integer> drawables = new HashSet<>();
        // The 200 draws must produce exactly the five cheese drawables: every one appears and no
        // other id does.
        for (int i = 0; i < 200; i++)
            drawables.add(Job.getRandomCheeseDrawable());
        assertEquals(new HashSet<>(java.util.Arrays.asList(com.selmetia.myjob.R.drawable.cheese_1,
                com.selmetia.myjob.R.drawable.cheese_2, com.selmetia.myjob.R.drawable.cheese_3,
                com.selmetia.myjob.R.drawable.cheese_4, com.selmetia.myjob.R.drawable.cheese_5)), drawables);
    }
}
