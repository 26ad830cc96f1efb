/*
 * Robolectric tests, run with native graphics, that drive the drawing feature through the real
 * activities. Each test opens the main screen on the Picasso tab and starts a drawing through the
 * size dialog. The test then builds PicassoActivity from the intent the main screen recorded, and
 * sends synthetic touches whose bitmap cell coordinates are mapped to view pixels. Work that
 * finishes later is awaited by running the main looper in a polling loop. openPicassoPage must run
 * before newDrawing, because it sets the main field that newDrawing reads the started intent from.
 */
package com.jalvalio.sandbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.jalvalio.sandbox.fragments.PicassoFragment;
import com.jalvalio.sandbox.helpers.FileHelper;
import com.jalvalio.sandbox.helpers.SQLiteHelper;
import com.jalvalio.sandbox.helpers.SharedPrefHelper;
import com.jalvalio.sandbox.helpers.StorageHelper;
import com.jalvalio.sandbox.models.Palette;
import com.jalvalio.sandbox.models.PicassoModel;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

/**
 * Free drawing, started from the Picasso page: the size dialog, palettes and tools, saving and
 * continuing, and a bitmap handed to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicassoTest {
    /**
     * Robolectric's application, used for the asset file, the shared preference and the database
     * helpers.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set by openPicassoPage or by the bitmap test. Started intents are read from this activity,
     * so it must be built before any step that expects a launch.
     */
    private MainActivity main;

    /** A fresh process: singletons hold the previous test's database; the consent screen is passed. */
    @Before
    public void start() throws Exception {
        // Nulls the static mInstance field of both helpers by reflection, so their next
        // getInstance call builds a new object against this test's application.
        for (Class<?> c : new Class<?>[]{SQLiteHelper.class, StorageHelper.class}) {
            Field f = c.getDeclaredField("mInstance");
            f.setAccessible(true);
            f.set(null, null);
        }
        SharedPrefHelper.setString("isFirstLoad", "false", context);
    }

    /**
     * Runs every task already queued on the main looper without moving the clock forward.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 200 times, sleeping 20 ms after each main-looper run, which is about 4 seconds
     * in all. Results posted to the main thread from other threads get delivered in between. The
     * final assertTrue fails the test if the condition never became true.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    private PicassoFragment openPicassoPage() {
        // setup drives the activity through create, start and resume before the tab is selected.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.id_menu_picasso);
        idle();
        // Returns the first PicassoFragment the fragment manager holds, after idle has let the tab
        // switch attach it.
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof PicassoFragment) return (PicassoFragment) f;
        throw new AssertionError("no Picasso page");
    }

    /** Add button, then the small size: the started PicassoActivity. */
    private ActivityController<PicassoActivity> newDrawing(PicassoFragment page) {
        page.getView().findViewById(R.id.id_add).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.id_small).performClick();
        assertFalse(dialog.isShowing());
        // Robolectric only records the launch. The recorded intent is used to build the activity
        // by hand, so the extras the page added reach it unchanged.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(PicassoActivity.class.getName(), started.getComponent().getClassName());
        // setup runs the new activity up to resumed; idle then runs the work it posted.
        ActivityController<PicassoActivity> controller = Robolectric.buildActivity(PicassoActivity.class, started).setup();
        idle();
        return controller;
    }

    private List<Palette> palettes() throws Exception {
        try (InputStream in = context.getAssets().open("palettes.txt")) {
            // The \A delimiter makes Scanner return the whole stream as one token; an empty asset
            // would throw NoSuchElementException instead.
            JSONArray array = new JSONArray(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next());
            List<Palette> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) list.add(Palette.parse(array.getJSONObject(i)));
            return list;
        }
    }

    /** The view centres the picture once, after its first layout; the palette rows keep the canvas height. */
    private static void touch(View view, int action, int px, int py) {
        Bitmap bitmap = ((ColoringView) view).getBitmap();
        // Pixels per bitmap cell: screen width divided by bitmap width. For example, a 400-pixel
        // screen over a 50-cell bitmap gives 8.
        float scale = (float) view.getResources().getDisplayMetrics().widthPixels / bitmap.getWidth();
        // Vertical offset of the centred picture. With a 600-pixel-high view and 50 cells at scale
        // 8, this gives (600 - 400) / 2 = 100.
        int top = (int) ((view.getHeight() - bitmap.getHeight() * scale) / 2);
        long now = SystemClock.uptimeMillis();
        // Adding .5 aims at the centre of the cell, so rounding in the view cannot land on a
        // neighbour. With scale 8 and top 100, cell (5, 5) maps to x 44 and y 144.
        MotionEvent event = MotionEvent.obtain(now, now, action, (px + .5f) * scale, top + (py + .5f) * scale, 0);
        view.dispatchTouchEvent(event);
        // Returns the event to MotionEvent's pool once it has been dispatched.
        event.recycle();
    }

    /** A tap, then enough time that the next tap is neither a double tap nor a long press. */
    private static void tap(ColoringView view, int px, int py) {
        touch(view, MotionEvent.ACTION_DOWN, px, py);
        touch(view, MotionEvent.ACTION_UP, px, py);
        // idleFor moves the looper clock 500 ms ahead and runs any delayed tasks that fall due,
        // such as gesture timeouts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * Clicks the tool at that position in the modes row. The tests rely on 1 drawing along a drag,
     * 2 painting a 3 by 3 block, and 3 erasing.
     */
    private static void mode(PicassoActivity activity, int index) {
        ((LinearLayout) activity.findViewById(R.id.id_component_coloring_modes).findViewById(R.id.id_modes)).getChildAt(index).performClick();
    }

    private static View circle(PicassoActivity activity, int index) {
        LinearLayout rows = activity.findViewById(R.id.id_component_picasso_colors).findViewById(R.id.id_colors);
        // The colour circles sit in rows of ten. For example, index 13 is row 1, column 3.
        return ((LinearLayout) rows.getChildAt(index / 10)).getChildAt(index % 10);
    }

    @Test
    public void addButtonOpensSizeDialogAndSizeOpensEmptyCanvas() {
        PicassoActivity activity = newDrawing(openPicassoPage()).get();

        Bitmap canvas = activity.coloringView.getBitmap();
        // The small size gives a 50 by 50 canvas.
        assertEquals(50, canvas.getWidth());
        assertEquals(50, canvas.getHeight());
        int[] pixels = new int[50 * 50];
        canvas.getPixels(pixels, 0, 50, 0, 0, 50, 50);
        // Every pixel 0 means the new canvas is fully transparent.
        for (int pixel : pixels) assertEquals(0, pixel);
    }

    @Test
    public void palettesAndToolsDraw() throws Exception {
        PicassoActivity activity = newDrawing(openPicassoPage()).get();
        List<Palette> palettes = palettes();
        View colors = activity.findViewById(R.id.id_component_picasso_colors);
        TextView name = colors.findViewById(R.id.id_name);
        // A new drawing opens on the first palette with its first colour selected.
        assertEquals(palettes.get(0).name, name.getText().toString());
        assertEquals(palettes.get(0).colors[0], activity.coloringView.getCurrentOriginalColor());

        // Previous wraps to the last palette, next comes back; each selects the palette's first colour.
        colors.findViewById(R.id.id_name_before_container).performClick();
        Palette last = palettes.get(palettes.size() - 1);
        assertEquals(last.name, name.getText().toString());
        assertEquals(last.colors[0], activity.coloringView.getCurrentOriginalColor());
        colors.findViewById(R.id.id_name_next_container).performClick();
        assertEquals(palettes.get(0).name, name.getText().toString());

        // The chooser lists every palette; picking one closes it.
        colors.findViewById(R.id.id_open_chooser).performClick();
        View chooser = activity.findViewById(R.id.id_component_picasso_color_combination_selector);
        LinearLayout list = chooser.findViewById(R.id.id_palette_chooser_container);
        assertEquals(View.VISIBLE, chooser.getVisibility());
        // The chooser rows appear later, so the loop waits until there is one per palette.
        waitFor(() -> list.getChildCount() == palettes.size());
        // Picks the third palette, whose colours the rest of the test uses.
        list.getChildAt(2).findViewById(R.id.id_clickable).performClick();
        assertEquals(View.GONE, chooser.getVisibility());
        assertEquals(palettes.get(2).name, name.getText().toString());

        circle(activity, 3).performClick();
        int first = palettes.get(2).colors[3];
        assertEquals(first, activity.coloringView.getCurrentOriginalColor());
        View picked = circle(activity, 3);
        // The selected circle shows either its dark or its light check mark.
        assertTrue(picked.findViewById(R.id.id_check_dark).getVisibility() == View.VISIBLE
                || picked.findViewById(R.id.id_check_light).getVisibility() == View.VISIBLE);

        ColoringView view = activity.coloringView;
        Bitmap bitmap = view.getBitmap();
        tap(view, 5, 5);
        // A single tap paints one cell in the selected colour.
        assertEquals(first, bitmap.getPixel(5, 5));

        // A painted square keeps its colour until it is erased.
        circle(activity, 4).performClick();
        int second = palettes.get(2).colors[4];
        tap(view, 5, 5);
        assertEquals(first, bitmap.getPixel(5, 5));

        mode(activity, 1);
        // A drag along row 8 from column 10 to 14: one down, five moves, then up.
        touch(view, MotionEvent.ACTION_DOWN, 10, 8);
        for (int x = 10; x <= 14; x++) touch(view, MotionEvent.ACTION_MOVE, x, 8);
        touch(view, MotionEvent.ACTION_UP, 14, 8);
        // Lets posted drawing work finish before the pixels are read.
        idle();
        for (int x = 10; x <= 14; x++) assertEquals(second, bitmap.getPixel(x, 8));

        mode(activity, 2);
        tap(view, 20, 20);
        for (int x = 19; x <= 21; x++)
            for (int y = 19; y <= 21; y++) assertEquals(second, bitmap.getPixel(x, y));
        // The block around (20, 20) reaches only one cell each way, so column 22 stays
        // transparent.
        assertEquals(0, bitmap.getPixel(22, 20));

        mode(activity, 3);
        tap(view, 5, 5);
        // The eraser clears cell (5, 5) back to transparent and leaves the brush block untouched.
        assertEquals(0, bitmap.getPixel(5, 5));
        assertEquals(second, bitmap.getPixel(20, 20));
    }

    @Test
    public void backSavesListsAndContinueReopens() throws Exception {
        PicassoFragment page = openPicassoPage();
        ActivityController<PicassoActivity> controller = newDrawing(page);
        PicassoActivity activity = controller.get();
        // sessionTime, read by reflection right after resume, is the starting point for the
        // elapsed-time bound below.
        Field session = BaseColoringActivity.class.getDeclaredField("sessionTime");
        session.setAccessible(true);
        long resumed = session.getLong(activity);
        int color = activity.coloringView.getCurrentOriginalColor();
        tap(activity.coloringView, 3, 4);
        // Real sleep, so the saved drawing time is at least 300 ms.
        Thread.sleep(300);

        activity.findViewById(R.id.id_component_back).performClick();
        assertTrue(activity.isFinishing());
        // Runs the rest of the lifecycle so the pause-time save also happens; the single-row check
        // below then proves back and pause did not insert twice.
        controller.pause().stop().destroy();
        idle();
        // Wall-clock time after both saves. The stored time cannot exceed saved - resumed unless
        // the session was counted twice.
        long saved = Calendar.getInstance().getTimeInMillis();

        // Back and the pause after it save the same row, and count the drawing time once.
        ArrayList<PicassoModel> rows = SQLiteHelper.readPicasso(SQLiteHelper.getInstance(context).getReadableDatabase());
        assertEquals(1, rows.size());
        assertTrue(rows.get(0).getTime() >= 300);
        assertTrue(rows.get(0).getTime() <= saved - resumed);
        Bitmap file = BitmapFactory.decodeFile(rows.get(0).getPath());
        assertEquals(color, file.getPixel(3, 4));

        GridView grid = page.getView().findViewById(R.id.id_grid);
        // The grid reloads later, so the test waits for the new row before comparing its id with
        // the database.
        waitFor(() -> grid.getAdapter().getCount() == 1);
        assertEquals(rows.get(0).getId(), grid.getAdapter().getItemId(0));

        // Clicking the grid item with the row's id opens the dialog whose continue button starts
        // the drawing again.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, rows.get(0).getId());
        ShadowDialog.getLatestDialog().findViewById(R.id.id_continue).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PicassoActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<PicassoActivity> reopened = Robolectric.buildActivity(PicassoActivity.class, next).setup();
        Bitmap again = reopened.get().coloringView.getBitmap();
        assertEquals(50, again.getWidth());
        // The reopened canvas keeps its 50-cell size and the painted cell (3, 4).
        assertEquals(color, again.getPixel(3, 4));

        // Saving the continued drawing updates its row.
        reopened.get().onBackPressed();
        reopened.pause().stop().destroy();
        // Still one row, so saving a continued drawing updates the row rather than inserting one.
        assertEquals(1, SQLiteHelper.readPicasso(SQLiteHelper.getInstance(context).getReadableDatabase()).size());
    }

    @Test
    public void bitmapHandedToMainOpensCentredInPicasso() {
        Bitmap art = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        // Opaque blue over the whole 120 by 80 bitmap.
        art.eraseColor(0xFF2196F3);
        Intent intent = new Intent(context, MainActivity.class).putExtra(PicassoActivity.PARAM_BITMAP_KEY, art);
        main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();

        // Handing over a bitmap switches the pager to page 1 and removes the extra from the main
        // intent once it has been used.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
        assertFalse(main.getIntent().hasExtra(PicassoActivity.PARAM_BITMAP_KEY));
        Intent started = shadowOf(main).getNextStartedActivity();
        ActivityController<PicassoActivity> controller = Robolectric.buildActivity(PicassoActivity.class, started).setup();

        // The side grows from the default 100 to the bitmap's longer side; the bitmap is centred.
        Bitmap canvas = controller.get().coloringView.getBitmap();
        // The side becomes max(120, 80) = 120, giving a square canvas.
        assertEquals(120, canvas.getWidth());
        assertEquals(120, canvas.getHeight());
        // Centring offsets the picture by (120 - 80) / 2 = 20 rows. Rows 20 to 99 are blue, and
        // rows 19 and 100 stay transparent.
        assertEquals(0, canvas.getPixel(60, 19));
        assertEquals(0xFF2196F3, canvas.getPixel(0, 20));
        assertEquals(0xFF2196F3, canvas.getPixel(119, 99));
        assertEquals(0, canvas.getPixel(60, 100));

        // The first save keeps the starting picture with the row.
        controller.get().onBackPressed();
        PicassoModel saved = SQLiteHelper.readPicasso(SQLiteHelper.getInstance(context).getReadableDatabase()).get(0);
        // The row keeps a reference to the starting picture, and FileHelper loads that picture
        // back from it.
        assertNotNull(saved.initialImage);
        assertEquals(0xFF2196F3, FileHelper.getPicassoInitialImage(context, saved.initialImage).getPixel(60, 60));
    }

    @Test
    public void palettesFitTwoRowsAndHoldNoEmptyColour() throws Exception {
        // White (-1) and transparent (0) would act as the eraser; rows hold ten colours each.
        List<Palette> palettes = palettes();
        // More than one palette is needed for the previous and next wrapping to be checked.
        assertTrue(palettes.size() > 1);
        for (Palette palette : palettes) {
            // Between 1 and 20 colours fit the two rows of ten that circle indexes into.
            assertTrue(palette.name, palette.colors.length >= 1 && palette.colors.length <= 20);
            for (int color : palette.colors) assertTrue(palette.name, color != 0 && color != -1);
        }
    }
}
