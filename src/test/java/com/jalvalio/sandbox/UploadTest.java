/*
 * Tests the photo upload flow under Robolectric: a picture chosen from My work's picker opens
 * UploadActivity2, which crops it to a square, pixelates it and offers pixel size, filters,
 * rotation, saving, sharing and a start to colouring. setUp builds a fresh MainActivity that every
 * test drives. open() walks the picker and upload request codes and keeps the upload intent, which
 * the colouring test needs later to hand the result back to MainActivity. Work the upload screen
 * finishes later is awaited with waitFor, which lets both real time and the main looper move on.
 */
package com.jalvalio.sandbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.jalvalio.sandbox.helpers.BitmapHelper;
import com.jalvalio.sandbox.helpers.FileHelper;
import com.jalvalio.sandbox.helpers.SQLiteHelper;
import com.jalvalio.sandbox.helpers.SharedPrefHelper;
import com.jalvalio.sandbox.models.ColorModel;
import com.jalvalio.sandbox.models.UploadedModel;
import com.zomato.photofilters.FilterPack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UploadTest {
    /**
     * Pure colours that stay exact in PNG, so colour sets can be compared directly.
     */
    private static final int RED = 0xFFFF0000, GREEN = 0xFF00FF00, BLUE = 0xFF0000FF, YELLOW = 0xFFFFFF00, PURPLE = 0xFF8040C0;

    /**
     * Built fresh in setUp; pick() and open() use it to start the upload flow.
     */
    private MainActivity main;
    /**
     * Set by open(); the colouring test uses it to deliver UploadActivity2's result back to
     * MainActivity.
     */
    private Intent uploadIntent;

    @Before
    public void setUp() {
        SharedPrefHelper.setString("isFirstLoad", "false", RuntimeEnvironment.getApplication());
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Each round sleeps 10 ms of real time for work on other threads, then advances the main
        // looper by 20 ms so posted callbacks run. After at most 500 rounds, about five seconds of
        // sleep, the assert below fails the test.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(condition.getAsBoolean());
    }

    private Uri file(String name, byte[] bytes) throws IOException {
        File file = new File(main.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return Uri.fromFile(file);
    }

    private Uri png(Bitmap bitmap) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // PNG is lossless, so the picked file decodes back to exactly these pixels.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        return file("photo.png", bytes.toByteArray());
    }

    /** 300x200: green side strips around a 200x200 centre whose top-left quarter is red, the rest a gradient. */
    private Uri photo() throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++)
            for (int y = 0; y < 200; y++) {
                // cx is the column inside the 200-wide centre; x below 50 or at 250 and above
                // gives a negative cx or cx ≥ 200, which is a green strip.
                int cx = x - 50;
                bitmap.setPixel(x, y, cx < 0 || cx >= 200 ? GREEN
                        : cx < 100 && y < 100 ? RED : Color.rgb(cx * 255 / 200, y * 255 / 200, 200));
            }
        return png(bitmap);
    }

    /** Taps My work's add button and hands the picture back from the picker. */
    private void pick(Uri uri) {
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.id_menu_my_work);
        // Lets the tab switch finish before the add button is looked up and clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.id_add).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(3001, chooser.requestCode);
        Intent picker = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        // The result is delivered for the chooser intent itself, which is what MainActivity
        // started for result.
        shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    private UploadActivity2 open(Uri uri) throws Exception {
        pick(uri);
        // MainActivity answers the picked uri by starting UploadActivity2 for result with request
        // code 3002.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(3002, started.requestCode);
        uploadIntent = started.intent;
        UploadActivity2 upload = Robolectric.buildActivity(UploadActivity2.class, uploadIntent).setup().get();
        MyPreviewView preview = upload.findViewById(R.id.pixelView);
        // The screen is ready once the pixelated image exists and the rotate button shows again.
        waitFor(() -> preview.getImageToSave() != null && upload.findViewById(R.id.id_rotate).getVisibility() == View.VISIBLE);
        return upload;
    }

    private static Bitmap decode(Activity activity, Uri uri) throws IOException {
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    private static HashSet<Integer> colors(Bitmap bitmap) {
        HashSet<Integer> set = new HashSet<>();
        // BitmapHelper.extractColors may repeat a colour; the set keeps each one once.
        for (int color : BitmapHelper.extractColors(bitmap)) set.add(color);
        return set;
    }

    @Test
    public void pickedPhotoOpensCroppedAndPixelatedAndTheSeekBarSetsThePixelSize() throws Exception {
        UploadActivity2 upload = open(photo());
        // The picked file is stored uncropped under FileHelper.emptyGuid, still 300 wide.
        Bitmap saved = FileHelper.readBitmapFromFile(new File(FileHelper.getUploadedDir(main), FileHelper.emptyGuid));
        assertEquals(300, saved.getWidth());
        MyPreviewView preview = upload.findViewById(R.id.pixelView);
        int last = preview.cropped.getWidth() - 1;
        // The crop is square.
        assertEquals(last, preview.cropped.getHeight() - 1);
        assertEquals(RED, preview.cropped.getPixel(0, 0));
        // The crop is the 200x200 centre at full size: its top-left is red and its bottom-right is
        // the gradient at cx 199, y 199.
        assertEquals(Color.rgb(199 * 255 / 200, 199 * 255 / 200, 200), preview.cropped.getPixel(last, last));
        // No green is left, so both side strips were cut off.
        assertTrue(!colors(preview.cropped).contains(GREEN));
        int before = preview.getImageToSave().getWidth();
        // Pixelation shrinks the crop: more than one cell wide and fewer than a quarter of its 200
        // pixels.
        assertTrue(before > 1 && before < preview.cropped.getWidth() / 4);

        SeekBar seekBar = upload.findViewById(R.id.id_seek_bar);
        seekBar.setProgress(seekBar.getMax());
        // The new pixel size is applied when tracking stops, so the listener is called directly
        // after the progress change.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        waitFor(() -> preview.getImageToSave().getWidth() != before);
        // At the seek bar's maximum the cells are larger, so the pixelated image is narrower than
        // before.
        assertTrue(preview.getImageToSave().getWidth() < before);
    }

    @Test
    public void filterThumbnailsShowAndTappingOneChangesThePreview() throws Exception {
        UploadActivity2 upload = open(photo());
        RecyclerView list = upload.findViewById(R.id.id_filter_recycler_view);
        waitFor(() -> list.findViewHolderForAdapterPosition(3) != null);
        // The list holds every filter of the pack plus one entry for no filter, which comes first.
        assertEquals(FilterPack.getFilterPack(upload).size() + 1, list.getAdapter().getItemCount());
        View normal = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(upload.getString(R.string.filter_normal), ((TextView) normal.findViewById(R.id.filter_name)).getText().toString());
        assertNotNull(((ImageView) normal.findViewById(R.id.thumbnail)).getDrawable());

        MyPreviewView preview = upload.findViewById(R.id.pixelView);
        View mono = list.findViewHolderForAdapterPosition(3).itemView;
        // Position 3 is the Mono filter.
        assertEquals("Mono", ((TextView) mono.findViewById(R.id.filter_name)).getText().toString());
        mono.findViewById(R.id.thumbnail).performClick();
        int gray = preview.getImageToSave().getPixel(1, 1);
        assertNotEquals(RED, gray);
        // After Mono the red top-left cell turns grey: its red, green and blue are equal.
        assertEquals(Color.red(gray), Color.green(gray));
        assertEquals(Color.green(gray), Color.blue(gray));

        // Waits until the first item is bound again before tapping it.
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.thumbnail).performClick();
        // Tapping the first entry brings back the unfiltered red.
        assertEquals(RED, preview.getImageToSave().getPixel(1, 1));
    }

    @Test
    public void rotateTurnsThePreviewSaveWritesTheImageAndShareSendsIt() throws Exception {
        UploadActivity2 upload = open(photo());
        MyPreviewView preview = upload.findViewById(R.id.pixelView);
        Bitmap before = preview.getImageToSave();
        int right = before.getWidth() - 2;
        assertEquals(RED, before.getPixel(1, 1));
        // Before rotation the top-left is red and the top-right is not.
        assertNotEquals(RED, before.getPixel(right, 1));
        upload.findViewById(R.id.id_rotate).performClick();
        // A rotation gives a new image object, and the rotate button shows again when it is done.
        waitFor(() -> preview.getImageToSave() != before && upload.findViewById(R.id.id_rotate).getVisibility() == View.VISIBLE);
        // The red quarter has moved from top-left to top-right, a quarter turn clockwise.
        assertEquals(RED, preview.getImageToSave().getPixel(right, 1));
        assertNotEquals(RED, preview.getImageToSave().getPixel(1, 1));

        upload.findViewById(R.id.id_save_file).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Saved to Pictures/"));
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        long id;
        try (Cursor cursor = upload.getContentResolver().query(images, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            // The save added a PNG row to the media store; its id locates the written image.
            assertEquals("image/png", cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE)));
            id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
        }
        Bitmap file = decode(upload, ContentUris.withAppendedId(images, id));
        assertEquals(1024, file.getWidth());
        // The saved file is 1024 wide and red near its top-right corner, so it holds the rotated
        // picture.
        assertEquals(RED, file.getPixel(1000, 10));

        // A write that fails says so.
        shadowOf(upload.getContentResolver()).registerOutputStream(ContentUris.withAppendedId(images, id + 1), new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                throw new IOException("full");
            }
        });
        upload.findViewById(R.id.id_save_file).performClick();
        // The failed write shows the save-failed message, not the "Saved to" toast.
        assertEquals(upload.getString(R.string.image_save_failed), ShadowToast.getTextOfLatestToast());

        upload.findViewById(R.id.id_share_file).performClick();
        Intent chooser = shadowOf(upload).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared image is served through the app's FileProvider and decodes 1024 wide.
        assertEquals("com.jalvalio.sandbox.fileprovider", stream.getAuthority());
        assertEquals(1024, decode(upload, stream).getWidth());
    }

    @Test
    public void toColorSavesThePictureAndColoringOpensItWithAtMost32Colours() throws Exception {
        UploadActivity2 upload = open(photo());
        Bitmap pixelated = ((MyPreviewView) upload.findViewById(R.id.pixelView)).getImageToSave();
        // Pixelation alone leaves more than 32 colours in the gradient photo.
        assertTrue(colors(pixelated).size() > 32);
        upload.findViewById(R.id.id_to_color).performClick();
        assertTrue(upload.isFinishing());
        // UploadActivity2 finishes with result code 3 and the id of the new uploaded row in
        // PARAM_ID.
        assertEquals(3, shadowOf(upload).getResultCode());
        Intent result = shadowOf(upload).getResultIntent();
        long id = result.getLongExtra("PARAM_ID", -1);

        SQLiteDatabase db = SQLiteHelper.getInstance(main).getReadableDatabase();
        UploadedModel pixel = SQLiteHelper.readUploadedById(db, id);
        // The colour row is found by the uploaded row's id.
        ColorModel color = SQLiteHelper.readColoredByPixelId(db, id);
        Bitmap uploaded = FileHelper.readBitmapFromFile(pixel.getPath());
        Bitmap blank = FileHelper.readBitmapFromFile(color.getPath());
        assertEquals(pixelated.getWidth(), uploaded.getWidth());
        assertEquals(pixelated.getWidth(), blank.getWidth());
        // The blank colouring has no colours at all and no overrides: nothing has been coloured
        // yet.
        assertEquals(0, BitmapHelper.extractColors(blank).length);
        assertTrue(color.getOverrideColors().isEmpty());
        int count = colors(uploaded).size();
        // The stored picture has between 9 and 32 colours, so the colour count was reduced from
        // above 32.
        assertTrue(count > 8 && count <= 32);

        // Delivering that result to MainActivity starts ColoringActivity2 for the same id with
        // type 2, uploaded.
        shadowOf(main).receiveResult(uploadIntent, 3, result);
        Intent coloring = shadowOf(main).getNextStartedActivity();
        assertEquals(ColoringActivity2.class.getName(), coloring.getComponent().getClassName());
        assertEquals(id, coloring.getLongExtra("PARAM_ID", -1));
        assertEquals(2, coloring.getIntExtra("PARAM_TYPE", -1));
        ColoringActivity2 coloringActivity = Robolectric.buildActivity(ColoringActivity2.class, coloring).setup().get();
        // The colouring screen loads exactly the stored uploaded picture as its original.
        assertTrue(coloringActivity.bitmapSet.originalImage.sameAs(uploaded));
    }

    @Test
    public void portraitPhotoWithFewColoursIsCroppedInTheMiddleAndKeepsItsColours() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(100, 160, Bitmap.Config.ARGB_8888);
        // 100x160 portrait: green bands in rows 0 to 29 and 130 to 159 around a 100x100 middle of
        // four quadrants, red and blue above, yellow and purple below.
        for (int x = 0; x < 100; x++)
            for (int y = 0; y < 160; y++)
                bitmap.setPixel(x, y, y < 30 || y >= 130 ? GREEN
                        : y < 80 ? (x < 50 ? RED : BLUE) : (x < 50 ? YELLOW : PURPLE));
        UploadActivity2 upload = open(png(bitmap));
        upload.findViewById(R.id.id_to_color).performClick();
        long id = shadowOf(upload).getResultIntent().getLongExtra("PARAM_ID", -1);
        UploadedModel pixel = SQLiteHelper.readUploadedById(SQLiteHelper.getInstance(main).getReadableDatabase(), id);
        // Cropping the middle 100 rows drops the green bands, and the four colours come through
        // unchanged because there are fewer than the limit.
        assertEquals(new HashSet<>(Arrays.asList(RED, BLUE, YELLOW, PURPLE)), colors(FileHelper.readBitmapFromFile(pixel.getPath())));
    }

    @Test
    public void unreadablePhotoShowsTheErrorMessage() throws Exception {
        pick(file("broken.png", "not a picture".getBytes()));
        assertEquals(main.getString(R.string.on_error_message), ShadowToast.getTextOfLatestToast());
        // After the error nothing is started for result, so the upload screen never opens.
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }
}
