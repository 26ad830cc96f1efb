/*
 * Tests the share screen under Robolectric with native graphics: each test stores a tiny 3x2
 * original and its finished colouring in the app database and files, then opens ShareActivity and
 * checks the pixels it shows or replays, what it saves and what it sends. The helpers below follow
 * the coloring save step by step: the original row, the coloured file and row, a green-to-cyan
 * override and the recorded moves. Tests pass ShareActivity the parent picture's id and its type:
 * 1 for gallery, 2 for uploaded, 0 for a drawing. The background switch is a stored setting, so
 * setUp turns it back on before every test.
 */
package com.jalvalio.sandbox;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;

import androidx.core.content.FileProvider;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.jalvalio.sandbox.helpers.BitmapHelper;
import com.jalvalio.sandbox.helpers.FileHelper;
import com.jalvalio.sandbox.helpers.JsonHelper;
import com.jalvalio.sandbox.helpers.SQLiteHelper;
import com.jalvalio.sandbox.helpers.SharedPrefHelper;
import com.jalvalio.sandbox.helpers.StorageHelper;
import com.jalvalio.sandbox.models.ColorModel;
import com.jalvalio.sandbox.models.ColoringTrackingModel;
import com.jalvalio.sandbox.models.GalleryModel;
import com.jalvalio.sandbox.models.UploadedModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {
    /**
     * Expected images are six pixels, row by row, of a 3-wide, 2-high bitmap.
     */
    private static final int RED = 0xFFE53935, GRN = 0xFF43A047, BLU = 0xFF1E88E5, WHT = 0xFFFFFFFF, CYN = 0xFF00BCD4;
    // A 3x2 gallery original: white is not colourable, the last cell is empty.
    private static final int[] ORIGINAL = {RED, GRN, WHT, BLU, RED, 0};
    // Its finished colouring, green overridden by cyan: what the share screen shows without background.
    private static final int[] FINISHED = {RED, CYN, 0, BLU, RED, 0};
    /**
     * The finished colouring with the original's white filled back in at cell 2, which is what the
     * share screen shows while the background switch is on.
     */
    private static final int[] WITH_BACKGROUND = {RED, CYN, WHT, BLU, RED, 0};

    private Context context;
    private SQLiteDatabase db;

    @Before
    public void setUp() throws Exception {
        // FileProvider caches its roots statically, i.e. under the data folder of the first test.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        context = RuntimeEnvironment.getApplication();
        db = SQLiteHelper.getInstance(context).getWritableDatabase();
        // Each test starts with the background shown; the first test switches it off, and the
        // screen reads this stored value when it opens.
        StorageHelper.getInstance(context).setSetting(StorageHelper.settingShowBackground, true);
    }

    private static Bitmap bitmap(int... pixels) {
        // Pixels are given row by row, so index 3 is the first cell of the second row.
        return BitmapHelper.createBitmap(3, 2, pixels);
    }

    private static int[] pixels(Bitmap b) {
        int[] p = new int[b.getWidth() * b.getHeight()];
        // Reads the whole bitmap row by row into one array, so it compares directly with the
        // constants above.
        b.getPixels(p, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return p;
    }

    /** The top layer: the picture itself, without the background under it. */
    private static int[] pixels(Drawable d) {
        // When a background sits under the picture, layer 0 is that background (the replay test
        // reads it as the grey original) and layer 1 is the picture.
        if (d instanceof LayerDrawable)
            d = ((LayerDrawable) d).getDrawable(1);
        return pixels(((BitmapDrawable) d).getBitmap());
    }

    private long gallery() {
        GalleryModel g = new GalleryModel();
        g.setFileName("g");
        // A random file name keeps each stored picture apart; the gallery row keeps only the path
        // of the saved file.
        g.setPath(FileHelper.saveUploadedBitmap(UUID.randomUUID().toString(), context, bitmap(ORIGINAL)).getPath());
        return SQLiteHelper.saveOriginal(g, db);
    }

    private long uploaded() {
        UploadedModel u = new UploadedModel();
        u.setPath(FileHelper.saveUploadedBitmap(UUID.randomUUID().toString(), context, bitmap(ORIGINAL)).getPath());
        return SQLiteHelper.saveUploaded(u, db);
    }

    /** What BaseColoringActivity.save() stores: the coloured file, the color row and the moves. */
    private ColorModel colored(int type, long parentId, int... moves) {
        String name = UUID.randomUUID().toString();
        ColorModel c = new ColorModel();
        c.setFileName(name);
        c.setPath(FileHelper.saveColoredBitmap(context, name, bitmap(FINISHED), type).getPath());
        if (type == 1) c.setGalleryId(parentId); else c.setUploadedId(parentId);
        // The row id is stored on the model so the override update below targets this row and
        // callers can read it back.
        c.setId(SQLiteHelper.saveColored(c, db));
        FileHelper.trackingFileCreate(context, name);
        HashMap<Integer, Integer> overrides = new HashMap<>();
        overrides.put(GRN, CYN);
        ContentValues values = new ContentValues();
        // Green is recorded as overridden by cyan, so green moves appear cyan when replayed and in
        // the finished file.
        values.put("override_colors", JsonHelper.getColorOverrides(overrides));
        SQLiteHelper.update(c.getId(), "color", db, values);
        ArrayList<ColoringTrackingModel> tracking = new ArrayList<>();
        for (int i = 0; i < moves.length; i += 2) {
            ColoringTrackingModel m = new ColoringTrackingModel();
            m.position = moves[i];
            m.color = moves[i + 1];
            tracking.add(m);
        }
        // The tracking file is created before the moves are written, in the same order as the
        // coloring save.
        FileHelper.trackingInformationSave(context, name, tracking);
        return c;
    }

    private static ShareActivity share(long id, int type) {
        // The id is the parent picture's id, not the colour row's; ShareActivity finds the
        // colouring from it and the type.
        return share(new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .putExtra(BaseColoringActivity.PARAM_ID, id).putExtra(BaseColoringActivity.PARAM_TYPE, type));
    }

    private static ShareActivity share(Intent intent) {
        // setup() takes the activity through create, start and resume, so its views are laid out
        // and filled before the test reads them.
        return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    private static int[] shown(ShareActivity a) {
        return pixels(((ImageView) a.findViewById(R.id.id_simple_image)).getDrawable());
    }

    private static int[] replayed(ShareActivity a) {
        return pixels(((ReplayImageView) a.findViewById(R.id.id_replay_image)).getDrawable());
    }

    @Test
    public void finishedGalleryPictureShowsWithAndWithoutBackgroundAndRemembersTheSwitch() {
        long id = gallery();
        colored(1, id);
        ShareActivity a = share(id, 1);
        // With the switch on, the white cell of the original shows at cell 2.
        assertArrayEquals(WITH_BACKGROUND, shown(a));

        a.findViewById(R.id.id_show_background).performClick();
        assertArrayEquals(FINISHED, shown(a));
        // Turning the switch off is saved at once, not only when the screen closes.
        assertFalse(StorageHelper.getInstance(context).getSetting(StorageHelper.settingShowBackground));

        ShareActivity again = share(id, 1);
        // A second screen opened for the same picture starts with the switch off and the picture
        // without background.
        assertFalse(((Switch) again.findViewById(R.id.id_show_background)).isChecked());
        assertArrayEquals(FINISHED, shown(again));

        again.findViewById(R.id.id_component_back).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void playReplaysTheMovesInOrderAndEndsOnTheSavedFile() {
        long id = gallery();
        // Cell 4 is first painted blue by mistake, then red; green is recorded before its override.
        ColorModel c = colored(1, id, 0, RED, 1, GRN, 4, BLU, 3, BLU, 4, RED);
        ShareActivity a = share(id, 1);

        a.findViewById(R.id.id_play_button_container).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.id_replay_image).getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.id_simple_image).getVisibility());
        // Right after play the replay shows an empty picture: all six cells 0.
        assertArrayEquals(new int[6], replayed(a));

        // Expected frames, traced from the moves: cell 0 red; cell 1 cyan, since green's override
        // applies; cell 4 blue; cell 3 blue. The fifth move, cell 4 red, gives the finished
        // picture checked against the file below.
        int[][] frames = {{RED, 0, 0, 0, 0, 0}, {RED, CYN, 0, 0, 0, 0}, {RED, CYN, 0, 0, BLU, 0}, {RED, CYN, 0, BLU, BLU, 0}};
        // idle() runs what is due now, which shows the first move; each further 20 ms step is
        // expected to show the next.
        shadowOf(Looper.getMainLooper()).idle();
        for (int[] frame : frames) {
            assertArrayEquals(frame, replayed(a));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // After the last move the replay matches the saved coloured file pixel for pixel.
        assertArrayEquals(pixels(FileHelper.readBitmapFromFile(c.getPath())), replayed(a));

        // Played again, it starts over from an empty picture, over the grey original as when colouring.
        a.findViewById(R.id.id_play_button_container).performClick();
        assertArrayEquals(new int[6], replayed(a));
        Drawable under = ((LayerDrawable) ((ImageView) a.findViewById(R.id.id_replay_image)).getDrawable()).getDrawable(0);
        // The layer under the replay is the original turned grey by BitmapHelper.createGrayImage
        // with the same argument the test passes.
        assertArrayEquals(pixels(BitmapHelper.createGrayImage(bitmap(ORIGINAL), 140)), pixels(((BitmapDrawable) under).getBitmap()));

        // A picture with a custom background replays over nothing.
        ContentValues secret = new ContentValues();
        secret.put("is_secret", 1);
        SQLiteHelper.update(id, "original", db, secret);
        // Once the original row is marked is_secret, a newly opened share screen gives its replay
        // a single drawable with no layer underneath.
        assertFalse(((ImageView) share(id, 1).findViewById(R.id.id_replay_image)).getDrawable() instanceof LayerDrawable);
    }

    @Test
    public void withoutRecordedMovesPlayEndsOnTheFinishedPicture() {
        long id = uploaded();
        ColorModel c = colored(2, id);
        // Deleting the tracking file leaves the picture with no recorded moves.
        new File(FileHelper.getTrackingDir(context), c.getFileName()).delete();
        ShareActivity a = share(id, 2);

        a.findViewById(R.id.id_play_button_container).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Without moves, play goes straight to the finished colouring after one idle.
        assertArrayEquals(FINISHED, replayed(a));
    }

    @Test
    public void saveWritesTheImageFileAndShareSendsAChooser() throws Exception {
        long id = gallery();
        colored(1, id);
        ShareActivity a = share(id, 1);

        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        // The first row Robolectric's resolver inserts gets id 1.
        shadowOf(a.getContentResolver()).registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), saved);
        a.findViewById(R.id.id_save).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Saved to"));
        Bitmap file = BitmapFactory.decodeByteArray(saved.toByteArray(), 0, saved.size());
        // The width may differ from 1024 by one pixel. At that width each of the three columns
        // spans about 341 pixels.
        assertEquals(1024, file.getWidth(), 1);
        assertEquals(WHT, file.getPixel(file.getWidth() - 1, 0));
        // The middle x, about 512, falls in column 1, cyan in the finished colouring; the last x
        // falls in column 2, white from the background, so the saved file includes the background.
        assertEquals(CYN, file.getPixel(file.getWidth() / 2, 0));

        a.findViewById(R.id.id_share).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        try (InputStream in = a.getContentResolver().openInputStream(send.getParcelableExtra(Intent.EXTRA_STREAM))) {
            // The shared stream is readable through the content resolver and starts with the red
            // top-left cell.
            assertEquals(RED, BitmapFactory.decodeStream(in).getPixel(0, 0));
        }
    }

    @Test
    public void toColorOpensPicassoWithThePictureCentredAndThatDrawingSharesTheSameWay() {
        long id = gallery();
        colored(1, id);
        ShareActivity a = share(id, 1);
        a.findViewById(R.id.id_to_color).performClick();
        Intent toMain = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        assertTrue(a.isFinishing());

        // Set as UploadTest.setUp does, before MainActivity is built.
        SharedPrefHelper.setString("isFirstLoad", "false", context);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        // The intent from the share screen makes MainActivity select the Picasso tab and start
        // PicassoActivity.
        assertEquals(R.id.id_menu_picasso, ((BottomNavigationView) main.findViewById(R.id.navigation)).getSelectedItemId());
        Intent toPicasso = shadowOf(main).getNextStartedActivity();
        assertEquals(PicassoActivity.class.getName(), toPicasso.getComponent().getClassName());

        PicassoActivity picasso = Robolectric.buildActivity(PicassoActivity.class, toPicasso).setup().get();
        Bitmap canvas = picasso.coloringView.getBitmap();
        assertEquals(100, canvas.getWidth());
        int[] centre = new int[6];
        // Reads the 3x2 block at x 48 to 50 and y 49 to 50: 48 is (100 − 3) / 2 rounded down.
        canvas.getPixels(centre, 0, 3, 48, 49, 3, 2);
        assertArrayEquals(WITH_BACKGROUND, centre);
        // The pixel just left of the centred picture is empty, so the picture was placed, not
        // stretched.
        assertEquals(0, canvas.getPixel(47, 49));

        picasso.findViewById(R.id.id_component_share).performClick();
        Intent toShare = shadowOf(picasso).getNextStartedActivity();
        // Sharing from Picasso passes type 0, a drawing, instead of 1 or 2.
        assertEquals(0, toShare.getIntExtra(BaseColoringActivity.PARAM_TYPE, -1));
        ShareActivity shared = share(toShare);
        // The share screen shows exactly the current Picasso canvas.
        assertArrayEquals(pixels(canvas), shown(shared));

        // The replay of a drawing starts from the picture it was begun with.
        shared.findViewById(R.id.id_play_button_container).performClick();
        // Right after play, the replay shows the canvas as it was when the drawing began, not an
        // empty picture.
        assertArrayEquals(pixels(canvas), replayed(shared));
    }

    @Test
    public void uploadedPictureSharesTheSameWay() {
        long id = uploaded();
        colored(2, id);
        ShareActivity a = share(id, 2);
        // Type 2 finds the colouring through the uploaded row, with the same background behaviour
        // as gallery pictures.
        assertArrayEquals(WITH_BACKGROUND, shown(a));
        a.findViewById(R.id.id_show_background).performClick();
        assertArrayEquals(FINISHED, shown(a));

        a.findViewById(R.id.id_share).performClick();
        assertNotNull(shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT));
    }
}
