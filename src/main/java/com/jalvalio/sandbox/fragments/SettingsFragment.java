/*
 * Builds the settings screen from an XML resource and attaches a handler to each entry. Each
 * checkbox is first set from the stored value, and its click listener then writes the new checked
 * state back, so the screen and the stored values stay in step without a save button. Most flags
 * go through StorageHelper. The full-screen flag is read through UserSettingsHelper and written to
 * the SQLite user settings table. The other entries open BrowserActivity or the app's store page,
 * or show a toast.
 */
package com.jalvalio.sandbox.fragments;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.Toast;

import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.jalvalio.sandbox.BrowserActivity;
import com.jalvalio.sandbox.BuildConfig;
import com.jalvalio.sandbox.R;
import com.jalvalio.sandbox.enums.MarketEnum;
import com.jalvalio.sandbox.helpers.PlatformsHelper;
import com.jalvalio.sandbox.helpers.SQLiteHelper;
import com.jalvalio.sandbox.helpers.StorageHelper;
import com.jalvalio.sandbox.helpers.UserSettingsHelper;
import com.jalvalio.sandbox.models.UserSettingsModel;

public class SettingsFragment extends PreferenceFragmentCompat {
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // This must run before any findPreference call because the keys used below come from this
        // resource. A key missing from it makes findPreference return null, and the setChecked
        // call that follows would then throw.
        addPreferencesFromResource(R.xml.settings_screen);

        // This one instance only supplies the initial values. Each listener fetches the instance
        // again through getActivity() when it is clicked.
        StorageHelper storage = StorageHelper.getInstance(getActivity());
        CheckBoxPreference highlight = findPreference("highlight");
        highlight.setChecked(storage.getSetting(StorageHelper.settingHighlightSquares));
        // CheckBoxPreference toggles its own checked state before it calls this listener, so
        // isChecked() already holds the new value. Returning false leaves the click unconsumed, so
        // the normal preference handling still runs after it.
        highlight.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                StorageHelper.getInstance(getActivity())
                        .setSetting(StorageHelper.settingHighlightSquares, ((CheckBoxPreference)preference).isChecked());
                return false;
            }
        });
        CheckBoxPreference vibrate = findPreference("vibrate");
        // This flag and hide_colored are read through their own getters, but they are written
        // through the generic setSetting with the matching key.
        vibrate.setChecked(storage.getSettingVibrate());
        vibrate.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                StorageHelper.getInstance(getActivity())
                        .setSetting(StorageHelper.settingVibrate, ((CheckBoxPreference)preference).isChecked());
                return false;
            }
        });
        CheckBoxPreference background = findPreference("background");
        background.setChecked(storage.getSetting(StorageHelper.settingShowBackground));
        background.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                StorageHelper.getInstance(getActivity())
                        .setSetting(StorageHelper.settingShowBackground, ((CheckBoxPreference) preference).isChecked());
                return false;
            }
        });
        CheckBoxPreference hideColored = findPreference("hide_colored");
        hideColored.setChecked(storage.getSettingHideColored());
        hideColored.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                StorageHelper.getInstance(getActivity())
                        .setSetting(StorageHelper.settingHideColoredImages, ((CheckBoxPreference) preference).isChecked());
                return false;
            }
        });
        CheckBoxPreference nextColor = findPreference("next_color");
        nextColor.setChecked(storage.getSetting(StorageHelper.settingSwitchToNextColor));
        nextColor.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                StorageHelper.getInstance(getActivity())
                        .setSetting(StorageHelper.settingSwitchToNextColor, ((CheckBoxPreference) preference).isChecked());
                return false;
            }
        });
        CheckBoxPreference fill = findPreference("fill");
        fill.setChecked(storage.getSetting(StorageHelper.settingFillOtherColorSquares));
        fill.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                StorageHelper.getInstance(getActivity())
                        .setSetting(StorageHelper.settingFillOtherColorSquares, ((CheckBoxPreference) preference).isChecked());
                return false;
            }
        });
        CheckBoxPreference notificationsOn = findPreference("notifications_on");
        // The default is true, so a user who has never touched this option sees it checked.
        notificationsOn.setChecked(storage.getBoolean(StorageHelper.KeyImageNotificationsIsOn, true));
        notificationsOn.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                StorageHelper.getInstance(getActivity())
                        .setSetting(StorageHelper.KeyImageNotificationsIsOn, ((CheckBoxPreference) preference).isChecked());
                return false;
            }
        });

        findPreference("terms_of_use").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent intent = new Intent(getActivity(), BrowserActivity.class);
                Bundle bundle = new Bundle();
                // The id extra tells BrowserActivity which document to show: 2 here for terms of
                // use, and 1 for the policy entry below.
                bundle.putInt("id", 2);
                intent.putExtras(bundle);
                startActivity(intent);
                return false;
            }
        });

        findPreference("policy").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent intent = new Intent(getActivity(), BrowserActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("id", 1);
                intent.putExtras(bundle);
                startActivity(intent);
                return false;
            }
        });

        findPreference("rate").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                int marketId = PlatformsHelper.getMarketId(getActivity());
                // When the installing store cannot be identified there is no page to open, so the
                // user only gets a toast.
                if (MarketEnum.UNKNOWN == marketId) {
                    Toast.makeText(getActivity(),
                            getActivity().getResources().getString(R.string.unknown_installation_source), Toast.LENGTH_LONG).show();
                } else {
                    PlatformsHelper.openMarket(marketId, getActivity(), getActivity().getPackageName());
                }
                return false;
            }
        });

        findPreference("updates").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                int marketId = PlatformsHelper.getMarketId(getActivity());
                // The store opens only when the stored available version is greater than this
                // build's version code; otherwise a "no updates" message is shown.
                if (StorageHelper.getInstance(getActivity()).getApplicationAvailableVersion() > BuildConfig.VERSION_CODE) {
                    // For example, an available version of 42 against a VERSION_CODE of 41 reaches
                    // this call, while equal values fall through to the toast.
                    PlatformsHelper.openMarket(marketId, getActivity(), getActivity().getPackageName());
                } else {
                    Toast.makeText(getActivity(),
                            getActivity().getResources().getString(R.string.no_updates_available), Toast.LENGTH_LONG).show();
                }
                return false;
            }
        });

        CheckBoxPreference fullScreenMode = findPreference("full_screen_mode");
        // The initial state comes from the database-backed user settings, not from StorageHelper
        // as with the checkboxes above.
        fullScreenMode.setChecked(UserSettingsHelper.IsFullScreenModeEnabled(getActivity()));
        fullScreenMode.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                SQLiteDatabase db = SQLiteHelper.getInstance(getActivity()).getReadableDatabase();
                // The value is stored as the string "1" when checked and "0" when unchecked,
                // because updateUserSetting receives a String.
                String fullscreen = String.valueOf(((CheckBoxPreference) preference).isChecked() ? 1 : 0);
                SQLiteHelper.updateUserSetting(db, UserSettingsModel.SETTING_FULLSCREEN, fullscreen);
                return false;
            }
        });
    }
}
