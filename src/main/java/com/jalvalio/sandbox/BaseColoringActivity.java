/*
 * Loads a coloring picture from the local database and files, chosen by the intent's id and type,
 * into a BitmapSet of original and colored bitmaps, and saves progress back as files, database
 * rows and a package-local broadcast. onCreate reads PARAM_ID and PARAM_TYPE, calls loadImage to
 * pick one of four loaders (0 custom canvas, 1 gallery, 2 uploaded, 3 shop) and starts loading an
 * interstitial ad. save runs on pause, on back and before the share screen opens. It adds the time
 * since sessionTime, which onResume resets, to the stored total. bindElements must run before
 * setPreviewStatus or bindActions, and save does nothing while coloringView is null.
 */
package com.jalvalio.sandbox;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalvalio.sandbox.enums.BroadcastIntentFilter;
import com.jalvalio.sandbox.enums.PreviewStatus;
import com.jalvalio.sandbox.helpers.AnimationHelper;
import com.jalvalio.sandbox.helpers.AppHelper;
import com.jalvalio.sandbox.helpers.BitmapHelper;
import com.jalvalio.sandbox.helpers.FileHelper;
import com.jalvalio.sandbox.helpers.JsonHelper;
import com.jalvalio.sandbox.helpers.SQLiteHelper;
import com.jalvalio.sandbox.helpers.SharedPrefHelper;
import com.jalvalio.sandbox.models.BitmapSet;
import com.jalvalio.sandbox.models.ColorModel;
import com.jalvalio.sandbox.models.GalleryModel;
import com.jalvalio.sandbox.models.PicassoModel;
import com.jalvalio.sandbox.models.ShopModel;
import com.jalvalio.sandbox.models.UploadedModel;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.UUID;

/**
 * Base class for activities which can work with coloring bitmaps.
 */
public class BaseColoringActivity extends BaseActivity {

    protected ColoringView coloringView; //coloring itself
    protected long intentId; //intent number information associated with the page (e.g. gallery identifier or whatever)
    protected int intentImageType;//type of navigation page (for example, 1-this is a gallery)
    /**
     * Created in onCreate on the main thread, so it posts to the main looper.
     */
    protected Handler handler = null;
    protected BitmapSet bitmapSet = null;//images (colored, not colored, the colors that the user has set (if any) for further redrawing)
    private ImageView preview_zoom_in;
    private ImageView preview_zoom_out;
    /**
     * Set only by the gallery loader, from the gallery's secret flag; other image types leave it
     * as it was.
     */
    protected boolean customBackground;
    /**
     * Reset on every loadImage and then set from the stored finished flag, but only for gallery
     * and uploaded images.
     */
    protected boolean imageIsFinishedBefore = false;
    /**
     * Written as 0 or 1 into the color row's is_finished column on every save of types 1 to 3;
     * nothing in this class sets it to true.
     */
    protected boolean isImageIsFinished = false;
    protected Bitmap intentBitmap; //the image that should be set for the default picasso
    protected String picassoInitialImage; //path of the saved initial image of a new picasso
    protected RelativeLayout uxBackRelativeView;
    protected RelativeLayout uxShareRelativeView;
    /**
     * Extra keys read in onCreate and passed on unchanged to the share screen.
     */
    public final static String PARAM_ID = "PARAM_ID";
    public final static String PARAM_TYPE = "PARAM_TYPE";
    /**
     * Null until a load succeeds, and cleared again when the ad is shown or fails to show, so one
     * load yields at most one showing.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Loaded for an existing custom image or created on its first save; an id of 0 marks a record
     * not yet inserted.
     */
    private PicassoModel picasso;
    /**
     * Stored color record for types 1 to 3; it stays null until the first save inserts one.
     */
    private ColorModel colored;

    /**
     * Start of the time not yet added to the stored total; onResume sets it, and each save moves
     * it forward to the moment of saving.
     */
    private long sessionTime; //timestamp calculation for coloring time

    /**
     * Hides both zoom buttons and then shows at most the one matching the status, so any other
     * value leaves both hidden.
     */
    protected void setPreviewStatus(int status) {
        preview_zoom_in.setVisibility(View.GONE);
        preview_zoom_out.setVisibility(View.GONE);

        if (status == PreviewStatus.ZOOM_IN_ALLOWED)
            preview_zoom_in.setVisibility(View.VISIBLE);

        if (status == PreviewStatus.ZOOM_OUT_ALLOWED)
            preview_zoom_out.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the set from the original image, a copy of any stored color overrides, and a colored
     * image. The colored image is read from the stored file if that file exists; otherwise it is a
     * new blank bitmap of the original's width and height.
     */
    private static BitmapSet setBitmapSet(Activity activity, Bitmap originalImage, String fileColoredPath, String fileName, HashMap<Integer, Integer> colorOverrides) {
        BitmapSet bitmapSet = new BitmapSet();

        if (colorOverrides != null)
            bitmapSet.colorOverrides.putAll(colorOverrides);

        bitmapSet.originalImage = originalImage;

        // With no stored record, the file is looked up by name in the colored directory, so a
        // coloring file saved under that name is still found.
        if (fileColoredPath == null) {
            fileColoredPath = new File(FileHelper.getColoredDir(activity), fileName).getPath();
        }

        File coloredFile = new File(fileColoredPath);

        if (coloredFile.exists()) {
            bitmapSet.coloredImage = FileHelper.readBitmapFromFile(coloredFile);
        } else {
            int[] pixels = new int[originalImage.getByteCount()];
            bitmapSet.coloredImage = BitmapHelper.createBitmap(originalImage.getWidth(), originalImage.getHeight(), pixels);
        }

        return bitmapSet;
    }

    /**
     * Replaces the id and type that every loader and save uses, then reloads through the same
     * dispatch as onCreate.
     */
    protected void reloadImage(long id, int imageType){
        intentId = id;
        intentImageType = imageType;

        loadImage();
    }

    /**
     * Picks the loader by intentImageType and replaces bitmapSet with its result; a type outside 0
     * to 3 leaves bitmapSet unchanged.
     */
    protected void loadImage(){
        SQLiteDatabase database = SQLiteHelper.getInstance(this).getReadableDatabase();

        // Cleared first so a finished flag from an earlier image does not carry over, since the
        // custom and shop loaders never set it.
        imageIsFinishedBefore = false;

        switch (intentImageType) {
            case 0:  //custom image (populates out of the intent or picasso)
                bitmapSet = setCustomImage(intentId, database);
                break;
            case 1: //we need to take the image from the gallery
                bitmapSet = setGalleryImages(intentId, database);
                break;
            case 2://you need to take the image of the user download
                bitmapSet = setUploadedImages(intentId, database);
                break;
            case 3://we need to take the image from the store
                bitmapSet = setShopImages(intentId, database);
                break;
        }
    }

    /**
     * Both zoom buttons call the same zoomInOut toggle; setPreviewStatus decides which one is
     * visible.
     */
    protected void bindElements() {
        uxBackRelativeView = findViewById(R.id.id_component_back);
        uxShareRelativeView = findViewById(R.id.id_component_share);

        preview_zoom_in= findViewById(R.id.id_preview_zoom_in);
        preview_zoom_out= findViewById(R.id.id_preview_zoom_out);

        preview_zoom_out.setOnClickListener(view -> coloringView.zoomInOut());
        preview_zoom_in.setOnClickListener(view -> coloringView.zoomInOut());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handler = new Handler();

        // Without extras, id and type keep their default of 0, so loadImage takes the custom
        // branch and builds a new blank canvas.
        if (getIntent() != null) {
            Bundle info = getIntent().getExtras();

            if (info != null) {
                intentId = info.getLong(PARAM_ID);
                intentImageType = info.getInt(PARAM_TYPE);

                if (getIntent().hasExtra(PicassoActivity.PARAM_BITMAP_KEY)) {
                    intentBitmap = getIntent().getParcelableExtra(PicassoActivity.PARAM_BITMAP_KEY);
                }
            }

            loadImage();
            setupInterstitialAd();
        }
    }

    /**
     * Needs bindElements to have run first. Share saves before starting the share screen, so that
     * screen gets the stored state. For a new custom image it also gets the row id that save has
     * just written into intentId.
     */
    protected void bindActions(){
        uxBackRelativeView.setOnClickListener(view -> onBackPressed());

        uxShareRelativeView.setOnClickListener(view -> {
            save();

            Bundle extras = new Bundle();
            extras.putLong(PARAM_ID, intentId);
            extras.putInt(PARAM_TYPE, intentImageType);

            Intent shareIntent = new Intent(this, ShareActivity.class);
            shareIntent.putExtras(extras);
            AnimationHelper.startActivity(this, shareIntent, -1);
        });
    }

    /**
     * Progress is saved before any ad appears. With a loaded ad, finishing waits for the ad to be
     * dismissed or to fail; otherwise the activity finishes at once.
     */
    @Override
    public void onBackPressed() {
        save();

        if (mInterstitialAd != null) {
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();

                    mInterstitialAd = null;
                    finish();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);

                    // Not shown, so nothing holds the user here: the ad is dropped and the
                    // activity finishes.
                    mInterstitialAd = null;
                    finish();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();
                    // The reference is dropped as soon as the ad shows, but finish is left to the
                    // dismissal callback.
                    mInterstitialAd = null;
                }
            });

            mInterstitialAd.show(this);

        } else {
            finish();
        }
    }

    /**
     * Skips loading when the "canShowAds" preference is "0". The load is asynchronous, so a back
     * press before it completes finishes without an ad.
     */
    private void setupInterstitialAd() {
        mInterstitialAd = null;

        if (SharedPrefHelper.getString("canShowAds", this).equals("0"))
            return;

        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this, getString(R.string.AdMobInterstitialAdUnitId), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        mInterstitialAd = null;
                    }
                });
    }

    /**
     * Reads the bundled asset at "shop/<name>.webp" and uses the shop name as the colored file
     * name. For example, a shop item named rose reads shop/rose.webp.
     */
    private BitmapSet setShopImages(long shopId, SQLiteDatabase database) {
        ShopModel shop = SQLiteHelper.readShopModelById(database, shopId);
        colored = SQLiteHelper.readColoredByShopId(database, shopId);

        Bitmap bitmap = FileHelper.readBitmapFromAsset(this, "shop/" + shop.name + ".webp");
        String pathColoredImage = colored != null ? colored.getPath() : null;
        HashMap<Integer, Integer> colorOverrides = colored != null ? colored.getOverrideColors() : null;

        return setBitmapSet(this, bitmap, pathColoredImage, shop.name, colorOverrides);
    }

    /**
     * The gallery's secret flag decides customBackground, and a stored finished value of 1 marks
     * the image as finished before.
     */
    private BitmapSet setGalleryImages(long galleryId, SQLiteDatabase database) {
        GalleryModel gallery = SQLiteHelper.readGalleryById(database, galleryId);
        customBackground = gallery.isSecret;
        imageIsFinishedBefore = gallery.getIsFinished() == 1;
        colored = SQLiteHelper.readColoredByGalleryId(database, galleryId);

        Bitmap bitmap = AppHelper.readBitmapFromFile(gallery, this);
        String pathColoredImage = colored != null ? colored.getPath() : null;
        HashMap<Integer, Integer> colorOverrides = colored != null ? colored.getOverrideColors() : null;

        return setBitmapSet(this, bitmap, pathColoredImage, gallery.getFileName(), colorOverrides);
    }

    /**
     * Returns null when no uploaded row matches, and loadImage stores that null in bitmapSet.
     */
    private BitmapSet setUploadedImages(long uploadedId, SQLiteDatabase database) {
        UploadedModel uploaded = SQLiteHelper.readUploadedById(database, uploadedId);

        if (uploaded == null)
            return null;

        imageIsFinishedBefore = uploaded.getIsFinished() == 1;
        colored = SQLiteHelper.readColoredByPixelId(database, uploadedId);

        Bitmap bitmap = FileHelper.readBitmapFromFile(uploaded.getPath());

        String pathColoredImage = colored != null ? colored.getPath() : null;
        HashMap<Integer, Integer> colorOverrides = colored != null ? colored.getOverrideColors() : null;

        // A missing file name falls back to the last segment of the stored path, so a/b/cat.png
        // gives cat.png.
        if (uploaded.getFileName() == null)
            uploaded.setFileName(new File(uploaded.getPath()).getName());

        return setBitmapSet(this, bitmap, pathColoredImage, uploaded.getFileName(), colorOverrides);
    }

    /**
     * A nonzero id loads the saved custom image file as the colored image, with no original. Id 0
     * builds a square canvas whose side comes from KEY_PICASSO_SIZE, or 100 if that extra is
     * absent, and centers any passed bitmap on it.
     */
    private BitmapSet setCustomImage(long picassoId, SQLiteDatabase database) {
        BitmapSet bitmapSet = new BitmapSet();

        if (picassoId != 0) {
            picasso = SQLiteHelper.readPicassoById(database, picassoId);
            bitmapSet.coloredImage = FileHelper.readBitmapFromFile(new File(picasso.getPath()));
        } else {
            int picassoSize = getIntent().getIntExtra(PicassoActivity.KEY_PICASSO_SIZE, 100);
            int[] pixels = new int[picassoSize * picassoSize];

            int top = 0;
            int left = 0;

            if (intentBitmap != null) {

                // The side grows to fit the passed bitmap. With a side of 100 and a 120×80 bitmap,
                // the height keeps 100, the width raises it to 120, left is 0 and top is
                // (120−80)/2 = 20.
                picassoSize = intentBitmap.getHeight() > picassoSize ? intentBitmap.getHeight() : picassoSize;
                picassoSize = intentBitmap.getWidth() > picassoSize ? intentBitmap.getWidth() : picassoSize;
                pixels = new int[picassoSize * picassoSize];

                left = (picassoSize - intentBitmap.getWidth()) / 2;
                top = (picassoSize - intentBitmap.getHeight()) / 2;
            }

            Bitmap bitmap = BitmapHelper.createBitmap(picassoSize, picassoSize, pixels);

            if (intentBitmap != null) {
                Canvas canvas = new Canvas(bitmap);
                canvas.drawBitmap(intentBitmap, left, top, null);

                // The composed canvas is kept as a file, and its path is stored in the custom
                // record on that record's first save.
                picassoInitialImage = FileHelper.savePicassoInitialImage(this, bitmap);
            }

            bitmapSet.coloredImage = bitmap;
        }

        return bitmapSet;
    }

    /**
     * Writes the current finished state as 0 or 1 into is_finished of the color row with the given
     * id.
     */
    private void saveIsFinished(SQLiteDatabase database, int width, long id) {
        int isFinished = isImageIsFinished ? 1 : 0;

        ContentValues values = new ContentValues();
        values.put("is_finished", isFinished);

        SQLiteHelper.update(id, "color", database, values);
    }

    /**
     * Type 0 writes a custom record; types 1 to 3 write a color record tied to the gallery,
     * uploaded or shop id. Both paths add elapsed time, save the bitmap file, pass on the tracking
     * data and broadcast the record id.
     */
    protected void save() {
        if (coloringView == null)
            return;

        SQLiteDatabase database = SQLiteHelper.getInstance(this).getWritableDatabase();

        /*pay attention, that if there is a gallery, shop or uploaded image, it goes into save scenarios below. Otherwise it goes into the customImage scenario, in this case, we're talking about picassoImage*/
        switch (intentImageType) {
            case 0: { //custom image (populates out of the intent and picasso)
                // A custom image that has never been saved gets a random UUID file name, which
                // later saves reuse.
                if(picasso == null) {
                    picasso = new PicassoModel();
                    picasso.setFileName(UUID.randomUUID().toString());
                }

                /*save the bitmap to a file*/
                File fileOfImage = FileHelper.saveColoredBitmap(this, picasso.getFileName(), coloringView.getBitmap(), intentImageType);

                // Coloring time accumulates: time since onResume or the last save is added to the
                // stored total. A stored 60000 ms plus 15000 ms since resume gives 75000.
                long time = Calendar.getInstance().getTimeInMillis() - sessionTime;
                // After this, sessionTime equals the current time, so the next save counts only
                // the time since this one.
                sessionTime += time;
                time = picasso.getTime() + time;

                ContentValues values = new ContentValues();

                // On first save the row is inserted with path, initial image and time. intentId
                // becomes the new row id, so later saves take the update branch and change only
                // the time.
                if (picasso.getId() == 0) {
                    /*the picasso is saved for the first time*/
                    picasso.setTime(time);
                    picasso.setPath(fileOfImage.getPath());
                    picasso.initialImage = picassoInitialImage;

                    intentId = SQLiteHelper.savePicasso(picasso, database);
                    picasso.setId(intentId);

                    FileHelper.trackingFileCreate(this, picasso.getFileName());
                } else {
                    //at this case we do not need to generate the path to the existing image again if it didn't change
                    values.put("time", String.valueOf(time));
                    SQLiteHelper.update(intentId, "picasso", database, values);
                    picasso.setTime(time);
                }

                /*write history of the user`s choices*/
                updateTrackingInformationColorsAndSave(picasso.getFileName());

                /*notify someone else that we've updated picasso*/
                Intent broadcastIntent = new Intent();
                broadcastIntent.setAction(BroadcastIntentFilter.updated_picasso_message);
                broadcastIntent.putExtra("id", picasso.id);
                // Restricting the broadcast to this package keeps it inside the app.
                broadcastIntent.setPackage(getPackageName());
                sendBroadcast(broadcastIntent);
                break;
            }
            case 1:// we need to take the image from the gallery
            case 2:// we need to take the image from the user`s memory
            case 3: {// we need to take the image from the shop of the store
                // An existing record gets its time increased and its bitmap file overwritten under
                // the same file name.
                if (colored != null) {
                    long time = Calendar.getInstance().getTimeInMillis() - sessionTime;
                    sessionTime += time;
                    time = colored.getTime() + time;

                    ContentValues values = new ContentValues();
                    values.put("time", String.valueOf(time));
                    SQLiteHelper.update(colored.getId(), "color", database, values);
                    colored.setTime(time);
                    FileHelper.saveColoredBitmap(this, colored.getFileName(), coloringView.getBitmap(), intentImageType);
                } else {
                    // A new record starts with only this session's time, because there is no
                    // earlier total. It is then linked to the gallery, uploaded or shop id
                    // according to the type.
                    String fileName = UUID.randomUUID().toString();
                    long time = Calendar.getInstance().getTimeInMillis() - sessionTime;
                    sessionTime += time;

                    colored = new ColorModel();
                    colored.setPath(FileHelper.saveColoredBitmap(this, fileName, coloringView.getBitmap(), intentImageType).getPath());
                    colored.setTime(time);
                    colored.setFileName(fileName);

                    switch (intentImageType) {
                        case 1:
                            colored.setGalleryId(intentId);
                            break;
                        case 2:
                            colored.setUploadedId(intentId);
                            break;
                        case 3:
                            colored.shopId = intentId;
                            break;
                    }

                    // The inserted row id is kept on the model because the override, finished and
                    // broadcast steps below all use it.
                    colored.setId(SQLiteHelper.saveColored(colored, database));
                    FileHelper.trackingFileCreate(this, colored.getFileName());
                }

                // Runs after both branches, so each save writes the current override map as JSON,
                // including changes made after the record was created.
                ContentValues values = new ContentValues();
                values.put("override_colors", JsonHelper.getColorOverrides(bitmapSet.colorOverrides));
                SQLiteHelper.update(colored.getId(), "color", database, values);

                /*write history of the user`s choices*/
                updateTrackingInformationColorsAndSave(colored.getFileName());

                // Updates the finished flag of the same color row on every save.
                saveIsFinished(database, coloringView.getBitmap().getWidth(), colored.id);

                /*notify someone else that we've updated colored*/
                Intent broadcastIntent = new Intent();
                broadcastIntent.setAction(BroadcastIntentFilter.updated_colored_message);
                broadcastIntent.putExtra("id", colored.id);
                broadcastIntent.setPackage(getPackageName());
                sendBroadcast(broadcastIntent);
                break;
            }
        }

    }

   /*write history of the user`s choices*/
    private void updateTrackingInformationColorsAndSave(final String fileName) {
        // Clearing after the write keeps the same entries from being passed again on the next
        // save.
        FileHelper.trackingInformationSave(this, fileName, coloringView.coloringTracking);
        coloringView.coloringTracking.clear();
    }

    @Override
    protected void onPause() {
        // Saving here also covers leaving by home or by task switch, and it moves sessionTime
        // forward before the pause.
        save();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting on resume keeps time spent paused out of the total. A pause at 10:00 followed
        // by a resume at 10:05 adds none of those five minutes.
        sessionTime = Calendar.getInstance().getTimeInMillis();
    }
}
