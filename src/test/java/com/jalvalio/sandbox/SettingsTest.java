/*
 * Robolectric tests of the settings page, the legal document screens, the store links and the
 * alarm-driven notifications. setUp replaces the helper singletons, runs the application's
 * onCreate again, keeps the StorageHelper for direct reads and writes, and marks the first load
 * done. Tests open settings through the main activity's tab and click preferences through their
 * RecyclerView rows. They then check stored values, started intents, toasts, window flags,
 * activity results and the notification manager's shadow. The browser test sets JVM-wide proxy
 * properties, which tearDown clears.
 */
package com.jalvalio.sandbox;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.preference.CheckBoxPreference;
import androidx.preference.PreferenceGroup;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvalio.sandbox.fragments.GalleryFragment;
import com.jalvalio.sandbox.fragments.SettingsFragment;
import com.jalvalio.sandbox.helpers.AlarmManagerHelper;
import com.jalvalio.sandbox.helpers.SQLiteHelper;
import com.jalvalio.sandbox.helpers.SharedPrefHelper;
import com.jalvalio.sandbox.helpers.StorageHelper;
import com.jalvalio.sandbox.helpers.UserSettingsHelper;
import com.jalvalio.sandbox.models.AppSettings;
import com.jalvalio.sandbox.models.UserSettingsModel;
import com.jalvalio.sandbox.singeltons.CustomApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** Settings screen, legal pages, store links and the new-pictures notification. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {
    /**
     * This test's application, started again in setUp.
     */
    private Application app;
    /**
     * Obtained after the singleton reset, so it belongs to this test's application.
     */
    private StorageHelper storage;
    /**
     * Set by openSettings or by the alarm test; nextStarted reads launches from it.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        // The helpers keep the first test's application: start this test's one again with fresh ones.
        for (Class<?> c : new Class<?>[]{StorageHelper.class, SQLiteHelper.class}) {
            Field f = c.getDeclaredField("mInstance");
            f.setAccessible(true);
            f.set(null, null);
        }
        app = RuntimeEnvironment.getApplication();
        ((CustomApplication) app).onCreate();
        storage = StorageHelper.getInstance(app);
        SharedPrefHelper.setString("isFirstLoad", "false", app);
    }

    @After
    public void tearDown() {
        // These system properties are JVM-wide, so clearing them keeps the proxy out of later
        // tests' HTTPS connections.
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }

    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of 20 ms, about 10 seconds. The sleep comes before each main-looper run
        // so background threads have time to post their results.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Starts the app and taps the settings tab. */
    private SettingsFragment openSettings() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.id_menu_settings).performClick();
        idle();
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof SettingsFragment) return (SettingsFragment) f;
        }
        throw new AssertionError("settings page not shown");
    }

    private static void click(SettingsFragment settings, String key) {
        RecyclerView list = settings.getListView();
        // The preference adapter implements PreferencePositionCallback, which maps a key to its
        // row.
        int position = ((PreferenceGroup.PreferencePositionCallback) list.getAdapter()).getPreferenceAdapterPosition(key);
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so the
        // list scrolls there and idles first.
        list.scrollToPosition(position);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private static boolean checked(SettingsFragment settings, String key) {
        // The cast fails for any key that is not a checkbox preference.
        return ((CheckBoxPreference) settings.findPreference(key)).isChecked();
    }

    private Intent nextStarted() {
        // Pops the next recorded launch; it is null when nothing was started, which the store test
        // checks.
        return shadowOf(main.get()).getNextStartedActivity();
    }

    @Test
    public void checkboxesShowAndStoreTheirValuesAndColoringObeysThem() {
        // These values are written before the screen opens, so it must show them. Full screen is
        // stored through the SQLite user settings rather than StorageHelper.
        storage.setSetting(StorageHelper.settingShowBackground, false);
        storage.setSetting(StorageHelper.settingHideColoredImages, true);
        storage.setSetting(StorageHelper.KeyImageNotificationsIsOn, false);
        SQLiteHelper.updateUserSetting(SQLiteHelper.getInstance(app).getWritableDatabase(), UserSettingsModel.SETTING_FULLSCREEN, "1");

        SettingsFragment settings = openSettings();
        // The stored full-screen setting already applies to the main window.
        assertNotEquals(0, main.get().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        String[] keys = {"highlight", "vibrate", "next_color", "fill", "background", "hide_colored", "notifications_on", "full_screen_mode"};
        // The expected starting state of each checkbox, in key order. Each click must flip its
        // checkbox.
        boolean[] shown = {true, false, true, true, false, true, false, true};
        for (int i = 0; i < keys.length; i++) {
            assertEquals(keys[i], shown[i], checked(settings, keys[i]));
            click(settings, keys[i]);
            assertEquals(keys[i], !shown[i], checked(settings, keys[i]));
        }

        // After the flips, each value reads back as the opposite of what it started as.
        assertFalse(storage.getSetting(StorageHelper.settingHighlightSquares));
        assertTrue(storage.getSettingVibrate());
        assertFalse(storage.getSetting(StorageHelper.settingSwitchToNextColor));
        assertFalse(storage.getSetting(StorageHelper.settingFillOtherColorSquares));
        assertTrue(storage.getSetting(StorageHelper.settingShowBackground));
        assertFalse(storage.getSettingHideColored());
        assertTrue(storage.getBoolean(StorageHelper.KeyImageNotificationsIsOn, false));
        assertFalse(UserSettingsHelper.IsFullScreenModeEnabled(app));

        // Opens the first gallery row in the coloring screen to check that it follows the flipped
        // settings.
        long galleryId = SQLiteHelper.readGallery(SQLiteHelper.getInstance(app).getReadableDatabase(), false, false, 0).get(0).getId();
        Intent open = new Intent(app, ColoringActivity2.class)
                .putExtra(BaseColoringActivity.PARAM_ID, galleryId).putExtra(BaseColoringActivity.PARAM_TYPE, 1);
        ColoringActivity2 coloring = Robolectric.buildActivity(ColoringActivity2.class, open).setup().get();
        // Full screen was just turned off, so the coloring window lacks the flag.
        assertEquals(0, coloring.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        AppSettings used = coloring.getAppSettings();
        assertFalse(used.highlightActiveSquares);
        assertFalse(used.nextColor);
        assertFalse(used.allowColorOtherColorSquares);
        coloring.onVibrateCall();
        // Vibration was turned on, so the vibrate call reaches the system vibrator.
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
    }

    @Test
    public void legalPagesOpenBrowserWhichShowsNoInternet() throws Exception {
        SettingsFragment settings = openSettings();
        click(settings, "terms_of_use");
        Intent terms = nextStarted();
        assertEquals(BrowserActivity.class.getName(), terms.getComponent().getClassName());
        // The two legal pages open the same browser activity with different id extras.
        assertEquals(2, terms.getIntExtra("id", 0));
        click(settings, "policy");
        Intent policy = nextStarted();
        assertEquals(BrowserActivity.class.getName(), policy.getComponent().getClassName());
        assertEquals(1, policy.getIntExtra("id", 0));

        // Nothing listens on this port, so the connectivity probe fails at once.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", "9");
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, policy).setup().get();
        waitFor(() -> browser.findViewById(R.id.id_no_internet).getVisibility() == View.VISIBLE);
        // After the failed probe, the checking indicator is hidden, the web view is gone and no
        // URL was ever loaded.
        assertEquals(View.INVISIBLE, browser.findViewById(R.id.id_checking).getVisibility());
        WebView web = browser.findViewById(R.id.id_browser);
        assertEquals(View.GONE, web.getVisibility());
        assertNull(shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void rateAndUpdatesOpenTheStoreOrExplain() {
        SettingsFragment settings = openSettings();
        String store = "market://details?id=" + app.getPackageName();

        click(settings, "rate");
        // With no installer recorded, rate only shows a toast and starts nothing; once the store
        // is the installer, it opens the store page.
        assertEquals(app.getString(R.string.unknown_installation_source), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        click(settings, "rate");
        assertEquals(store, nextStarted().getDataString());

        click(settings, "updates");
        // Updates only opens the store once the available version is above the installed
        // VERSION_CODE.
        assertEquals(app.getString(R.string.no_updates_available), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        storage.setApplicationAvailableVersion(BuildConfig.VERSION_CODE + 1);
        click(settings, "updates");
        assertEquals(store, nextStarted().getDataString());
    }

    @Test
    public void termsOfUseSwitchesDocumentsAndStoresAcceptance() {
        String base = "http://www.appmaker.example/policy/";
        Intent intent = new Intent(app, TermOfUseActivity.class)
                .putExtra(TermOfUseActivity.DOCUMENT_TYPE, TermOfUseActivity.TERMS_OF_USE);
        TermOfUseActivity terms = Robolectric.buildActivity(TermOfUseActivity.class, intent).setup().get();
        // Full screen is off until the setting turns it on.
        assertEquals(0, terms.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        WebView web = terms.findViewById(R.id.id_browser);
        TextView no = terms.findViewById(R.id.id_no_text);
        assertEquals(base + "termsofuse.html", shadowOf(web).getLastLoadedUrl());
        // The secondary button offers the other document; clicking it swaps both the page and the
        // label.
        assertEquals("View Privacy policy", no.getText().toString());

        terms.findViewById(R.id.id_no).performClick();
        assertEquals(base + "privacypolicy.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("View Terms of use", no.getText().toString());

        terms.findViewById(R.id.id_yes).performClick();
        // Accepting stores the consent, returns RESULT_OK and finishes.
        assertTrue(storage.getIsGDRPAccepted());
        assertEquals(Activity.RESULT_OK, shadowOf(terms).getResultCode());
        assertTrue(terms.isFinishing());

        // Once accepted: the policy by default, no accept button, and the back component cancels.
        TermOfUseActivity again = Robolectric.buildActivity(TermOfUseActivity.class).setup().get();
        assertEquals(base + "privacypolicy.html", shadowOf((WebView) again.findViewById(R.id.id_browser)).getLastLoadedUrl());
        assertEquals(View.GONE, again.findViewById(R.id.id_yes).getVisibility());
        again.findViewById(R.id.id_component_back).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
        assertTrue(again.isFinishing());
    }

    /** Fires the pending alarm the way the system would. */
    private void fireAlarm() throws Exception {
        // Schedules the alarm, then sends its PendingIntent directly, and idle runs whatever that
        // delivery posted.
        AlarmManagerHelper.setAlarm(app);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        idle();
    }

    @Test
    public void alarmPostsNewPicturesNotificationByTheRulesAndTapClearsIt() throws Exception {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The gallery was seen today: nothing new to tell.
        int today = GalleryFragment.getGalleryImageLimit(app, storage);
        storage.setLatestLimit(today);
        fireAlarm();
        assertEquals(0, shadowOf(notifications).size());

        // The gallery was last seen a day ago, but notifications are off.
        storage.setLatestLimit(today - 5);
        storage.setSetting(StorageHelper.KeyImageNotificationsIsOn, false);
        fireAlarm();
        assertEquals(0, shadowOf(notifications).size());

        storage.setSetting(StorageHelper.KeyImageNotificationsIsOn, true);
        fireAlarm();
        // A notification is posted with id 1001, and the storage records today's limit and the
        // posted notification.
        assertNotNull(shadowOf(notifications).getNotification(1001));
        assertEquals(1, shadowOf(notifications).size());
        assertEquals(today, storage.getLatestNotificationLimit());
        assertNotNull(storage.getUserNewImagesNotification());

        // Posted once per new limit.
        notifications.cancel(1001);
        // After cancelling, a new alarm posts nothing while the limit has not changed.
        fireAlarm();
        assertEquals(0, shadowOf(notifications).size());
        // Lowering the seen limit again gets the notification posted once more, which the tap
        // check below needs.
        storage.setLatestLimit(today - 5);
        fireAlarm();
        Notification posted = shadowOf(notifications).getNotification(1001);

        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        // Tapping the notification opens MainActivity with type 1005.
        assertEquals(1005, tap.getIntExtra("NOTIFICATION_TYPE", 0));
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Delivering the tap intent to a running main activity removes notification 1001.
        main.newIntent(tap);
        assertNull(shadowOf(notifications).getNotification(1001));

        // A newer version in the store adds the update notification.
        storage.setApplicationAvailableVersion(BuildConfig.VERSION_CODE + 1);
        fireAlarm();
        // The update notification uses id 1002, and its tap intent carries type 1004.
        Intent update = shadowOf(shadowOf(notifications).getNotification(1002).contentIntent).getSavedIntent();
        assertEquals(1004, update.getIntExtra("NOTIFICATION_TYPE", 0));
    }
}
