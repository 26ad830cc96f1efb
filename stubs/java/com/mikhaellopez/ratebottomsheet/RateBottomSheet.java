// Replacement for com.mikhaellopez:ratebottomsheet, which no registry serves here: counts launches and install days and prompts for a store rating.
package com.mikhaellopez.ratebottomsheet;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

/** The rate prompt, shown as a dialog; "Rate" opens the app's store page. */
public final class RateBottomSheet {
    public static final Companion Companion = new Companion();

    private RateBottomSheet() {
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The listener is never called here, and both prompts are plain AlertDialogs, whereas the
         * library shows its prompts as bottom sheets and reports the user's choices to the
         * listener.
         */
        public void showRateBottomSheetIfMeetsConditions(AppCompatActivity activity,
                AskRateBottomSheet.ActionListener listener) {
            if (!RateBottomSheetManager.meetsConditions(activity)) {
                return;
            }
            RateBottomSheetManager.setShown(activity);
            if (RateBottomSheetManager.showAskBottomSheet) {
                builder(activity, "Do you like this app?")
                        .setPositiveButton("Yes", (d, w) -> showRate(activity))
                        .setNegativeButton("No", null)
                        .show();
            } else {
                showRate(activity);
            }
        }

        private static void showRate(AppCompatActivity activity) {
            AlertDialog.Builder builder = builder(activity,
                    "If you enjoy this app, please take a moment to rate it. Thanks for your support!")
                    .setPositiveButton("Rate", (d, w) -> {
                        RateBottomSheetManager.setRated(activity);
                        openStore(activity);
                    });
            if (RateBottomSheetManager.showLaterButton) {
                builder.setNegativeButton("Later", null);
            }
            builder.show();
        }

        private static AlertDialog.Builder builder(AppCompatActivity activity, String message) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(message);
            if (RateBottomSheetManager.showCloseButtonIcon) {
                builder.setNeutralButton("\u2715", null);
            }
            return builder;
        }

        private static void openStore(Context context) {
            String id = context.getPackageName();
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
            } catch (ActivityNotFoundException e) {
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
            }
        }
    }
}
