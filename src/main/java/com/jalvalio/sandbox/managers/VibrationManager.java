/*
 * Buzzes the device once for 60 ms through the system Vibrator service.
 */
package com.jalvalio.sandbox.managers;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

/**
 * Short buzz for a square painted with the wrong color.
 */
public class VibrationManager {

    private static final long duration = 60;

    private final Vibrator vibrator;

    public VibrationManager(Context context) {
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public void vibrate() {
        // API 26 and later take a VibrationEffect, here a one-shot at the default amplitude, while
        // older versions take the duration directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(duration);
        }
    }
}
