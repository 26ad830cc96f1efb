/*
 * Robolectric tests that drive MainActivity through its consent screen, bottom navigation,
 * gallery, My work and Picasso pages, and its daily reward. Each test gets a fresh application and
 * database from setUp. It then builds the activity with start(), finds pager pages by their
 * fragment tags, and polls the main looper until background grid loads finish. Tiles are tapped
 * after a forced full layout, dialog buttons are pressed through the latest shown dialog, and
 * results are checked through started intents, database rows and files. The app and db fields are
 * shared by every helper and are replaced before each test.
 */
package com.jalvalio.sandbox;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.jalvalio.sandbox.enums.BroadcastIntentFilter;
import com.jalvalio.sandbox.fragments.ColoredFragment;
import com.jalvalio.sandbox.fragments.GalleryFragment;
import com.jalvalio.sandbox.fragments.PicassoFragment;
import com.jalvalio.sandbox.fragments.SettingsFragment;
import com.jalvalio.sandbox.helpers.FileHelper;
import com.jalvalio.sandbox.helpers.PointsManager;
import com.jalvalio.sandbox.helpers.SQLiteHelper;
import com.jalvalio.sandbox.helpers.SharedPrefHelper;
import com.jalvalio.sandbox.helpers.StorageHelper;
import com.jalvalio.sandbox.holders.GalleryHolder;
import com.jalvalio.sandbox.models.ColorModel;
import com.jalvalio.sandbox.models.PicassoModel;
import com.jalvalio.sandbox.singeltons.StatisticsDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Main screen: consent, pages, gallery unlock, My work, Picasso page and the daily reward. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {
    private Application app;
    /**
     * Writable database of the SQLiteHelper made for this test's application; the helpers below
     * query it directly.
     */
    private SQLiteDatabase db;

    @Before
    public void setUp() throws Exception {
        // The helpers keep the first test's application; each test gets a fresh one, whose start
        // (seeding included) runs again on the fresh helpers.
        for (Class<?> c : new Class<?>[]{StorageHelper.class, SQLiteHelper.class}) {
            // Clears each helper's static mInstance, so the next getInstance builds a new one
            // bound to the current application instead of an earlier test's.
            Field f = c.getDeclaredField("mInstance");
            f.setAccessible(true);
            f.set(null, null);
        }
        app = RuntimeEnvironment.getApplication();
        app.onCreate();
        // Fetched after onCreate, so the database already holds the rows seeded by the
        // application's start.
        db = SQLiteHelper.getInstance(app).getWritableDatabase();
    }

    /**
     * Runs every task already queued on the main looper, so work posted by clicks, broadcasts or
     * background loads takes effect before the next assertion.
     */
    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Polls up to 1000 times with 10 ms sleeps, about ten seconds at most. It idles the looper
     * between polls so results that background threads post back are delivered. The final assert
     * turns a timeout into a test failure.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private MainActivity start() {
        // Marks first load as done before building, so the activity goes straight to the main
        // screen instead of the consent screen that consentLinksThenAccept... checks. setup() then
        // runs create, start and resume.
        SharedPrefHelper.setString("isFirstLoad", "false", app);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    private static <T extends Fragment> T page(MainActivity activity, int position) {
        @SuppressWarnings("unchecked")
        T page = (T) activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
        return page;
    }

    /** Waits until the page's background load has shown count tiles. */
    private static GridView loaded(Fragment page, int count) throws InterruptedException {
        GridView grid = page.getView().findViewById(R.id.id_grid);
        View progress = page.getView().findViewById(R.id.id_progress);
        // Both conditions are needed: the count alone may already match before the load ends, for
        // example 0 while the adapter is still empty.
        waitFor(() -> grid.getAdapter().getCount() == count && progress.getVisibility() == View.GONE);
        return grid;
    }

    private static int positionOf(GridView grid, long id) {
        // Linear scan by adapter item id; a missing id fails the test rather than returning -1.
        for (int i = 0; i < grid.getCount(); i++) if (grid.getItemIdAtPosition(i) == id) return i;
        throw new AssertionError("no tile " + id);
    }

    /** Lays the grid out in full, so that every tile has its view. */
    private static View tile(GridView grid, long id) {
        // A 480-wide, 20000-tall exact size fits every row, and with no scrolling the children
        // start at position 0. That makes getChildAt(position) the tile for that position.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 20000);
        return grid.getChildAt(positionOf(grid, id));
    }

    private static View tap(GridView grid, long id) {
        View tile = tile(grid, id);
        // Invokes the grid's item click listener directly with the tile's view, position and id,
        // as a real tap would.
        grid.performItemClick(tile, positionOf(grid, id), id);
        idle();
        return tile;
    }

    private static void click(int id) {
        // Looks the button up in the most recently shown dialog, so callers must open the right
        // dialog first.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        idle();
    }

    private static void confirm() {
        // Presses the positive button of the most recent AlertDialog, which the reset and delete
        // flows show as a confirmation.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Concatenates the text of every TextView (buttons included) in depth-first order, each
     * followed by "|". Views that hold no text add nothing; two TextViews "A" and "B" give "A|B|".
     */
    private static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + "|";
        StringBuilder s = new StringBuilder();
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) s.append(texts(((ViewGroup) view).getChildAt(i)));
        return s.toString();
    }

    private static String latestDialogText() {
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private static void started(MainActivity activity, Class<?> expected, long id, int type) {
        // Takes the next started intent and checks its target class and extras. The -1 defaults
        // make a missing extra fail unless -1 is expected, and a missing intent fails with a
        // NullPointerException.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getLongExtra("PARAM_ID", -1));
        assertEquals(type, intent.getIntExtra("PARAM_TYPE", -1));
    }

    private long galleryId(String where) {
        // First matching _id in the original table; longForQuery throws when no row matches.
        return DatabaseUtils.longForQuery(db, "SELECT _id FROM original WHERE " + where + " LIMIT 1", null);
    }

    private long query(String sql) {
        return DatabaseUtils.longForQuery(db, sql, null);
    }

    private File bitmapFile(String name, int color) {
        // Writes an 8×8 bitmap of one solid colour through FileHelper, so tests have a real image
        // file for a saved row.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return FileHelper.saveColoredBitmap(app, name, bitmap, 1);
    }

    private static void clickMenu(MainActivity activity, int viewId, int itemId) {
        // Looks the item up inside the given navigation view, since the main and My work
        // navigations are separate views.
        activity.findViewById(viewId).findViewById(itemId).performClick();
        idle();
    }

    private static void touch(View view, int action, float x, long time) {
        // Single-pointer event at height 50, with down time and event time equal and no meta
        // state.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, 50, 0));
    }

    @Test
    public void consentLinksThenAcceptShowsMainAndLaterStartsSkipIt() {
        // No first-load flag is set here, so this build shows the consent screen.
        ActivityController<MainActivity> firstStart = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity first = firstStart.get();
        TextView text = first.findViewById(R.id.id_accept);
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        // The two links open BrowserActivity in order with ids 1 and 2.
        for (int i = 0; i < 2; i++) {
            links[i].onClick(text);
            Intent intent = shadowOf(first).getNextStartedActivity();
            assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(i + 1, intent.getIntExtra("id", 0));
        }
        assertNull(first.findViewById(R.id.pager));

        // Acceptance is driven by a raw down/up touch pair 50 ms apart on the accept button.
        View accept = first.findViewById(R.id.id_btn_accept);
        long now = SystemClock.uptimeMillis();
        touch(accept, MotionEvent.ACTION_DOWN, 5, now);
        touch(accept, MotionEvent.ACTION_UP, 5, now + 50);
        assertNotNull(first.findViewById(R.id.pager));
        // Its receiver of saved work goes with it.
        Intent saved = new Intent(BroadcastIntentFilter.updated_colored_message).setPackage(app.getPackageName());
        // The receiver for saved colourings is registered only once the main screen is shown, and
        // destroying the activity removes it.
        assertTrue(shadowOf(app).hasReceiverForIntent(saved));
        firstStart.destroy();
        assertFalse(shadowOf(app).hasReceiverForIntent(saved));

        // Acceptance persists, so a second build skips consent without start() setting the flag.
        MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(later.findViewById(R.id.id_btn_accept));
        assertNotNull(later.findViewById(R.id.navigation));
    }

    @Test
    public void bottomNavigationSwitchesTheFourPagesAndSwipesDoNot() {
        MainActivity activity = start();
        ViewPager pager = activity.findViewById(R.id.pager);
        // The main screen opens on position 2, the gallery.
        assertEquals(2, pager.getCurrentItem());
        int[] items = {R.id.id_menu_settings, R.id.id_menu_picasso, R.id.id_menu_gallery, R.id.id_menu_my_work};
        Class<?>[] pages = {SettingsFragment.class, PicassoFragment.class, GalleryFragment.class, ColoredFragment.class};
        // Menu item i must select pager page i, and that page must be the expected fragment type.
        for (int i = 0; i < 4; i++) {
            clickMenu(activity, R.id.navigation, items[i]);
            assertEquals(i, pager.getCurrentItem());
            assertTrue(pages[i].isInstance(page(activity, i)));
        }
        long t = SystemClock.uptimeMillis();
        // A quick drag from x 300 to x 20 leaves the pager on page 3, where the loop left it.
        touch(pager, MotionEvent.ACTION_DOWN, 300, t);
        touch(pager, MotionEvent.ACTION_MOVE, 20, t + 20);
        touch(pager, MotionEvent.ACTION_UP, 20, t + 40);
        idle();
        assertEquals(3, pager.getCurrentItem());
    }

    @Test
    public void galleryShowsSeededPicturesFavouritesAndPoints() throws Exception {
        // Set before start so the gallery header shows "42 points".
        PointsManager.setUserPoints(42, app);
        MainActivity activity = start();
        GalleryFragment gallery = page(activity, 2);
        int seeded = (int) DatabaseUtils.queryNumEntries(db, "original");
        assertTrue(seeded > 0);
        GridView grid = loaded(gallery, seeded);
        assertEquals("42 points", ((TextView) gallery.getView().findViewById(R.id.id_coins)).getText().toString());

        LinearLayout tabs = gallery.getView().findViewById(R.id.id_collection_names_container);
        View noData = gallery.getView().findViewById(R.id.id_no_data);
        // Tab 0 lists only favourites, which are empty at first and show the no-data view. Tab 1
        // lists every seeded picture.
        tabs.getChildAt(0).performClick();
        loaded(gallery, 0);
        assertEquals(View.VISIBLE, noData.getVisibility());

        tabs.getChildAt(1).performClick();
        loaded(gallery, seeded);
        long id = grid.getItemIdAtPosition(seeded - 1);
        ((GalleryHolder) tile(grid, id).getTag()).favourite.performClick();
        assertEquals(1, query("SELECT is_favourite FROM original WHERE _id=" + id));
        tabs.getChildAt(0).performClick();
        loaded(gallery, 1);
        assertEquals(id, grid.getItemIdAtPosition(0));
        assertEquals(View.GONE, noData.getVisibility());

        // Statistics of a picture not coloured yet: no time.
        StatisticsDialog.show(id, 1, activity);
        Dialog statistics = ShadowDialog.getLatestDialog();
        for (int field : new int[]{R.id.id_hours, R.id.id_minutes, R.id.id_seconds}) {
            assertEquals("00", ((TextView) statistics.findViewById(field)).getText().toString());
        }
    }

    @Test
    public void lockedPictureUnlocksForPointsPlusTwoOnlyWhenEnough() throws Exception {
        // Any locked row is picked before start, so the grid loaded below includes it.
        long locked = galleryId("is_locked=1");
        MainActivity activity = start();
        GridView grid = loaded(page(activity, 2), (int) DatabaseUtils.queryNumEntries(db, "original"));
        GalleryHolder holder = (GalleryHolder) tap(grid, locked).getTag();
        assertEquals(View.VISIBLE, holder.locked.getVisibility());
        TextView price = ShadowDialog.getLatestDialog().findViewById(R.id.id_unlock_points);
        // The unlock price shown is the tile's points plus 2.
        assertEquals("Point to unlock: " + (holder.points + 2), price.getText().toString());

        click(R.id.id_watch_ad);
        // Watching an ad fails in this environment and shows a "Can't show AD" message.
        assertTrue(latestDialogText().contains("Can't show AD"));

        tap(grid, locked);
        // With too few points, the "=(" message appears, nothing starts and the row stays locked.
        click(R.id.id_use_points);
        assertTrue(latestDialogText().contains("=("));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(1, query("SELECT is_locked FROM original WHERE _id=" + locked));

        // Worked example: the balance is points + 5 and the price is points + 2, so 3 points
        // remain after unlocking.
        PointsManager.setUserPoints(holder.points + 5, app);
        tap(grid, locked);
        click(R.id.id_use_points);
        assertEquals(3, PointsManager.earnedPoints(app));
        assertEquals(0, query("SELECT is_locked FROM original WHERE _id=" + locked));
        started(activity, ColoringActivity2.class, locked, 1);
        // The redrawn tile hides its lock overlay.
        assertEquals(View.GONE, ((GalleryHolder) tile(grid, locked).getTag()).locked.getVisibility());
    }

    @Test
    public void openPictureColoursAndFinishedOneShares() throws Exception {
        long open = galleryId("is_locked=0");
        MainActivity activity = start();
        GridView grid = loaded(page(activity, 2), (int) DatabaseUtils.queryNumEntries(db, "original"));
        tap(grid, open);
        // An open picture with no finished colouring starts ColoringActivity2 with type 1.
        started(activity, ColoringActivity2.class, open, 1);

        ColorModel colored = new ColorModel();
        colored.setGalleryId(open);
        colored.setPath(bitmapFile("done", Color.RED).getPath());
        long colorId = SQLiteHelper.saveColored(colored, db);
        ContentValues finished = new ContentValues();
        finished.put("is_finished", 1);
        // Once a finished colouring exists for the picture, the same tap starts ShareActivity
        // instead.
        SQLiteHelper.update(colorId, "color", db, finished);
        tap(grid, open);
        started(activity, ShareActivity.class, open, 1);
    }

    @Test
    public void myWorkShowsSavedColouringLiveAndItsDialogContinuesSharesResetsDeletes() throws Exception {
        long galleryId = galleryId("is_locked=0");
        MainActivity activity = start();
        clickMenu(activity, R.id.navigation, R.id.id_menu_my_work);
        ColoredFragment myWork = page(activity, 3);
        GridView grid = loaded(myWork, 0);
        assertEquals(View.VISIBLE, myWork.getView().findViewById(R.id.id_no_data).getVisibility());

        File file = bitmapFile("work", Color.BLUE);
        ColorModel colored = new ColorModel();
        colored.setGalleryId(galleryId);
        colored.setPath(file.getPath());
        colored.setFileName("work");
        long colorId = SQLiteHelper.saveColored(colored, db);
        File tracking = new File(FileHelper.getTrackingDir(app), "work");
        // Gives the colouring a non-empty tracking file, so the reset can be seen emptying it.
        Files.write(tracking.toPath(), "0,-16776961\n".getBytes());
        ContentValues awarded = new ContentValues();
        awarded.put("points_awarded", 1);
        // Sets points_awarded so the reset can be seen clearing it back to 0.
        SQLiteHelper.update(galleryId, "original", db, awarded);
        // The broadcast carrying the colouring's id makes the live page reload and show the tile.
        app.sendBroadcast(new Intent(BroadcastIntentFilter.updated_colored_message).setPackage(app.getPackageName()).putExtra("id", colorId));
        loaded(myWork, 1);
        assertEquals(colorId, grid.getItemIdAtPosition(0));

        // The unfinished colouring is absent from the finished tab and returns on the undone tab.
        clickMenu(activity, R.id.id_colored_navigation, R.id.id_menu_finished);
        loaded(myWork, 0);
        clickMenu(activity, R.id.id_colored_navigation, R.id.id_menu_undone);
        loaded(myWork, 1);

        tap(grid, colorId);
        ImageView preview = ShadowDialog.getLatestDialog().findViewById(R.id.id_image_color);
        // The dialog's preview loads asynchronously, so the test waits for a drawable before
        // pressing buttons.
        waitFor(() -> preview.getDrawable() != null);
        click(R.id.id_continue);
        started(activity, ColoringActivity2.class, galleryId, 1);
        tap(grid, colorId);
        click(R.id.id_share);
        started(activity, ShareActivity.class, galleryId, 1);

        tap(grid, colorId);
        // Reset after confirmation makes the pixel transparent (0), empties the tracking file and
        // clears points_awarded, while the row itself stays.
        click(R.id.id_reset);
        confirm();
        assertEquals(0, FileHelper.readBitmapFromFile(file.getPath()).getPixel(3, 3));
        assertEquals(0, tracking.length());
        assertEquals(0, query("SELECT points_awarded FROM original WHERE _id=" + galleryId));

        tap(grid, colorId);
        // Delete removes the color row, its bitmap file and the tile.
        click(R.id.id_delete);
        confirm();
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "color", "_id=" + colorId));
        assertFalse(file.exists());
        assertEquals(0, grid.getAdapter().getCount());

        myWork.getView().findViewById(R.id.id_add).performClick();
        // The add button opens a system chooser.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void picassoPageShowsSavedDrawingAndItsDialogContinuesSharesDeletes() throws Exception {
        MainActivity activity = start();
        clickMenu(activity, R.id.navigation, R.id.id_menu_picasso);
        PicassoFragment picasso = page(activity, 1);
        GridView grid = loaded(picasso, 0);

        PicassoModel drawing = new PicassoModel();
        drawing.setFileName("drawing");
        drawing.setPath(bitmapFile("drawing", Color.GREEN).getPath());
        // Saved drawings live in the picasso table and reach the page through their own broadcast.
        long id = SQLiteHelper.savePicasso(drawing, db);
        app.sendBroadcast(new Intent(BroadcastIntentFilter.updated_picasso_message).setPackage(app.getPackageName()).putExtra("id", id));
        loaded(picasso, 1);
        ImageView tileImage = tap(grid, id).findViewById(R.id.id_simple_image);
        waitFor(() -> tileImage.getDrawable() != null);

        // Picasso dialogs hide the reset button; continue and share pass type 0 instead of the
        // gallery's 1.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.id_reset).getVisibility());
        click(R.id.id_continue);
        started(activity, PicassoActivity.class, id, 0);
        tap(grid, id);
        click(R.id.id_share);
        started(activity, ShareActivity.class, id, 0);
        tap(grid, id);
        click(R.id.id_delete);
        confirm();
        // After deletion the table and grid are empty and the no-data view shows again.
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "picasso"));
        assertEquals(0, grid.getAdapter().getCount());
        assertEquals(View.VISIBLE, picasso.getView().findViewById(R.id.id_no_data).getVisibility());
    }

    @Test
    public void dailyRewardAddsThreeWandsOncePerDay() {
        StorageHelper storage = StorageHelper.getInstance(app);
        start();
        // After the first start of the day, the wand count is 6 and the greeting dialog says "Nice
        // to meet you!".
        assertEquals(6, storage.getMagicWand());
        assertTrue(latestDialogText().contains("Nice to meet you!"));

        Dialog shown = ShadowDialog.getLatestDialog();
        // A second start on the same day adds no wands and shows no new dialog.
        start();
        assertEquals(6, storage.getMagicWand());
        assertSame(shown, ShadowDialog.getLatestDialog());

        // Setting the stored reward day to yesterday, counted in days since the epoch, makes the
        // next start add 3 wands (6 to 9) with the returning greeting.
        StorageHelper.setDailyRewardDay(TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis()) - 1);
        start();
        assertEquals(9, storage.getMagicWand());
        assertTrue(latestDialogText().contains("Nice to see you again!"));
    }
}
