/*
 * Lets the user pixelate a loaded photo, preview filter thumbnails of the result, and then save,
 * share or pass it on for coloring. The preview view's crop callback and the seek bar both call
 * invokePixelization, which records the time and progress and starts PixelImageAsyncTask; that
 * task shrinks the cropped bitmap and refreshes the thumbnails off the main thread, then hands the
 * result to the view. mLastTime and mLastProgress are shared by the seek bar listener and
 * invokePixelization to limit how often tasks start. The to-color button quantizes the current
 * image, stores it plus a blank layer as files and database rows, and returns the new upload id to
 * the caller.
 */
package com.jalvalio.sandbox;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvalio.sandbox.adapters.ThumbnailsAdapter;
import com.jalvalio.sandbox.helpers.BitmapHelper;
import com.jalvalio.sandbox.helpers.FileHelper;
import com.jalvalio.sandbox.helpers.JsonHelper;
import com.jalvalio.sandbox.helpers.Quantize;
import com.jalvalio.sandbox.helpers.SQLiteHelper;
import com.jalvalio.sandbox.models.ColorModel;
import com.jalvalio.sandbox.models.UploadedModel;
import com.zomato.photofilters.FilterPack;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.utils.ThumbnailItem;
import com.zomato.photofilters.utils.ThumbnailsManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class UploadActivity2 extends  PermissionActivity implements ThumbnailsAdapter.ThumbnailsAdapterListener {

    /**
     * Used twice: as the minimum progress change that re-pixelates when a drag ends, and, times
     * ten, as an offset of 50 added to the progress before it becomes a scale.
     */
    private static final int SEEKBAR_STOP_CHANGE_DELTA = 5;
    /**
     * Milliseconds that must pass since the last started task before a progress change starts
     * another one.
     */
    private static final int TIME_BETWEEN_TASKS = 400;
    /**
     * Divisor turning the offset seek bar progress into the scale passed to builtInPixelization.
     */
    private static final float PROGRESS_TO_PIXELIZATION_FACTOR = 4000.0f;
    static {
        // Loaded when the class is initialised, before any filter thumbnail is processed in
        // PixelImageAsyncTask.
        System.loadLibrary("NativeImageProcessor");
    }

    Bitmap mImageBitmap;
    MyPreviewView mImageView;
    SeekBar mSeekBar;
    LinearLayout buttonRotate;
    /**
     * Progress and start time of the most recent pixelization, both written only by
     * invokePixelization.
     */
    int mLastProgress = 0;
    long mLastTime = 0;

    /*
        Filtering
     */
    RecyclerView filterRecycleView;
    /**
     * The adapter and list share one ThumbnailItem list; the async task fills or updates it in
     * place, and onPostExecute then notifies the adapter.
     */
    ThumbnailsAdapter thumbnailAdapter;
    List<ThumbnailItem> thumbnailItemList;


    private Bitmap getScaledImageToSave(){
        // Works on a mutable copy, so the bitmap held by the view is not the one handed to the
        // resize.
        Bitmap imageForSave = mImageView.getImageToSave().copy(mImageView.getImageToSave().getConfig(), true);
        return BitmapHelper.resize(imageForSave, maxImageSizeForSave);
    }

    @Override
    public Bitmap imageToSave() {
        return getScaledImageToSave();
    }

    @Override
    public Bitmap imageToShare() {
        return getScaledImageToSave();
    }

    private int[] quantize(int[][] inputRGBs, int maxColors) {
        return Quantize.quantizeImage(inputRGBs, maxColors);
    }

    /**
     * Rebuilds the bitmap with at most 32 colours; the pixels are moved into a [x][y] grid because
     * that is the shape quantize takes.
     */
    private Bitmap reduceColors(Bitmap imageBitmap){

        int width = imageBitmap.getWidth();
        int height = imageBitmap.getHeight();

        int[] imageIntArray = new int[width * height];
        int[][] imageRgb = new int[width][height];

        imageBitmap.getPixels(imageIntArray, 0, width, 0, 0, width, height);

        // getPixels fills the array row by row, so for width 4, index 9 maps to x = 9 % 4 = 1, y =
        // 9 / 4 = 2.
        for(int index = 0; index < width * height; index++){
            int x = index % width;
            int y = index / width;
            imageRgb[x][y] = imageIntArray[index];
        }

        // quantize replaces each entry of imageRgb with an index into the returned palette
        int[] resultRgb = quantize(imageRgb, 32);

        // Each grid entry now holds a palette index, looked up in resultRgb and written back to
        // its row-major position.
        for(int x = 0; x < width; x++)
            for(int y = 0; y < height; y++)
                imageIntArray[y * width + x] = resultRgb[imageRgb[x][y]];

        return Bitmap.createBitmap(imageIntArray, width, height, imageBitmap.getConfig());
    }


    private void sendImageToColor(){

        // With no image the activity finishes without setting any result.
        if(mImageView.getImageToSave() != null){
            SQLiteDatabase db = SQLiteHelper.getInstance(this).getWritableDatabase();

            String uploadedFileName = UUID.randomUUID().toString();
            String coloredFileName = UUID.randomUUID().toString();

            String uploadedFilePath;
            String coloredFilePath;

            // The quantized copy, not the view's bitmap, is what gets saved and used for the blank
            // layer's size.
            Bitmap toProcess = reduceColors(mImageView.getImageToSave());
            uploadedFilePath = FileHelper.saveUploadedBitmap(uploadedFileName, this, toProcess).getPath();
            // The int array is zero-filled, so every entry read as an ARGB colour is fully
            // transparent.
            Bitmap transparent = BitmapHelper.createBitmap(toProcess.getWidth(), toProcess.getHeight(), new int[toProcess.getByteCount()]);
            coloredFilePath = FileHelper.saveColoredBitmap(this, coloredFileName, transparent, 2).getPath();
            FileHelper.trackingFileCreate(this, coloredFileName);

            UploadedModel uploadedModel = new UploadedModel();
            uploadedModel.setPath(uploadedFilePath);
            uploadedModel.setFileName(uploadedFileName);
            // The upload row must be saved first because its id is stored on the colour row and
            // returned to the caller.
            long uploadedId = SQLiteHelper.saveUploaded(uploadedModel, db);

            ColorModel colorModel = new ColorModel();
            colorModel.setPath(coloredFilePath);
            colorModel.setFileName(coloredFileName);
            colorModel.setUploadedId(uploadedId);
            colorModel.setId(SQLiteHelper.saveColored(colorModel, db));

            ContentValues updateColorModel = new ContentValues();
            // The new colour row starts with overrides built from an empty map.
            updateColorModel.put("override_colors", JsonHelper.getColorOverrides(new HashMap<Integer, Integer>()));
            SQLiteHelper.update(colorModel.getId(), "color", db, updateColorModel);

            Intent intent = new Intent();
            intent.putExtra("PARAM_ID", uploadedId);
            // Result code 3 with the PARAM_ID extra is how the caller receives the new upload id.
            setResult(3, intent);
        }
        finish();
    }


    private final View.OnClickListener onToColorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            sendImageToColor();
        }
    };

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The back key goes through onBackPressed so it gets the same fade transition;
            // returning true stops further handling.
            case KeyEvent.KEYCODE_BACK: {
                onBackPressed();
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onBackPressed(){
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_upload2);


        filterRecycleView = findViewById(R.id.id_filter_recycler_view);
        mImageView = findViewById(R.id.pixelView);
        mSeekBar = findViewById(R.id.id_seek_bar);

        LinearLayout backLayout = findViewById(R.id.id_back);
        LinearLayout shareLayout = findViewById(R.id.id_share_file);
        LinearLayout saveLayout = findViewById(R.id.id_save_file);
        Button button = findViewById(R.id.id_to_color);


        DisplayMetrics metrics = new DisplayMetrics();

        button.setOnClickListener(onToColorClickListener);
        saveLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                saveImage();
            }
        });
        shareLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                shareImage();
            }
        });
        backLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        buttonRotate = findViewById(R.id.id_rotate);
        buttonRotate.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                mImageView.rotateImage();
            }
        });

        // Any crop re-pixelates; the cropped argument is ignored because the task reads
        // mImageView.cropped.
        mImageView.previewViewListener = new MyPreviewView.MyPreviewViewListener(){
            @Override
            public void onImageCrop(Bitmap cropped) {
                invokePixelization();
            }
        };

        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The preview is made a square whose side is the screen width, and the same width is
        // passed to setBitmap.
        mImageView.getLayoutParams().width = metrics.widthPixels;
        mImageView.getLayoutParams().height = metrics.widthPixels;
        mImageView.requestLayout();
        // The source image is read from the uploaded directory under the fixed
        // FileHelper.emptyGuid file name.
        mImageBitmap = FileHelper.readBitmapFromFile(new File( FileHelper.getUploadedDir(this) + "/" + FileHelper.emptyGuid));
        mImageView.setBitmap(mImageBitmap, metrics.widthPixels);

        mSeekBar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);

        thumbnailItemList = new ArrayList<>();
        thumbnailAdapter = new ThumbnailsAdapter(this, thumbnailItemList, this);
        LinearLayoutManager horizontalLayoutManager
                = new LinearLayoutManager(UploadActivity2.this, LinearLayoutManager.HORIZONTAL, false);
        filterRecycleView.setLayoutManager(horizontalLayoutManager);
        filterRecycleView.setItemAnimator(new DefaultItemAnimator());
        // 8 dp converted to pixels for the screen density, used as the spacing between thumbnails.
        int space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        filterRecycleView.addItemDecoration(new SpacesItemDecoration(space));
        filterRecycleView.setAdapter(thumbnailAdapter);

    }


    private class PixelImageAsyncTask extends AsyncTask<Object, Void, BitmapDrawable> {
        @Override
        protected BitmapDrawable doInBackground(Object... args){
            // Arguments arrive in the order invokePixelization passes them: the scale as a Float,
            // then the cropped bitmap.
            float progress = (Float) args[0];
            Bitmap cropped = (Bitmap) args[1];

            BitmapDrawable drawable = builtInPixelization(progress, cropped);
            Bitmap pixelated = drawable.getBitmap();

            // On the first run the list is built: a "normal" thumbnail without a filter, then one
            // per filter in the pack, all processed by ThumbnailsManager.
            if(thumbnailItemList.size() == 0) {
                List<Filter> filterList =  FilterPack.getFilterPack(UploadActivity2.this);
                ThumbnailsManager.clearThumbs();
                ThumbnailItem tni = new ThumbnailItem();
                tni.image = pixelated;
                tni.filterName = getString(R.string.filter_normal);
                ThumbnailsManager.addThumb(tni);

                for (Filter filter : filterList) {
                    ThumbnailItem tn = new ThumbnailItem();
                    tn.image = pixelated;
                    tn.filter = filter;
                    tn.filterName = filter.getName();
                    ThumbnailsManager.addThumb(tn);
                }

                thumbnailItemList.addAll(ThumbnailsManager.processThumbs(UploadActivity2.this));
            } else {
                // Later runs keep the same items and filters and only swap in a new image for
                // each, filtered unless it is the normal item.
                for (ThumbnailItem tn : thumbnailItemList) {
                    // Each item gets its own mutable copy, so no two thumbnails share a bitmap
                    // object.
                    Bitmap bitmap = pixelated.copy(pixelated.getConfig(), true);
                    if(tn.filter != null)
                        tn.image = tn.filter.processFilter(bitmap);
                    else
                        tn.image = bitmap;
                }
            }
            return drawable;
        }

        @Override
        protected void onPostExecute(BitmapDrawable drawable) {
            // Runs on the main thread, so the view, the adapter and the rotate button hidden by
            // invokePixelization are updated here.
            mImageView.setPixelated(drawable.getBitmap());
            thumbnailAdapter.notifyDataSetChanged();
            buttonRotate.setVisibility(View.VISIBLE);
        }
    }

    private final SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        public void onStopTrackingTouch(SeekBar seekBar) {
            // A drag that ends within 5 of the last pixelized progress starts no new task.
            if (Math.abs(mSeekBar.getProgress() - mLastProgress) > SEEKBAR_STOP_CHANGE_DELTA) {
                invokePixelization();
            }
        }
        // Fires on every step of a drag, so it only starts a task once TIME_BETWEEN_TASKS has
        // passed.
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            checkIfShouldPixelize();
        }
        public void onStartTrackingTouch(SeekBar seekBar) {
        }
    };

    public void checkIfShouldPixelize() {
        if (System.currentTimeMillis() - mLastTime > TIME_BETWEEN_TASKS) {
            invokePixelization();
        }
    }

    /**
     * Scale picks the output size through two integer divisions, so a larger scale gives fewer
     * pixels. For a 1080 px side: scale 0.0125 gives 13 and 1080 / 13 = 83 px; scale 0.0375 gives
     * 40 and 1080 / 40 = 27 px.
     */
    public BitmapDrawable builtInPixelization(float scale, Bitmap cropped) {
        int width = cropped.getWidth(), height = cropped.getHeight();
        int scaledWidth = (int)(width*scale);
        // A scale too small to reach one pixel is clamped to 1, keeping the later division away
        // from zero.
        if (scaledWidth <= 0) {
            scaledWidth = 1;
        }
        int scaledHeight = (int)(height * scale);
        if (scaledHeight <= 0) {
            scaledHeight = 1;
        }
        int sizeX = width / scaledWidth, sizeY = height / scaledHeight;
        // Filtering is off, so the downscaled pixels stay hard-edged when the view later shows
        // them.
        Bitmap bitmap = Bitmap.createScaledBitmap(cropped, sizeX, sizeY, false);
        return  new BitmapDrawable(getResources(), bitmap);
    }

    public void invokePixelization() {
        // Updating the time and progress first lets both seek bar checks measure from this task's
        // start.
        mLastTime = System.currentTimeMillis();
        mLastProgress = mSeekBar.getProgress();
        buttonRotate.setVisibility(View.GONE);
        // Scale is (progress + 50) / 4000; at progress 0 that is 0.0125 and at 100 it is 0.0375.
        new PixelImageAsyncTask().execute((mSeekBar.getProgress() + SEEKBAR_STOP_CHANGE_DELTA * 10) / PROGRESS_TO_PIXELIZATION_FACTOR,
                mImageView.cropped);
    }

    @Override
    public void onFilterSelected(Filter filter) {
        // Selecting a thumbnail only forwards the filter to the preview view.
        mImageView.onFilterSelected(filter);
    }
}
