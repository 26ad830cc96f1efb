/*
 * Drives ColoringActivity2 under Robolectric through its own views and touch events. Each test
 * stores a 12 x 12 PNG drawn from ART as an original row and opens the screen with the intent that
 * AppHelper.startColoringActivity builds. It then taps cells by turning cell coordinates into
 * screen points, using the view's private zoom and offset read by reflection. setUp drops the
 * SQLiteHelper and StorageHelper singletons so each test starts with an empty database and fresh
 * preferences, and waitFor steps the main looper while background threads finish. The last test
 * checks FloodFill on its own.
 */
package com.jalvalio.sandbox;

import static android.os.Looper.getMainLooper;
import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.flask.colorpicker.ColorPickerView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.jalvalio.sandbox.enums.BroadcastIntentFilter;
import com.jalvalio.sandbox.enums.ColoringModeEnum;
import com.jalvalio.sandbox.helpers.AppHelper;
import com.jalvalio.sandbox.helpers.BitmapHelper;
import com.jalvalio.sandbox.helpers.CommonHelper;
import com.jalvalio.sandbox.helpers.FileHelper;
import com.jalvalio.sandbox.helpers.FloodFill;
import com.jalvalio.sandbox.helpers.PointsManager;
import com.jalvalio.sandbox.helpers.SQLiteHelper;
import com.jalvalio.sandbox.helpers.StorageHelper;
import com.jalvalio.sandbox.models.ColorModel;
import com.jalvalio.sandbox.models.GalleryModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColoringTest {
    /**
     * These colours are opaque, and pixels are compared with these exact values.
     */
    private static final int RED = 0xFFE53935, GREEN = 0xFF43A047, BLUE = 0xFF1E88E5;
    // 12 x 12 picture, '.' empty: red in two separate areas (8 + 4 cells), 8 green, 8 blue
    private static final String[] ART = {"RRRRGGGG", "RRRRGGGG", "", "RR..BBBB", "RR..BBBB"};
    /**
     * Rows shorter than SIZE, and rows past ART's five, read as transparent, so the picture has 12
     * + 8 + 8 = 28 cells to colour.
     */
    private static final int SIZE = 12;

    private Application app;
    /**
     * The controller of the screen opened last: open replaces it, and tests use it to pause and
     * resume that screen.
     */
    private ActivityController<ColoringActivity2> controller;

    @Before
    public void setUp() throws Exception {
        // Robolectric creates a new Application for each test.
        app = RuntimeEnvironment.getApplication();
        // Fresh database and preferences of this test's application, not of an earlier test's.
        SQLiteHelper old = (SQLiteHelper) field(SQLiteHelper.class, "mInstance").get(null);
        // The old helper is closed before the field is cleared, so its database connection is
        // released.
        if (old != null) old.close();
        field(SQLiteHelper.class, "mInstance").set(null, null);
        field(StorageHelper.class, "mInstance").set(null, null);
    }

    @Test
    public void opensWithItsPaletteAndPaintsByNumber() {
        // Vibration is turned on so the wrong-number tap below can be checked through the shadow
        // Vibrator.
        StorageHelper.getInstance(app).setSetting(StorageHelper.settingVibrate, true);
        ColoringActivity2 a = open(addPicture("t1", false));
        ViewGroup palette = a.findViewById(R.id.id_colors);
        // Three colours plus one entry at index 0 that is not a colour, so the numbers 1 to 3
        // start at index 1.
        assertEquals(4, palette.getChildCount());
        for (int i = 1; i < 4; i++) {
            assertEquals(String.valueOf(i), ((TextView) palette.getChildAt(i).findViewById(R.id.id_color_number)).getText().toString());
        }
        int sel = colors(a)[0];
        // The extraction order isn't assumed: other is red unless red is selected, in which case
        // it is green.
        int other = sel == RED ? GREEN : RED;
        // The screen starts on the first extracted colour.
        assertEquals(sel, a.coloringView.getCurrentOriginalColor());
        TextView ear = a.findViewById(R.id.id_text);
        int count = cells(sel).size();
        // The ear shows the cells left in the current colour: 12 for red, 8 for green or blue.
        assertEquals(String.valueOf(count), ear.getText().toString());

        tap(a, cells(sel).get(0));
        assertEquals(sel, pixel(a, cells(sel).get(0)));
        // Progress is an integer percentage of all 28 cells, so one cell gives 100 / 28 = 3.
        assertEquals(100 / 28, ((ProgressBar) a.findViewById(R.id.id_progress)).getProgress());
        assertEquals(String.valueOf(count - 1), ear.getText().toString());
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        // A tap on the right number does not vibrate.
        assertFalse(shadowOf(vibrator).isVibrating());

        // At this point a cell of another number still takes the selected colour, and the device
        // vibrates.
        tap(a, cells(other).get(0));
        assertEquals(sel, pixel(a, cells(other).get(0)));
        assertTrue(shadowOf(vibrator).isVibrating());

        StorageHelper.getInstance(app).setSetting(StorageHelper.settingFillOtherColorSquares, false);
        // The pause and resume let the screen read the changed setting before the next tap.
        controller.pause().resume();
        tap(a, cells(other).get(1));
        // With filling other numbers off, the tap leaves the cell transparent.
        assertEquals(0, pixel(a, cells(other).get(1)));
    }

    @Test
    public void modesSplashBrushBucketAndTheModeBarFollows() {
        ColoringActivity2 a = open(addPicture("t1", false));
        pick(a, RED);
        ViewGroup bar = a.findViewById(R.id.id_modes);
        // The bar's children are splash (0), brush (1) and bucket (2).
        bar.getChildAt(1).performClick();
        assertEquals(ColoringModeEnum.BRUSH, a.coloringView.getCurrentMode());
        drag(a, c(0, 3), c(1, 3));
        assertPixels(a, RED, c(0, 3), c(1, 3));

        bar.getChildAt(2).performClick();
        tap(a, c(3, 1));
        // The bucket tap at (3,1) paints the 2 x 2 block of columns 2 and 3, rows 0 and 1. It does
        // not paint (1,0) in the same red area, or the green cells beside it.
        assertPixels(a, RED, c(2, 0), c(3, 0), c(2, 1), c(3, 1));
        assertPixels(a, 0, c(4, 0), c(4, 1), c(1, 0));

        bar.getChildAt(0).performClick();
        assertEquals(ColoringModeEnum.SPLASH, a.coloringView.getCurrentMode());
        View v = a.coloringView;
        float[] p = at(a, 1, 0);
        long t = SystemClock.uptimeMillis();
        // Two quick taps on (1,0), 100 ms apart, paint the 2 x 2 block of columns 0 and 1, rows 0
        // and 1.
        touch(v, t, t, ACTION_DOWN, p);
        touch(v, t, t + 10, ACTION_UP, p);
        touch(v, t + 100, t + 100, ACTION_DOWN, p);
        touch(v, t + 100, t + 110, ACTION_UP, p);
        assertPixels(a, RED, c(0, 0), c(1, 0), c(0, 1), c(1, 1));
        assertEquals(0, pixel(a, c(0, 4)));

        // A long press paints like the brush until the finger is lifted; the bar shows it.
        p = at(a, 0, 4);
        t = SystemClock.uptimeMillis();
        touch(v, t, t, ACTION_DOWN, p);
        // Holding the press for a second with no move turns it into brush mode.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(ColoringModeEnum.BRUSH, a.coloringView.getCurrentMode());
        assertEquals(RED, tint(bar.getChildAt(1)));
        // The moves drag from (0,4) to (1,4) while the press is still held.
        touch(v, t, t + 1000, ACTION_MOVE, p);
        touch(v, t, t + 1010, ACTION_MOVE, at(a, 1, 4));
        touch(v, t, t + 1020, ACTION_UP, at(a, 1, 4));
        assertPixels(a, RED, c(0, 4), c(1, 4));
        assertEquals(ColoringModeEnum.SPLASH, a.coloringView.getCurrentMode());
        // Back in splash mode, the brush button no longer shows the current colour.
        assertEquals(0xFF9E9E9E, tint(bar.getChildAt(1)));
        // All 12 red cells are painted by now: 2 by brush, 4 by bucket, 4 by splash and 2 by this
        // press.
        assertEquals(a.coloringView.getCurrentOriginalColor(), tint(bar.getChildAt(0)));   // red is done: next colour

        // Lifted outside the picture, the long press still ends.
        p = at(a, 4, 3);
        t = SystemClock.uptimeMillis();
        touch(v, t, t, ACTION_DOWN, p);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(ColoringModeEnum.BRUSH, a.coloringView.getCurrentMode());
        // Column SIZE + 1 = 13 lies outside the 12-cell picture.
        touch(v, t, t + 1000, ACTION_MOVE, at(a, SIZE + 1, 3));
        touch(v, t, t + 1010, ACTION_UP, at(a, SIZE + 1, 3));
        assertEquals(ColoringModeEnum.SPLASH, a.coloringView.getCurrentMode());
    }

    @Test
    public void magicWandFillsTheConnectedRegionAndRefills() {
        ColoringActivity2 a = open(addPicture("t1", false));
        StorageHelper storage = StorageHelper.getInstance(app);
        pick(a, RED);
        View wand = a.findViewById(R.id.id_wand_container);
        // Clicking the wand while wands are left switches to magic-wand mode.
        wand.performClick();
        assertEquals(ColoringModeEnum.MAGIC_WAND, a.coloringView.getCurrentMode());
        tap(a, c(0, 0));
        // The wand fill finishes asynchronously, so the test waits for (3,1), the far cell of the
        // area.
        waitFor(() -> pixel(a, c(3, 1)) == RED);
        // Only the tapped red area, rows 0 and 1, is filled; the separate red area in rows 3 and 4
        // stays empty.
        for (int[] c : cells(RED)) assertEquals(c[1] < 2 ? RED : 0, pixel(a, c));
        // One use leaves 2 wands, and the screen goes back to splash mode with its spinner hidden.
        assertEquals(2, storage.getMagicWand());
        assertEquals(ColoringModeEnum.SPLASH, a.coloringView.getCurrentMode());
        assertEquals(View.GONE, a.findViewById(R.id.loading_progress).getVisibility());

        // With no wands left, a click opens the refill dialog instead.
        storage.setMagicWand(0);
        wand.performClick();
        Dialog refill = ShadowDialog.getLatestDialog();
        // The price is PointsManager's 30.
        assertEquals("SPEND 30 POINTS", ((TextView) refill.findViewById(R.id.id_spend_points_text)).getText().toString());
        // The fresh database holds 0 points, less than 30, so nothing is bought.
        refill.findViewById(R.id.id_spend_points).performClick();
        assertTrue(message().contains("You don't have enough points"));
        assertEquals(0, storage.getMagicWand());

        wand.performClick();
        // No rewarded ad is loaded under the test, so the dialog says it is still loading.
        ShadowDialog.getLatestDialog().findViewById(R.id.id_watch_ad).performClick();
        assertEquals("Reward video ad still loading....", message());

        PointsManager.setUserPoints(40, app);
        wand.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.id_spend_points).performClick();
        assertEquals(3, storage.getMagicWand());
        // 40 points buy a refill of 3 wands and leave 40 - 30 = 10.
        assertEquals(10, PointsManager.earnedPoints(app));
    }

    @Test
    public void changeColourThenRestoreOneAndRestoreAll() {
        ColoringActivity2 a = open(addPicture("t1", false));
        pick(a, RED);
        tap(a, c(0, 0));
        // The right-hand edge of the wheel gives the first new colour for red.
        int first = changeColour(a, 1f);
        // the restore button shows beside the mode bar, not under it
        Rect restore = new Rect(), modes = new Rect();
        a.findViewById(R.id.id_return_color).getGlobalVisibleRect(restore);
        a.findViewById(R.id.id_component_coloring_modes).getGlobalVisibleRect(modes);
        assertFalse(restore.isEmpty() || Rect.intersects(restore, modes));
        assertEquals(first, (int) a.bitmapSet.colorOverrides.get(RED));
        assertEquals(first, pixel(a, c(0, 0)));
        // The new colour shows in the cell, in the override map and on red's swatch.
        assertEquals(first, tint(swatch(a, RED).findViewById(R.id.id_color)));

        a.findViewById(R.id.id_return_color).performClick();
        // Restoring asks for confirmation first; yes removes red's override and repaints the cell
        // red.
        answerYes();
        assertNull(a.bitmapSet.colorOverrides.get(RED));
        assertEquals(RED, pixel(a, c(0, 0)));

        // Red gets an override again, then green gets one, so restore all has two overrides to
        // clear.
        changeColour(a, 1f);
        pick(a, GREEN);
        tap(a, c(4, 0));
        // The left edge of the wheel gives a colour other than the right edge's.
        int second = changeColour(a, 0f);
        assertNotEquals(first, second);
        assertEquals(second, pixel(a, c(4, 0)));
        a.findViewById(R.id.id_restore_all_color).performClick();
        answerYes();
        assertTrue(a.bitmapSet.colorOverrides.isEmpty());
        assertEquals(RED, pixel(a, c(0, 0)));
        // Restore all clears both overrides, so both cells show their original colours.
        assertEquals(GREEN, pixel(a, c(4, 0)));
    }

    @Test
    public void zoomButtonsAndTheEarMoveTheView() {
        ColoringActivity2 a = open(addPicture("t1", false));
        // fit is the scale at which the 12 cells span the screen's width, and opening zooms in
        // beyond it.
        float fit = (float) a.getResources().getDisplayMetrics().widthPixels / SIZE;
        float zoomed = scale(a);
        assertTrue(zoomed > fit);

        a.findViewById(R.id.id_preview_zoom_out).performClick();
        waitFor(() -> a.findViewById(R.id.id_preview_zoom_in).getVisibility() == View.VISIBLE);
        // Zooming out returns exactly to fit and fully shows the back button.
        assertEquals(fit, scale(a), 0.01f);
        assertEquals(1f, a.findViewById(R.id.id_component_back).getAlpha(), 0f);

        a.findViewById(R.id.id_preview_zoom_in).performClick();
        waitFor(() -> a.findViewById(R.id.id_preview_zoom_out).getVisibility() == View.VISIBLE);
        // Zooming back in lands within half a pixel per cell of the opening scale.
        assertEquals(zoomed, scale(a), 0.5f);

        // Drag the picture away, then the ear's button brings the colour's first open cell back.
        View v = a.coloringView;
        float[] p = at(a, 5, 5);
        long t = SystemClock.uptimeMillis();
        touch(v, t, t, ACTION_DOWN, p);
        touch(v, t, t + 10, ACTION_MOVE, new float[]{p[0] - 40, p[1] - 40});
        touch(v, t, t + 20, ACTION_MOVE, new float[]{p[0] - 100, p[1] - 100});
        // A drag of 100 px up and to the left must move the picture's position.
        touch(v, t, t + 30, ACTION_UP, new float[]{p[0] - 100, p[1] - 100});
        Point panned = position(a);
        assertNotEquals(0, panned.x);
        a.findViewById(R.id.id_image).performClick();
        assertNotEquals(panned, position(a));
    }

    @Test
    public void backAndPauseSaveAndReopeningRestoresTheCells() throws Exception {
        long id = addPicture("t1", false);
        ColoringActivity2 a = open(id);
        pick(a, RED);
        tap(a, c(0, 0));
        int pink = changeColour(a, 1f);
        // At least 20 ms pass before the pause, so the saved time must be 20 or more.
        Thread.sleep(20);
        // Pausing saves the row, the coloured bitmap and the tracking file, and sends a broadcast.
        controller.pause();
        ColorModel row = SQLiteHelper.readColoredByGalleryId(db(), id);
        assertNotNull(row);
        assertTrue(row.getTime() >= 20);
        assertEquals(pink, (int) row.getOverrideColors().get(RED));
        assertEquals(0, row.isFinished);
        // The saved coloured layer already holds the override colour, not red.
        assertEquals(pink, FileHelper.readBitmapFromFile(row.getPath()).getPixel(0, 0));
        // Moves are kept in a separate tracking file named like the row's file.
        File tracking = new File(FileHelper.getTrackingDir(app), row.getFileName());
        long size = tracking.length();
        assertTrue(size > 0);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals(BroadcastIntentFilter.updated_colored_message, last.getAction());
        assertEquals(row.getId(), last.getLongExtra("id", 0));
        // The update broadcast carries the row id and is limited to this app's package.
        assertEquals(app.getPackageName(), last.getPackage());

        controller.resume();
        // sessionTime is declared on BaseColoringActivity, so it is read through that class rather
        // than through get.
        long resumed = field(BaseColoringActivity.class, "sessionTime").getLong(a);
        tap(a, c(1, 0));
        // Each stretch of colouring is counted once: none lost across a pause, none twice when back
        // and the pause after it both save.
        Thread.sleep(200);
        controller.pause().resume();
        Thread.sleep(50);
        ((View) a.findViewById(R.id.id_component_back)).performClick();
        // Back saves and finishes the screen, and this pause saves again; the time check below
        // catches a double count.
        controller.pause();
        long saved = Calendar.getInstance().getTimeInMillis();
        long time = SQLiteHelper.readColoredByGalleryId(db(), id).getTime();
        // The screen was resumed through at least 200 + 50 ms of sleeps, so at least 250 ms are
        // added. The total must not exceed the span from resuming to the last save, so nothing is
        // counted twice.
        assertTrue(time >= row.getTime() + 250);
        assertTrue(time <= row.getTime() + saved - resumed);
        assertTrue(a.isFinishing());
        // The second tap was appended to the tracking file.
        assertTrue(tracking.length() > size);

        ColoringActivity2 b = open(id);
        // Reopening restores both tapped cells in the override colour; (2,0) was never tapped.
        assertPixels(b, pink, c(0, 0), c(1, 0));
        assertEquals(0, pixel(b, c(2, 0)));
        assertEquals(pink, (int) b.bitmapSet.colorOverrides.get(RED));

        // A loaded ad that fails to show does not keep the user on the screen.
        field(BaseColoringActivity.class, "mInterstitialAd").set(b, new InterstitialAd() {
            // Keeps the callback the screen installs, so show can report failure through it.
            private FullScreenContentCallback callback;

            @Override
            public void setFullScreenContentCallback(FullScreenContentCallback callback) {
                this.callback = callback;
            }

            @Override
            public void show(Activity activity) {
                // Failure is reported at once, as soon as the screen asks the ad to show.
                callback.onAdFailedToShowFullScreenContent(new AdError(0, "not shown"));
            }
        });
        // With the failing ad installed, back must still finish the screen.
        b.onBackPressed();
        assertTrue(b.isFinishing());
    }

    @Test
    public void finishingCongratulatesCreditsPointsOnceAndYesOpensAnother() {
        long id = addPicture("t1", false);
        // A second picture exists so that yes has another one to open.
        addPicture("t2", false);
        ColoringActivity2 a = open(id);
        controller.pause().resume();
        for (int c : new int[]{RED, GREEN, BLUE}) {
            pick(a, c);
            // Each colour is selected and all its cells tapped: 28 taps in all.
            for (int[] cell : cells(c)) tap(a, cell);
        }
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(done.isShowing());
        // 28 cells give 28 / 10 = 2 points, as PointsHelper.pointOnFinished computes.
        assertEquals("2", ((TextView) done.findViewById(R.id.id_points)).getText().toString());
        assertEquals(2, PointsManager.earnedPoints(app));
        done.findViewById(R.id.id_no_button).performClick();
        // Answering no leaves the screen open, zoomed out.
        waitFor(() -> a.findViewById(R.id.id_preview_zoom_in).getVisibility() == View.VISIBLE);

        ((ViewGroup) a.findViewById(R.id.id_colors)).getChildAt(0).performClick();
        // Child 0 was clicked just above, and this tap clears the painted cell to transparent.
        tap(a, c(0, 0));
        assertEquals(0, pixel(a, c(0, 0)));
        pick(a, RED);
        // Repainting the cell finishes the picture a second time and shows a new dialog, but the
        // points stay at 2.
        tap(a, c(0, 0));
        Dialog again = ShadowDialog.getLatestDialog();
        assertNotSame(done, again);
        assertEquals(2, PointsManager.earnedPoints(app));

        again.findViewById(R.id.id_yes_button).performClick();
        // Yes opens the other picture, which changes intentId.
        waitFor(() -> a.intentId != id);
        assertEquals(View.GONE, a.findViewById(R.id.loading_progress).getVisibility());
        // The first picture's row is saved with its finished flag set to 1.
        assertEquals(1, SQLiteHelper.readColoredByGalleryId(db(), id).isFinished);

        // 256 opaque black pixels add up to 0 in an int, and are still not finished.
        int[] black = new int[256];
        Arrays.fill(black, 0xFF000000);
        assertFalse(BitmapHelper.isBitmapFinished(black));
    }

    @Test
    public void finishingWhileShownWholeStaysWholeAndYesWithNothingLeftHidesTheSpinner() {
        long id = addPicture("t1", false);
        // Every other original is locked, so no picture is left to open.
        db().execSQL("UPDATE original SET is_locked = 1 WHERE _id != ?", new Object[]{id});
        ColoringActivity2 a = open(id);
        a.findViewById(R.id.id_preview_zoom_out).performClick();
        waitFor(() -> a.findViewById(R.id.id_preview_zoom_in).getVisibility() == View.VISIBLE);
        // fit is read after zooming out, and finishing must leave it unchanged.
        float fit = scale(a);
        for (int c : new int[]{RED, GREEN, BLUE}) {
            pick(a, c);
            for (int[] cell : cells(c)) tap(a, cell);
        }
        // Waits until no zoom is running, read from the private isZoomInProcessing flag.
        waitFor(() -> !(Boolean) get(a.coloringView, "isZoomInProcessing"));
        assertEquals(fit, scale(a), 0.01f);
        assertEquals(View.VISIBLE, a.findViewById(R.id.id_component_back).getVisibility());

        ShadowDialog.getLatestDialog().findViewById(R.id.id_yes_button).performClick();
        waitFor(() -> {
            // The all-done message comes in a dialog, and its text is matched against the string
            // resource.
            TextView woow = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
            return woow != null && woow.getText().toString().equals(a.getString(R.string.you_done_all_images));
        });
        assertEquals(View.GONE, a.findViewById(R.id.loading_progress).getVisibility());
        // With nothing left, yes hides the spinner and keeps the same picture open.
        assertEquals(id, a.intentId);
    }

    @Test
    public void secretPictureUnlocksItsColoursInOrder() {
        ColoringActivity2 a = open(addPicture("s1", true));
        int[] colors = colors(a);
        ViewGroup palette = a.findViewById(R.id.id_colors);
        // In a secret picture, only the first colour starts unlocked.
        assertEquals(View.GONE, palette.getChildAt(1).findViewById(R.id.id_locked).getVisibility());
        assertEquals(View.VISIBLE, palette.getChildAt(2).findViewById(R.id.id_locked).getVisibility());
        // Clicking a locked swatch does not change the current colour.
        palette.getChildAt(3).performClick();
        assertEquals(colors[0], a.coloringView.getCurrentOriginalColor());
        for (int[] cell : cells(colors[0])) tap(a, cell);
        assertEquals(View.GONE, palette.getChildAt(2).findViewById(R.id.id_locked).getVisibility());
        // Finishing the first colour unlocks the second colour only.
        assertEquals(View.VISIBLE, palette.getChildAt(3).findViewById(R.id.id_locked).getVisibility());
    }

    @Test
    public void floodFillTakesTheFourConnectedCellsOfTheTappedNumber() {
        int A = RED, B = GREEN;
        // The rows are A A 0 A / B A B A / A 0 A A, with each index being y * 4 + x.
        int[] original = {A, A, 0, A, B, A, B, A, A, 0, A, A};   // 4 x 3
        int[] painted = new int[12];
        painted[0] = B;   // wrongly painted: filled again
        painted[1] = A;   // already right: walked through, not returned
        // A copy of the input, kept to prove below that floodFill leaves it unchanged.
        int[] copy = original.clone();
        // From (0,0) the A region is cells 0, 1 and 5. Cell 1 is already A in painted and is left
        // out, while cell 0 holds B and is kept.
        assertEquals(Arrays.asList(0, 5), sorted(FloodFill.floodFill(painted, original, 0, 0, 4, 3, A)));
        // From (3,2) the region runs 11, 10, 7, 3. Cell 8 is A too, but it is cut off by B at 4
        // and 0 at 9.
        assertEquals(Arrays.asList(3, 7, 10, 11), sorted(FloodFill.floodFill(new int[12], original, 3, 2, 4, 3, A)));
        // Cell 2 is transparent, not A, so nothing is returned.
        assertTrue(FloodFill.floodFill(new int[12], original, 2, 0, 4, 3, A).isEmpty());
        assertTrue(Arrays.equals(copy, original));

        int[] big = new int[700 * 700];
        Arrays.fill(big, A);
        // All 490,000 connected cells reached from the centre must come back; a fill that recursed
        // once per cell would risk a StackOverflowError at this size.
        assertEquals(big.length, FloodFill.floodFill(new int[big.length], big, 350, 350, 700, 700, A).size());
    }

    // ---- helpers ----

    private long addPicture(String name, boolean secret) {
        Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        // Each pixel is set from colorAt, so ART alone defines the picture.
        for (int y = 0; y < SIZE; y++) for (int x = 0; x < SIZE; x++) bitmap.setPixel(x, y, colorAt(x, y));
        File file = new File(app.getFilesDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the stored pixels equal RED, GREEN, BLUE and 0 exactly.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        GalleryModel model = new GalleryModel();
        model.setFileName(name);
        model.setPath(file.getPath());
        model.isSecret = secret;
        // The picture is saved as a gallery original, and the returned id is what open takes.
        return SQLiteHelper.saveOriginal(model, db());
    }

    private ColoringActivity2 open(long id) {
        Activity gallery = Robolectric.buildActivity(Activity.class).setup().get();
        // A plain activity starts the coloring screen through AppHelper with type 1. The intent it
        // sends is taken back from the shadow, so the screen gets exactly the extras the app
        // builds.
        AppHelper.startColoringActivity(gallery, id, 1);
        controller = Robolectric.buildActivity(ColoringActivity2.class, shadowOf(gallery).getNextStartedActivity()).setup();
        ColoringActivity2 a = controller.get();
        // the automatic first zoom runs on its own thread and ends by showing "zoom out"
        waitFor(() -> a.findViewById(R.id.id_preview_zoom_out).getVisibility() == View.VISIBLE);
        return a;
    }

    private SQLiteDatabase db() {
        return SQLiteHelper.getInstance(app).getWritableDatabase();
    }

    private static int colorAt(int x, int y) {
        // Outside ART, whether in a short row or a missing one, a cell is transparent.
        char c = y < ART.length && x < ART[y].length() ? ART[y].charAt(x) : '.';
        return c == 'R' ? RED : c == 'G' ? GREEN : c == 'B' ? BLUE : 0;
    }

    private static int[] c(int x, int y) {
        return new int[]{x, y};
    }

    private static List<int[]> cells(int color) {
        List<int[]> cells = new ArrayList<>();
        // Cells come row by row, so cells(RED).get(0) is (0,0).
        for (int y = 0; y < SIZE; y++) for (int x = 0; x < SIZE; x++) if (colorAt(x, y) == color) cells.add(c(x, y));
        return cells;
    }

    private static int[] colors(ColoringActivity2 a) {
        // Palette order comes from BitmapHelper.extractColors on the loaded original.
        return BitmapHelper.extractColors(a.bitmapSet.originalImage);
    }

    private static View swatch(ColoringActivity2 a, int color) {
        // A swatch sits at its colour's extraction index plus 1, after the non-colour child 0.
        return ((ViewGroup) a.findViewById(R.id.id_colors)).getChildAt(CommonHelper.indexOf(colors(a), color) + 1);
    }

    private static void pick(ColoringActivity2 a, int color) {
        swatch(a, color).performClick();
    }

    private static int pixel(ColoringActivity2 a, int[] cell) {
        return a.coloringView.getBitmap().getPixel(cell[0], cell[1]);
    }

    private static void assertPixels(ColoringActivity2 a, int color, int[]... cells) {
        for (int[] cell : cells) assertEquals(cell[0] + "," + cell[1], color, pixel(a, cell));
    }

    private static int tint(View image) {
        // Fails unless the view is an ImageView tinted with a PorterDuffColorFilter.
        return ((PorterDuffColorFilter) ((ImageView) image).getColorFilter()).getColor();
    }

    private static float scale(ColoringActivity2 a) {
        // The view's private mScaleFactor: screen pixels per cell, as at() uses it.
        return (Float) get(a.coloringView, "mScaleFactor");
    }

    private static Point position(ColoringActivity2 a) {
        // The point is copied, so a later pan does not change a position already read.
        return new Point((Point) get(get(a.coloringView, "imagePosition"), "leftTop"));
    }

    /** Screen point at the middle of a cell, from the view's current zoom and offset. */
    private static float[] at(ColoringActivity2 a, int x, int y) {
        Point p = position(a);
        float s = scale(a);
        // For example, at scale 50 with leftTop (10,20), cell (1,0) maps to (10 + 1.5 * 50, 20 +
        // 0.5 * 50) = (85,45).
        return new float[]{p.x + (x + .5f) * s, p.y + (y + .5f) * s};
    }

    private static void touch(View v, long down, long time, int action, float[] p) {
        // A single-pointer event with the given down time, event time, action and position,
        // recycled after dispatch.
        MotionEvent e = MotionEvent.obtain(down, time, action, p[0], p[1], 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    private static void tap(ColoringActivity2 a, int[] cell) {
        View v = a.coloringView;
        float[] p = at(a, cell[0], cell[1]);
        long t = SystemClock.uptimeMillis();
        touch(v, t, t, ACTION_DOWN, p);
        // Down and up share one time and one point, so the view sees a tap with no movement.
        touch(v, t, t, ACTION_UP, p);
    }

    private static void drag(ColoringActivity2 a, int[]... cells) {
        View v = a.coloringView;
        long t = SystemClock.uptimeMillis();
        touch(v, t, t, ACTION_DOWN, at(a, cells[0][0], cells[0][1]));
        // The first cell gets both the down and a move, and the up comes at the last cell.
        for (int[] c : cells) touch(v, t, t, ACTION_MOVE, at(a, c[0], c[1]));
        int[] end = cells[cells.length - 1];
        touch(v, t, t, ACTION_UP, at(a, end[0], end[1]));
    }

    /** Opens the colour picker, taps the wheel's rim (fx 1 = right, 0 = left) and presses "Set". */
    private static int changeColour(ColoringActivity2 a, float fx) {
        a.findViewById(R.id.id_change_color).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog is laid out first so the wheel has a size to aim at.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        ColorPickerView wheel = find(dialog.getWindow().getDecorView(), ColorPickerView.class);
        long t = SystemClock.uptimeMillis();
        touch(wheel, t, t, ACTION_DOWN, new float[]{fx * (wheel.getWidth() - 1), wheel.getHeight() / 2f});
        // The colour under the touch is read before Set is pressed and returned for the test's
        // checks.
        int chosen = wheel.getSelectedColor();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        return chosen;
    }

    private static void answerYes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the button posted before the test checks the result.
        shadowOf(getMainLooper()).idle();
    }

    private static String message() {
        // Pending UI work runs first so the dialog being asked about is shown.
        shadowOf(getMainLooper()).idle();
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static <T> T find(View v, Class<T> type) {
        // Searches depth-first and returns the first match in child order, or null.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static List<Integer> sorted(List<Integer> list) {
        // Sorts in place and returns the same list.
        Collections.sort(list);
        return list;
    }

    private static void waitFor(BooleanSupplier condition) {
        // Up to 1000 rounds of 10 ms looper time and 5 ms real sleep, about 10 s of looper time;
        // the sleep lets background threads run between rounds.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A condition still false after the last round fails the test.
        assertTrue(condition.getAsBoolean());
    }

    private static Field field(Class<?> type, String name) throws Exception {
        // getDeclaredField finds only fields declared on type itself, not inherited ones.
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private static Object get(Object target, String name) {
        try {
            // The field is looked up on the runtime class, so it must be declared there and not in
            // a superclass.
            return field(target.getClass(), name).get(target);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
