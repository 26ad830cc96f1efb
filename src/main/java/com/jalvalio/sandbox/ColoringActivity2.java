/*
 * Runs the color-by-number screen by wiring the palette, mode selector, left ear counter and
 * restore and change-color buttons to a ColoringView built over the inherited bitmapSet, then
 * reacting to that view's callbacks. Color overrides are kept in bitmapSet.colorOverrides, keyed
 * by original palette color; each change goes to both the palette and the view, and the restore
 * buttons are shown or hidden from that map. Progress callbacks add up the remaining pixels and,
 * when the total first reaches zero, show a completion dialog that can award points and load a
 * random never-colored image on a background thread. Magic wands are a stored count shown as a
 * digit drawable, and refills come from points or a rewarded ad. Banner and rewarded ads load only
 * when the canShowAds preference is not "0".
 */
package com.jalvalio.sandbox;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.jalvalio.sandbox.components.ComponentColoringModes;
import com.jalvalio.sandbox.components.ComponentColors;
import com.jalvalio.sandbox.components.ComponentEar;
import com.jalvalio.sandbox.components.ComponentLeftEar;
import com.jalvalio.sandbox.components.ComponentShortColoringModes;
import com.jalvalio.sandbox.enums.ColoringModeEnum;
import com.jalvalio.sandbox.enums.PreviewStatus;
import com.jalvalio.sandbox.helpers.AnimationHelper;
import com.jalvalio.sandbox.helpers.BitmapHelper;
import com.jalvalio.sandbox.helpers.CommonHelper;
import com.jalvalio.sandbox.helpers.PointsHelper;
import com.jalvalio.sandbox.helpers.PointsManager;
import com.jalvalio.sandbox.helpers.SQLiteHelper;
import com.jalvalio.sandbox.helpers.SharedPrefHelper;
import com.jalvalio.sandbox.helpers.StorageHelper;
import com.jalvalio.sandbox.helpers.UserSettingsHelper;
import com.jalvalio.sandbox.managers.VibrationManager;
import com.jalvalio.sandbox.models.BitmapSet;
import com.jalvalio.sandbox.models.GalleryModel;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Serves as the listener for the palette, the left ear, the mode selector and the coloring view,
 * so all of their events arrive in the methods below.
 */
public class ColoringActivity2 extends BaseColoringActivity
        implements ComponentColors.IComponentColorsListener, ComponentEar.IComponentEarListener, ComponentColoringModes.ComponentColoringModesEvents, ColoringView.IColoringViewListener {
    private ComponentShortColoringModes componentModes;
    private ComponentColors uxComponentColors;
    private ComponentLeftEar uxComponentLeftEar;
    private ProgressBar uxProgressBar;
    private ImageView uxChangeColor, uxRestoreColor, uxRestoreAllColors;
    private VibrationManager vibrationManager;
    private RelativeLayout wand_container;
    /**
     * Starts true, so an image that is already finished at its first progress update does not open
     * the completion dialog; only a change from false to true does.
     */
    private boolean image_is_done = true;
    /**
     * The mode to return to when magic wand mode ends by use or by cancel; it is set only when
     * wand mode is entered.
     */
    private ColoringModeEnum magicWandPreviousMode;
    /**
     * Set by onComplete and cleared by onNextImageSelected; previewStatusChanged reads it to keep
     * restore-all hidden on a finished image.
     */
    boolean imageIsCompleted = false;

    /**
     * Looks up this screen's views after the base class binds its own, then wires the listeners.
     * bindActions must come last because it dereferences every field assigned here.
     */
    @Override
    protected void bindElements() {
        super.bindElements();
        componentModes = findViewById(R.id.id_component_coloring_modes);
        uxComponentColors = findViewById(R.id.id_component_colors);
        uxComponentLeftEar = findViewById(R.id.id_component_left_ear);
        uxProgressBar = findViewById(R.id.id_progress);
        uxChangeColor = findViewById(R.id.id_change_color);
        uxRestoreColor = findViewById(R.id.id_return_color);
        uxRestoreAllColors = findViewById(R.id.id_restore_all_color);
        vibrationManager = new VibrationManager(this);
        wand_container = findViewById(R.id.id_wand_container);
        bindActions();
    }

    /**
     * Shows the single-color restore button only when the given original color has an override,
     * and tints it with that color. It animates only on a real visibility change; if the button is
     * in any other state, such as INVISIBLE, neither branch runs and only the tint changes.
     */
    private void toggle_clear_color(int color) {
        Integer override = bitmapSet.colorOverrides.get(color);
        if(override == null && uxRestoreColor.getVisibility() == View.VISIBLE) {
            AnimationHelper.hide(uxRestoreColor);
        }
        if(override != null && uxRestoreColor.getVisibility() == View.GONE) {
            AnimationHelper.show(uxRestoreColor);
        }
        uxRestoreColor.setColorFilter(color);
    }

    /**
     * Does the same as toggle_clear_color, but for the restore-all button, based on whether any
     * override exists at all.
     */
    private void toggle_clear_all_colors_image() {
        if(bitmapSet.colorOverrides.size() == 0 && uxRestoreAllColors.getVisibility() == View.VISIBLE) {
            AnimationHelper.hide(uxRestoreAllColors);
        }
        if(bitmapSet.colorOverrides.size() != 0 && uxRestoreAllColors.getVisibility() == View.GONE) {
            AnimationHelper.show(uxRestoreAllColors);
        }
    }

    /**
     * Iterates over a clone because restore_color removes entries from colorOverrides, and
     * removing from the live HashMap during iteration would make its fail-fast iterator throw.
     * Each key is passed as both arguments, so each color is first overridden with itself and then
     * its entry is dropped.
     */
    private void restore_all_colors() {
        for (Map.Entry<Integer, Integer> entry : ((HashMap<Integer, Integer>) bitmapSet.colorOverrides.clone()).entrySet()) {
            restore_color(entry.getKey(), entry.getKey());
        }
    }

    /**
     * Writes the color back over itself through overrideColor with fromRestore set, removes the
     * entry and its history, and only then re-checks both buttons so they see the updated map. For
     * example, restore_color(c, c) records c→c, removes c, and hides the single-color button for
     * c.
     */
    private void restore_color(int originalColor, int overrideColor) {
        overrideColor(originalColor, overrideColor, true);
        bitmapSet.colorOverrides.remove(Integer.valueOf(originalColor));
        bitmapSet.colorOverridesHistory.remove(Integer.valueOf(originalColor));
        toggle_clear_color(originalColor);
        toggle_clear_all_colors_image();
    }

    private void overrideColor(int newColor, int originalColor) {
        overrideColor(newColor, originalColor, false);
    }

    /**
     * Records newColor as the override for originalColor and notifies both the palette and the
     * coloring view so each redraws with it. An originalColor of 0 is ignored entirely.
     * fromRestore skips the button toggle here because restore_color toggles after it has removed
     * the entry.
     */
    private void overrideColor(int newColor, int originalColor, boolean fromRestore) {
        if(originalColor != 0) {
            bitmapSet.addColorOverride(originalColor, newColor);//Override target color
            uxComponentColors.onColorOverrideChange();
            coloringView.onColorOverrideChange();
            if(!fromRestore) {
                toggle_clear_color(originalColor);
            }
        }
    }

    @Override
    protected void bindActions() {
        super.bindActions();
        uxComponentColors.setListener(this);
        uxComponentLeftEar.setListener(this);
        componentModes.setComponentColoringModesEventsListener(this);
        uxChangeColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Picks a replacement for the palette's selected color. On Set, the override is
                // stored and the restore-all button is re-checked separately, because
                // overrideColor toggles only the single-color button. Cancel changes nothing.
                ColorPickerDialogBuilder
                        .with(ColoringActivity2.this)
                        .setTitle("Choose color")
                        .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                        .lightnessSliderOnly()
                        .density(12)
                        .setPositiveButton("Set", new ColorPickerClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                overrideColor(selectedColor, uxComponentColors.getSelectedColor());
                                toggle_clear_all_colors_image();
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .build()
                        .show();
            }
        });
        uxRestoreColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                question_restore_colors();
            }
        });
        uxRestoreAllColors.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                question_restore_all_colors();
            }
        });
        wand_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onMagicWandSelect();
            }
        });
    }

    /**
     * Any dismissal finishes the activity through the dismiss listener, whether it comes from OK
     * or, since the dialog is cancelable, from back or an outside tap. The OK handler itself does
     * nothing.
     */
    private void showOopsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Oops something went wrong here!").setCancelable(true)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
public void onDismiss(DialogInterface dialog) {
    finish();
}
})
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Queries the database on a one-shot background executor and posts the result to the main
     * looper, where all view work happens. The executor is shut down right after the task is
     * submitted; the queued task still runs, but nothing more is accepted.
     */
    private void openNextImageAsync() {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());
        // The loading spinner may be missing from the layout, so every use of it is null-checked.
        ProgressBar progressBar = findViewById(R.id.loading_progress);
        if(progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // save() stores the current image before the never-colored list is read, so it is not
        // picked again, and before reloadImage replaces the loaded image.
        save();

        executor.execute(() -> {

            // The database is opened and read on the worker thread, which keeps the query off the
            // main thread.
            SQLiteHelper sqLiteHelper = SQLiteHelper.getInstance(this);
            SQLiteDatabase db = sqLiteHelper.getReadableDatabase();

            ArrayList<GalleryModel> galleryModels = SQLiteHelper.readAllNeverColoredAndUnlocked(db);

            handler.post(() -> {
                // With an empty list the current image stays loaded and only a notice is shown.
                if (galleryModels.size() == 0) {
                    new AlertDialog.Builder(this)
                            .setTitle(getResources().getString(R.string.woow))
                            .setMessage(getResources().getString(R.string.you_done_all_images))
                            .setPositiveButton("OK", null)
                            .show();
                    if(progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                    return;
                }
                // nextInt(n) returns a value from 0 to n-1; for example, 4 candidates give an
                // index from 0 to 3.
                int random = new Random().nextInt(galleryModels.size());
                if(random >= 0 && random < galleryModels.size()) {
                    // onNextImageSelected restores the hidden controls before onImageLoad rebuilds
                    // the coloring view.
                    reloadImage(galleryModels.get(random).getId(), 1);
                    onNextImageSelected();
                    onImageLoad();
                }
                if(progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            });
        });
        executor.shutdown();
    }

    /**
     * Tells the view which original color is active and shows that color's override in the mode
     * selector, falling back to the color itself; for example, c with colorOverrides {c: d} sets
     * d. A color of 0 hides the change-color button and any other color shows it. The wand button
     * follows the same rule, but only when intentImageType is not 0.
     */
    @Override
    public void onColorSelect(int color) {
        coloringView.setCurrentOriginalColor(color);
        Integer override = bitmapSet.colorOverrides.get(color);
        override = (override == null) ? color : override;
        componentModes.setColor(override);
        if(color != 0) {
            if (uxChangeColor.getVisibility() == View.GONE) {
                AnimationHelper.show(uxChangeColor);
            }
            if (intentImageType != 0) {
                if (wand_container.getVisibility() == View.GONE) {
                    AnimationHelper.show(wand_container);
                }
            }
        }
        else
        {
            if (uxChangeColor.getVisibility() == View.VISIBLE) {
                AnimationHelper.hide(uxChangeColor);
            }
            if (intentImageType != 0) {
                if (wand_container.getVisibility() == View.VISIBLE) {
                    AnimationHelper.hide(wand_container);
                }
            }
        }
        toggle_clear_color(color);
    }

    /**
     * The ear's direction is not used; any ear click asks the view to locate a pixel.
     */
    @Override
    public void onComponentEarClick(ComponentEar.Direction direction) {
        if (coloringView != null) {
            coloringView.locatePixel();
        }
    }

    @Override
    public void onColoringModeChange(ColoringModeEnum cme) {
        if (coloringView != null) {
            coloringView.setMode(cme);
        }
    }

    /**
     * Sums the uncolored and wrongly colored counts for every palette index, and is 0 when
     * intentImageType is 0. Both arrays must be at least as long as arrayOfUncoloredPixels.
     * Example: {2, 0} and {1, 0} give 3.
     */
    private int totalCountOfPixelsLeftToColor(int[] arrayOfUncoloredPixels, int[] arrayOfWronglyColoredPixels) {
        int pixelsLeftToColor = 0;
        if (intentImageType != 0) {
            for (int i = 0; i < arrayOfUncoloredPixels.length; i++) {
                pixelsLeftToColor += arrayOfUncoloredPixels[i];
                pixelsLeftToColor += arrayOfWronglyColoredPixels[i];
            }
        }
        return pixelsLeftToColor;
    }

    /**
     * Both arrays are indexed by palette position. For example, with selected index 1, uncolored
     * {3,2} and wrong {0,1}, the ear shows 2+1=3 and the total left is 6. isImageIsFinished
     * follows the total on every call, but the completion dialog opens only when image_is_done
     * flips to true, so repeated zero updates do not reopen it.
     */
    @Override
    public void onProgressChange(int[] arrayOfUncoloredPixels, int[] arrayOfWronglyColoredPixels, boolean colorJustSelected) {
        int currentColorIndex = uxComponentColors.getSelectedColorIndex();
        int pixelsLeftToColor = totalCountOfPixelsLeftToColor(arrayOfUncoloredPixels, arrayOfWronglyColoredPixels);
        isImageIsFinished = (pixelsLeftToColor == 0);
        // An index of -1 means no palette color is selected. The ear then shows 0 and
        // image_is_done is left unchanged.
        if (currentColorIndex == -1) {
            uxComponentLeftEar.setCount(0);
        } else {
            uxComponentLeftEar.setCount(arrayOfUncoloredPixels[currentColorIndex] + arrayOfWronglyColoredPixels[currentColorIndex]);
            boolean was_done = image_is_done;
            image_is_done = (pixelsLeftToColor == 0);
            if (!was_done && image_is_done && intentImageType != 0){
                showCompleteDialog();
            }
        }
        // Auto-switch is turned off for the update that selecting a color causes, so a finished
        // color that was just picked stays selected.
        uxComponentColors.setAutoSwitchColor(getAppSettings().nextColor && !colorJustSelected);
        uxComponentColors.onPixelsLeftChange(arrayOfUncoloredPixels, arrayOfWronglyColoredPixels);
    }

    /**
     * Completion dialog. "Yes" loads another image; any other dismissal starts an endless bounce
     * (repeat INFINITE) on the share button as a hint to share.
     */
    private void showCompleteDialog()
    {
        // A mutable flag the lambdas can capture; it tells the dismiss listener whether Yes was
        // chosen, because that listener also runs after Yes.
        AtomicBoolean openednext = new AtomicBoolean(false);
        //custom dialog
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_congratulation_on_complete);

        TextView yesButton = dialog.findViewById(R.id.id_yes_button);
        TextView noButton = dialog.findViewById(R.id.id_no_button);
        dialog.findViewById(R.id.id_points_container).setVisibility(View.GONE);


        // Only for image type 1, points are computed from the original image's pixels, displayed,
        // saved for intentId, and the row's is_secret column is set to 0.
        if(this.intentImageType == 1)
        {
            SQLiteHelper sqLiteHelper = SQLiteHelper.getInstance(this);
            SQLiteDatabase db = sqLiteHelper.getWritableDatabase();
            // The array size width*height matches the getPixels call, which uses stride width
            // starting at origin (0,0).
            int[] pixels = new int[this.bitmapSet.originalImage.getHeight() * this.bitmapSet.originalImage.getWidth()];
            this.bitmapSet.originalImage.getPixels(pixels, 0, this.bitmapSet.originalImage.getWidth(), 0, 0, this.bitmapSet.originalImage.getWidth(), this.bitmapSet.originalImage.getHeight());
            dialog.findViewById(R.id.id_points_container).setVisibility(View.VISIBLE);
            int points = PointsHelper.pointOnFinished(PointsHelper.pointsOfPixels(pixels));
            ((TextView)dialog.findViewById(R.id.id_points)).setText("" + points);
            SQLiteHelper.setPointsAwarded(db, this.intentId, points);

            ContentValues values = new ContentValues();
            values.put("is_secret", 0);
            SQLiteHelper.update(this.intentId, "original", db, values);
        }

        noButton.setOnClickListener((View view) -> dialog.dismiss());

        yesButton.setOnClickListener((View view) -> {
            openednext.set(true);
            openNextImageAsync();
            dialog.dismiss();
        });

        // Any dismissal other than through Yes starts an endless bounce on the share button.
        dialog.setOnDismissListener((dialogInterface) -> {
            if(!openednext.get()) {
                runOnUiThread(() -> YoYo.with(Techniques.Bounce)
                        .repeat(YoYo.INFINITE)
                        .playOn(findViewById(R.id.id_component_share)));
            }
        });

        dialog.show();
        // Called right after show, so the controls fade out behind the dialog.
        onComplete();
    }

    @Override
    public void onVibrateCall() {
        // Vibrates only when the user setting allows it.
        if (getAppSettings().vibrate) {
            vibrationManager.vibrate();
        }
    }

    @Override
    public void onImageProgressChange(int newProgress) {
        // Values outside 0..100 are dropped rather than clamped, so the bar keeps its last valid
        // value.
        if (newProgress >= 0 && newProgress <= 100) {
            uxProgressBar.setProgress(newProgress);
        }
    }

    @Override
    public void onColorAndModeChange(int newColor, ColoringModeEnum cme) {
        // Mirrors a color and mode change made by the view onto the palette and the mode selector.
        uxComponentColors.selectColor(newColor);
        componentModes.selectMode(cme);
    }

    /**
     * Needs the colored image in every case, and the original image too whenever intentImageType
     * is not 0; otherwise it shows the error dialog, which closes the activity. The palette comes
     * from the original's colors, or an empty array for type 0. A fresh ColoringView then replaces
     * the canvas content. For typed images it selects the first palette entry whose status is
     * false, switches to SPLASH mode, and zooms to the first pixel of that color that is still
     * uncolored.
     */
    private void onImageLoad() {
        if (bitmapSet == null || bitmapSet.coloredImage == null || (this.intentImageType != 0 && bitmapSet.originalImage == null)) {
            showOopsDialog();
            return;
        }
        int[] colors = {};
        if (intentImageType != 0) {
            colors = BitmapHelper.extractColors(bitmapSet.originalImage);
            toggle_clear_all_colors_image();
        }
        uxComponentColors.isCustomBackground = customBackground;
        uxComponentColors.setColors(colors);
        uxComponentColors.setColorOverrides(bitmapSet.colorOverrides);
        componentModes.setColor(0);

        // requireNonNull cannot fail here because of the null check at the top of the method.
        coloringView = new ColoringView(this, Objects.requireNonNull(bitmapSet), intentImageType, colors, this, findViewById(R.id.loading_progress));
        coloringView.setColoringActivity(this);

        ((LinearLayout) findViewById(R.id.id_canvas)).removeAllViews();
        ((LinearLayout) findViewById(R.id.id_canvas)).addView(coloringView);

        if (intentImageType != 0) {
            boolean[] statuses = uxComponentColors.getColorStatuses();
            int index = -1;
            for (int i = 0; i < statuses.length; ++i)
                if (!statuses[i]) {
                    index = i;
                    break;
                }

            if(index != -1) {
                int color = uxComponentColors.selectColorByIndex(index);
                coloringView.setMode(ColoringModeEnum.SPLASH);

                int pixelIndexOfUncolored = getPixelIndexOfUncolored(bitmapSet, color);
                if(pixelIndexOfUncolored != -1) {
                    // Turns the row-major index into coordinates; for example, width 100 and index
                    // 250 give row 2 and column 50.
                    int row = pixelIndexOfUncolored / bitmapSet.originalImage.getWidth();
                    int col = (pixelIndexOfUncolored - (row * bitmapSet.originalImage.getWidth()));

                    coloringView.doInitialScale(col, row);
                }
            }
        }
    }

    /**
     * Scans both images in row-major order and returns the first index where the original has the
     * color but the colored image does not, or -1 if there is none. The same index is used in both
     * arrays, so the two bitmaps are expected to share their dimensions.
     */
    private int getPixelIndexOfUncolored(BitmapSet bitmapSet, int color) {
        int[] originalImagePixels = new int[bitmapSet.originalImage.getByteCount()];
        bitmapSet.originalImage.getPixels(originalImagePixels, 0, bitmapSet.originalImage.getWidth(), 0, 0, bitmapSet.originalImage.getWidth(), bitmapSet.originalImage.getHeight());
        int[] coloredImagePixels = new int[bitmapSet.coloredImage.getByteCount()];
        bitmapSet.coloredImage.getPixels(coloredImagePixels, 0, bitmapSet.coloredImage.getWidth(), 0, 0, bitmapSet.coloredImage.getWidth(), bitmapSet.coloredImage.getHeight());
        for(int i = 0; i < originalImagePixels.length; ++i) {
            if(originalImagePixels[i] == color) {
                if(coloredImagePixels[i] != color) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public void previewStatusChanged(int previewStatus, float navigationButtonAlpha) {
        // The work is posted with runOnUiThread so the views are touched on the main thread
        // whichever thread calls this method.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ColoringActivity2.this.setPreviewStatus(previewStatus);
                uxBackRelativeView.setAlpha(navigationButtonAlpha);
                uxShareRelativeView.setAlpha(navigationButtonAlpha);
                uxRestoreAllColors.setAlpha(navigationButtonAlpha);
                // An alpha of exactly 0 hides back, share and restore-all; any other alpha shows
                // all three.
                if(navigationButtonAlpha == 0) {
                    uxBackRelativeView.setVisibility(View.GONE);
                    uxShareRelativeView.setVisibility(View.GONE);
                    uxRestoreAllColors.setVisibility(View.GONE);
                } else {
                    uxBackRelativeView.setVisibility(View.VISIBLE);
                    uxShareRelativeView.setVisibility(View.VISIBLE);
                    uxRestoreAllColors.setVisibility(View.VISIBLE);
                }
                // Runs after the branch above, so restore-all is decided by this call: it receives
                // false whenever the alpha is 0 or the image is completed.
                CommonHelper.setVisibility(uxRestoreAllColors, !(navigationButtonAlpha == 0 || imageIsCompleted));

            }
        });
    }

    private void question_restore_all_colors() {
        // One listener serves both buttons, and only the positive button restores.
        DialogInterface.OnClickListener onClickListener = (dialog, which) -> {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                restore_all_colors();
            }
        };
        new AlertDialog.Builder(this)
                .setMessage(R.string.restore_all_colors_question)
                .setPositiveButton("Yes", onClickListener)
                .setNegativeButton("No", onClickListener)
                .show();
    }

    private void question_restore_colors() {
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // Restores whichever palette color is selected at the moment Yes is tapped.
                    restore_color(uxComponentColors.getSelectedColor(), uxComponentColors.getSelectedColor());
                }
            }
        };
        new AlertDialog.Builder(this)
                .setMessage(R.string.restore_single_color_question)
                .setPositiveButton("Yes", onClickListener)
                .setNegativeButton("No", onClickListener)
                .show();
    }

    @Override
    public void onModeChange(ColoringModeEnum cme) {
        // The mode selector is hidden in MAGIC_WAND and shown for every other mode, and the
        // selected mode is synced in either case.
        switch (cme) {
            case MAGIC_WAND:
                if (componentModes.getVisibility() == View.VISIBLE) {
                    AnimationHelper.hide(componentModes);
                }
                break;
            default:
                if (componentModes.getVisibility() == View.GONE) {
                    AnimationHelper.show(componentModes);
                }
        }
        componentModes.selectMode(cme);
    }

    /**
     * Digit drawables indexed by wand count: 0 to 9, plus index 10 for more than nine.
     * updateMagicWandStatus clamps counts into this range.
     */
    private final int[] magicWandNumbers = {
            R.drawable.mw0,
            R.drawable.mw1,
            R.drawable.mw2,
            R.drawable.mw3,
            R.drawable.mw4,
            R.drawable.mw5,
            R.drawable.mw6,
            R.drawable.mw7,
            R.drawable.mw8,
            R.drawable.mw9,
            R.drawable.mw9plus
    };

    /**
     * The order matters: bindElements needs the content view, onImageLoad needs the bound
     * components, and setupMagicWand reads storageHelper, which is assigned just before it is
     * called.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawing2);

        loadRewardedVideoAd();

        bindElements();

        onImageLoad();
        storageHelper = StorageHelper.getInstance(this);
        storageHelper.setAppLaunchTimes();

        previewStatusChanged(PreviewStatus.NONE, 1);
        setupMagicWand();
        initializeBanner();
    }
    /**
     * Stays null until onCreate assigns it, so wand methods must not run earlier.
     */
    StorageHelper storageHelper = null;

    private FrameLayout adContainerView;
    private AdView adView;
    /**
     * A global layout listener fires on every layout pass; this flag makes loadBanner run only on
     * the first one.
     */
    private boolean initialLayoutComplete = false;

    /**
     * When canShowAds is "0", the container becomes INVISIBLE, still taking its space, and no ad
     * is requested. Otherwise the banner view is added and its load waits for the first layout
     * callback.
     */
    private void initializeBanner() {
        adContainerView = findViewById(R.id.id_ad_view_container);
        adView = new AdView(this);
        if(SharedPrefHelper.getString("canShowAds", this).equals("0")) {
            adContainerView.setVisibility(View.INVISIBLE);
        }
        else {
            adContainerView.addView(adView);
            ViewTreeObserver viewTreeObserver = adContainerView.getViewTreeObserver();
            viewTreeObserver.addOnGlobalLayoutListener(
                    () -> {
                        if (!initialLayoutComplete) {
                            initialLayoutComplete = true;
                            loadBanner();
                        }
                    });
        }
    }

    private void loadBanner() {
        adView.setAdUnitId(getString(R.string.AdMobBannerAdUnitId));
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    private void setupMagicWand() {
        // Only typed images show the wand count; for them a rewarded ad load is started again,
        // which clears mRewardedAd first.
        if(intentImageType != 0) {
            updateMagicWandStatus(storageHelper.getMagicWand());
            loadRewardedVideoAd();
        }
    }

    /**
     * Ignored while the current original color is 0 or -1, and opens the refill dialog when no
     * wands are stored. Otherwise it toggles: entering saves the current mode, switches the view
     * to MAGIC_WAND, swaps the icon to grayscale, and shows one wand fewer without changing
     * storage. For example, 3 stored wands display as 2 until onMagicWandUse stores 2 or
     * onMagicWandCancel shows 3 again.
     */
    protected void onMagicWandSelect() {
        if(coloringView.getCurrentOriginalColor() == 0) return;
        if(coloringView.getCurrentOriginalColor() == -1) return;
        int currentMagicWands = storageHelper.getMagicWand();
        if(currentMagicWands == 0) {

            noMoreMagicWand();
            return;
        }

        if(coloringView.getCurrentMode() != ColoringModeEnum.MAGIC_WAND) {
            this.magicWandPreviousMode = coloringView.getCurrentMode();
            coloringView.setMode(ColoringModeEnum.MAGIC_WAND);
            AnimationHelper.hide(componentModes);
            AnimationHelper.show(findViewById(R.id.id_magic_wand_mode));
            ImageView magicWandColor = findViewById(R.id.id_magic_wand_color);
            ImageView magicWandGrayscale = findViewById(R.id.id_magic_wand_grayscale);
            magicWandColor.setVisibility(View.GONE);
            magicWandGrayscale.setVisibility(View.VISIBLE);

            currentMagicWands--;
            updateMagicWandStatus(currentMagicWands);
        } else {
            onMagicWandCancel();
        }
    }

    /**
     * Kept in a field so the click handlers can check and dismiss it.
     */
    Dialog magicWandAdDialog = null;
    /**
     * Offers two refills. Spending points checks the balance against the price from PointsManager,
     * deducts it, adds three wands and bounces the icon; for example, a price of 50 with 120
     * points leaves 70. Watching a rewarded ad adds wands only in onUserEarnedReward. Either
     * choice closes the dialog.
     */
    private void noMoreMagicWand() {

        //custom dialog
        magicWandAdDialog = new Dialog(this);
        magicWandAdDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        magicWandAdDialog.setContentView(R.layout.refil_magic_wand_dialog);

        final LinearLayout spendPointsLayout = magicWandAdDialog.findViewById(R.id.id_spend_points);
        final LinearLayout watchAdLayout = magicWandAdDialog.findViewById(R.id.id_watch_ad);

        final int wandsPrice = PointsManager.pointsForWands(this);

        TextView textView = magicWandAdDialog.findViewById(R.id.id_spend_points_text);
        textView.setText("SPEND " + wandsPrice + " POINTS");
        spendPointsLayout.setOnClickListener(view -> {
            final int userPoints = PointsManager.earnedPoints(this);
            if(userPoints < wandsPrice) {
                new AlertDialog.Builder(this)
                        .setTitle("=(")
                        .setMessage(Html.fromHtml("You don't have enough points. You have only <b>" + userPoints + "</b> points"))
                        .setPositiveButton("OK", null)
                        .show();
            } else {
                PointsManager.setUserPoints(userPoints - wandsPrice, this);
                magicWandAnimatePlus();
                onMagicWandReward();
            }
            // Runs on both paths, so the dialog closes even when the balance was too low.
            this.magicWandAdDialog.dismiss();
        });

        watchAdLayout.setOnClickListener(view -> {
            // Ignores taps after the dialog has already closed, such as a second quick tap.
            if(this.magicWandAdDialog == null || !this.magicWandAdDialog.isShowing()) return;
            if(this.mRewardedAd == null) {
                runOnUiThread(() -> new AlertDialog.Builder(this)
                        .setTitle("=(")
                        .setMessage("Reward video ad still loading....")
                        .setPositiveButton("OK", null)
                        .show());
            } else {
                // Reset before showing, so an ad closed without a reward does not trigger the
                // bounce.
                hasMagicWandReward = false;
                this.mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                    @Override
                    public void onAdShowedFullScreenContent() {
                        // A shown rewarded ad cannot be shown again, so the field is cleared; a
                        // new load starts on dismiss or on failure.
                        mRewardedAd = null;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        loadRewardedVideoAd();
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // The earned callback has already stored the extra wands, so the bounce
                        // animation shows the new count.
                        if(hasMagicWandReward) {
                            magicWandAnimatePlus();
                        }

                        loadRewardedVideoAd();
                    }
                });
                this.mRewardedAd.show(this, new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                        hasMagicWandReward = true;
                        onMagicWandReward();
                    }
                });
            }

            this.magicWandAdDialog.dismiss();
        });

        magicWandAdDialog.show();
        // The window background is made transparent after show, so only the dialog layout's own
        // drawing is visible.
        magicWandAdDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Hides the wand mode indicator, restores the colored wand icon, and shows the stored count
     * again.
     */
    private void resetMagicWandMode() {
        AnimationHelper.hide(findViewById(R.id.id_magic_wand_mode));
        ImageView magicWandColor = findViewById(R.id.id_magic_wand_color);
        ImageView magicWandGrayscale = findViewById(R.id.id_magic_wand_grayscale);
        magicWandColor.setVisibility(View.VISIBLE);
        magicWandGrayscale.setVisibility(View.GONE);
        updateMagicWandStatus(storageHelper.getMagicWand());
    }

    /**
     * Runs after a wand has been applied. It stores one wand fewer, returns the view to the mode
     * saved on entry, and brings the mode selector back; the display clamps any negative count to
     * 0.
     */
    protected void onMagicWandUse() {
        int currentWands = storageHelper.getMagicWand();
        storageHelper.setMagicWand(currentWands - 1);

        coloringView.setMode(this.magicWandPreviousMode);

        updateMagicWandStatus(currentWands - 1);

        AnimationHelper.show(componentModes);
        resetMagicWandMode();
    }

    /**
     * Leaves storage unchanged, so the shown count goes back to the stored value that selection
     * had lowered by one.
     */
    protected void onMagicWandCancel() {
        coloringView.setMode(this.magicWandPreviousMode);

        updateMagicWandStatus(storageHelper.getMagicWand());

        AnimationHelper.show(componentModes);
        resetMagicWandMode();
    }

    /**
     * Null while an ad is loading, after a load fails, and after an ad has been shown; the
     * watch-ad handler checks for null before using it.
     */
    private RewardedAd mRewardedAd = null;
    /**
     * Set to true in the earned-reward callback and read when the ad is dismissed.
     */
    private boolean hasMagicWandReward = false;

    private void loadRewardedVideoAd() {
        // Cleared before the preference check, so no stale ad stays usable even when ads are
        // turned off. The load callbacks fill the field later.
        mRewardedAd = null;
        if(SharedPrefHelper.getString("canShowAds", this).equals("0")) return;

        AdRequest rewardAdRequest = new AdRequest.Builder().build();

        RewardedAd.load(this,
                getString(R.string.RewardVideoMagicWand),
                rewardAdRequest, new RewardedAdLoadCallback(){
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        mRewardedAd = null;
                    }

                    @Override
                    public void onAdLoaded(RewardedAd rewardedAd) {
                        mRewardedAd = rewardedAd;
                    }
                });
    }

    private void onMagicWandReward() {
        int currentWands = storageHelper.getMagicWand();
        // Adds three wands to storage without updating the display; magicWandAnimatePlus refreshes
        // the display when its animation starts.
        storageHelper.setMagicWand(currentWands + 3);
    }

    private void updateMagicWandStatus(int wandCount) {
        ImageView magicWandNumber = findViewById(R.id.id_magic_wand_number);
        // Clamps the count to the drawable range: 14 becomes index 10, which is mw9plus, and -2
        // becomes index 0.
        if(wandCount > 9) wandCount = 10;
        if(wandCount < 0) wandCount = 0;
        magicWandNumber.setImageDrawable(this.getDrawable(magicWandNumbers[wandCount]));
    }

    private void magicWandAnimatePlus() {
        RelativeLayout magicWandWrapper = findViewById(R.id.id_wand_container);
        Animation bounce = AnimationUtils.loadAnimation(this, R.anim.bounce_animation);
        bounce.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The count is refreshed when the bounce starts, so the new number is already
                // showing during the animation.
                updateMagicWandStatus(storageHelper.getMagicWand());
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        magicWandWrapper.startAnimation(bounce);
    }

    /**
     * Marks the image completed and asks the view to show the whole image. It fades out the mode
     * selector, restore-all, the action container, change-color, the palette, the wand and the
     * progress bar, setting each to GONE when its fade ends so it no longer takes space or
     * touches.
     */
    void onComplete() {
        imageIsCompleted = true;
        coloringView.showWhole();
        YoYo.with(Techniques.FadeOut).onEnd(animator -> findViewById(R.id.id_component_coloring_modes).setVisibility(View.GONE)).playOn(findViewById(R.id.id_component_coloring_modes));
        YoYo.with(Techniques.FadeOut).onEnd(animator -> findViewById(R.id.id_restore_all_color).setVisibility(View.GONE)).playOn(findViewById(R.id.id_restore_all_color));
        YoYo.with(Techniques.FadeOut).onEnd(animator -> findViewById(R.id.id_action_container).setVisibility(View.GONE)).playOn(findViewById(R.id.id_action_container));
        YoYo.with(Techniques.FadeOut).onEnd(animator -> findViewById(R.id.id_change_color).setVisibility(View.GONE)).playOn(findViewById(R.id.id_change_color));
        YoYo.with(Techniques.FadeOut).onEnd(animator -> findViewById(R.id.id_component_colors).setVisibility(View.GONE)).playOn(findViewById(R.id.id_component_colors));
        YoYo.with(Techniques.FadeOut).onEnd(animator -> findViewById(R.id.id_wand_container).setVisibility(View.GONE)).playOn(findViewById(R.id.id_wand_container));
        YoYo.with(Techniques.FadeOut).onEnd(animator -> findViewById(R.id.id_progress).setVisibility(View.GONE)).playOn(findViewById(R.id.id_progress));
    }

    /**
     * Reverses onComplete. Each control is set to VISIBLE when its fade-in starts so the fade can
     * be seen, and imageIsCompleted is cleared so restore-all can appear again.
     */
    void onNextImageSelected() {
        imageIsCompleted = false;
        YoYo.with(Techniques.FadeIn).onStart(animator -> findViewById(R.id.id_component_coloring_modes).setVisibility(View.VISIBLE)).playOn(findViewById(R.id.id_component_coloring_modes));
        YoYo.with(Techniques.FadeIn).onStart(animator -> findViewById(R.id.id_restore_all_color).setVisibility(View.VISIBLE)).playOn(findViewById(R.id.id_restore_all_color));
        YoYo.with(Techniques.FadeIn).onStart(animator -> findViewById(R.id.id_action_container).setVisibility(View.VISIBLE)).playOn(findViewById(R.id.id_action_container));
        YoYo.with(Techniques.FadeIn).onStart(animator -> findViewById(R.id.id_change_color).setVisibility(View.VISIBLE)).playOn(findViewById(R.id.id_change_color));
        YoYo.with(Techniques.FadeIn).onStart(animator -> findViewById(R.id.id_component_colors).setVisibility(View.VISIBLE)).playOn(findViewById(R.id.id_component_colors));
        YoYo.with(Techniques.FadeIn).onStart(animator -> findViewById(R.id.id_wand_container).setVisibility(View.VISIBLE)).playOn(findViewById(R.id.id_wand_container));
        YoYo.with(Techniques.FadeIn).onStart(animator -> findViewById(R.id.id_progress).setVisibility(View.VISIBLE)).playOn(findViewById(R.id.id_progress));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The immersive flags are applied on every focus change, not only when focus is gained, so
        // they are set again after anything that brought the system bars back.
        if (UserSettingsHelper.IsFullScreenModeEnabled(this)){
            final View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
            );
        }
    }
}
