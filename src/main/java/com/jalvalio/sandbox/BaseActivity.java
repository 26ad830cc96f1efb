/*
 * Base screen for other activities to extend: on creation it applies the saved full-screen
 * preference, loads the app settings and hides the action bar, and it loads the settings again on
 * each resume. It measures the usable screen width in pixels, which getAdSize turns into
 * density-independent units for an anchored adaptive banner. A static flag shared by all instances
 * records whether one is between onStart and onStop.
 */
package com.jalvalio.sandbox;

import android.graphics.Insets;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.jalvalio.sandbox.helpers.UserSettingsHelper;
import com.jalvalio.sandbox.models.AppSettings;
import com.google.android.gms.ads.AdSize;

public class BaseActivity extends AppCompatActivity {

    // app settings
    private AppSettings appSettings;
    // full screen mode
    protected boolean isFullscreenModeEnabled = false;

    /**
     * Static, so every instance writes the same flag: onStart sets it and onStop clears it.
     */
    static boolean is_active;

    public AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        float density = displayMetrics.density;
        // Pixels divided by density gives dp. For example, 1080 px at density 2.75 is 392.7, and
        // the cast truncates it to 392.
        int adWidth = (int) (getScreenWidth() / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    public int getScreenWidth() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics windowMetrics = getWindowManager().getCurrentWindowMetrics();
            WindowInsets windowInsets = windowMetrics.getWindowInsets();
            Insets insets = windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());

            // Subtracts the left and right system-bar insets even while the bars are hidden, so
            // full-screen mode does not change the width.
            return windowMetrics.getBounds().width() - insets.left - insets.right;
        } else {
            // On releases before API 30, the full display width is used with no inset subtraction.
            return getResources().getDisplayMetrics().widthPixels;
        }
    }

    public AppSettings getAppSettings() {
        return this.appSettings;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Fetched again on each resume, so the field holds whatever getInstance returns at that
        // point.
        appSettings = AppSettings.getInstance(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isFullscreenModeEnabled = UserSettingsHelper.IsFullScreenModeEnabled(this);

        // When the preference is off, the window flags are left unchanged.
        if (isFullscreenModeEnabled)
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

        appSettings = AppSettings.getInstance(this);
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.hide();
        }
    }

    @Override
    public void finish() {
        super.finish();

        // Runs after finish so the fade in and fade out take the place of the default exit
        // transition.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    protected void show(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        is_active = true;
    }

    @Override
    protected void onStop() {
        super.onStop();

        is_active = false;
    }

}
