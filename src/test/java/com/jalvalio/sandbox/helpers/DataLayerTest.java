/*
 * Runs the app's data layer through its real helpers under Robolectric. Before each test,
 * start(true) clears the two helper singletons by reflection, deletes the database file and reruns
 * the application's onCreate, which the first test expects to seed the gallery from the asset
 * metadata. The upgrade tests instead put the packaged database in place while no helper exists,
 * so the next db() call opens that file and brings it to version 7. The screen tests build
 * ColoringActivity2 and MainActivity and idle the main looper after each action, so posted work
 * and dialogs are in place before the assertions read the database.
 */
package com.jalvalio.sandbox.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.jalvalio.sandbox.BaseColoringActivity;
import com.jalvalio.sandbox.ColoringActivity2;
import com.jalvalio.sandbox.MainActivity;
import com.jalvalio.sandbox.R;
import com.jalvalio.sandbox.contracts.ContractColored;
import com.jalvalio.sandbox.contracts.ContractGallery;
import com.jalvalio.sandbox.contracts.ContractPicasso;
import com.jalvalio.sandbox.contracts.ContractShop;
import com.jalvalio.sandbox.contracts.ContractUpload;
import com.jalvalio.sandbox.contracts.ContractUserSettings;
import com.jalvalio.sandbox.contracts.UpdateScripts;
import com.jalvalio.sandbox.enums.ActionButtonEventEnum;
import com.jalvalio.sandbox.models.BitmapSet;
import com.jalvalio.sandbox.models.ColorModel;
import com.jalvalio.sandbox.models.GalleryModel;
import com.jalvalio.sandbox.models.PicassoModel;
import com.jalvalio.sandbox.models.UploadedModel;
import com.jalvalio.sandbox.models.UserSettingsModel;
import com.jalvalio.sandbox.singeltons.CustomApplication;

import org.json.JSONObject;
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
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Consumer;

/**
 * The data layer as the app uses it: seeding at start, the database upgrades, points and saved
 * color overrides.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DataLayerTest {
    /**
     * The same name is used for the live file in the app's database directory and for the packaged
     * asset, so deleting it gives a fresh install and copying the asset gives a version-1 user, as
     * the upgrade test asserts.
     */
    private static final String DB = "PixelUnicornDb16.db";
    /**
     * The Robolectric application, which start casts to CustomApplication, so the test manifest
     * must use that class.
     */
    private Context ctx;

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        // Every test therefore begins with an empty, newly seeded database and fresh helpers.
        start(true);
    }

    /** A new process start (a fresh install when the database is wiped). */
    private void start(boolean wipeDatabase) throws Exception {
        // Clearing the cached helpers first makes getInstance build new ones, so onCreate and
        // later db() calls work on the file as it is now, not through an instance from the
        // previous start.
        resetSingletons();
        if (wipeDatabase)
            ctx.deleteDatabase(DB);
        ((CustomApplication) ctx).onCreate();
    }

    /**
     * Both classes must declare a static field named mInstance; a rename throws
     * NoSuchFieldException in setUp and fails every test. The first null passed to set is the
     * receiver, which a static field ignores.
     */
    private static void resetSingletons() throws Exception {
        for (Class<?> c : new Class<?>[]{SQLiteHelper.class, StorageHelper.class}) {
            Field f = c.getDeclaredField("mInstance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /**
     * Each call goes through getInstance, so the first call after a reset creates the helper and
     * opens the file on disk; the upgrade tests rely on this first open bringing an older file to
     * version 7.
     */
    private SQLiteDatabase db() {
        return SQLiteHelper.getInstance(ctx).getWritableDatabase();
    }

    /**
     * Linear search of all gallery rows by file name; a missing name throws an AssertionError
     * carrying that name, so a renamed seed image fails with a readable message.
     */
    private long galleryId(String name) {
        for (GalleryModel m : SQLiteHelper.readGallery(db(), false, false, 0))
            if (m.getFileName().equals(name)) return m.getId();
        throw new AssertionError(name);
    }

    @Test
    public void freshInstallSeedsEveryMetadataImageOnceWithItsFlags() throws Exception {
        JSONObject meta = SetupHelper.getAssetsMetadata(ctx);
        ArrayList<GalleryModel> rows = SQLiteHelper.readGallery(db(), false, false, 0);
        // One row per entry of the metadata's images array, with no duplicates and none missing.
        assertEquals(meta.getJSONArray("images").length(), rows.size());
        // The locked and secret arrays are turned into their JSON text and searched for the quoted
        // name, so for "tree" the search is for "\"tree\"" and a longer name that merely contains
        // tree does not match.
        String locked = meta.getJSONArray("locked").toString(), secret = meta.getJSONArray("secret").toString();
        int lockedCount = 0, secretCount = 0;
        for (GalleryModel m : rows) {
            // For example the seed named house must have the path data/house.webp.
            assertEquals("data/" + m.getFileName() + ".webp", m.getPath());
            assertTrue(m.isAsset());
            assertEquals(locked.contains('"' + m.getFileName() + '"'), m.getIsLocked() == 1);
            assertEquals(secret.contains('"' + m.getFileName() + '"'), m.isSecret);
            // Decoding must succeed, so every image listed in the metadata needs its file among
            // the assets.
            assertNotNull(AppHelper.readBitmapFromFile(m, ctx));
            lockedCount += m.getIsLocked();
            secretCount += m.getIsSecretAsInt();
        }
        // These counts pin the shipped metadata to two locked images and one secret; changing
        // those lists means changing these numbers.
        assertEquals(2, lockedCount);
        assertEquals(1, secretCount);
        // Collections are set (empty), so the Favourites tab is not every picture.
        CustomApplication app = (CustomApplication) ctx;
        assertTrue(app.getCollections().isEmpty());
        assertTrue(app.getCollectionNames().isEmpty());
        assertTrue(FileHelper.getRemovedImagesList(ctx).isEmpty());

        // A second start without wiping must neither seed the rows again nor lose any, so the
        // count stays equal to the first seeding.
        start(false);
        assertEquals(rows.size(), SQLiteHelper.readExisted(db()).size());
    }

    @Test
    public void versionOneDatabaseUpgradesToSevenAndEveryReaderRuns() throws Exception {
        // The asset as a version-1 user had it, with one finished and colored picture.
        resetSingletons();
        // No helper exists at this point, so the copied file is not opened by the app before the
        // raw edits below.
        File file = copyAssetDatabase();
        SQLiteDatabase old = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        assertEquals(1, old.getVersion());
        // The rows use the version-1 table and column names directly; the color row points at
        // gallery id 1, whose colored record after the upgrade must report finished, carry no
        // overrides and be the only finished entry.
        old.execSQL("INSERT INTO original (filename, file_path, is_asset, is_finished) VALUES ('old', 'data/old.webp', 1, 1)");
        old.execSQL("INSERT INTO color (filename, file_path, gallery_id) VALUES ('c', '/c', 1)");
        old.close();

        // This first open runs the upgrade from 1 to 7 on the edited copy.
        SQLiteDatabase db = db();
        assertEquals(7, db.getVersion());
        ColorModel oldColored = SQLiteHelper.readColoredByGalleryId(db, 1);
        assertEquals(1, oldColored.isFinished);
        assertTrue(oldColored.getOverrideColors().isEmpty());
        assertEquals(1, SQLiteHelper.readColored(db, ActionButtonEventEnum.SHOW_FINISHED_COLORED).size());
        assertEquals(0, SQLiteHelper.readColored(db, ActionButtonEventEnum.SHOW_UNDONE_COLORED).size());

        // The writers, then every reader.
        UploadedModel uploaded = new UploadedModel();
        uploaded.setPath("/u");
        // The returned row id serves as the pixel id below: readUploadedById, readColoredByPixelId
        // and readPixel all find this one upload through it.
        long pixelId = SQLiteHelper.saveUploaded(uploaded, db);
        ColorModel colored = new ColorModel();
        colored.setUploadedId(pixelId);
        long coloredId = SQLiteHelper.saveColored(colored, db);
        PicassoModel picasso = new PicassoModel();
        picasso.initialImage = "init";
        long picassoId = SQLiteHelper.savePicasso(picasso, db);
        long shopId = SQLiteHelper.saveShopModel("item", db);
        // After this, readShopModelById reports purchased above 0, readShop with 1 returns the
        // item and readShop with 0 returns nothing.
        SQLiteHelper.purchaseShopItem(shopId, db);
        SQLiteHelper.updateUserSetting(db, UserSettingsModel.SETTING_FULLSCREEN, "1");
        // Awarding 5 points for gallery 1 sets that row's pointsAreAwarded to 1 and leaves the
        // coin setting at "5", both checked below.
        SQLiteHelper.setPointsAwarded(db, 1, 5);
        SQLiteHelper.updateGalleryResetIsNew(db);
        GalleryModel favourite = SQLiteHelper.readGalleryById(db, 1);
        favourite.setIsFavourite(1);
        SQLiteHelper.updateIsFavourite(favourite, db);

        assertEquals(1, SQLiteHelper.readFinishedCount(db));
        // The colored row saved with default fields now counts as undone, in line with is_finished
        // defaulting to 0.
        assertEquals(1, SQLiteHelper.readColored(db, ActionButtonEventEnum.SHOW_UNDONE_COLORED).size());
        assertEquals(0, SQLiteHelper.readAllNeverColoredAndUnlocked(db).size());
        assertEquals(1, SQLiteHelper.readGallery(db, true, false, 10).size());
        assertEquals(0, SQLiteHelper.readGallery(db, false, true, 0).size());
        assertEquals(1, SQLiteHelper.readGalleryById(db, 1).pointsAreAwarded);
        assertEquals(2, SQLiteHelper.readColoredById(db, coloredId).getImageType());
        assertEquals(pixelId, SQLiteHelper.readColoredByPixelId(db, pixelId).getParentId());
        // Null is expected while no color row references the shop item; saving one with shopId set
        // at the end makes the same lookup return it.
        assertNull(SQLiteHelper.readColoredByShopId(db, shopId));
        assertEquals("/u", SQLiteHelper.readUploadedById(db, pixelId).getPath());
        assertEquals(1, SQLiteHelper.readPixel(db).size());
        // Two color rows exist at this point: the one inserted into the old file and the one saved
        // above; the shop-linked row is only added later.
        assertEquals(2, SQLiteHelper.readColoredHashMap(db).size());
        assertEquals("init", SQLiteHelper.readPicassoById(db, picassoId).initialImage);
        assertEquals(1, SQLiteHelper.readPicasso(db).size());
        assertEquals("5", SQLiteHelper.readUserSetting(db, UserSettingsModel.NAME_COIN));
        // Only the two settings written above are present: the fullscreen flag and the coin
        // balance.
        assertEquals(2, SQLiteHelper.readUserSettings(db).size());
        assertEquals(1, SQLiteHelper.readShop(db, 1).size());
        assertEquals(0, SQLiteHelper.readShop(db, 0).size());
        assertTrue(SQLiteHelper.readShopModelById(db, shopId).purchased > 0);

        ColorModel shopColored = new ColorModel();
        shopColored.shopId = shopId;
        SQLiteHelper.saveColored(shopColored, db);
        assertEquals(shopId, SQLiteHelper.readColoredByShopId(db, shopId).shopId);
    }

    @Test
    public void everyOlderVersionEndsWithTheSameSchemaAsVersionOne() throws Exception {
        resetSingletons();
        copyAssetDatabase();
        // The reference schema is what the helper produces from the packaged version-1 file; every
        // other starting version must end identical to it.
        Map<String, String> expected = schema(db());

        // The schema changes of versions 2 to 6, in onUpgrade's order.
        ArrayList<Consumer<SQLiteDatabase>> steps = new ArrayList<>();
        steps.add(d -> { ContractColored.UpdateScriptDB2(d); ContractGallery.UpdateScriptDB2(d);
            ContractPicasso.UpdateScriptDB2(d); ContractUpload.UpdateScriptDB2(d); });
        steps.add(d -> { ContractColored.UpdateScriptDB3(d); ContractPicasso.UpdateScriptDB3(d); });
        steps.add(d -> { ContractColored.UpdateScriptDB4(d); ContractPicasso.UpdateScriptDB4(d); });
        steps.add(ContractPicasso::UpdateScriptDB5);
        steps.add(d -> { ContractUserSettings.updateScriptDB6(d); ContractGallery.updateScriptDB6(d);
            ContractShop.updateScriptDB6(d); ContractColored.updateScriptDB6(d); UpdateScripts.updateScriptDB6(d); });
        for (int version = 2; version <= 6; version++) {
            resetSingletons();
            File file = copyAssetDatabase();
            SQLiteDatabase old = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
            // For a starting version v the changes of versions 2 to v are applied, for example v =
            // 4 runs the version 2, 3 and 4 scripts, then the file is stamped as version v.
            for (int i = 0; i < version - 1; i++) steps.get(i).accept(old);
            // Stamping the version makes the helper's upgrade start from v instead of from 1 when
            // db() opens the file.
            old.setVersion(version);
            old.close();
            // Comparing whole per-table strings catches a missing, extra or differently typed
            // column as well as a changed default.
            assertEquals("from version " + version, expected, schema(db()));
        }
        // deleted and is_finished default to 0, so new rows are live and unfinished.
        assertTrue(expected.get("color").contains("deleted INTEGER 1 0;"));
        assertTrue(expected.get("color").contains("is_finished INTEGER 0 0;"));
        assertTrue(expected.get("pixel").contains("deleted INTEGER 1 0;"));
        assertTrue(expected.get("picasso").contains("deleted INTEGER 1 0;"));
    }

    /**
     * Deletes any existing file first, so the copy always replaces the live database, and creates
     * the databases directory, which may not exist yet in a fresh test environment.
     */
    private File copyAssetDatabase() throws Exception {
        ctx.deleteDatabase(DB);
        File file = ctx.getDatabasePath(DB);
        file.getParentFile().mkdirs();
        try (InputStream in = ctx.getAssets().open(DB); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop; with a non-empty
            // buffer it never returns 0.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        }
        return file;
    }

    private static Map<String, String> schema(SQLiteDatabase db) {
        Map<String, String> tables = new TreeMap<>();
        for (String t : new String[]{"original", "color", "picasso", "pixel", "user_settings", "shop"}) {
            StringBuilder s = new StringBuilder();
            try (Cursor c = db.rawQuery("PRAGMA table_info(" + t + ")", null)) {
                while (c.moveToNext())
                    s.append(c.getString(1)).append(' ').append(c.getString(2)).append(' ')
                            .append(c.getInt(3)).append(' ').append(c.getString(4)).append(';');
            }
            tables.put(t, s.toString());
        }
        return tables;
    }

    /**
     * Reads the private bitmapSet field of the running activity; the object returned is the
     * activity's own, so callers copy what they need before the activity is destroyed.
     */
    private static BitmapSet bitmapSet(BaseColoringActivity activity) throws Exception {
        Field f = BaseColoringActivity.class.getDeclaredField("bitmapSet");
        f.setAccessible(true);
        return (BitmapSet) f.get(activity);
    }

    private ActivityController<ColoringActivity2> openColoring(long galleryId) {
        Intent intent = new Intent(ctx, ColoringActivity2.class)
                .putExtra(BaseColoringActivity.PARAM_ID, galleryId).putExtra(BaseColoringActivity.PARAM_TYPE, 1);
        // setup() takes the activity through create, start and resume; idling the main looper then
        // runs whatever it posted, so the picture is ready before the test reads it.
        ActivityController<ColoringActivity2> controller = Robolectric.buildActivity(ColoringActivity2.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static void clickUsePoints() {
        // Acts on whichever dialog was shown last, so it must follow the showRewardVideoAd call
        // directly.
        ShadowDialog.getLatestDialog().findViewById(R.id.id_use_points).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pointsCreditedOnCompletionAreTheBalanceThatUnlockingSpends() throws Exception {
        ColoringActivity2 coloring = openColoring(galleryId("house")).get();
        Bitmap original = bitmapSet(coloring).originalImage;
        int[] pixels = new int[original.getWidth() * original.getHeight()];
        original.getPixels(pixels, 0, original.getWidth(), 0, 0, original.getWidth(), original.getHeight());
        // The expected award is computed from the picture's pixels, read row by row with the width
        // as stride, through the same PointsHelper methods the app uses.
        int expected = PointsHelper.pointOnFinished(PointsHelper.pointsOfPixels(pixels));
        // Both arrays are as long as the picture's palette: one holds 1 for every colour, none
        // holds 0.
        int[] none = new int[BitmapHelper.extractColors(original).length], one = none.clone();
        Arrays.fill(one, 1);

        // The last cell colored: the completion dialog shows the points and the balance gets them.
        coloring.onProgressChange(one, none, false);
        coloring.onProgressChange(none, none, false);
        Dialog done = ShadowDialog.getLatestDialog();
        // The dialog shows the bare number, for example 42 gives the text "42".
        assertEquals("" + expected, ((TextView) done.findViewById(R.id.id_points)).getText().toString());
        assertEquals(expected, PointsManager.earnedPoints(ctx));
        // Completing the same picture again pays nothing.
        coloring.onProgressChange(one, none, false);
        coloring.onProgressChange(none, none, false);
        assertEquals(expected, PointsManager.earnedPoints(ctx));

        // Unlocking costs the tile's points plus 2: one point short is refused, the exact balance
        // unlocks and leaves 0.
        SharedPrefHelper.setString("isFirstLoad", "false", ctx);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        long star = galleryId("star"), robot = galleryId("robot");
        // The tile's points are one below the balance, so the cost is the balance plus 1; for a
        // balance of 40 the cost is 41 and the unlock is refused.
        main.showRewardVideoAd(star, expected - 1);
        clickUsePoints();
        // The refusal leaves the tile locked and the balance untouched.
        assertEquals(1, SQLiteHelper.readGalleryById(db(), star).getIsLocked());
        assertEquals(expected, PointsManager.earnedPoints(ctx));

        // Here the cost is expected - 2 + 2, exactly the balance, so the tile unlocks and the
        // stored coin text drops to "0".
        main.showRewardVideoAd(robot, expected - 2);
        clickUsePoints();
        assertEquals(0, SQLiteHelper.readGalleryById(db(), robot).getIsLocked());
        assertEquals("0", SQLiteHelper.readUserSetting(db(), UserSettingsModel.NAME_COIN));
    }

    @Test
    public void overrideColorsSurviveASaveAndAReload() throws Exception {
        long tree = galleryId("tree");
        ActivityController<ColoringActivity2> first = openColoring(tree);
        // Accepting the colour dialog without touching it records one override, as the size check
        // below expects.
        first.get().findViewById(R.id.id_change_color).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Copied because the map belongs to the activity, which is destroyed next.
        HashMap<Integer, Integer> overrides = new HashMap<>(bitmapSet(first.get()).colorOverrides);
        assertEquals(1, overrides.size());
        // The test expects these lifecycle calls to write the overrides to the database, as the
        // next assertion checks.
        first.pause().stop().destroy();

        assertEquals(overrides, SQLiteHelper.readColoredByGalleryId(db(), tree).getOverrideColors());
        // A freshly opened activity for the same picture must load the same overrides back.
        assertEquals(overrides, bitmapSet(openColoring(tree).get()).colorOverrides);
        // The share screen's loader gets them too.
        HashMap<Integer, Integer> shared = new HashMap<>();
        // The loader fills the map passed in, so an empty map that stays empty means the overrides
        // were not read.
        DataHelper.getUserColoredImage(ctx, tree, 1, shared);
        assertEquals(overrides, shared);
    }
}
